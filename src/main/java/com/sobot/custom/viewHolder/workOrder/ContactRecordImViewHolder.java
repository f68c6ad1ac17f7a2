/*
 * Binds a contact-record entry for a monitored conversation: it sets a fixed title, hides the
 * content line and shows the record's business time in DATE_FORMAT2.
 */
package com.sobot.custom.viewHolder.workOrder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.utils.DateUtil;

public class ContactRecordImViewHolder extends BaseViewHolder<ContactRecord> {
    private TextView tv_name, tv_content, tv_time;

    public ContactRecordImViewHolder(ViewGroup parent) {
        super(parent, R.layout.contact_record_im_item);
        tv_name = $(R.id.tv_name);
        tv_content = $(R.id.tv_content);
        tv_time = $(R.id.tv_time);
    }

    @Override
    public void setData(ContactRecord data) {
        // Only the record itself is checked, since nothing from getBizContent is read here; a null
        // record leaves the recycled row's earlier text in place.
        if (data != null) {
            tv_name.setText(R.string.monitor_conversation);
            tv_content.setVisibility(View.GONE);
            long bizTime = data.getBizTime();
            // Values under 10^10 are treated as seconds and scaled to milliseconds, as in the
            // other contact-record rows.
            if (bizTime < 10000000000L) {
                bizTime *= 1000L;
            }
            tv_time.setText(DateUtil.toDate(bizTime, DateUtil.DATE_FORMAT2));
        }
    }
}
