/*
 * Binds each call-leg record to one timeline row showing leg type, start time, agent, duration and
 * result. The row's position decides how its connector lines are drawn, so the first and last rows
 * look different from those in between. Dial-type and result codes are turned into labels from
 * string resources, and unknown codes print "- -". Nothing is filtered or sorted here; rows appear
 * in list order.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.callinfo.CallPartyCDRInfo;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.telemarketing.R;

import java.util.List;

/**
 * Lists the call legs of one record as a timeline; zone is passed through to date formatting, so
 * start times show in that zone rather than the device's.
 */
public class SobotTMCallDetailsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private String zone;

    /**
     * Must not be null: getItemCount calls size on it directly.
     */
    private List<CallPartyCDRInfo> mData;


    public SobotTMCallDetailsAdapter(Context mContext, List<CallPartyCDRInfo> mData, String zone) {
        this.mContext = mContext;
        // The list is held by reference, not copied, so whoever changes it must call a notify
        // method for the rows to follow.
        this.mData = mData;
        this.zone = zone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the RecyclerView as parent but not attached (false), so the layout's size
        // settings apply and RecyclerView attaches the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_agent_call_details, viewGroup, false);
        return new CallPartyCDRInfoVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes mData directly; there are no header or footer rows.
        final CallPartyCDRInfo partyCDRInfo = mData.get(position);
        final CallPartyCDRInfoVH viewHolder = (CallPartyCDRInfoVH) holder;
        // A null entry leaves the row's views as the recycled holder last showed them.
        if (partyCDRInfo != null) {
            // The last row hides its trailing connector line so the timeline ends at the final
            // entry.
            if (position == getItemCount() - 1) {
                // Example with three legs: positions 0 and 1 show the end line and position 2
                // hides it; a single leg is both first and last, so its leading line is
                // transparent and its end line hidden.
                viewHolder.v_line_end.setVisibility(View.GONE);
            } else {
                viewHolder.v_line_end.setVisibility(View.VISIBLE);
            }
            // The first row gets a transparent leading line (0x00000000) so nothing is drawn above
            // the first entry.
            if (position == 0) {
                viewHolder.v_line.setBackgroundColor(0x00000000);
            } else {
                // Every row after the first draws its leading line in the call_line_second colour,
                // which also resets a recycled view that last showed the first row.
                viewHolder.v_line.setBackgroundColor(mContext.getResources().getColor(R.color.call_line_second));
            }
            // Dial types 1 to 6 each map to a label string; any other value, 0 included, shows "-
            // -".
            if (partyCDRInfo.getDialType() == 1) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.sobot_call_up));
            } else if (partyCDRInfo.getDialType() == 2) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.call_str_type_transfer));
            } else if (partyCDRInfo.getDialType() == 3) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.call_consult));
            } else if (partyCDRInfo.getDialType() == 4) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.call_str_type_monitoring));
            } else if (partyCDRInfo.getDialType() == 5) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.call_str_type_snatch_up));
            } else if (partyCDRInfo.getDialType() == 6) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.call_str_type_strong_insertion));
            } else {
                viewHolder.tv_call_type.setText("- -");
            }
            // The start time is formatted with the zone given to the constructor.
            viewHolder.tv_time.setText(SobotDateUtils.formatYMDHM(partyCDRInfo.getStartTime(),zone));
            // An empty or missing agent name shows as "- -" so the column never looks blank.
            viewHolder.tv_agent_name.setText(SobotStringUtils.isEmpty(partyCDRInfo.getAgentName()) ? "- -" : partyCDRInfo.getAgentName());
            // Unlike the agent name, the duration gets no "- -" fallback here; what an empty value
            // shows is up to formatCallTimeDuration.
            viewHolder.tv_call_duration.setText(SobotDateUtils.formatCallTimeDuration(partyCDRInfo.getDuration()));
            // Call results 1 to 3 map to failed, agent not answering and agent answered; any other
            // value shows "- -".
            if (partyCDRInfo.getCallResult() == 1) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_result_call_fail));
            } else if (partyCDRInfo.getCallResult() == 2) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_seat_not_answering));
            } else if (partyCDRInfo.getCallResult() == 3) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_seat_answered));
            } else {
                viewHolder.tv_call_result.setText("- -");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the seven row views once per inflated row, so binding does no findViewById calls.
     */
    class CallPartyCDRInfoVH extends RecyclerView.ViewHolder {
        public TextView tv_call_type, tv_time, tv_call_duration, tv_agent_name, tv_call_result;
        public View v_line, v_line_end;

        public CallPartyCDRInfoVH(View itemView) {
            super(itemView);
            tv_call_type = (TextView) itemView.findViewById(R.id.tv_call_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_call_duration = (TextView) itemView.findViewById(R.id.tv_call_duration);
            tv_agent_name = (TextView) itemView.findViewById(R.id.tv_agent_name);
            tv_call_result = (TextView) itemView.findViewById(R.id.tv_call_result);
            v_line = itemView.findViewById(R.id.v_line);
            v_line_end = itemView.findViewById(R.id.v_line_end);
        }
    }
}
