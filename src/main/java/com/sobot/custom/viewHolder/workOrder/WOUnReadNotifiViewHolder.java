/*
 * Binds one ticket notification row. The model carries read and last-row flags, and setData turns
 * them into the unread dot and the divider's visibility.
 */
package com.sobot.custom.viewHolder.workOrder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.MsgNotification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One ticket notification: title, text, time and a dot while it is unread; the last row has no
 * divider.
 */
public class WOUnReadNotifiViewHolder extends BaseViewHolder<MsgNotification> {
    private final TextView tv_title;
    private final TextView tv_content;
    private final TextView tv_time;
    private final View v_unread;
    private final View v_line;

    public WOUnReadNotifiViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_work_order_notification);
        tv_title = $(R.id.tv_title);
        tv_content = $(R.id.tv_content);
        tv_time = $(R.id.tv_time);
        v_unread = $(R.id.v_unread);
        v_line = $(R.id.v_line);
    }

    @Override
    public void setData(MsgNotification data) {
        if (data == null) {
            return;
        }
        tv_title.setText(data.getMsgTitle());
        tv_content.setText(data.getMsgContent());
        long time = data.getCreateTime();
        // Same seconds-or-milliseconds rule as elsewhere: values under 10^10 are multiplied by
        // 1000, so 1600000000 becomes 1600000000000.
        if (time < 10000000000L) {
            time *= 1000L;
        }
        // Zero or negative times leave the time text empty instead of formatting the epoch.
        tv_time.setText(time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)) : "");
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up; only
        // a read flag of 0 counts as unread.
        v_unread.setVisibility(data.getReadFlag() == 0 ? View.VISIBLE : View.INVISIBLE);
        // Only a last-one flag of exactly 1 hides the divider.
        v_line.setVisibility(data.getLastOne() == 1 ? View.GONE : View.VISIBLE);
    }
}
