/*
 * Stand-in for the maker's chat SDK entry (the visitor-side help chat, a sign-in-backed remote
 * service that is not in this tree). It logs the calls the app makes; no help chat opens.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class ZCSobotApi {
    private static final String TAG = "ZCSobotApi";
    private static boolean showDebug;

    public static void setShowDebug(boolean isShowDebug) {
        showDebug = isShowDebug;
    }

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        log("initSobotSDK");
    }

    public static void setInternationalLanguage(Context context, String language, boolean isReDownload) {
        log("setInternationalLanguage " + language);
    }

    public static void openZCChat(Context context, Information info) {
        // This stub only logs, and only when debug is on; the SDK's openZCChat opens its chat
        // screen.
        log("openZCChat: the help chat service is not available here");
    }

    public static void outCurrentUserZCLibInfo(Context context, String reason) {
        log("outCurrentUserZCLibInfo " + reason);
    }

    private static void log(String msg) {
        if (showDebug) {
            Log.i(TAG, msg);
        }
    }
}
