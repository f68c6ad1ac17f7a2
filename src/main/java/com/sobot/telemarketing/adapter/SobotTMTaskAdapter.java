/*
 * Shows outbound call tasks in a RecyclerView, one row per task in the caller's list. Each bind
 * fills the task name, a status badge, the schedule window, the contact and executed counts and
 * the execution rate. It then installs a click handler that passes the task at that position to
 * OnItemClickListener. States 1, 2 and 3 each get their own label, color and background. Every
 * other state shares one color scheme and only picks its label. The schedule text depends on the
 * timed flag and on both timestamps being positive.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.model.SobotTMTaskEntity;

import java.util.List;

public class SobotTMTaskAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Kept by reference and read live by getItemCount and the click handlers, so caller changes
     * need a notify call before they show.
     */
    private List<SobotTMTaskEntity> mDate;
    private OnItemClickListener mListener;

    public SobotTMTaskAdapter(Context context, List<SobotTMTaskEntity> date, OnItemClickListener listener) {
        mContext = context;
        mDate = date;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_task, viewGroup, false);
        return new SobotCallTaskVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SobotCallTaskVH vh = (SobotCallTaskVH) viewHolder;
        SobotTMTaskEntity data = mDate.get(position);
        if (data != null) {
            vh.call_task_name.setText(data.getCampaignName());
            // Clears any earlier background before a branch below sets the one for this state.
            vh.call_task_status.setBackgroundResource(0);
            if (1 == data.getState()) {//未开始
                vh.call_task_status.setText(R.string.sobot_task_state_not_started);
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_no_start_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_no_start_bg));
            } else if (2 == data.getState()) {//进行中
                vh.call_task_status.setText(R.string.sobot_task_state_executing);
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_doing_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_doing_bg));
            } else if (3 == data.getState()) {//暂停
                vh.call_task_status.setText(R.string.sobot_task_state_suspended);
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_pause_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_pause_bg));
            } else {//4关闭
                // Codes 4, 5 and 6 each pick their own label. Any other code outside 1 to 6,
                // including 0 or negatives, falls to the deleted label, and all of these share the
                // closed colors set below.
                if (4 == data.getState()) {
                    vh.call_task_status.setText(R.string.sobot_task_state_closed);
                } else if (5 == data.getState()) {
                    vh.call_task_status.setText(R.string.sobot_task_state_completed);
                } else if (6 == data.getState()) {
                    vh.call_task_status.setText(R.string.sobot_task_state_archived);
                } else {//删除
                    vh.call_task_status.setText(R.string.sobot_task_state_deleted);
                }
                vh.call_task_status.setTextColor(mContext.getResources().getColor(R.color.call_task_close_wenzi));
                vh.call_task_status.setBackground(mContext.getResources().getDrawable(R.drawable.call_task_close_bg));
            }

            // A timed value of 0 shows the no-limit text whatever the schedule fields hold.
            // Otherwise both start and end must be positive to show a range, so a start of 0 with
            // any end shows "--".
            if (data.getTimed() == 0) {
                vh.call_task_time.setText(R.string.call_task_no_limit);
            } else if (data.getScheduleStartTime() > 0 && data.getScheduleEndTime() > 0) {
                // Both ends go through the same formatter and are joined with " ~ ".
                vh.call_task_time.setText(SobotCallUtils.formatCallTaskTime(mContext, data.getScheduleStartTime())
                        + " ~ " + SobotCallUtils.formatCallTaskTime(mContext, data.getScheduleEndTime()));
            } else {
                vh.call_task_time.setText("--");
            }

            // Appending "" selects the String overload of setText. Passing the int directly would
            // be taken as a string resource id.
            vh.call_tast_num.setText(data.getContactRecordCount() + "");

            vh.call_tast_exexuted_num.setText(data.getContactRecordExecuteCount() + "");

            // An empty rate shows "--" so a recycled row does not keep its previous text.
            if (!TextUtils.isEmpty(data.getContactExecuteRate())) {
                vh.call_tast_exexuted.setText(data.getContactExecuteRate());
            } else {
                vh.call_tast_exexuted.setText("--");
            }
        }
        // Installed even when the entry is null, in which case the listener receives null.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reads the list at tap time, using the position captured when the row was
                    // bound.
                    mListener.onItemClick(mDate.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDate.size();
    }

    class SobotCallTaskVH extends RecyclerView.ViewHolder {

        public TextView call_task_name;
        public TextView call_task_time;
        public TextView call_task_status;
        public TextView call_tast_num;
        public TextView call_tast_exexuted_num;
        public TextView call_tast_exexuted;

        public SobotCallTaskVH(@NonNull View itemView) {
            super(itemView);
            call_task_name = (TextView) itemView.findViewById(R.id.call_task_name);
            call_task_time = (TextView) itemView.findViewById(R.id.call_task_time);
            call_task_status = (TextView) itemView.findViewById(R.id.call_task_status);
            call_tast_num = (TextView) itemView.findViewById(R.id.call_tast_num);
            call_tast_exexuted_num = (TextView) itemView.findViewById(R.id.call_tast_exexuted_num);
            call_tast_exexuted = (TextView) itemView.findViewById(R.id.call_tast_exexuted);
        }
    }

    /**
     * Receives the task of the tapped row, or null for a null entry.
     */
    public interface OnItemClickListener {
        void onItemClick(SobotTMTaskEntity task);
    }
}
