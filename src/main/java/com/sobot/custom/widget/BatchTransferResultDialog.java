/*
 * Builds the text of a batch transfer result from the accepted or rejected template, filled with
 * the receiver name, success count and fail count, and shows it in a dialog that closes on the
 * button or an outside touch. When the template holds all three placeholders in order, it builds
 * the text piece by piece so the two counts can be coloured. Otherwise it falls back to ordinary
 * formatting with no colours.
 */
package com.sobot.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sobot.chat.R;
import com.sobot.custom.model.BatchTransferPushModel;

/**
 * 批量转接结果通知 Dialog。
 * <p>
 * 展示接收方名称、成功数与失败数，成功数蓝色、失败数红色高亮。
 * 点击"知道了"关闭。
 */
public class BatchTransferResultDialog extends Dialog {

    public BatchTransferResultDialog(Context context, BatchTransferPushModel result) {
        super(context, R.style.sobot_clearHistoryDialogStyle);
        View v = LayoutInflater.from(context).inflate(com.sobot.custom.R.layout.dialog_batch_transfer_result, null);
        setContentView(v);
        setCanceledOnTouchOutside(true);

        TextView tvContent = v.findViewById(com.sobot.custom.R.id.tv_content);
        TextView btnGotIt = v.findViewById(com.sobot.custom.R.id.btn_got_it);

        // A null or empty name becomes "", so the name slot is never the text "null".
        String name = TextUtils.isEmpty(result.getNewAdminName()) ? "" : result.getNewAdminName();

        // Only state "1" selects the accepted template; any other value, including null, selects
        // the rejected one.
        int resId = "1".equals(result.getState())
                ? com.sobot.custom.R.string.app_batch_transfer_result_accepted
                : com.sobot.custom.R.string.app_batch_transfer_result_rejected;

        String template = context.getString(resId);

        // 找出模板中占位符 %1$s（名称）、%2$d（成功数）、%3$d（失败数）的位置
        int nameStart = template.indexOf("%1$s");
        int successStart = template.indexOf("%2$d");
        int failStart = template.indexOf("%3$d");

        String successStr = String.valueOf(result.getSuccessCount());
        String failStr = String.valueOf(result.getFailCount());

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The spliced path needs the name before the success count and the success count before
        // the fail count. A template that orders them differently, or lacks one, uses the plain
        // format below.
        if (nameStart >= 0 && successStart > nameStart && failStart > successStart) {
            sb.append(template, 0, nameStart);
            sb.append(name);
            // Adding 4 skips the placeholder itself, since "%1$s", "%2$d" and "%3$d" are each 4
            // characters long.
            sb.append(template, nameStart + 4, successStart);
            // Offsets are taken from the builder after each append, so the spans cover exactly the
            // digits of each count.
            int sStart = sb.length();
            sb.append(successStr);
            int sEnd = sb.length();
            sb.append(template, successStart + 4, failStart);
            int fStart = sb.length();
            sb.append(failStr);
            int fEnd = sb.length();
            sb.append(template, failStart + 4, template.length());

            sb.setSpan(new ForegroundColorSpan(getContext().getColor(com.sobot.custom.R.color.blue)), sStart, sEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(getContext().getColor(com.sobot.custom.R.color.red)), fStart, fEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.append(context.getString(resId, name, result.getSuccessCount(), result.getFailCount()));
        }
        tvContent.setText(sb);

        btnGotIt.setOnClickListener(view -> dismiss());
    }
}
