/*
 * Renders one card per agent for a live seat-status screen, showing the name, employee ID,
 * login-status name, four call counters and a colored status tag with an optional duration.
 * setData replaces the list with a full refresh, while appendData adds to the end and signals only
 * the inserted range. Each bind picks the tag through an ordered chain of checks on work status,
 * wrap-up time, call-status code and login status, and the first match wins. Call-related outcomes
 * show a direction icon, while the others show a dot tinted with the tag's text color.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.monitorstatistic.AgentDetailBean;
import com.sobot.custom.utils.AgentStatusCache;
import com.sobot.custom.utils.CallStatusUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SeatCardAdapter extends RecyclerView.Adapter<SeatCardAdapter.SeatCardHolder> {

    /**
     * 通话中状态码
     */
    private static final Set<String> TALKING_SET = new HashSet<>(Arrays.asList(
            "3", "31", "32", "311", "331", "341", "362",
            "332", "342", "352", "334", "344", "314",
            "455", "465"));

    /**
     * 振铃状态码
     */
    private static final Set<String> RINGING_SET = new HashSet<>(Arrays.asList(
            "2", "12", "13", "412", "421", "424",
            "445", "425", "435"));

    /**
     * The adapter's own list; setData and appendData copy into it, and getData hands it out
     * directly.
     */
    private List<AgentDetailBean> dataList = new ArrayList<>();

    public void setData(List<AgentDetailBean> data) {
        this.dataList.clear();
        if (data != null) {
            this.dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early, so no empty insertion is signalled. The range starts at
     * the old size: with 20 cards and 10 new ones, positions 20 to 29 are reported as inserted.
     */
    public void appendData(List<AgentDetailBean> data) {
        if (data == null || data.isEmpty()) return;
        int start = this.dataList.size();
        this.dataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Returns the live list, not a copy; changing it from outside bypasses the adapter's change
     * notifications, so a notify call is needed afterwards.
     */
    public List<AgentDetailBean> getData() {
        return dataList;
    }

    @NonNull
    @Override
    public SeatCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seat_status_card_item, parent, false);
        return new SeatCardHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SeatCardHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class SeatCardHolder extends RecyclerView.ViewHolder {
        TextView tvSeatName;
        TextView tvEmployeeId;
        TextView tvLoginStatus;
        TextView tvStatusTag;
        TextView tvStatusDuration;
        ImageView ivCallDirection;
        LinearLayout llStatusTag;
        View vStatusDot;
        LinearLayout llMetrics;
        View dividerMetrics;
        TextView tvCallinAnswer;
        TextView tvCallinMissed;
        TextView tvCalloutNum;
        TextView tvCalloutAnswer;

        SeatCardHolder(@NonNull View itemView) {
            super(itemView);
            tvSeatName = itemView.findViewById(R.id.tv_seat_name);
            tvEmployeeId = itemView.findViewById(R.id.tv_employee_id);
            tvLoginStatus = itemView.findViewById(R.id.tv_login_status);
            tvStatusTag = itemView.findViewById(R.id.tv_status_tag);
            tvStatusDuration = itemView.findViewById(R.id.tv_status_duration);
            ivCallDirection = itemView.findViewById(R.id.iv_call_direction);
            llStatusTag = itemView.findViewById(R.id.ll_status_tag);
            vStatusDot = itemView.findViewById(R.id.v_status_dot);
            llMetrics = itemView.findViewById(R.id.ll_metrics);
            dividerMetrics = itemView.findViewById(R.id.divider_metrics);
            tvCallinAnswer = itemView.findViewById(R.id.tv_callin_answer);
            tvCallinMissed = itemView.findViewById(R.id.tv_callin_missed);
            tvCalloutNum = itemView.findViewById(R.id.tv_callout_num);
            tvCalloutAnswer = itemView.findViewById(R.id.tv_callout_answer);
        }

        void bind(AgentDetailBean agent) {
            // The nickname wins unless it is null or empty; if the name is also null, the text
            // becomes empty.
            String displayName = TextUtils.isEmpty(agent.getAgentNick())
                    ? agent.getAgentName() : agent.getAgentNick();
            tvSeatName.setText(displayName != null ? displayName : "");

            // Both branches set visibility because a recycled holder may still carry the previous
            // agent's state.
            if (TextUtils.isEmpty(agent.getAgentID())) {
                tvEmployeeId.setVisibility(View.GONE);
            } else {
                tvEmployeeId.setVisibility(View.VISIBLE);
                tvEmployeeId.setText(agent.getAgentID());
            }

            // The login-status name comes from the shared status cache, keyed by the numeric code.
            tvLoginStatus.setText(AgentStatusCache.getInstance().getNameByCode(agent.getLoginStatus()));

            tvCallinAnswer.setText(String.valueOf(agent.getInboundAnsweredCount()));
            tvCallinMissed.setText(String.valueOf(agent.getInboundNoAnswerCount()));
            tvCalloutNum.setText(String.valueOf(agent.getOutboundCallCount()));
            tvCalloutAnswer.setText(String.valueOf(agent.getOutboundAnsweredCount()));

            // Forced visible on every bind; nothing in this adapter hides them.
            dividerMetrics.setVisibility(View.VISIBLE);
            llMetrics.setVisibility(View.VISIBLE);

            bindStatusTag(agent);
        }

        private void bindStatusTag(AgentDetailBean agent) {
            int loginStatus = agent.getLoginStatus();
            // Login status 0 hides the tag container and returns before any tag, duration, dot or
            // icon is set, so those keep their values from the holder's last bind.
            if (loginStatus == 0) {
                llStatusTag.setVisibility(View.GONE);
                return;
            }

            llStatusTag.setVisibility(View.VISIBLE);

            int wms = agent.getAgentWorkStatus();
            // A null call status becomes the empty string, which is in neither code set, so the
            // code-set branch never matches it.
            String code = agent.getCallStatus() != null ? agent.getCallStatus() : "";
            String tagText;
            int tagBgColor;
            int textColor;
            boolean isCallRelated = false;

            Context ctx = itemView.getContext();
            // Colors for the call-related tags are looked up once and shared by the first five
            // branches.
            int callTagBgColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_call_bg);
            int callTagTextColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_call_text);

            // Branch order sets priority. Work status is checked first, so an agent with work
            // status 7 and login status 98 shows the calling text, not the locked text.
            if (wms == 5 || wms == 6) {
                tagText = ctx.getString(R.string.sobot_app_call_status_ringing);
                tagBgColor = callTagBgColor;
                textColor = callTagTextColor;
                isCallRelated = true;
            } else if (wms == 7) {
                tagText = ctx.getString(R.string.sobot_app_call_status_calling);
                tagBgColor = callTagBgColor;
                textColor = callTagTextColor;
                isCallRelated = true;
            } else if (wms == 8) {
                tagText = ctx.getString(R.string.sobot_app_call_status_keeping);
                tagBgColor = callTagBgColor;
                textColor = callTagTextColor;
                isCallRelated = true;
            } else if (wms == 4 || agent.getWrapUpRemainSec() > 0) {
                tagText = ctx.getString(R.string.app_monitor_rt_arrange);
                tagBgColor = callTagBgColor;
                textColor = callTagTextColor;
                isCallRelated = true;
            } else if (TALKING_SET.contains(code) || RINGING_SET.contains(code)) {
                tagText = CallStatusUtils.getCallStatusString(code);
                tagBgColor = callTagBgColor;
                textColor = callTagTextColor;
                isCallRelated = true;
            } else if (loginStatus == 98) {
                tagText = ctx.getString(R.string.app_monitor_rt_locked);
                tagBgColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_locked_bg);
                textColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_locked_text);
            } else if (loginStatus == 2) {
                tagText = AgentStatusCache.getInstance().getNameByCode(loginStatus);
                tagBgColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_locked_bg);
                textColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_locked_text);
            } else if (wms == 2 || (loginStatus >= 11 && loginStatus <= 18)) {
                tagText = AgentStatusCache.getInstance().getNameByCode(loginStatus);
                tagBgColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_busy_bg);
                textColor = ContextCompat.getColor(ctx, R.color.sobot_color_aiprecis_tip_wenzi);
            } else {
                // Anything unmatched, such as login status 1 with work status 1, no wrap-up time
                // and no call code, shows the ready text.
                tagText = ctx.getString(R.string.app_monitor_rt_ready);
                tagBgColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_tag_ready_bg);
                textColor = ContextCompat.getColor(ctx, R.color.call_monitor_status_bg_online);
            }

            tvStatusTag.setText(tagText);
            tvStatusTag.setTextColor(textColor);

            long duration = agent.getStatusDuration();
            // Zero or negative durations hide the timer; a shown duration uses the tag's text
            // color.
            if (duration > 0) {
                tvStatusDuration.setText(formatDuration(duration));
                tvStatusDuration.setTextColor(textColor);
                tvStatusDuration.setVisibility(View.VISIBLE);
            } else {
                tvStatusDuration.setVisibility(View.GONE);
            }

            // A new rounded drawable is built on each bind, with a radius of 4 dp converted to
            // pixels, for example 12 px at density 3.
            GradientDrawable tagBg = new GradientDrawable();
            tagBg.setColor(tagBgColor);
            tagBg.setCornerRadius(dpToPx(4));
            llStatusTag.setBackground(tagBg);

            // Call-related tags swap the dot for a direction icon: phone type "1" shows the
            // inbound icon, and every other value, including null, shows the outbound icon.
            if (isCallRelated) {
                vStatusDot.setVisibility(View.GONE);
                String phoneType = agent.getCurrentPhoneType();
                if ("1".equals(phoneType)) {
                    ivCallDirection.setVisibility(View.VISIBLE);
                    ivCallDirection.setImageResource(R.drawable.ic_call_inbound);
                } else if ("2".equals(phoneType)) {
                    ivCallDirection.setVisibility(View.VISIBLE);
                    ivCallDirection.setImageResource(R.drawable.ic_call_outbound);
                } else {
                    ivCallDirection.setVisibility(View.VISIBLE);
                    ivCallDirection.setImageResource(R.drawable.ic_call_outbound);
                }
            } else {
                // Non-call tags hide the icon and tint the dot with the tag's text color, so the
                // dot matches the text, for example the ready color in the fallback branch.
                ivCallDirection.setVisibility(View.GONE);
                vStatusDot.setVisibility(View.VISIBLE);
                setDotColor(textColor);
            }
        }

        /**
         * Builds a fresh oval each time instead of tinting the existing background.
         */
        private void setDotColor(int color) {
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(GradientDrawable.OVAL);
            dotDrawable.setColor(color);
            vStatusDot.setBackground(dotDrawable);
        }

        /**
         * Splits seconds into zero-padded fields: 3725 gives 1 hour, the remaining 125 seconds
         * give 2 minutes, and 5 seconds are left, so the result is "01:02:05". Hours are not
         * wrapped at 24 and widen past two digits; for example, 360000 gives "100:00:00".
         */
        private String formatDuration(long totalSeconds) {
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }

        /**
         * Multiplies by the screen density and truncates toward zero; for example, 4 dp at density
         * 2.625 is 10.5, which gives 10 px.
         */
        private int dpToPx(int dp) {
            return (int) (dp * itemView.getContext().getResources().getDisplayMetrics().density);
        }
    }
}
