/*
 * Binds an internal remark message into a row: the remark text from the message content, and the
 * quoted message beneath it, hidden when there is none. Each view is set only if the layout
 * contains it.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;

/**
 * An internal remark (seen by agents only) that quotes another message: the remark text and,
 * beneath it, the quoted message.
 */
public class InsideRemarkAppoint extends ChatMessageAdapter.BaseMessageHolder {

    private final TextView msgContent;
    private final TextView appointContent;

    public InsideRemarkAppoint(Context context, View convertView) {
        super(convertView);
        msgContent = (TextView) convertView.findViewById(R.id.msgContent);
        appointContent = (TextView) convertView.findViewById(R.id.tv_appoint_content);
    }

    public void bindData(Context context, ChatMessageModel model, boolean isRight) {
        ChatMessageMsgModel message = model.getMessage();
        // Uses the message's content when there is one; otherwise falls back to the model's plain
        // msg.
        Object content = message != null && message.getContent() != null ? message.getContent() : model.getMsg();
        if (msgContent != null) {
            msgContent.setText(content == null ? "" : content.toString());
        }
        ChatMessageMsgModel appoint = message != null ? message.getAppointMessage() : null;
        if (appointContent != null) {
            // Hidden rather than left blank when nothing is quoted, so a recycled row does not
            // keep the previous quote's area.
            appointContent.setVisibility(appoint == null ? View.GONE : View.VISIBLE);
            appointContent.setText(appoint == null || appoint.getContent() == null ? "" : appoint.getContent().toString());
        }
    }
}
