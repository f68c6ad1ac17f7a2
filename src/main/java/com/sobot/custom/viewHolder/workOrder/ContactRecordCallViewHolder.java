/*
 * Binds a contact-record entry describing a phone call into a list row: setData hides the detail
 * link, marks the head icon by call type, shows a fixed label and formats the call's start time.
 */
package com.sobot.custom.viewHolder.workOrder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.custom.R;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.model.ContactRecordContentModel;

public class ContactRecordCallViewHolder extends BaseViewHolder<ContactRecord> implements View.OnClickListener {
    private TextView tv_head, tv_tel, tv_time, tv_detail;
    private ContactRecordContentModel mInfo;

    public ContactRecordCallViewHolder(ViewGroup parent) {
        super(parent, R.layout.contact_record_call_item);
        tv_head = $(R.id.tv_head);
        tv_tel = $(R.id.tv_tel);
        tv_time = $(R.id.tv_time);
        tv_detail = $(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
    }

    @Override
    public void setData(ContactRecord data) {
        // This runs before the null check, so the link stays hidden even when the record or its
        // content is null.
        tv_detail.setVisibility(View.GONE);

        if (data != null && data.getBizContent() != null) {
            mInfo = data.getBizContent();
            // Any call type other than 1 passes false, which clears a selected state a recycled
            // row may carry from an earlier bind.
            tv_head.setSelected(mInfo.getCallType() == 1);
            tv_tel.setText(R.string.call_up);
            long callTime = data.getBizContent().getStartTime();
            // values below 10^10 are in seconds, convert to milliseconds
            if (callTime < 10000000000L) {
                // For example, 1,600,000,000 becomes 1,600,000,000,000; values already in
                // milliseconds pass through unchanged.
                callTime *= 1000L;
            }
            tv_time.setText(SobotCallUtils.formatCallRecordTime(getContext(), callTime));
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_detail) {

        }
    }
}
