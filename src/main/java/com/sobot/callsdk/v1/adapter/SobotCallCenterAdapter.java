/*
 * Shows a list of call tasks, one row per element of a shared list that mixes SobotCallTaskModel
 * and SobotCallTaskEntity objects. onCreateViewHolder inflates one row layout wrapped in
 * SobotCallTaskVH. onBindViewHolder picks the fields by the element's runtime type and writes the
 * task name, a status label with a background color, and a time range. A tap on a row hands the
 * bound element back through OnItemClickListener.
 */
package com.sobot.callsdk.v1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskModel;
import com.sobot.callsdk.v1.viewholder.SobotCallTaskVH;
import com.sobot.utils.SobotDateUtil;

import java.util.List;

public class SobotCallCenterAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getItemCount and every bind read it live and the caller
     * must notify the adapter after changing it. Elements that are not SobotCallTaskModel are cast
     * to SobotCallTaskEntity, so the list may hold only these two types or null.
     */
    private List<Object> mDate;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Object info);
    }

    public SobotCallCenterAdapter(Context mContext, List<Object> mDate, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDate = mDate;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(com.sobot.callsdk.R.layout.sobot_item_call_center, viewGroup, false);
        return new SobotCallTaskVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        SobotCallTaskVH vh = (SobotCallTaskVH) viewHolder;
        // A null element fails instanceof and falls to the entity branch, where the null cast
        // passes and the null check skips all text binding.
        if (mDate.get(position) instanceof SobotCallTaskModel) {
            SobotCallTaskModel data = (SobotCallTaskModel) mDate.get(position);
            if (data != null) {
                vh.call_task_name.setText(data.getTaskName());
                // Clears any background drawable the layout or a previous bind left before the
                // status color is applied.
                vh.call_task_btn.setBackgroundResource(0);

                // Model status mapping: 0 is not started, 2 is executing, and every other value,
                // e.g. 1 or 3, shows the expired label with the third color.
                if (data.getStatus() == 0) {
                    vh.call_task_btn.setText(R.string.sobot_task_state_not_started);
                    vh.call_task_btn.setBackgroundColor(Color.parseColor("#EEB049"));
                } else if (2 == data.getStatus()) {
                    vh.call_task_btn.setText(R.string.sobot_task_state_executing);
                    vh.call_task_btn.setBackgroundColor(Color.parseColor("#21CFA6"));
                } else {
                    vh.call_task_btn.setText(R.string.sobot_task_state_expired);
                    vh.call_task_btn.setBackgroundColor(Color.parseColor("#CFCFCF"));
                }
                // A zero start time shows the forever label; otherwise both ends are formatted
                // with DATE_FORMAT2 and joined with " - ", and the end time is used as is.
                if (data.getTaskStartTime() == 0) {
                    vh.call_task_time.setText(R.string.sobot_task_state_forever);
                } else {
                    vh.call_task_time.setText(SobotDateUtil.toDate(data.getTaskStartTime(), SobotDateUtil.DATE_FORMAT2) + " - " + SobotDateUtil.toDate(data.getTaskEndTime(), SobotDateUtil.DATE_FORMAT2));
                }
            }
        } else {
            SobotCallTaskEntity data = (SobotCallTaskEntity) mDate.get(position);
            if (data != null) {
                vh.call_task_name.setText(data.getCampaignName());
                vh.call_task_btn.setBackgroundResource(0);

                // Entity states use other codes than the model: 1 is not started and 2 is
                // executing. Values 3 to 6 each get their own label, and any other value, e.g. 0
                // or 7, gets the deleted label. Every value from 3 up shares one background color.
                if (1 == data.getState()) {
                    vh.call_task_btn.setText(R.string.sobot_task_state_not_started);
                    vh.call_task_btn.setBackgroundColor(Color.parseColor("#EEB049"));
                } else if (2 == data.getState()) {
                    vh.call_task_btn.setText(R.string.sobot_task_state_executing);
                    vh.call_task_btn.setBackgroundColor(Color.parseColor("#21CFA6"));
                } else {
                    if (3 == data.getState()) {
                        vh.call_task_btn.setText(R.string.sobot_task_state_suspended);
                    } else if (4 == data.getState()) {
                        vh.call_task_btn.setText(R.string.sobot_task_state_closed);
                    } else if (5 == data.getState()) {
                        vh.call_task_btn.setText(R.string.sobot_task_state_completed);
                    } else if (6 == data.getState()) {
                        vh.call_task_btn.setText(R.string.sobot_task_state_archived);
                    } else {
                        vh.call_task_btn.setText(R.string.sobot_task_state_deleted);
                    }
                    vh.call_task_btn.setBackgroundColor(Color.parseColor("#CFCFCF"));
                }
                // When getTimed() is 0 the schedule times are ignored and "--" is shown.
                if (data.getTimed() == 0) {
                    vh.call_task_time.setText("--");
                } else {
                    vh.call_task_time.setText(SobotDateUtil.toDate(data.getScheduleStartTime(), SobotDateUtil.DATE_FORMAT2) + " - " + SobotDateUtil.toDate(data.getScheduleEndTime(), SobotDateUtil.DATE_FORMAT2));
                }
            }
        }

        // Set on every bind, so the shared row layout always shows the call section and hides the
        // description section, whatever a recycled holder showed before.
        vh.call_layout.setVisibility(View.VISIBLE);
        vh.desc_layout.setVisibility(View.GONE);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(mDate.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDate.size();
    }
}
