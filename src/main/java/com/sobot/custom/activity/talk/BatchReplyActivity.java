/*
 * Sends one typed text as a reply to every conversation in the batch passed as the "selectPatch"
 * extra. The title bar's right-hand send action calls HttpManager.batchSendMessage. On success it
 * broadcasts "RESULT_PATCH_REFRESH" and closes the screen; on failure it only dismisses the
 * progress dialog.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.widget.DialogUtils;

import java.util.ArrayList;

/**
 * Description: 批量回复
 */
public class BatchReplyActivity extends TitleActivity {
    private EditText etReplyContent;
    private TextView tvWordCount;
    /**
     * Conversations to answer, read once from the intent and sent as given.
     */
    private ArrayList<PushMessageModel> selectPatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch_reply);
        if (getIntent() != null) {
            selectPatch = (ArrayList<PushMessageModel>) getIntent().getSerializableExtra("selectPatch");
        }
        // A missing batch closes the screen.
        if (selectPatch == null) {
            finish();
        }
        setTitle(getString("chat_patch_reply"));
        showLeftView(0, true);
        showRightView(0, R.string.sobot_send, true);
        etReplyContent = (EditText) findViewById(R.id.et_reply_content);
        tvWordCount = (TextView) findViewById(R.id.tv_word_count);
        etReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 500, so 12 characters give "12/500"; nothing in
                // this class enforces that limit.
                int length = s.length();
                tvWordCount.setText(length + "/500");
            }
        });
    }

    @Override
    public void rightMethod() {
        sendReply();
    }

    private void sendReply() {
        DialogUtils.startProgressDialog(BatchReplyActivity.this);
        // Sends the current text as it stands, even when it is empty, to all selected
        // conversations.
        HttpManager.getInstance().batchSendMessage(BatchReplyActivity.this, selectPatch, etReplyContent.getText().toString(), new ResultCallBack<String>() {

            @Override
            public void onSuccess(String respInfo) {
                DialogUtils.stopProgressDialog(BatchReplyActivity.this);
                // Receivers of RESULT_PATCH_REFRESH are told the batch changed before the screen
                // closes.
                Intent intent = new Intent();
                intent.setAction("RESULT_PATCH_REFRESH");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onFailure(Exception e, String des) {
                // Only the dialog is closed; the typed text stays in place for another try.
                DialogUtils.stopProgressDialog(BatchReplyActivity.this);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }
}
