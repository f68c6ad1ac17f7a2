package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

/**
 * Stand-in for the maker's chat SDK entry (the visitor-side help chat, a sign-in-backed remote
 * service that is not in this tree). It only keeps what the app hands it (app key, language,
 * the last Information it was asked to open with) and logs the calls; no chat screen opens.
 */
public class ZCSobotApi {
    private static final String TAG = "ZCSobotApi";
    private static boolean showDebug;
    private static String appkey;
    private static String language;
    private static Information lastInformation;

    public static void setShowDebug(boolean isShowDebug) {
        showDebug = isShowDebug;
    }

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        ZCSobotApi.appkey = appkey;
        log("initSobotSDK");
    }

    public static void setInternationalLanguage(Context context, String language, boolean isReDownload) {
        ZCSobotApi.language = language;
        log("setInternationalLanguage " + language);
    }

    public static void openZCChat(Context context, Information info) {
        lastInformation = info;
        log("openZCChat (help chat service not available here)");
    }

    public static void outCurrentUserZCLibInfo(Context context, String reason) {
        lastInformation = null;
        log("outCurrentUserZCLibInfo " + reason);
    }

    public static String getAppkey() {
        return appkey;
    }

    public static String getLanguage() {
        return language;
    }

    public static Information getLastInformation() {
        return lastInformation;
    }

    private static void log(String msg) {
        if (showDebug) {
            Log.i(TAG, msg);
        }
    }
}
