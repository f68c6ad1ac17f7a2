/*
 * Turns call records into history rows. For each row, onBindViewHolder picks the direction icon
 * and the name colour from the call type and whether the call was connected. It formats the start
 * time, builds the name and the number-plus-region text with the current search text highlighted,
 * and shows a transfer or consult label by dial type. Search text set through setDate only shows
 * once rows are bound again. A row tap passes its record to the OnItemClickListener given at
 * construction.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.model.SobotTMRecordEntity;

import java.util.List;

/**
 * Lists call history with direction icons, missed-call colouring, search highlighting and transfer
 * or consult labels.
 */
public class SobotTMHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private List<SobotTMRecordEntity> mData;
    /**
     * May be null, in which case row taps do nothing.
     */
    private OnItemClickListener itemListener;

    /**
     * The search text to highlight; it starts empty so contains() is always true and the span has
     * zero length.
     */
    private String select = "";

    public SobotTMHistoryAdapter(Context mContext, List<SobotTMRecordEntity> mData, OnItemClickListener itemListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_call_history, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Unlike CallClassifyAdapter, this doesn't refresh the rows; the caller has to notify.
     */
    public void setDate(String select) {
        this.select = select;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final ViewHolder viewHolder = (ViewHolder) vh;
        // The record comes from the list held by reference, and the click listener below captures
        // it, so a recycled row reports the record it was last bound to.
        final SobotTMRecordEntity info = mData.get(position);

        // Type 2 is an inbound call; every other value is drawn as outbound.
        if (info.getCallType() == 2) {//1 呼出 2坐席呼入
            viewHolder.iv_call_status.setImageResource(R.drawable.sobot_call_in);
            // The normal colour is set first so a recycled row that was missed doesn't stay red.
            viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_wenzi_gray1));

            // A call counts as missed when the result is 1 or the bridge time is 0, meaning it was
            // never connected. It then gets red text and the unanswered icon.
            if(info.getCallResult() == 1 || info.getBridgeTime()==0){
                viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_red));
                viewHolder.iv_call_status.setImageResource(R.drawable.call_unanswered_in);
            }

        } else {
            // The outbound branch repeats the inbound rules with the outbound icons: grey first,
            // then red text and the unanswered icon for a missed call.
            viewHolder.iv_call_status.setImageResource(R.drawable.call_icon_out);
            viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_wenzi_gray1));

            if(info.getCallResult() == 1 || info.getBridgeTime()==0){
                viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_red));
                viewHolder.iv_call_status.setImageResource(R.drawable.call_unanswered);
            }
        }
        // The stored start time is formatted by SobotCallUtils.
        viewHolder.tv_call_time.setText(SobotCallUtils.formatCallRecordTime(mContext,info.getStartTime()));
        // Without a nickname the row shows the unknown customer string, and no highlight is
        // applied.
        if (!SobotStringUtils.isEmpty(info.getCustomerNick())) {
            String nick = info.getCustomerNick();
            SpannableString spannableString = new SpannableString(nick);
            // The search text must not be null, since contains() is called on it. Only the first
            // match is coloured because indexOf returns the first position: for nick "Anna" and
            // search "n", characters 1 to 2 take the highlight colour and the second "n" stays
            // plain.
            if (nick.contains(select)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), nick.indexOf(select), nick.indexOf(select) + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tv_call_custom_name.setText(spannableString);
        } else {
            viewHolder.tv_call_custom_name.setText(R.string.call_unknown_customer);
        }
        String cityName = "";
        // Region text is added only when both province and city are present, for example
        // "Zhejiang/Hangzhou"; otherwise only the number is shown, followed by two trailing
        // spaces.
        if (!TextUtils.isEmpty(info.getAreaProvince()) && !TextUtils.isEmpty(info.getAreaCity())) {
            cityName = info.getAreaProvince() + "/" + info.getAreaCity();
        }
        // For number 13800000000 with both region parts, the text is "13800000000
        // Zhejiang/Hangzhou", and a search for "Hang" colours offsets 22 to 26.
        String phone = info.getScreenNumber() + "  " + cityName;
        SpannableString spannablePhone = new SpannableString(phone);
        // Highlighting runs over the combined number and region text, so a match can fall inside
        // the region part.
        if (phone.contains(select)) {
            spannablePhone.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), phone.indexOf(select), phone.indexOf(select) + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.tv_call_custom_phone.setText(spannablePhone);
        // Dial type 2 labels a transfer and 3 a consultation, using the source agent's name or an
        // empty string; the label is hidden for every other type.
        if (info.getDialType() == 2) {
            viewHolder.tv_call_custom_label.setVisibility(View.VISIBLE);
            String labelStr = mContext.getResources().getString(R.string.call_str_transfer);
            // The agent name fills the format argument of the transfer string, and a missing name
            // becomes an empty string rather than null.
            viewHolder.tv_call_custom_label.setText(String.format(labelStr, !TextUtils.isEmpty(info.getFromAgentName()) ? info.getFromAgentName() : ""));
        } else if (info.getDialType() == 3) {
            viewHolder.tv_call_custom_label.setVisibility(View.VISIBLE);
            String labelStr = mContext.getResources().getString(R.string.call_str_zixun);
            // The consultation string is filled the same way.
            viewHolder.tv_call_custom_label.setText(String.format(labelStr, !TextUtils.isEmpty(info.getFromAgentName()) ? info.getFromAgentName() : ""));

        } else {
            // Hiding the label here keeps a recycled transfer row from showing its label on a
            // plain call.
            viewHolder.tv_call_custom_label.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list held by reference, which must not be null.
        return mData.size();
    }

    /**
     * Holds the row's views, looked up once from tm_item_call_history so that binding doesn't
     * search the layout each time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_call_status;
        TextView tv_call_custom_name, tv_call_custom_phone, tv_call_time, tv_call_custom_label;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_call_status = (ImageView) itemView.findViewById(R.id.iv_call_status);
            tv_call_custom_name = (TextView) itemView.findViewById(R.id.tv_call_custom_name);
            tv_call_custom_phone = (TextView) itemView.findViewById(R.id.tv_call_custom_phone);
            tv_call_time = (TextView) itemView.findViewById(R.id.tv_call_time);
            tv_call_custom_label = (TextView) itemView.findViewById(R.id.tv_call_custom_label);
        }
    }

    /**
     * Receives the record of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(SobotTMRecordEntity entity);
    }
}
