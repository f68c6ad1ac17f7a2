/*
 * Writes to the Android log under one fixed tag; a single process-wide flag gates the debug and
 * info levels.
 */
package com.sobot.utils;

import android.util.Log;

/**
 * 日志工具，setShowDebug(true) 后 d/i 才输出；e/w 总是输出
 */
public class SobotLogUtils {
    private static final String TAG = "sobot_log";
    /**
     * Static, so one call to setShowDebug affects every caller.
     */
    private static boolean isShowDebug = false;

    public static void setShowDebug(boolean showDebug) {
        isShowDebug = showDebug;
    }

    public static void d(String msg) {
        if (isShowDebug) {
            // String.valueOf makes a null message log as null instead of throwing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isShowDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
    }
}
