/*
 * Binds a contact-record entry about a ticket: a header label, the ticket title, a status name and
 * colour looked up through TicketDictUtil, and the business time in DATE_FORMAT2.
 */
package com.sobot.custom.viewHolder.workOrder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.model.ContactRecordContentModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.TicketDictUtil;

public class ContactRecordWorkOrderViewHolder extends BaseViewHolder<ContactRecord> {
    private TextView work_order_id, work_order_status, tv_title, tv_time;

    public ContactRecordWorkOrderViewHolder(ViewGroup parent) {
        super(parent, R.layout.contact_record_wo_item);
        work_order_id = $(R.id.work_order_id);
        work_order_status = $(R.id.work_order_status);
        tv_title = $(R.id.tv_title);
        tv_time = $(R.id.tv_time);
    }

    @Override
    public void setData(ContactRecord data) {
        // Both the record and its content must be non-null; otherwise nothing is set and the row
        // keeps whatever an earlier bind showed.
        if (data != null && data.getBizContent() != null) {
            ContactRecordContentModel ticket = data.getBizContent();
            // The header is "#" followed by the fixed work-order string, not a ticket number.
            work_order_id.setText("#" + getContext().getResources().getString(R.string.work_order));
            tv_title.setText(ticket.getTicketTitle());
            // The status code is passed as a string for the name lookup but as the raw value for
            // the colour lookup.
            work_order_status.setText(TicketDictUtil.getStatusName(getContext(), ticket.getTicketStatus() + ""));
            work_order_status.setTextColor(TicketDictUtil.getStatusColor(ticket.getTicketStatus()));

            long bizTime = data.getBizTime();
            // The time comes from getBizTime, not the content's start time; for example,
            // 1,600,000,000 is read as seconds and becomes 1,600,000,000,000.
            if (bizTime < 10000000000L) {
                bizTime *= 1000L;
            }
            tv_time.setText(DateUtil.toDate(bizTime, DateUtil.DATE_FORMAT2));
        }
    }
}
