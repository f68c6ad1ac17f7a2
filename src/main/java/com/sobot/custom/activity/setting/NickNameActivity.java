/*
 * Edits the agent's nickname. The starting text comes from the "nickName" intent extra, or from
 * the saved state after the activity is recreated. A text watcher keeps the confirm button and the
 * clear icon in step with whether the field is empty. Confirming trims the text, rejects an empty
 * value and sends it through HttpManager.modifyAdminInfo. On success the cached login info gets
 * the new nickname, the name goes back through result code 5 and a "broadcast_rename_nickname"
 * broadcast, and the screen closes; on failure the server's message is shown as a toast.
 */
package com.sobot.custom.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.network.http.callback.SobotResultCallBack;

/**
 * 修改客服昵称
 *
 */
public class NickNameActivity extends TitleActivity {
    private ImageView img_clear_et;
    private EditText et_nick_name;

    /**
     * Only assigned in initView, so onSaveInstanceState stores the value the screen started with,
     * not text typed since.
     */
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        // Keeps the soft keyboard shown when the screen opens, since the only task here is typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        showRightView(0, R.string.btn_sure, true);
        // Confirm starts dimmed to 0.2 alpha; initView raises it to full when a non-empty name is
        // preloaded.
        mForwardButton.setAlpha(0.2f);
        setTitle(getString("custom_nickname"));
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not remain over the previous
                // screen.
                SoftInputManage.hideInputMode(NickNameActivity.this);
                finish();
            }
        });
        initView(savedInstanceState);
    }


    private void initView(Bundle savedInstanceState) {
        img_clear_et = (ImageView) findViewById(R.id.img_clear_et);
        et_nick_name = (EditText) findViewById(R.id.et_nick_name);

        img_clear_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_nick_name.setText("");
            }
        });

        et_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables confirm, even text that is only spaces; rightMethod's
                // trim check catches that case and shows a toast instead of sending.
                if (s.length() != 0) {
                    img_clear_et.setVisibility(View.VISIBLE);
                    mForwardButton.setClickable(true);
                    mForwardButton.setAlpha(1.0f);
                } else {
                    img_clear_et.setVisibility(View.GONE);
                    mForwardButton.setClickable(false);
                    mForwardButton.setAlpha(0.2f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A fresh launch reads the caller's extra, while recreation reads the bundle written by
        // onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            name = getIntent().getStringExtra("nickName");
        } else {
            name = savedInstanceState.getString("nickName");
        }
        if (!TextUtils.isEmpty(name)) {
            et_nick_name.setText(name);
            // Puts the cursor after the preloaded name so typing appends to it.
            et_nick_name.setSelection(et_nick_name.getText().toString().length());
            // Sets the same enabled state the watcher applies to non-empty text, so a preloaded
            // name can be confirmed straight away.
            img_clear_et.setVisibility(View.VISIBLE);
            mForwardButton.setClickable(true);
            mForwardButton.setAlpha(1.0f);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("nickName", name);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void rightMethod() {
        // Trimming turns " Ann " into "Ann" and "   " into "", which the next check rejects with a
        // toast.
        final String nick = et_nick_name.getText().toString().trim();
        if (nick.equals("")) {
            showCustomToast(getString("wo_nick_name_empty"));
            return;
        }
        SoftInputManage.hideInputMode(this);
        // Without a logged-in user nothing is sent and the screen stays open.
        SobotServiceInfoModel info = getLoginUser();
        if (null == info) {
            return;
        }
        // The nickname is read and trimmed from the field again, and the other profile values come
        // from the login user, each falling back to "" if the user is gone.
        HttpManager.getInstance().modifyAdminInfo(NickNameActivity.this,
                et_nick_name.getText().toString().trim(),
                (getLoginUser() != null ? getLoginUser().getServiceName() : ""),
                (getLoginUser() != null ? getLoginUser().getPhoneNo() : ""),
                (getLoginUser() != null ? getLoginUser().getServiceNo() : ""), new SobotResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // Writes the nickname into the shared SobotLoginTools copy so later reads
                        // of the service info see it.
                        if (getLoginUser() != null) {
                            SobotServiceInfoModel userEntity = SobotLoginTools.getInstance().getServiceInfo();
                            userEntity.setServiceNick(et_nick_name.getText().toString().trim());
                            SobotLoginTools.getInstance().setServiceInfo(userEntity);
                        }
                        showSuccessToast(getString("wo_nick_edit_success"));
                        Intent data = new Intent();
                        data.setAction("broadcast_rename_nickname");
                        // The result and broadcast carry the untrimmed field text, while the
                        // server received the trimmed value.
                        data.putExtra("nickName", et_nick_name.getText().toString());
                        // PersonSettingActivity handles this under request code 5 and reads
                        // "nickName" from the data; it does not check the result code.
                        setResult(5, data);
                        // The same intent is also broadcast under its action, for listeners
                        // outside the caller.
                        sendBroadcast(data);
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        showCustomToast(s);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
