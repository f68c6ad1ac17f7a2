/*
 * Shows the phone-number rows of one task, reusing the task-center row layout and SobotCallTaskVH
 * but making its description section visible instead of the call section. An element may be a
 * SobotCallTaskDetailsModel (number masked with SobotCallUtils.hidePhone using its hidden flag,
 * plus contact times) or a SobotCallTaskDetailsEntity (screen number plus dial count). The status
 * field, given at construction or by setStatus, decides for every row whether the call button
 * appears and whether the number is grayed. Button taps go to onItemDetail and row taps to
 * onItemClick, both with the raw element.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v1.entity.SobotCallTaskDetailsEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskDetailsModel;
import com.sobot.callsdk.v1.viewholder.SobotCallTaskVH;

import java.util.List;

/**
 * 任务详情 v1 adapter
 */
public class SobotV1CallTaskDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Object> mData;
    private OnItemClickListener clickListener;
    /**
     * A value of 2 shows the call button on every row; any other value hides it and grays the
     * number.
     */
    private int status;

    public interface OnItemClickListener {
        void onItemClick(Object item);

        void onItemDetail(Object item);
    }

    /**
     * Only changes the field; rows already on screen keep their old button state until the owner
     * notifies the adapter.
     */
    public void setStatus(int s) {
        status = s;
    }

    public SobotV1CallTaskDetailAdapter(Context context, List<Object> data, int status, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        this.status = status;
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_v1_item_call_center, viewGroup, false);
        return new SobotCallTaskVH(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        SobotCallTaskVH viewHolder = (SobotCallTaskVH) vh;
        if (mData.get(position) instanceof SobotCallTaskDetailsModel) {
            SobotCallTaskDetailsModel taskModel = (SobotCallTaskDetailsModel) mData.get(position);
            // Rows with a null model or an empty number skip all binding, including the button
            // visibility and text size.
            if (taskModel != null && !TextUtils.isEmpty(taskModel.getCallNO())) {
                // TextView.setTextSize(float) takes sp units, so this is 18sp.
                viewHolder.call_task_name.setTextSize(18);
                String phoneNum = taskModel.getCallNO();
                // Only the displayed text is masked; the model keeps the full number, and that
                // model is what the listeners receive.
                phoneNum = SobotCallUtils.hidePhone(phoneNum,taskModel.getHiddenFlag());
                viewHolder.call_task_name.setText(phoneNum);
                viewHolder.call_task_details_times.setText(taskModel.getContactTimes() + "");
                viewHolder.call_task_details_times.setTextColor(Color.parseColor("#BDC3D1"));
                viewHolder.call_task_details_times_lable.setTextColor(Color.parseColor("#BDC3D1"));
                // The button toggles with the adapter-wide status, not with any field of the row.
                if (2 == status) {
                    viewHolder.call_task_btn.setVisibility(View.VISIBLE);
                    viewHolder.call_task_btn.setBackgroundResource(R.drawable.sobot_call_up_task_detail);
                } else {
                    viewHolder.call_task_name.setTextColor(Color.parseColor("#BDC3D1"));
                    viewHolder.call_task_btn.setVisibility(View.GONE);
                }
            }
        } else if (mData.get(position) instanceof SobotCallTaskDetailsEntity) {
            SobotCallTaskDetailsEntity taskModel = (SobotCallTaskDetailsEntity) mData.get(position);
            // Same rule as the model branch: without a screen number the row is left unbound.
            if (taskModel != null && !TextUtils.isEmpty(taskModel.getScreenNumber())) {
                viewHolder.call_task_name.setTextSize(18);
                viewHolder.call_task_name.setText(taskModel.getScreenNumber());
                viewHolder.call_task_details_times.setText(taskModel.getDialCount() + "");
                viewHolder.call_task_details_times.setTextColor(Color.parseColor("#BDC3D1"));
                viewHolder.call_task_details_times_lable.setTextColor(Color.parseColor("#BDC3D1"));
                if (2 == status) {
                    viewHolder.call_task_btn.setVisibility(View.VISIBLE);
                    viewHolder.call_task_btn.setBackgroundResource(R.drawable.sobot_call_up_task_detail);
                } else {
                    viewHolder.call_task_name.setTextColor(Color.parseColor("#BDC3D1"));
                    viewHolder.call_task_btn.setVisibility(View.GONE);
                }
            }
        }
        // Opposite of SobotV1CallCenterAdapter, which shows call_layout and hides desc_layout in
        // this same layout.
        viewHolder.desc_layout.setVisibility(View.VISIBLE);
        viewHolder.call_layout.setVisibility(View.GONE);
        // Attached even when the button is hidden, so the detail callback fires whenever the
        // button is visible and tapped.
        viewHolder.call_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemDetail(mData.get(position));
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(mData.get(position));
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return mData.size();
    }


}
