/*
 * Renders a list of call task entities as rows showing the campaign name, a coloured status badge,
 * the schedule window, the record counts and the execute rate, and reports row taps to an optional
 * listener. The constructor keeps a reference to the caller's list rather than a copy, so the
 * caller must change that same list and notify the adapter for rows to change. onCreateViewHolder
 * inflates item_call_v6_task and SobotCallTaskVH looks up its six TextViews once per inflated row.
 * onBindViewHolder then fills those cached views from the entity at each position and attaches the
 * click handler.
 */
package com.sobot.callsdk.v6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallTaskEntity;

import java.util.List;

public class CallTaskV6Adapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Must be non-null, because getItemCount and onBindViewHolder dereference it with no check.
     */
    private List<SobotCallTaskEntity> mDate;

    private OnItemClickListener mListener;

    public CallTaskV6Adapter(Context mContext, List<SobotCallTaskEntity> mDate, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDate = mDate;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_call_v6_task, viewGroup, false);
        return new SobotCallTaskVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SobotCallTaskVH vh = (SobotCallTaskVH) viewHolder;
        SobotCallTaskEntity data = mDate.get(position);
        // A null entry skips every text and style update, so the row keeps whatever the recycled
        // views last showed, while the click handler below is still attached.
        if (data != null) {
            vh.call_task_name.setText(data.getCampaignName());
            // Clears the background left on a recycled view before the branch below sets the one
            // for this state.
            vh.call_task_status.setBackgroundResource(0);
            // States 1, 2 and 3 each get their own text, colour and background. States 4, 5 and 6
            // share the close colour and background and differ only in text. Any other value, such
            // as 0 or 7, shows the deleted text with the close styling.
            if (1 == data.getState()) {
                vh.call_task_status.setText(R.string.sobot_task_state_not_started);
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_no_start_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_no_start_bg));
            } else if (2 == data.getState()) {
                vh.call_task_status.setText(R.string.sobot_task_state_executing);
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_doing_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_doing_bg));
            } else if (3 == data.getState()) {
                vh.call_task_status.setText(R.string.sobot_task_state_suspended);
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_pause_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_pause_bg));
            } else {
                if (4 == data.getState()) {
                    vh.call_task_status.setText(R.string.sobot_task_state_closed);
                } else if (5 == data.getState()) {
                    vh.call_task_status.setText(R.string.sobot_task_state_completed);
                } else if (6 == data.getState()) {
                    vh.call_task_status.setText(R.string.sobot_task_state_archived);
                } else {
                    vh.call_task_status.setText(R.string.sobot_task_state_deleted);
                }
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_close_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_close_bg));
            }
            // A timed value of 0 means no time limit. Any other value shows the schedule window,
            // but only when both timestamps are above 0. For example, a start of 0 with a positive
            // end shows "--".
            if (0 == data.getTimed()) {
                vh.call_task_time.setText(R.string.call_task_no_limit);
            } else {
                if (data.getScheduleStartTime() > 0 && data.getScheduleEndTime() > 0) {
                    vh.call_task_time.setText(SobotCallUtils.formatCallTaskTime(mContext, data.getScheduleStartTime()) + " ~ " + SobotCallUtils.formatCallTaskTime(mContext, data.getScheduleEndTime()));
                } else {
                    vh.call_task_time.setText("--");
                }
            }
            // The count is turned into a String because TextView.setText(int) would read the
            // number as a string resource id.
            vh.call_tast_num.setText(data.getContactRecordCount() + "");
            vh.call_tast_exexuted_num.setText(data.getContactRecordExecuteCount() + "");
            // The text is reset to empty for a null or empty rate, so a recycled row does not keep
            // the previous task's rate.
            if (!TextUtils.isEmpty(data.getContactExecuteRate())) {
                vh.call_tast_exexuted.setText(data.getContactExecuteRate());
            } else {
                vh.call_tast_exexuted.setText("");
            }
        }
        // The position is captured at bind time, and the entity is read from the list again when
        // the row is tapped, so the listener gets whatever sits at that index then, which may be
        // null.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Receives the entity found at the tapped row's bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(SobotCallTaskEntity data);
    }

    class SobotCallTaskVH extends RecyclerView.ViewHolder {
        public TextView call_task_name, call_task_time, call_task_status, call_tast_num, call_tast_exexuted_num, call_tast_exexuted;

        public SobotCallTaskVH(View itemView) {
            super(itemView);
            call_task_name = itemView.findViewById(R.id.call_task_name);
            call_task_time = itemView.findViewById(R.id.call_task_time);
            call_task_status = itemView.findViewById(R.id.call_task_status);
            call_tast_num = itemView.findViewById(R.id.call_tast_num);
            call_tast_exexuted_num = itemView.findViewById(R.id.call_tast_exexuted_num);
            call_tast_exexuted = itemView.findViewById(R.id.call_tast_exexuted);
        }
    }
}
