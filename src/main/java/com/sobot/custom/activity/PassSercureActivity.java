/*
 * Asks a user whose password needs attention to either change it or go on with the current one.
 * The change choice opens ChangePwdActivity with the account and current password. The ignore
 * choice logs in, passing the fixed marker "passIgnore" where a verification code would go. A
 * successful login stores the account and session, connects the message channel, starts the
 * keep-alive service and opens HomeActivity. Result codes 700117 and 700118 lead to
 * ChangePwdActivity instead of an error toast.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.activity.setting.ChangePwdActivity;
import com.sobot.custom.fileManager.db.UserAccountManager;
import com.sobot.custom.model.UserAccount;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.DialogUtils;

public class PassSercureActivity extends TitleActivity implements View.OnClickListener {

    private TextView btn_v_login;
    private TextView btn_v_ignore;
    /**
     * Credentials from the previous screen, used both for the change-password hand-off and for the
     * login call.
     */
    private String userName, passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useSysLanguage();
        setContentView(R.layout.activity_pass_secure);
        userName = getIntent().getStringExtra("userName");
        passWord = getIntent().getStringExtra("passWord");
        initView();
    }


    private void initView() {
        btn_v_login = (TextView) findViewById(R.id.btn_v_login);
        btn_v_ignore = (TextView) findViewById(R.id.btn_v_ignore);
        btn_v_login.setOnClickListener(this);
        btn_v_ignore.setOnClickListener(this);
        if (layout_titlebar != null) {
            layout_titlebar.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        SoftInputManage.hideInputMode(this);
        // Opens password change with the old-password field hidden and the current password passed
        // as the old one; this screen stays open underneath.
        if (v == btn_v_login) {
            Intent changePwdIntent = new Intent(PassSercureActivity.this, ChangePwdActivity.class);
            changePwdIntent.putExtra("isShowOldPwd", false);
            changePwdIntent.putExtra("oldPwd", passWord);
            changePwdIntent.putExtra("account", userName);
            startActivity(changePwdIntent);
        } else if (v == btn_v_ignore) {
            login();
        }
    }

    private void login() {
        // "passIgnore" takes the verification-code argument of baselogin, so the login goes ahead
        // without a real code.
        baselogin(userName, passWord, "passIgnore", new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode code, String note, Object obj) {
                // Closes the progress dialog before either outcome is handled.
                DialogUtils.stopProgressDialog(PassSercureActivity.this);
                if (code == SobotResultCode.CODE_SUCCEEDED) {
                    // When service info is missing after a success, no account is saved and no
                    // navigation happens.
                    if (SobotLoginTools.getInstance().getServiceInfo() != null) {
                        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                        saveAccount(userName, passWord);
                        saveUserInfo(user, true);
                        SharedPreferencesUtil.saveStringData(PassSercureActivity.this, "user_name", userName);
                        SharedPreferencesUtil.saveStringData(PassSercureActivity.this, "password", passWord);
                        SharedPreferencesUtil.saveStringData(PassSercureActivity.this, "user_companyId", user.getCompanyId());
                        connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
                        SobotMsgManager.startKeepAliveService(getApplicationContext());
                        Utils.start_Activity(PassSercureActivity.this, HomeActivity.class);
                    }
                } else {
                    // Same handling as the code-verify screen. The two listed codes get no toast
                    // and go to password change; any other failure shows the server note, or a
                    // network-error text when the note is empty.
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
                            showToast(getString("sobot_str_net_error"));
                        }
                    }

                    if (obj != null && obj instanceof String) {
                        String codeStr = (String) obj;
                        if ("700117".equals(codeStr) || "700118".equals(codeStr)) {
                            Intent changePwdIntent = new Intent(PassSercureActivity.this, ChangePwdActivity.class);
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
     * Saves the account and password through UserAccountManager.replace, so they can be found on
     * later logins.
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

        // Back finishes this screen before the event is passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the normal back handling.
        super.onBackPressed();
        this.finish();
    }
}
