/*
 * Lets an agent change the password of the account passed in the intent, using old, new and
 * confirm fields. One TextWatcher keeps each field's clear icon and the confirm button's state in
 * step with the text, and rightMethod validates locally before sending the change through
 * HttpManager. On success the new password is written to the cached service info and to
 * preferences. Then either a silent re-login runs and opens HomeActivity, or, when the caller
 * supplied the old password, the login screen is opened with the stored password blanked.
 */
package com.sobot.custom.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;

public class ChangePwdActivity extends TitleActivity implements View.OnClickListener {


    private EditText etOldPwd;
    private LinearLayout editOldPwdRl;
    private View editOldPwdSplitView;
    private TextView remindTV;
    private EditText etNewPwd;
    private EditText etConfimPwd;
    private ImageView deleteOldPwd;
    private ImageView deleteNewPwd;
    private ImageView deleteConfimPwd;
    private TextView tv_user_name;

    /**
     * One watcher is attached to all three fields, so every callback re-reads all of them rather
     * than only the field that changed.
     */
    private TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A clear icon shows only while its field holds non-blank text after trimming;
            // whitespace alone counts as empty.
            if (etOldPwd.getText().toString().trim().length() != 0) {
                deleteOldPwd.setVisibility(View.VISIBLE);
            } else {
                deleteOldPwd.setVisibility(View.GONE);
            }
            if (etNewPwd.getText().toString().trim().length() != 0) {
                deleteNewPwd.setVisibility(View.VISIBLE);
            } else {
                deleteNewPwd.setVisibility(View.GONE);
            }
            if (etConfimPwd.getText().toString().trim().length() != 0) {
                deleteConfimPwd.setVisibility(View.VISIBLE);
            } else {
                deleteConfimPwd.setVisibility(View.GONE);
            }
            // The effective rule is: old password non-blank, and new and confirm each at least 8
            // characters after trimming. Example: new "abcd1234" (8) with confirm "abcd123" (7)
            // keeps the button unclickable at 0.2 alpha. Whether new and confirm match is checked
            // only in rightMethod.
            if (etOldPwd.getText().toString().trim().length() == 0
                    || etNewPwd.getText().toString().trim().length() == 0
                    || etConfimPwd.getText().toString().trim().length() == 0
                    || etNewPwd.getText().toString().trim().length() < 8
                    || etConfimPwd.getText().toString().trim().length() < 8) {
                mForwardButton.setClickable(false);
                mForwardButton.setAlpha(0.2F);
            } else {

                mForwardButton.setClickable(true);
                mForwardButton.setAlpha(1F);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same gate as in onTextChanged, evaluated again once the edit has been applied to
            // the field.
            if (etOldPwd.getText().toString().trim().length() == 0
                    || etNewPwd.getText().toString().trim().length() == 0
                    || etConfimPwd.getText().toString().trim().length() == 0
                    || etNewPwd.getText().toString().trim().length() < 8
                    || etConfimPwd.getText().toString().trim().length() < 8) {
                mForwardButton.setClickable(false);
                mForwardButton.setAlpha(0.2F);
            } else {

                mForwardButton.setClickable(true);
                mForwardButton.setAlpha(1F);
            }

        }
    };
    /**
     * Read from the intent. False means the caller already holds the old password, which is then
     * prefilled and its row hidden.
     */
    private boolean isShowOldPwd;
    private String oldPwd;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        setTitle(getString("sobot_change_pwd"));
        showRightView(0, R.string.btn_sure, true);
        // Starts dimmed; the watcher sets both alpha and clickability on the first text change.
        mForwardButton.setAlpha(0.2F);
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputManage.hideInputMode(ChangePwdActivity.this);
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        etOldPwd = (EditText) findViewById(R.id.edit_old_pwd);
        editOldPwdRl = (LinearLayout) findViewById(R.id.edit_old_pwd_rl);
        editOldPwdSplitView = findViewById(R.id.edit_old_pwd_split);
        etNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        etConfimPwd = (EditText) findViewById(R.id.edit_confim_pwd);
        remindTV = (TextView) findViewById(R.id.remind_tv);


        deleteOldPwd = (ImageView) findViewById(R.id.delete_old_pwd);
        deleteOldPwd.setOnClickListener(this);
        deleteNewPwd = (ImageView) findViewById(R.id.delete_new_pwd);
        deleteNewPwd.setOnClickListener(this);
        deleteConfimPwd = (ImageView) findViewById(R.id.delete_confim_pwd);
        deleteConfimPwd.setOnClickListener(this);
        etOldPwd.addTextChangedListener(tw);
        etNewPwd.addTextChangedListener(tw);
        etConfimPwd.addTextChangedListener(tw);
        // A missing extra defaults to true, which shows the old-password row.
        isShowOldPwd = getIntent().getBooleanExtra("isShowOldPwd", true);
        oldPwd = getIntent().getStringExtra("oldPwd");
        account = getIntent().getStringExtra("account");
        tv_user_name.setText(account);
        if (!isShowOldPwd) {
            // Setting the text fires the watcher, so a non-blank oldPwd counts as a filled old
            // field for the button gate even though the row is hidden.
            etOldPwd.setText(oldPwd);
        }
        if (isShowOldPwd) {
            editOldPwdRl.setVisibility(View.VISIBLE);
            editOldPwdSplitView.setVisibility(View.VISIBLE);
            remindTV.setVisibility(View.GONE);
        } else {
            editOldPwdRl.setVisibility(View.GONE);
            editOldPwdSplitView.setVisibility(View.GONE);
            remindTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing a field also fires the watcher, which hides that icon and disables the confirm
        // button.
        if (v.getId() == R.id.delete_old_pwd) {//删除原密码
            etOldPwd.setText("");
        } else if (v.getId() == R.id.delete_new_pwd) {//删除新密码
            etNewPwd.setText("");
        } else if (v.getId() == R.id.delete_confim_pwd) { //删除确认密码
            etConfimPwd.setText("");
        }

    }

    @Override
    public void rightMethod() {// 提交
        // The keyboard is closed first, so it is closed whether or not validation passes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mForwardButton.getWindowToken(), 0);
        final String oldPwd = etOldPwd.getText().toString().trim();
        final String newPwd = etNewPwd.getText().toString().trim();
        String confimPwd = etConfimPwd.getText().toString().trim();

        // Checks run in order and stop at the first failure: confirm mismatch, then new equal to
        // old, then the rejected literal. All compare trimmed text, so "abcd1234 " and "abcd1234"
        // count as equal.
        if (!newPwd.equals(confimPwd)) {
            showCustomToast(getString("wo_pass_inconsistent"));
            return;
        }
        if (newPwd.equals(oldPwd)) {
            showCustomToast(getString("wo_pass_repeat"));
            return;
        }
        //拒绝已知的弱密码
        if ("1q2w3e4r".equals(newPwd)) {
            showCustomToast(getString("wo_pass_unsafe"));
            return;
        }

        // Sends the trimmed new and old values for the intent's account; screen state changes only
        // inside the callback.
        HttpManager.getInstance().modifyAdminForPwd(this, account, newPwd, oldPwd, new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The cached service info still holds the previous password, so it is updated and
                // stored again through SobotLoginTools.
                if (getLoginUser() != null) {
                    SobotServiceInfoModel userEntity = getLoginUser();
                    userEntity.setLoginPwd(newPwd);
                    SobotLoginTools.getInstance().setServiceInfo(userEntity);
                }
                showSuccessToast(getString("wo_pass_edit_success"));
                // This save must come before silentLogin, which reads the password back from
                // preferences instead of taking it as an argument.
                SharedPreferencesUtil.saveStringData(ChangePwdActivity.this, "password", etNewPwd.getText().toString().trim());
                if (isShowOldPwd) {
                    silentLogin();
                } else {
                    // The account name is kept for the login screen while the saved password is
                    // blanked; this activity is not finished on this path.
                    SharedPreferencesUtil.saveStringData(ChangePwdActivity.this, "user_name", account);
                    SharedPreferencesUtil.saveStringData(ChangePwdActivity.this, "password", "");
                    ChangePwdActivity.this.startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                // The server message goes through checkStringIsNull before it is shown, so a null
                // message does not reach the toast directly.
                showCustomToast(SobotStringUtils.checkStringIsNull(s));
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Logs in again with the user name already in preferences and the password saved in onSuccess;
     * it takes no arguments.
     */
    private void silentLogin() {
        String username = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
        String password = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
        //登录人客服
        baselogin(username, password, new SobotResultBlock(){
            @Override
            public void resultBolok(SobotResultCode resultCode, String resultMessage, Object obj) {
                // The progress dialog is stopped for every result code; a failed login shows
                // nothing further and leaves this screen open.
                DialogUtils.stopProgressDialog(ChangePwdActivity.this);
                if (resultCode == SobotResultCode.CODE_SUCCEEDED) {
                    // Only after a successful login with a non-null service info does it, in
                    // order, save the user, connect the channel with that info's links and ids,
                    // start the keep-alive service and open HomeActivity.
                    SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                    if (user != null) {
                        saveUserInfo(user, false);
                        connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
                        SobotMsgManager.startKeepAliveService(getApplicationContext());
                        Utils.start_Activity(ChangePwdActivity.this, HomeActivity.class);
                    }
                }
            }
        });
    }
}
