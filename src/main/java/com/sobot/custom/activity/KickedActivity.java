/*
 * Shown when the agent's session has been kicked, either by another login or by an admin. onCreate
 * clears the stored login state. Unless the cause was a token failure, it also tears down push,
 * the message channel, pending requests and call connections before showing a hint with two
 * buttons. Cancel or back closes every activity and returns to LoginActivity. OK logs in again
 * with the saved user name and password, then saves the user, reconnects the channel and restarts
 * keep-alive. For status 1 or 2 it also syncs data to the home screen before finishing.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.SynChronousModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.UmengUtils;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.utils.SobotStringUtils;

/**
 * 踢出登录界面
 *
 */
public class KickedActivity extends TitleActivity implements View.OnClickListener {

    TextView btnCancel, tvHintContent, btnOk;
    View vLine;
    LinearLayout llBottom,llRealContent;
    /**
     * True when the kick came from a failed token. It skips the teardown in onCreate and skips
     * re-registering Umeng push after a successful re-login.
     */
    private boolean isTokenfailure;
    private String httpinfo;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This refreshes only the two fields when the activity is reused. The hint text and the
        // cleanup in onCreate do not run again.
        isTokenfailure = intent.getBooleanExtra("isTokenfailure", false);
        httpinfo = intent.getStringExtra("httpinfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kicked);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        tvHintContent = (TextView) findViewById(R.id.tv_hint_content);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        vLine = findViewById(R.id.v_line);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llRealContent = (LinearLayout) findViewById(R.id.ll_real_content);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        // The title area comes from TitleActivity and is hidden here, and the content background
        // is cleared, so only the kicked hint layout shows.
        relative.setVisibility(View.GONE);
        mContentLayout.setBackgroundResource(R.color.transparent);
        Intent intent = getIntent();
        isTokenfailure = intent.getBooleanExtra("isTokenfailure", false);
        httpinfo = intent.getStringExtra("httpinfo");
        String custom_kick_status = intent.getStringExtra("custom_kick_status");
        // A status of "3" selects the admin-kick message. "2", any other value and a missing extra
        // all use the generic kicked message.
        if ("2".equals(custom_kick_status)) {
            tvHintContent.setText(getString("sobot_str_kicked"));
        } else if ("3".equals(custom_kick_status)) {
            tvHintContent.setText(getString("sobot_str_kicked_by_admin"));
        } else {
            tvHintContent.setText(getString("sobot_str_kicked"));
        }
        btnCancel.setText(getString("sobot_exit_group"));
        // Login info and the isSlientLogin flag are reset on every kick, before either button can
        // be pressed.
        SobotLoginTools.getInstance().clearLoginInfo();
        SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "isSlientLogin", false);
        // Unless the token failed, this tears down the push alias, the message channel, requests
        // tagged with this activity, the call connection and the call data.
        if (!isTokenfailure) {
            UmengUtils.deleteUmengAlias(getApplicationContext());//解除 注册Umeng通道
            disconnChannel();
            SobotOkHttpUtils.getInstance().cancelTag(this);
            ZCSobotCallApi.disConnnet(this);
            ZCSobotCallApi.clearJanusDate(this);
        } else {
            btnCancel.setText(R.string.sobot_exit_group);
        }
        SobotPermissionManager.clearInstance();
        final String userEmail = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
        final String userPwd = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
        // Re-login needs both saved values. If either is empty, the user is sent straight to the
        // login screen.
        if (SobotStringUtils.isEmpty(userEmail) || SobotStringUtils.isEmpty(userPwd)) {
            finished();
        }
    }

    @Override
    public void rightMethod() {

    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and then the same cleanup as Cancel runs.
        super.onBackPressed();
        cancle();
    }

    /**
     * 关闭所有页面并回到登录页
     */
    private void finished() {
        // All tracked activities are closed, the app exits and keep-alive stops. LoginActivity is
        // then started with CLEAR_TOP and SINGLE_TOP, so an existing login instance on the stack
        // is brought forward rather than a new one stacked.
        SobotGlobalContext.getInstance().finishAllActivity();
        MyApplication.getInstance().exit();
        SobotMsgManager.stopKeepAliveService(getApplicationContext());
        Intent loginIntent = new Intent(MyApplication.context, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view == btnCancel) {
            llRealContent.setVisibility(View.GONE);
            cancle();
        } else if (view == btnOk) {
            // The current channel is disconnected first, because a successful re-login opens a new
            // one through connChannel.
            disconnChannel();
            reLogin();
        }
    }

    private void cancle() {
        finished();
    }

    private void reLogin() {
        final String userEmail = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
        final String userPwd = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
        // Every result closes the progress dialog. A non-success code does nothing more, so the
        // activity stays open and the user can choose again.
        baselogin(userEmail, userPwd, new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode code, String text, Object tag) {
                DialogUtils.stopProgressDialog(KickedActivity.this);
                if (code == SobotResultCode.CODE_SUCCEEDED) {
                    final SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                    // The login succeeded but returned no service info. The reLogin flag and extra
                    // are set, the saved password is cleared, and LoginActivity takes over.
                    if (user == null) {
                        SharedPreferencesUtil.saveBooleanData(KickedActivity.this, "reLogin", true);
                        Intent intent = new Intent(KickedActivity.this, LoginActivity.class);
                        intent.putExtra("reLogin", true);
                        SharedPreferencesUtil.saveStringData(getApplicationContext(),"password","");
                        startActivity(intent);
                        finish();
                    } else {
                        llRealContent.setVisibility(View.GONE);
                        saveUserInfo(user, false);
                        // The channel is opened with the backup and default socket links plus the
                        // service, company, puid and workbench-language values of the new session.
                        connChannel(user.getWslinkBak(), user.getWslinkDefault(), user
                                        .getServiceId(),
                                user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
                        if (!isTokenfailure) {
                            UmengUtils.initUmengPush(getApplicationContext());
                        }
                        Intent action = new Intent();
                        action.setAction("custom_reset_user_head");
                        // This notifies receivers registered for the custom_reset_user_head action
                        // that the user has changed.
                        sendBroadcast(action);
                        SobotMsgManager.startKeepAliveService(getApplicationContext());
                        // Only status 1 or 2 triggers a sync with the server. Any other status
                        // finishes the activity at once.
                        if (user.getStatus() == 1 || user.getStatus() == 2) {
                            HttpManager.getInstance().synChronous(KickedActivity.this,
                                    new JsonCallback<SobotResponse<SynChronousModel>>() {
                                        @Override
                                        public void onSuccess(Response<SobotResponse<SynChronousModel>> response) {
                                            // On success the synced data is passed to the home
                                            // screen before the activity finishes.
                                            SynChronousModel synModel = response.body().data;
                                            postSynData2Home(synModel);
                                            finish();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // onFinish runs after the request completes either
                                            // way, so the activity also closes when the sync
                                            // fails.
                                            finish();
                                        }
                                    });

                        } else {
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
