/*
 * Lists call records from a list that can mix SobotCallRecordV1 and SobotCallRecordEntity objects.
 * Each row shows a direction icon, a name or number colored by call outcome, and the formatted
 * start time. onBindViewHolder runs a separate block for each type and then binds two click
 * targets that return the same element to OnItemClickListener. The detail view calls onItemDetail
 * and the whole row calls onItemClick.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallRecordEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallRecordV1;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class SobotCallRecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Object> mData;
    private OnItemClickListener itemListener;

    public interface OnItemClickListener {
        void onItemClick(Object info);

        void onItemDetail(Object info);
    }

    public SobotCallRecordAdapter(Context mContext, List<Object> mData, OnItemClickListener itemListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_call_record, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int position) {
        ViewHolder viewHolder = (ViewHolder) vh;
        // The two instanceof checks are independent, so an element of neither type gets only the
        // click listeners bound below.
        final Object obj = mData.get(position);
        if (obj instanceof SobotCallRecordV1) {
            SobotCallRecordV1 data = (SobotCallRecordV1) obj;
            // For V1 records, direction 1 shows the icon; INVISIBLE rather than GONE keeps the
            // icon's space in the layout.
            viewHolder.tv_icon.setVisibility(data.getDirection() == 1 ? View.VISIBLE : View.INVISIBLE);
            // The text turns red only when direction is 0 and the result is not "10". For example,
            // direction 0 with result "5" is red, while direction 1 with result "5" stays gray.
            if ("10".equals(data.getCallResult()) || data.getDirection() != 0) {
                viewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
            } else {
                viewHolder.tv_content.setTextColor(Color.RED);
            }
            viewHolder.tv_time.setText(SobotCallUtils.formatCallRecordTime(mContext, data.getStartTime()));
            // Each party falls back from its display name to its raw number when the name is
            // empty.
            String callee = TextUtils.isEmpty(data.getCalleeName()) ? data.getCallee() : data.getCalleeName();
            String caller = TextUtils.isEmpty(data.getCallerName()) ? data.getCaller() : data.getCallerName();
            // Direction 1 shows the callee and every other direction shows the caller, each passed
            // through hidePhone with the record's hidden flag.
            if (data.getDirection() == 1) {
                callee = SobotCallUtils.hidePhone(callee, data.getHiddenFlag());
                viewHolder.tv_content.setText(callee);
            } else {
                caller = SobotCallUtils.hidePhone(caller, data.getHiddenFlag());
                viewHolder.tv_content.setText(caller);
            }
        }

        if (obj instanceof SobotCallRecordEntity) {
            SobotCallRecordEntity info = (SobotCallRecordEntity) obj;
            // Entity records use other codes: call type 3 shows the icon, and only call result 8
            // keeps the gray color, while any other result shows red.
            viewHolder.tv_icon.setVisibility(info.getCallType() == 3 ? View.VISIBLE : View.INVISIBLE);
            if (8 == info.getCallResult()) {
                viewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
            } else {
                viewHolder.tv_content.setTextColor(Color.RED);
            }
            viewHolder.tv_time.setText(SobotCallUtils.formatCallRecordTime(mContext, info.getStartTime()));
            // Shows the customer nickname when it is non-empty, else the screen number, which is
            // not passed through hidePhone.
            if (!SobotStringUtils.isEmpty(info.getCustomerNick())) {
                viewHolder.tv_content.setText(info.getCustomerNick());
            } else {
                viewHolder.tv_content.setText(info.getScreenNumber());
            }

        }
        // Both listeners capture obj at bind time, so a tap reports the element this row was bound
        // to.
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemDetail(obj);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(obj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_icon;
        TextView tv_content;
        TextView tv_time;
        RelativeLayout tv_detail;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_icon = itemView.findViewById(R.id.tv_icon);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_detail = itemView.findViewById(R.id.call_record_tv_detail);
        }
    }
}
