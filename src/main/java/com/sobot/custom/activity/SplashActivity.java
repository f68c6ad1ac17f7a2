/*
 * Decides the first screen after launch. If the stored privacy-agreement flag is unset, it shows
 * an agreement popup after 2 seconds. Accepting stores the flag, starts push setup in the main
 * process and continues; refusing clears the flag and exits the app. Continuing reads the stored
 * "first_use" value: a first run goes to WelcomeActivity, and later runs either log in silently
 * with saved credentials or open LoginActivity after splashMin. The silent-login callback then
 * routes to HomeActivity, LoginVerifyActivity or LoginActivity.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.push.SobotPushHelper;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotHtmlTools;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;
import com.sobot.widget.myappliction.SobotActivityLifeCycle;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  启动页
 */
public class SplashActivity extends TitleActivity {

    /**
     * Only used as the anchor view the agreement popup is shown against.
     */
    private TextView splash_tv;
    /**
     * Handler bound to the looper of the thread that builds the activity; it runs both the delayed
     * popup and the delayed navigation in goActivity.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds, used only for the route to LoginActivity when silent login is not
     * possible.
     */
    private int splashMin = 2 * 1000;//闪屏显示时间
    private SobotCustomPopWindow popWindow;
    private TextView agreemnet_allow_tv, agreemnet_no_allow_tv;
    private TextView agreement_second_content_tv;
    private long currentTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SobotActivityLifeCycle.getInstance().setAppStatus(1);
        useSysLanguage();
        setContentView(R.layout.activity_splash);
        // Hides the inherited relative view so the splash layout is shown without the base title
        // area.
        relative.setVisibility(View.GONE);
        splash_tv = (TextView) findViewById(R.id.splash_tv);
        //跳转闪屏页之前先判断是否有同意协议 如果没有同意就弹出一次
        boolean isAgreementPrivacy = SharedPreferencesUtil.getBooleanData(SplashActivity.this, "sobot_privacy_agreement_v2", false);
        if (!isAgreementPrivacy) {
            final View xieyiView = View.inflate(this, R.layout.layout_login_agreement, null);
            //动态切换语言
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // Any locale whose language does not contain "zh" is switched to English before the
            // popup texts are read, so title, buttons and tips all use the same language.
            if (!language.contains("zh")) {
                Locale l = new Locale("en");
                updateLanguage(l);
            }

            TextView tv_agree_desc = (TextView) xieyiView.findViewById(R.id.tv_agree_desc);
            TextView tv_agree_titile = (TextView) xieyiView.findViewById(R.id.tv_agree_titile);
            tv_agree_titile.setText(getString("app_user_privacy_greement"));
            tv_agree_desc.setText(getString("app_dialog_user_privacy_greement1"));

            agreement_second_content_tv = (TextView) xieyiView.findViewById(R.id.agreement_second_content_tv);

            agreemnet_allow_tv = (TextView) xieyiView.findViewById(R.id.agreemnet_allow_tv);
            // Both buttons are null-checked because they come from an inflated layout; without the
            // view, that choice simply isn't offered.
            if (agreemnet_allow_tv != null) {
                agreemnet_allow_tv.setText(getString("app_agree"));
                agreemnet_allow_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is stored before continuing, so the next launch goes straight
                        // to havePermission in the else branch below. The window is dismissed and
                        // the field cleared so no dismissed window is kept.
                        SharedPreferencesUtil.saveBooleanData(SplashActivity.this, "sobot_privacy_agreement_v2", true);
                        if (popWindow != null) {
                            popWindow.dissmiss();
                            popWindow = null;
                        }
                        // Push setup runs only when the current process is the main one, with the
                        // application context rather than this activity.
                        if(SobotPushHelper.isMainProcess(SplashActivity.this)) {
                            SobotPushHelper.initUpush(MyApplication.context);
                        }
                        havePermission();
                    }
                });
            }

            agreemnet_no_allow_tv = (TextView) xieyiView.findViewById(R.id.agreemnet_no_allow_tv);
            if (agreemnet_no_allow_tv != null) {
                agreemnet_no_allow_tv.setText(getString("app_not_used"));
                agreemnet_no_allow_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popWindow != null) {
                            popWindow.dissmiss();
                            popWindow = null;
                        }
                        // Refusing stores false, so the popup appears again on the next launch,
                        // and then the whole app exits.
                        SharedPreferencesUtil.saveBooleanData(SplashActivity.this, "sobot_privacy_agreement_v2", false);
                        MyApplication.getInstance().exit();
                    }
                });
            }

            SobotHtmlTools.getInstance(SplashActivity.this).setRichText(agreement_second_content_tv,
                    getString("app_privacy_agreemen_tips"),
                    R.color.sobot_color);
            // The popup waits 2000 ms, the same length as splashMin but given as its own literal.
            // The isFinishing check avoids attaching a window to an activity that is closing. Any
            // exception while building or showing it is only printed, leaving the splash on screen
            // without the popup.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        try {
                            // The popup covers the full screen size with a background dimmed to 50
                            // percent.
                            popWindow = new SobotCustomPopWindow.PopupWindowBuilder(SplashActivity.this)
                                    .setView(xieyiView)
                                    .enableBackgroundDark(true).size(ScreenUtils.getScreenWidth(SplashActivity.this), ScreenUtils.getScreenHeight(SplashActivity.this)).setBgDarkAlpha(0.50f).create();

                            popWindow.showAtLocation(splash_tv, Gravity.CENTER, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 2000);
        } else {
            // Agreement already given, so routing starts at once without a popup.
            havePermission();
        }
    }


    private void havePermission() {
        // The value is a string, not a boolean; only the exact text "false" counts as a returning
        // user. The default "true" or any other value goes to WelcomeActivity.
        String is = SharedPreferencesUtil.getStringData(getApplicationContext(), "first_use", "true");
        if (is.equals("false")) {
            String username = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
            String password = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
            Boolean isSlientLogin = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "isSlientLogin", false);
            // Silent login needs all three: the stored isSlientLogin flag plus a non-empty saved
            // user name and password; otherwise the login page opens after splashMin.
            if ((isSlientLogin) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                //免登录
                currentTimeMillis = System.currentTimeMillis();
                silentLogin(username, password);
            } else {
                // Passes true as the "isSuccess" extra to LoginActivity after the splashMin delay.
                goActivity(LoginActivity.class, splashMin, true);
            }
        } else {
            // The welcome screen opens immediately, with no splash delay.
            Utils.start_Activity(this, WelcomeActivity.class);
            finish();
        }
    }

    @Override
    public void rightMethod() {

    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that every finish in this activity, including the ones
        // inside callbacks, uses the push-left animation.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 免登陆
     */
    private void silentLogin(final String account, final String password) {
        // Earlier login info is cleared before baselogin runs, so the callback below reflects only
        // this attempt.
        SobotLoginTools.getInstance().clearLoginInfo();//清除登录信息
        baselogin(account, password, "", new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode sobotResultCode, String msg, Object obj) {
                // The progress dialog is stopped first, whatever the result.
                DialogUtils.stopProgressDialog(SplashActivity.this);
                // A null result logs an analytics event and opens the login page. Unlike the other
                // failure branches, isSlientLogin is left unchanged here, so the next launch tries
                // silent login again.
                if (null == obj) {
                    //进入登录页面
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("logininfo", "SplashActivity " + "登录失败 返回null 跳转登录页面:账号"+account+" 时间："+System.currentTimeMillis()+" msg:"+msg);
                    MobclickAgent.onEventObject(getBaseActivity(), "app_splashActivity", eventMap);
                    Utils.start_Activity(SplashActivity.this, LoginActivity.class);
                    finish();
                    return;
                }

                if (sobotResultCode == SobotResultCode.CODE_SUCCEEDED) {
                    if (obj != null && obj instanceof SobotServiceInfoModel) {
                        //登录成功，跳转到主页
                        SobotServiceInfoModel user = (SobotServiceInfoModel) obj;
                        String defaultAppLoginStatus = user.getDefaultAppLoginStatus();
                        // The status is stored through string concatenation, so a null status is
                        // saved as the text "null".
                        SharedPreferencesUtil.saveStringData(getApplicationContext(), "onlineLoginStatus", "" + defaultAppLoginStatus);

                        int readFlag = user.getReadFlag();
                        // Only a readFlag of exactly 1 stores true; 0, 2 or any other value stores
                        // false.
                        SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "readFlag", readFlag==1?true:false);

                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("logininfo", "SplashActivity " + "登录成功 跳转主页 账号:" + account + " 时间：" + System.currentTimeMillis());
                        MobclickAgent.onEventObject(getBaseActivity(), "app_splashActivity", eventMap);
                        // The user is saved, then the channel is connected with the backup and
                        // default socket links, ids and workbench language. The keep-alive service
                        // is started before HomeActivity opens.
                        saveUserInfo(user, true);
                        connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
                        SobotMsgManager.startKeepAliveService(getApplicationContext());
                        String language = user.getServiceWorkbenchLang();
                        if (SobotStringUtils.isEmpty(language)) {
                        }

                        Utils.start_Activity(SplashActivity.this, HomeActivity.class);
                        finish();
                    } else {
                        // A success code without a SobotServiceInfoModel is treated as a failure,
                        // and silent login is turned off for later launches.
                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("logininfo", "SplashActivity " + "登录失败 obj 解析问题 跳转登录页面 账号:"+account+" 时间："+System.currentTimeMillis()+" msg:"+msg + " obj:"+obj);
                        MobclickAgent.onEventObject(getBaseActivity(), "app_splashActivity", eventMap);

                        SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "isSlientLogin", false);
                        Utils.start_Activity(SplashActivity.this, LoginActivity.class);
                        finish();
                    }
                } else {
                    // When the failure result is the string "700634", the saved account and
                    // password go to LoginVerifyActivity. This activity is not finished on that
                    // path.
                    if (obj != null && obj instanceof String && ((String) obj).equals("700634")) {
                        Intent intent = new Intent(SplashActivity.this, LoginVerifyActivity.class);
                        intent.putExtra("userName", account);
                        intent.putExtra("passWord", password);
                        startActivity(intent);
                    } else {
                        //跳登录
                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("logininfo", "SplashActivity " + "登录失败 跳转登录页面 账号:" + account + " 时间：" + System.currentTimeMillis() + " msg:" + msg + " obj:" + obj);
                        MobclickAgent.onEventObject(getBaseActivity(), "app_splashActivity", eventMap);

                        // For any other failure, silent login is turned off, so the next launch
                        // goes to the login page instead of retrying.
                        SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "isSlientLogin", false);
                        Utils.start_Activity(SplashActivity.this, LoginActivity.class);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 设置时间，跳转页面
     *
     * @param clz     跳转的activity
     * @param delMin  跳转的时间
     * @param isLogin 是否登陆
     */
    private void goActivity(final Class clz, long delMin, final boolean isLogin) {

        // After delMin milliseconds, the runnable starts clz with isLogin as the "isSuccess" extra
        // and then finishes the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, clz);
                intent.putExtra("isSuccess", isLogin);
                Utils.start_Activity(SplashActivity.this, intent);
                finish();
            }
        }, delMin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
