/*
 * Gates network logging behind a static switch that starts off. i and d write to the Android log
 * under one fixed tag, and only after setShowDebug(true) has been called.
 */
package com.sobot.network.http.log;

import android.util.Log;

/**
 * 网络日志，setShowDebug(true) 后才输出
 */
public class SobotNetLogUtils {
    private static final String TAG = "sobot_net";
    private static boolean isShowDebug = false;

    public static void setShowDebug(boolean showDebug) {
        isShowDebug = showDebug;
    }

    public static void i(String msg) {
        if (isShowDebug) {
            // String.valueOf turns a null message into the text "null" rather than passing null on
            // to Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isShowDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
