/*
 * Sends one typed text as a reply to every conversation passed in the "selectPatch" extra. The
 * title bar's send button calls sendReply. sendReply posts the text through batchSendMessage
 * behind a progress dialog. On success it broadcasts "RESULT_PATCH_REFRESH" and closes the screen;
 * on failure it only hides the dialog.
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
 * 批量回复
 */
public class PatchReplyActivity extends TitleActivity {
    private ArrayList<PushMessageModel> selectPatch;
    private EditText etReplyContent;
    private TextView tvWordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch_reply);

        if (getIntent() != null) {
            selectPatch = (ArrayList<PushMessageModel>) getIntent().getSerializableExtra("selectPatch");
        }
        // finish only schedules closing; the view setup below still runs.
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
                // Shows the current length against 500, for example "12/500". It only displays the
                // count; nothing here limits the input.
                int length = s.length();
                tvWordCount.setText(length + "/" + 500);
            }
        });

    }

    @Override
    public void rightMethod() {
        sendReply();
    }

    /**
     * 发送回复消息
     */
    private void sendReply() {
        DialogUtils.startProgressDialog(PatchReplyActivity.this);
        // The text is sent exactly as typed; this method does no trimming and no empty check.
        HttpManager.getInstance().batchSendMessage(this, selectPatch, etReplyContent.getText().toString(), new ResultCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                DialogUtils.stopProgressDialog(PatchReplyActivity.this);
                Intent intent = new Intent();
                intent.setAction("RESULT_PATCH_REFRESH");
                PatchReplyActivity.this.sendBroadcast(intent);
                PatchReplyActivity.this.finish();
            }

            @Override
            public void onFailure(Exception e, String s) {
                // The error is ignored and the screen stays open with the typed text, so sending
                // can be tried again.
                DialogUtils.stopProgressDialog(PatchReplyActivity.this);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }
}
