/*
 * Shows an incoming batch transfer (sender name, session count and an optional reason) and lets
 * the agent refuse with state "0" or accept with state "1". submitApproval reads the logged-in
 * service id and sends the choice with the sender id and data key through
 * batchTransferAuditApproval. On any response it dismisses the dialog and shows a toast. For an
 * accept, the toast uses success and fail counts taken from the response's "fail" array.
 */
package com.sobot.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.chat.R;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.BatchTransferPushModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量转接审核 Dialog（被分配方视角）。
 * <p>
 * 收到批量转接推送后弹出，展示发送方名字与会话数量，
 * 用户可选择「拒绝」或「接收」，点击后调用接口上报结果。
 */
public class BatchTransferReviewDialog extends Dialog {

    public BatchTransferReviewDialog(Context context, BatchTransferPushModel pushModel) {
        super(context, R.style.sobot_clearHistoryDialogStyle);
        View v = LayoutInflater.from(context).inflate(com.sobot.custom.R.layout.dialog_batch_transfer_review, null);
        setContentView(v);
        setCanceledOnTouchOutside(true);

        TextView tvTitle = v.findViewById(com.sobot.custom.R.id.tv_title);
        TextView tvContent = v.findViewById(com.sobot.custom.R.id.tv_content);
        TextView tvReason = v.findViewById(com.sobot.custom.R.id.tv_reason);
        TextView btnRefuse = v.findViewById(com.sobot.custom.R.id.btn_refuse);
        TextView btnAccept = v.findViewById(com.sobot.custom.R.id.btn_accept);

        // A null or empty sender name becomes "" in the content text.
        String name = TextUtils.isEmpty(pushModel.getOldAdminName()) ? "" : pushModel.getOldAdminName();
        String contentText = context.getString(com.sobot.custom.R.string.app_batch_transfer_review_title, name, pushModel.getDataSize());
        tvContent.setText(contentText);

        // The reason row is only changed when there is reason text; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(pushModel.getReasonText())) {
            tvReason.setText(context.getString(com.sobot.custom.R.string.app_batch_transfer_reason_prefix, pushModel.getReasonText()));
            tvReason.setVisibility(View.VISIBLE);
        }

        btnRefuse.setOnClickListener(view -> {
            submitApproval(context, pushModel, "0");
        });

        btnAccept.setOnClickListener(view -> {
            submitApproval(context, pushModel, "1");
        });
    }

    /**
     * state is passed to the server as given: "0" for refuse, "1" for accept. It also chooses
     * which toast is shown.
     */
    private void submitApproval(Context context, BatchTransferPushModel pushModel, String state) {
        String tid = "";
        String joinUid = "";
        // Both ids stay "" when there is no service info or the lookup throws; the request is
        // still sent.
        try {
            SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
            if (null != serviceInfo) {
                // The same service id is sent as both tid and joinUid.
                tid = serviceInfo.getServiceId();
                joinUid = serviceInfo.getServiceId();
            }
        } catch (Exception ignored) {
        }

        HttpManager.getInstance().batchTransferAuditApproval(context,
                tid,
                joinUid,
                pushModel.getOldAdminId(),
                state,
                pushModel.getDataKey(),
                new ResultCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // Dismissed before parsing, so the dialog closes even when the response
                        // cannot be read.
                        dismiss();
                        try {
                            JSONObject obj = new JSONObject(json);
                            // The response is parsed as JSON before this check. An unreadable
                            // response therefore shows the generic toast even for a refuse.
                            if ("1".equals(state)) {
                                // 解析成功/失败数量并展示
                                JSONArray failArr = obj.optJSONArray("fail");
                                // A missing "fail" array counts as zero failures, giving the
                                // full-success toast.
                                int failCount = failArr != null ? failArr.length() : 0;
                                // The success count is derived, not read: e.g. dataSize 10 with 3
                                // entries in "fail" gives 7 succeeded and 3 failed in the partial
                                // toast.
                                int successCount = pushModel.getDataSize() - failCount;
                                if (failCount == 0) {
                                    Toast.makeText(context,
                                            context.getString(com.sobot.custom.R.string.app_batch_transfer_accepted, pushModel.getDataSize()),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context,
                                            context.getString(com.sobot.custom.R.string.app_batch_transfer_accepted_partial,
                                                    successCount, failCount),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context,
                                        context.getString(com.sobot.custom.R.string.app_batch_transfer_rejected, pushModel.getDataSize()),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {
                            // The generic completion toast shown when the response is not valid
                            // JSON.
                            Toast.makeText(context, context.getString(com.sobot.custom.R.string.app_batch_transfer_done),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String msg) {
                        // A failure also closes the dialog, so the choice cannot be sent again
                        // from here.
                        dismiss();
                        Toast.makeText(context, context.getString(com.sobot.custom.R.string.call_str_net_error_retry),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                });
    }
}
