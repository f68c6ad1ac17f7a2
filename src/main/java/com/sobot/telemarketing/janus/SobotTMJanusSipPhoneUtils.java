/*
 * Holds one SIP account in static fields and starts, stops or signals the foreground call service.
 * Callers set the username, password and server address with setAccount before login, because
 * login only checks that the context is not null and then reads those fields. Registration builds
 * a SIP URI from the username and server address and hands it, with the password and the base
 * proxy, to the shared Janus client. Answering a call goes through the service by an "accept"
 * intent, while hang-up and logout go straight to the client.
 */
package com.sobot.telemarketing.janus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.janus.SobotJanusClient;
import com.sobot.telemarketing.service.SobotTMJanusService;
import com.sobot.utils.SobotLogUtils;

/**
 * janus 注册/登录 sip客服 管理类
 */

public class SobotTMJanusSipPhoneUtils {

    /**
     * Static state shared by every caller: written only by setAccount, read by registerUser and
     * getmUsername.
     */
    private static String TAG = SobotTMJanusSipPhoneUtils.class.getSimpleName();
    private static String mUsername;
    private static String mPassword;
    private static String mServerIp;

    /**
     * 启动service
     */
    public static void startService(Context context) {
        // Checking first means a second call while the service runs sends it no new start intent.
        if (!SobotTMJanusService.isServiceRunning()) {
            Intent baresipServiceIntent = new Intent(context, SobotTMJanusService.class);
            context.startForegroundService(baresipServiceIntent);
        }

    }

    public static boolean isServiceRun() {
        if (SobotTMJanusService.isServiceRunning()) {
            return true;
        }
        return false;
    }

    public static void stopService(Context context) {
        // Sent whether or not the service is running.
        Intent intent = new Intent(context, SobotTMJanusService.class);
        context.stopService(intent);
    }

    public static void setAccount(String userName,String password,String serverIP){
        mUsername = userName;
        mPassword = password;
        mServerIp = serverIP;
    }
    /**
     * The context is only null-checked; registration uses the stored static account.
     */
    public static void login(Context context) {
        //开始注册
        if (context != null) {
           registerUser();
        }
    }

    /**
     * Stops at the first empty field, logging which one. With username "1001" and server "pbx",
     * the identity sent is "sip:1001@pbx".
     */
    private static void registerUser(){
        if(TextUtils.isEmpty(mUsername)){
            SobotLogUtils.i("账号名 mUsername  不能为空  ");
            return;
        }
        if(TextUtils.isEmpty(mPassword)){
            SobotLogUtils.i("密码 mPassword 不能为空  ");
            return;
        }
        if(TextUtils.isEmpty(mServerIp)){
            SobotLogUtils.i("注册地址 mServerIp 不能为空 ");
            return;
        }
        SobotLogUtils.i("registerUser mUsername = "+mUsername);
        SobotLogUtils.i("registerUser mServerIp = "+mServerIp);
        SobotJanusClient.getInstance().register(SobotCallBaseUrl.getSipProxy(),"sip:"+mUsername+"@"+mServerIp,mPassword);
    }

    public static void logoutUser() {
        // Stored credentials stay set, so a later login can register again without calling
        // setAccount.
        SobotJanusClient.getInstance().unRegister(null,false);
    }

    public static void callRingin(Activity context) {
    }
    public static void accept(Context context, String jsep) {
        // Uses startForegroundService even when the service already runs, so the "accept" action
        // and the jsep extra reach it as a new start intent.
        Intent baresipServiceIntent = new Intent(context, SobotTMJanusService.class);
        baresipServiceIntent.setAction("accept");
        baresipServiceIntent.putExtra("jsep",jsep);
        context.startForegroundService(baresipServiceIntent);
    }

    public static void hangUp() {
        SobotJanusClient.getInstance().hangUp();
    }

    //开关麦克风
    public static void toggleMicro(boolean isMicMuted) {

    }

    public static void isOpenLog(boolean isOpenLog) {
    }

    /**
     * Read by the registration listener to fill bindExt in the agent login request.
     */
    public static String getmUsername(){
        return mUsername;
    }
}
