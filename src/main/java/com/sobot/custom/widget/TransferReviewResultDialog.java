/*
 * Shows the result of a single-session transfer review: the user name with a received notice when
 * state is "1", otherwise the new agent name with a rejected notice. A null name becomes "". On
 * any dismissal (button, outside touch or back) it sends an app-wide broadcast carrying the
 * session uid, so listeners can clear their pending review for that uid.
 */
package com.sobot.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sobot.chat.R;
import com.sobot.custom.model.PushMessageModel;

/**
 * 单会话转接审核结果通知 Dialog。
 * <p>
 * 接收时展示用户昵称 + 接收提示，拒绝时展示客服名称 + 拒绝提示。
 * 点击"确定"关闭。
 */
public class TransferReviewResultDialog extends Dialog {

    public TransferReviewResultDialog(Context context, PushMessageModel message) {
        super(context, R.style.sobot_clearHistoryDialogStyle);
        View v = LayoutInflater.from(context).inflate(com.sobot.custom.R.layout.dialog_transfer_review_result, null);
        setContentView(v);
        setCanceledOnTouchOutside(true);

        TextView tvContent = v.findViewById(com.sobot.custom.R.id.tv_content);
        TextView btnOk = v.findViewById(com.sobot.custom.R.id.btn_ok);

        String content;
        if ("1".equals(message.getState())) {
            content = (message.getUserName() != null ? message.getUserName() : "")
                    + context.getString(com.sobot.custom.R.string.app_transfer_received);
        } else {
            content = (message.getNewAdminName() != null ? message.getNewAdminName() : "")
                    + context.getString(com.sobot.custom.R.string.app_transfer_rejected_to_you);
        }
        tvContent.setText(content);

        btnOk.setOnClickListener(view -> dismiss());

        // 关闭时广播通知该 uid 的转接审核结果已处理
        Context appCtx = context.getApplicationContext();
        // The uid is read when the dialog is built; the broadcast carries that value even if it
        // was null.
        String uid = message.getUid();
        // A dismiss listener runs however the dialog is closed, so the broadcast goes out once per
        // dismissal, not only on the button.
        setOnDismissListener(d -> {
            Intent intent = new Intent("com.sobot.custom.transfer_review_dismiss");
            intent.putExtra("uid", uid);
            appCtx.sendBroadcast(intent);
        });
    }
}
