/*
 * Static front for SIP calling: most methods hand their arguments unchanged to
 * SobotTMJanusSipPhoneUtils and return its result where there is one. Starting and stopping the
 * service, setting the account, logging in and out, answering, hanging up, muting and logging
 * switches therefore all take effect in that class.
 */
package com.sobot.telemarketing.sip;

import android.app.Activity;
import android.content.Context;

import com.sobot.telemarketing.janus.SobotTMJanusSipPhoneUtils;
import com.sobot.telemarketing.sip.callback.SobotTMPhoneCallback;
import com.sobot.telemarketing.sip.callback.SobotTMRegistrationCallback;

public class SobotTMSipUtils {


    public SobotTMSipUtils() {
    }

    public static void startService(Context context) {
        SobotTMJanusSipPhoneUtils.startService(context);
    }

    public static void stopService(Context context) {
        SobotTMJanusSipPhoneUtils.stopService(context);
    }

    public static void addPhoneCallStatesback(SobotTMRegistrationCallback registrationCallback, SobotTMPhoneCallback phoneCallback) {

    }

    public static void setAccount(String userName, String password, String serverIP) {
        SobotTMJanusSipPhoneUtils.setAccount(userName, password, serverIP);
    }

    public static void login(Activity context) {

        // Only the application context is passed on, so the Janus layer gets a context tied to the
        // process rather than to this Activity.
        SobotTMJanusSipPhoneUtils.login(context.getApplicationContext());
    }

    public static void logoutUser() {
        SobotTMJanusSipPhoneUtils.logoutUser();
    }

    public static void accept(Context context, String jsep) {
        SobotTMJanusSipPhoneUtils.accept(context, jsep);
    }


    public static void hangUp() {
        SobotTMJanusSipPhoneUtils.hangUp();
    }

    /**
     * The flag is passed as given; SobotTMJanusSipPhoneUtils decides what true means.
     */
    public static void toggleMicro(boolean isMicMuted) {
        SobotTMJanusSipPhoneUtils.toggleMicro(isMicMuted);
    }

    public static void isOpenLog(boolean isOpenLog) {
        SobotTMJanusSipPhoneUtils.isOpenLog(isOpenLog);
    }

    public static boolean isServiceRun() {
        return SobotTMJanusSipPhoneUtils.isServiceRun();
    }
}
