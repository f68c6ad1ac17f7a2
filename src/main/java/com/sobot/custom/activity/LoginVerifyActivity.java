/*
 * Runs the verification-code step of a login: it requests a code for the user name and password it
 * was started with, then logs in with the code the user types. Sending the code starts a 60-second
 * countdown. When the countdown ends or the send fails, a resend link appears in its place. A
 * successful login stores the account and session details, opens the message channel, starts the
 * keep-alive service and goes to HomeActivity. Two result codes send the user to ChangePwdActivity
 * instead.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.widget.toast.ToastUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.activity.setting.ChangePwdActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fileManager.db.UserAccountManager;
import com.sobot.custom.model.UserAccount;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.utils.SobotStringUtils;

public class LoginVerifyActivity extends TitleActivity implements View.OnClickListener {

    private RelativeLayout rl_input;
    private EditText edit_code;
    private ImageView word_delete_code;
    private TextView tv_set_second;
    private TextView tv_resend_code;
    private Button btn_login;
    /**
     * Credentials passed in by the previous screen; they are reused for every code request and
     * login attempt, and stored once login succeeds.
     */
    private String userName, passWord;
    private TextView tv_email_hide;
    /**
     * Format and message texts loaded once in onCreate. secondStr takes the seconds left as its
     * single argument.
     */
    private String secondStr, sendSuccessStr, sendFailStr;
    private CountDownTimer countDownTimer;
    private String emptyStr;
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useSysLanguage();
        setContentView(R.layout.activity_login_verify);
        // Either extra may be null. A null or empty userName only skips the masked-recipient label
        // below; both values are still passed to the code request and the login.
        userName = getIntent().getStringExtra("userName");
        passWord = getIntent().getStringExtra("passWord");
        secondStr = getString("app_login_verify_code_hide");
        sendSuccessStr = getString("app_login_verify_send");
        sendFailStr = getString("app_login_verify_send_fail");
        emptyStr = getString("app_input_verification_code");
        initView();
    }


    private void initView() {
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        btn_login = (Button) findViewById(R.id.btn_v_login);
        btn_login.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_resend_code = (TextView) findViewById(R.id.tv_resend_code);
        tv_resend_code.setOnClickListener(this);
        tv_email_hide = (TextView) findViewById(R.id.tv_email_hide);
        tv_set_second = (TextView) findViewById(R.id.tv_set_second);
        word_delete_code = (ImageView) findViewById(R.id.word_delete_code);
        edit_code = (EditText) findViewById(R.id.edit_code);
        if (layout_titlebar != null) {
            layout_titlebar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userName)) {
            tv_email_hide.setText(String.format(getString("app_login_verify"), userName));
        }

        // Editing the code field clears the error look left by a failed attempt. It also
        // re-enables the login button that onClick dims before each login.
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                rl_input.setBackgroundResource(R.drawable.sobot_input_bg);
                btn_login.setAlpha(1f);
                btn_login.setClickable(true);
                btn_login.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        // Built here but started only when a code request succeeds. It runs for 60 s and ticks
        // every second, driving the label that replaces the resend link.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The +1 keeps the label from reading 0 while time is left. With 59,400 ms
                        // left, 59,400 / 1000 = 59, so the label shows 60; the final partial
                        // second shows 1 instead of 0.
                        tv_set_second.setText(String.format(secondStr, (millisUntilFinished / 1000 + 1)));
                    }
                });

            }

            @Override
            public void onFinish() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tv_set_second.setVisibility(View.GONE);
                        tv_resend_code.setVisibility(View.VISIBLE);
                    }
                });

            }
        };
        // The first code is requested as soon as the screen is built, so the user never has to ask
        // for it.
        sendVerfiCode();
    }

    private void sendVerfiCode() {
        // On success the countdown is shown and the resend link hidden until the timer ends. On
        // failure the server message is preferred over the stock text, and the resend link stays
        // available.
        HttpManager.getInstance().sendVerifyCode(this, userName, passWord, new ResultCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(getApplicationContext(), sendSuccessStr);
                tv_set_second.setVisibility(View.VISIBLE);
                tv_resend_code.setVisibility(View.GONE);
                countDownTimer.start();
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Exception e, String des) {
                ToastUtil.showToast(getApplicationContext(), SobotStringUtils.isNoEmpty(des) ? des : sendFailStr);
                tv_set_second.setVisibility(View.GONE);
                tv_resend_code.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before any button is handled, so toasts and the next screen are not
        // hidden behind it.
        SoftInputManage.hideInputMode(this);
        if (v == btn_login) {
            // An empty code never reaches the server; the field is marked in error and the button
            // stays active.
            if (TextUtils.isEmpty(edit_code.getText().toString())) {
                ToastUtil.showToast(getApplicationContext(), emptyStr);
                rl_input.setBackgroundResource(R.drawable.sobot_input_error_bg);
                return;
            }
            // Dims and disables the button so a second tap cannot start another login while one is
            // running; the text watcher restores it.
            btn_login.setAlpha(0.5f);
            btn_login.setClickable(false);
            btn_login.setTextColor(Color.parseColor("#bae6e7"));
            login();
        } else if (v == tv_resend_code) {
            // Hides the link at once so it cannot be tapped again while the request is pending.
            // The request's callback decides whether the countdown or the link shows next.
            tv_resend_code.setVisibility(View.GONE);
            sendVerfiCode();
        } else if (v == tv_back) {
            this.finish();
        }
    }

    private void login() {
        baselogin(userName, passWord, edit_code.getText().toString(), new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode code, String note, Object obj) {
                // Closes the progress dialog before either outcome is handled.
                DialogUtils.stopProgressDialog(LoginVerifyActivity.this);
                if (code == SobotResultCode.CODE_SUCCEEDED) {
                    // If no service info is available, nothing further happens, and the button
                    // keeps its disabled look until the code field is edited.
                    if (SobotLoginTools.getInstance().getServiceInfo() != null) {
                        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                        saveAccount(userName, passWord);
                        saveUserInfo(user, true);
                        SharedPreferencesUtil.saveStringData(LoginVerifyActivity.this, "user_name", userName);
                        SharedPreferencesUtil.saveStringData(LoginVerifyActivity.this, "password", passWord);
                        SharedPreferencesUtil.saveStringData(LoginVerifyActivity.this, "user_companyId", user.getCompanyId());
                        // Opens the message connection with the backup and default socket links,
                        // plus the identity and workbench language from the logged-in service
                        // record.
                        connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
                        SobotMsgManager.startKeepAliveService(getApplicationContext());
                        Utils.start_Activity(LoginVerifyActivity.this, HomeActivity.class);
                    }
                } else {
                    rl_input.setBackgroundResource(R.drawable.sobot_input_error_bg);
                    // For result codes 700117 and 700118 the toast is suppressed. The second check
                    // below re-enables the button and opens ChangePwdActivity with the current
                    // password as the old one, and the old-password field hidden.
                    boolean isshowToast = true;
                    if (obj != null && obj instanceof String) {
                        String codeStr = (String) obj;
                        if ("700117".equals(codeStr) || "700118".equals(codeStr)) {
                            isshowToast = false;
                        }
                    }

                    if (isshowToast) {
                        if (!TextUtils.isEmpty(note)) {
                            showToast(note);
                        } else {
                            // Falls back to a stock network-error text when the server sends no
                            // note.
                            showToast(getString("sobot_str_net_error"));
                        }
                    }

                    if (obj != null && obj instanceof String) {
                        String codeStr = (String) obj;
                        if ("700117".equals(codeStr) || "700118".equals(codeStr)) {
                            btn_login.setTextColor(Color.parseColor("#FFFFFF"));
                            btn_login.setAlpha(1f);
                            btn_login.setClickable(true);
                            Intent changePwdIntent = new Intent(LoginVerifyActivity.this, ChangePwdActivity.class);
                            changePwdIntent.putExtra("isShowOldPwd", false);
                            changePwdIntent.putExtra("oldPwd", passWord);
                            changePwdIntent.putExtra("account", userName);
                            startActivity(changePwdIntent);
                        }
                    }

                }
            }
        });
    }

    /**
     * Saves the account and password through UserAccountManager.replace, so a later login with the
     * same account is stored again rather than skipped.
     */
    private void saveAccount(String userName, String passWord) {
        UserAccount account = new UserAccount();
        account.account = userName;
        account.password = passWord;
        UserAccountManager.getInstance().replace(account);
    }

    @Override
    public void rightMethod() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this screen; the event is still passed to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish callback touches this screen's views after it is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the whole app is exited, not just this screen.
        CommonUtils.exitSobotApp();
    }
}
