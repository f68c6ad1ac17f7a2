/*
 * Stands in for the v1 in-app SIP phone engine (a device SIP stack that is not part of this
 * build). It keeps the account and the callbacks so the v1 screens run; it places and receives
 * no calls, so a registration attempt reports failure.
 */
package com.sobot.callsdk.v1.sipphonelibrary;

import android.content.Context;

import com.sobot.callsdk.sip.callback.SobotPhoneCallback;
import com.sobot.callsdk.sip.callback.SobotRegistrationCallback;
import com.sobot.utils.SobotLogUtils;

public class SobotPhoneUtils {
    private static boolean serviceRunning;
    private static SobotRegistrationCallback registrationCallback;
    private static SobotPhoneCallback phoneCallback;
    private static String account;
    private static String password;
    private static String domain;
    private static int transport;

    public static void startService(Context context) {
        serviceRunning = true;
    }

    public static void stopService(Context context) {
        serviceRunning = false;
    }

    public static boolean isServiceRun() {
        return serviceRunning;
    }

    public static void addPhoneCallStatesback(SobotRegistrationCallback registration, SobotPhoneCallback callback) {
        registrationCallback = registration;
        phoneCallback = callback;
    }

    public static void setAccount(String userAccount, String userPassword, String userDomain, int userTransport) {
        account = userAccount;
        password = userPassword;
        domain = userDomain;
        transport = userTransport;
    }

    /**
     * No SIP stack is present, so the registration fails.
     */
    public static void login() {
        SobotLogUtils.i("v1 SIP engine not available, account " + account + "@" + domain);
        if (registrationCallback != null) {
            registrationCallback.registrationFailed();
        }
    }

    public static void logoutUser() {
        if (registrationCallback != null) {
            registrationCallback.registrationCleared();
        }
    }

    public static void accept(Context context) {
    }

    public static void hangUp() {
        if (phoneCallback != null) {
            phoneCallback.callEnd();
        }
    }

    public static void toggleMicro(boolean isMicMuted) {
    }

    public static void isOpenLog(boolean isOpenLog) {
    }
}
