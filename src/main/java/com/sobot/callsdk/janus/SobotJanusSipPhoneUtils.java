/*
 * Static helper that starts and stops the foreground SobotJanusService, keeps one set of SIP
 * account details in static fields, and registers that account with the shared SobotJanusClient.
 * setAccount must run before login, because registerUser reads the stored username, password and
 * server address and only logs and returns if any of them is empty. accept hands an incoming
 * call's session description to the service by starting it with an "accept" action. Hang-up and
 * unregister go straight to the SobotJanusClient instance.
 */
package com.sobot.callsdk.janus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.janus.SobotJanusClient;
import com.sobot.callsdk.service.SobotJanusService;
import com.sobot.utils.SobotLogUtils;

public class SobotJanusSipPhoneUtils {

    private static String TAG  = SobotJanusSipPhoneUtils.class.getSimpleName();

    /************
     * 启动服务
     *****************/
    public static void startService(final Context context) {
        //启动service
        if (!SobotJanusService.isServiceRunning()) {
            final Intent baresipServiceIntent = new Intent(context, SobotJanusService.class);
            // Context.startForegroundService exists only from Android 8.0 (API 26).
            context.startForegroundService(baresipServiceIntent);
        }
    }

    public static boolean isServiceRun() {
        if (SobotJanusService.isServiceRunning()) {
            return true;
        }
        return false;
    }

    /************
     * 停止服务
     *****************/
    public static void stopService(Context context) {
        // The stop request is sent without checking isServiceRunning first.
        final Intent intent = new Intent(context, SobotJanusService.class);
        context.stopService(intent);
    }


    /**
     * These static fields are shared by the whole process, so each setAccount call replaces the
     * previous account for every later login.
     */
    private static String mUsername = null;
    private static String mPassword = null;
    private static String mServerIp  = null;


    public static void setAccount(String userName, String password, String serverIP) {
        mUsername = userName;
        mPassword = password;
        mServerIp = serverIP;
    }

    /*****************************************************
     *
     *
     * 注册部分
     * @param context
     */
    public static void login(Context context) {
        // A null context means no registration is attempted, while a non-null context is not
        // otherwise used by the registration.
        if (context != null) {
            registerUser();
        }
    }

    private static void registerUser() {
        if (TextUtils.isEmpty(mUsername)) {
            SobotLogUtils.i("账号名 mUsername  不能为空  ");
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            SobotLogUtils.i("密码 mPassword 不能为空  ");
            return;
        }
        if (TextUtils.isEmpty(mServerIp)) {
            SobotLogUtils.i("注册地址 mServerIp 不能为空 ");
            return;
        }
        SobotLogUtils.i("registerUser mUsername = " + mUsername);
        SobotLogUtils.i("registerUser mPassword = ******");
        SobotLogUtils.i("registerUser mServerIp = " + mServerIp);
        // The account URI is built as "sip:" + username + "@" + server, so username 1001 and
        // server S give sip:1001@S, and the proxy comes from SobotCallBaseUrl.
        SobotJanusClient.getInstance().register(SobotCallBaseUrl.getSipProxy(),"sip:" + mUsername + "@" + mServerIp, mPassword);
    }

    public static void logoutUser() {
        SobotJanusClient.getInstance().unRegister(null,false);
    }

    public static void callRingin(final Activity context) {
    }

    public static void accept(Context context, String jsep) {
        final Intent baresipServiceIntent = new Intent(context, SobotJanusService.class);
        // Unlike startService, this starts the service even when it is already running and
        // delivers the action "accept" with the session description in the "jsep" extra.
        baresipServiceIntent.setAction("accept");
        baresipServiceIntent.putExtra("jsep", jsep);
        context.startForegroundService(baresipServiceIntent);
    }

    public static void hangUp() {
        SobotJanusClient.getInstance().hangUp();
    }

    public static void toggleMicro(boolean isMicMuted) {
    }

    public static void isOpenLog(boolean isOpenLog) {
    }

    /**
     * SobotRegistrationListener sends this value as bindExt in the v6 agent login message, so it
     * is null until setAccount has been called.
     */
    public static String getmUsername() {
        return mUsername;
    }
}
