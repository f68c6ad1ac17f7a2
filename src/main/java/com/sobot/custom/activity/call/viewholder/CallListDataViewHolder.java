/*
 * Shows one call-record row: a direction icon, the other party's name or number masked by the
 * hidden flag, and the start time. The name is red for incoming calls whose result is not "10".
 * The record is kept in mData. Tapping the detail area opens CallDetailActivity with the other
 * party's raw number and the same flag, so the detail screen can apply its own masking.
 */
package com.sobot.custom.activity.call.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.call.CallDetailActivity;
import com.sobot.custom.activity.call.viewholder.base.BaseCallDataViewHolder;
import com.sobot.custom.model.call.CallRecord;
import com.sobot.custom.utils.DateUtil;

/**
 * 通话记录
 */
public class CallListDataViewHolder extends BaseCallDataViewHolder<CallRecord> {

    TextView tv_icon = $(R.id.tv_icon);
    TextView tv_content = $(R.id.tv_content);
    TextView tv_time = $(R.id.tv_time);
    RelativeLayout tv_detail = $(R.id.call_record_tv_detail);

    public CallListDataViewHolder(ViewGroup parent) {
        super(parent);
        tv_detail.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_call_record;
    }

    @Override
    public void bindData(CallRecord data) {
        mData = data;
        // The first sliding-menu action is hidden for every call record.
        mMenuItem1.setVisibility(View.GONE);
        // Direction 1 is an outgoing call. INVISIBLE keeps the icon's space, so all rows stay
        // aligned.
        tv_icon.setVisibility(data.getDirection() == 1 ? View.VISIBLE : View.INVISIBLE);
        if(!"10".equals(data.getCallResult()) && data.getDirection()==0){
            tv_content.setTextColor(Color.RED);
        }else {
            // Black is set explicitly so that a reused holder does not keep the red of an earlier
            // row.
            tv_content.setTextColor(Color.BLACK);
        }


        tv_time.setText(DateUtil.formatCallRecordTime(data.getStartTime()));

        String calleeStr = "";
        // A stored name wins over the raw number, and the caller side below follows the same rule.
        if (TextUtils.isEmpty(data.getCalleeName())) {
            calleeStr = data.getCallee();
        } else {
            calleeStr = data.getCalleeName();
        }


        String callerStr = "";
        if (TextUtils.isEmpty(data.getCallerName())) {
            callerStr = data.getCaller();
        } else {
            callerStr = data.getCallerName();
        }

        // Outgoing calls show the other party as callee, incoming ones as caller; masking applies
        // even to a name, when it has at least 7 characters.
        if (data.getDirection() == 1) {

            // Flag 1 turns "13812345678" into "138****5678", and flag 2 turns it into
            // "1381234****". Values under 7 characters stay as they are.
            if (1 == data.getHiddenFlag() && calleeStr.length() >= 7) {
                calleeStr = calleeStr.substring(0, 3) + "****" + calleeStr.substring(7);
            }
            if (2 == data.getHiddenFlag() && calleeStr.length() >= 7) {
                calleeStr = calleeStr.substring(0, 7);
                calleeStr += "****";
            }

            tv_content.setText(calleeStr);

        }else {
            if (1 == data.getHiddenFlag() && callerStr.length() >= 7) {
                callerStr = callerStr.substring(0, 3) + "****" + callerStr.substring(7);
            }

            if (2 == data.getHiddenFlag() && callerStr.length() >= 7) {
                callerStr = callerStr.substring(0, 7);
                callerStr += "****";
            }

            tv_content.setText(callerStr);
        }

    }

    CallRecord mData;
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.call_record_tv_detail) {
            if(mData!=null) {
                // The detail screen receives the raw number of the other party, not the name or
                // masked text shown in the row.
                Intent intent = CallDetailActivity.initIntent(getContext(),
                        mData.getDirection() == 1? mData.getCallee():mData.getCaller(),mData.getHiddenFlag());
                getContext().startActivity(intent);
            }
        }
    }
}
