/*
 * Renders one ticket-history entry: the handler's name, the handling or reply text as simple HTML,
 * and the update time as "yyyy-MM-dd HH:mm" in the device locale.
 */
package com.sobot.custom.viewHolder;

import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.TicketEventModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One event of a ticket's history: who, what and when.
 */
public class TicketEventViewHolder extends BaseViewHolder<TicketEventModel> {
    private final TextView tv_name;
    private final TextView tv_content;
    private final TextView tv_time;

    public TicketEventViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_ticket_event);
        tv_name = $(R.id.tv_name);
        tv_content = $(R.id.tv_content);
        tv_time = $(R.id.tv_time);
    }

    @Override
    public void setData(TicketEventModel data) {
        if (data == null) {
            return;
        }
        tv_name.setText(data.getDealUserName());
        // Handling text wins; reply text is used only when the handling text is null or empty.
        String content = !TextUtils.isEmpty(data.getDealContent()) ? data.getDealContent() : data.getReplyContent();
        // Newlines become <br/> because Html.fromHtml drops plain line breaks, and null content
        // shows as empty.
        tv_content.setText(Html.fromHtml(content == null ? "" : content.replace("\n", "<br/>")));
        long time = data.getUpdateTime();
        // Times below 10^10 are taken as seconds and scaled to milliseconds, e.g. 1600000000
        // becomes 1600000000000; larger values are already milliseconds. A zero time stays 0 and
        // formats as the epoch.
        if (time < 10000000000L) {
            time *= 1000L;
        }
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
    }
}
