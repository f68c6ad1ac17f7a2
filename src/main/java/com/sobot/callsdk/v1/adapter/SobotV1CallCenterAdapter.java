/*
 * Renders the task-center list, whose elements are either SobotCallTaskModel or
 * SobotCallTaskEntity, through the shared SobotCallTaskVH row layout. onBindViewHolder picks a
 * branch by runtime type, maps the numeric status to a label and background color, and formats the
 * active date range with SobotDateUtil. Any element that is not a SobotCallTaskModel is cast to
 * SobotCallTaskEntity, so a third type would throw ClassCastException. Each bind shows the call
 * section and hides the description section of the layout, and a row tap hands the raw element to
 * the listener.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskModel;
import com.sobot.callsdk.v1.viewholder.SobotCallTaskVH;
import com.sobot.utils.SobotDateUtil;

import java.util.List;

/**
 * 任务中心 v1 adapter
 */
public class SobotV1CallCenterAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Shared by reference with the caller, so changes to it only appear after the owner notifies
     * the adapter.
     */
    private List<Object> mDate;//这个事SobotCallTaskModel, SobotCallTaskEntity

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Object entity);
    }

    public SobotV1CallCenterAdapter(Context context, List<Object> date, OnItemClickListener listener) {
        mContext = context;
        mDate = date;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_v1_item_call_center, viewGroup, false);
        // Uses the same layout and holder as SobotV1CallTaskDetailAdapter; only the section made
        // visible in onBindViewHolder differs.
        return new SobotCallTaskVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SobotCallTaskVH holder = (SobotCallTaskVH) viewHolder;
        // The model and the entity number their states differently, so each gets its own mapping
        // below.
        if (mDate.get(position) instanceof SobotCallTaskModel) {
            SobotCallTaskModel taskModel = (SobotCallTaskModel) mDate.get(position);
            if (taskModel != null) {

                //任务名称
                holder.call_task_name.setText(taskModel.getTaskName());
                //背景清0
                holder.call_task_btn.setBackgroundResource(0);

                //任务状态 0：未开始，2：执行中，其他：已过期
                if (taskModel.getStatus() == 0) {
                    // In this mapping only 0 and 2 have their own labels; for example a status of
                    // 1 falls to the else branch and shows as expired.
                    holder.call_task_btn.setText(R.string.sobot_task_state_not_started);
                    holder.call_task_btn.setBackgroundColor(Color.parseColor("#EEB049"));
                } else if (2 == taskModel.getStatus()) {
                    holder.call_task_btn.setText(R.string.sobot_task_state_executing);
                    holder.call_task_btn.setBackgroundColor(Color.parseColor("#21CFA6"));
                } else {
                    holder.call_task_btn.setText(R.string.sobot_task_state_expired);
                    holder.call_task_btn.setBackgroundColor(Color.parseColor("#CFCFCF"));
                }

                //活动生效时间
                if (taskModel.getTaskStartTime() == 0L ) {
                    holder.call_task_time.setText(R.string.sobot_task_state_forever);
                } else {
                    holder.call_task_time.setText(SobotDateUtil.toDate(taskModel.getTaskStartTime(), SobotDateUtil.DATE_FORMAT2) + " - " + SobotDateUtil.toDate(taskModel.getTaskEndTime(), SobotDateUtil.DATE_FORMAT2));
                }
            }
        } else {
            // A null element fails instanceof and lands here; the cast passes null through and the
            // check below leaves the row unbound.
            SobotCallTaskEntity taskModel = (SobotCallTaskEntity) mDate.get(position);
            if (taskModel != null) {
                //任务名称
                holder.call_task_name.setText(taskModel.getCampaignName());
                //背景清0
                holder.call_task_btn.setBackgroundResource(0);

                //状态 1-未开始 2-执行中 3-暂停 4-关闭 5-完结 6-归档 其他-已删除
                if (1 == taskModel.getState()) {
                    // Unlike the model branch, the entity uses 1 for not started, so the same
                    // label and color come from a different number.
                    holder.call_task_btn.setText(R.string.sobot_task_state_not_started);
                    holder.call_task_btn.setBackgroundColor(Color.parseColor("#EEB049"));
                } else if (2 == taskModel.getState()) {
                    holder.call_task_btn.setText(R.string.sobot_task_state_executing);
                    holder.call_task_btn.setBackgroundColor(Color.parseColor("#21CFA6"));
                } else {
                    // States 3 to 6 and every unknown value share one background color and differ
                    // only in label text.
                    if (3 == taskModel.getState()) {
                        holder.call_task_btn.setText(R.string.sobot_task_state_suspended);
                    } else if (4 == taskModel.getState()) {
                        holder.call_task_btn.setText(R.string.sobot_task_state_closed);
                    } else if (5 == taskModel.getState()) {
                        holder.call_task_btn.setText(R.string.sobot_task_state_completed);
                    } else if (6 == taskModel.getState()) {
                        holder.call_task_btn.setText(R.string.sobot_task_state_archived);
                    } else {
                        holder.call_task_btn.setText(R.string.sobot_task_state_deleted);
                    }
                    holder.call_task_btn.setBackgroundColor(Color.parseColor("#CFCFCF"));
                }
                //活动生效时间
                if (taskModel.getTimed() == 0) {
                    holder.call_task_time.setText("--");
                } else {
                    holder.call_task_time.setText(SobotDateUtil.toDate(taskModel.getScheduleStartTime(), SobotDateUtil.DATE_FORMAT2) + " - " + SobotDateUtil.toDate(taskModel.getScheduleEndTime(), SobotDateUtil.DATE_FORMAT2));
                }
            }
        }
        // Set on every bind so the row never shows the description section that the detail adapter
        // uses in this layout.
        holder.call_layout.setVisibility(View.VISIBLE);
        holder.desc_layout.setVisibility(View.GONE);
        // Bound per position at bind time; the listener receives whichever element type sits at
        // that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
