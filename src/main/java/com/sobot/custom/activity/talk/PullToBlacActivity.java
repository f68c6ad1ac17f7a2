/*
 * Screen where an agent enters a reason and adds a chat user to the blacklist. The user arrives as
 * the serializable "userInfo" intent extra, or from saved state after recreation, and initView
 * sets up the reason field and a live length counter. rightMethod checks the typed reason and
 * passes it to blackUsers. A status "1" reply marks the shared userInfo as blacklisted, broadcasts
 * it under "com.sobot.custom.addBlack" and closes the screen.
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
 * 客服聊天》拉黑界面
 */
public class PullToBlacActivity extends TitleActivity {

    private UserInfo userInfo;
    EditText blackReason;
    TextView blackReasonLength;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_to_black);
        // A null bundle means a fresh launch, so the user comes from the intent; otherwise it
        // comes from what onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        } else {
            userInfo = (UserInfo) savedInstanceState.get("userInfo");
        }
        initView();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userInfo", userInfo);
    }

    private void initView() {
        blackReason = (EditText) findViewById(R.id.pull_to_black_reason);
        blackReasonLength = (TextView) findViewById(R.id.common_black_describ_length);
        setTitle(R.string.pullToBlacklist);
        showRightView(0, R.string.btn_sure, true);
        // Html.fromHtml renders the font tag, so the hint ends in a red asterisk that marks the
        // field as required.
        blackReason.setHint(
                Html.fromHtml(getString("online_black_reason") + "  <font color=red>*</font>"));
        // textChanges also emits the current text on subscribe, so the counter reads "0/200" at
        // once and "12/200" after twelve characters; the 200 is only displayed here.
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
        // Whitespace-only input counts as empty and gets the prompt toast; valid input is sent
        // untrimmed.
        if (!TextUtils.isEmpty(black_reason.trim())) {
            blackUsers(black_reason);
        } else {
            showToast(getString("online_input_black_reason"));
        }
    }

    /**
     * 加入黑名单
     *
     * @param reason   黑名单加入原因
     */
    private void blackUsers(String reason) {
        // Each guard returns silently: with no reason, no user, or a user without an id, no
        // request is sent.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.getId())) {
            return;
        }
        HttpManager.getInstance()
                .addOrDeleteBlackList(this, userInfo.getId(), reason, BaseUrl.Url.addBlackList(),
                        new DialogCallback<SobotResponse<CommonModel>>(PullToBlacActivity.this) {
                            @Override public void onSuccess(
                                    Response<SobotResponse<CommonModel>> responseResult) {
                                // Any status other than "1" leaves the screen open with no message
                                // from this code.
                                if ("1".equals(responseResult.body().data.getStatus())) {
                                    // The user is flagged before the broadcast so receivers get it
                                    // with isblack set to 1.
                                    userInfo.setIsblack(1);
                                    sendBlackBroadCast(userInfo);
                                    showSuccessToast(
                                            getString("online_add_black_success"));
                                    finish();
                                }
                            }
                        });
    }

    private void sendBlackBroadCast(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.addBlack");
        intent.putExtra("userInfo", userInfo);
        sendBroadcast(intent);
    }
}
