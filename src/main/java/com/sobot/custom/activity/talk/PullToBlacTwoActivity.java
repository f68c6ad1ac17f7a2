/*
 * Report screen for a chat user, built on the blacklist layout and the add-to-blacklist request.
 * The user comes from the "userInfo" intent extra. initView sets the report title, a
 * required-field hint and a live length counter, and rightMethod passes any non-empty reason to
 * blackUsers. A status "1" reply flags the user as blacklisted, broadcasts it under
 * "com.sobot.custom.addBlack", shows the report-success toast and closes the screen.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.base.SobotResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 客服聊天》举报界面
 */
public class PullToBlacTwoActivity extends TitleActivity {

    private UserInfo userInfo;
    EditText blackReason;
    TextView blackReasonLength;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_to_black);
        // Views are bound before initView, which sets their hint and text listener.
        blackReason = (EditText) findViewById(R.id.pull_to_black_reason);
        blackReasonLength = (TextView) findViewById(R.id.common_black_describ_length);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        } else {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        }
        initView();
    }

    private void initView() {
        setTitle(R.string.online_report);
        showRightView(0, R.string.btn_sure, true);
        blackReason.setHint(
                Html.fromHtml(getString("online_report_reason") + "  <font color=red>*</font>"));
        // Emits on subscribe and on every edit, so the counter tracks the length, e.g. "7/200"
        // after seven characters.
        RxTextView.textChanges(blackReason)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override public void accept(CharSequence charSequence) {
                        blackReasonLength.setText(charSequence.length() + "/200");
                    }
                });
    }

    @Override public void rightMethod() {
        String black_reason = blackReason.getText().toString();
        // Only an empty string is rejected; a reason made of spaces passes and is sent unchanged.
        if (!TextUtils.isEmpty(black_reason)) {
            blackUsers(black_reason);
        } else {
            showToast(getString("online_input_report_reason"));
        }
    }

    /**
     * 加入黑名单
     *
     * @param reason   黑名单加入原因
     */
    private void blackUsers(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.getId())) {
            return;
        }
        // The report reason goes to the add-to-blacklist URL, so a successful report also
        // blacklists the user.
        HttpManager.getInstance().addOrDeleteBlackList(this, userInfo.getId(), reason,
                BaseUrl.Url.addBlackList(),
                new DialogCallback<SobotResponse<CommonModel>>(PullToBlacTwoActivity.this) {
                    @Override public void onSuccess(
                            Response<SobotResponse<CommonModel>> responseResult) {
                        // Other statuses leave the screen open without feedback from this code; on
                        // "1" the user is flagged before broadcasting so receivers see isblack 1.
                        if ("1".equals(responseResult.body().data.getStatus())) {
                            userInfo.setIsblack(1);
                            sendBlackBroadCast(userInfo);
                            showSuccessToast(
                                    getString("online_report_success"));
                            finish();
                        }
                    }
                });
    }

    /**
     * Uses the same action and "userInfo" extra as the blacklist screen's broadcast.
     */
    private void sendBlackBroadCast(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.addBlack");
        intent.putExtra("userInfo", userInfo);
        sendBroadcast(intent);
    }
}
