/*
 * Writes app log lines under one fixed tag; isDebug switches the info, debug and verbose lines
 * off, while error lines are always written.
 */
package com.sobot.custom.utils;

import android.util.Log;

/**
 * The app's log lines under one tag.
 */
public class LogUtils {
    private static final String TAG = "sobot_custom";
    /**
     * Public and mutable, so any code can silence non-error logging at run time.
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    /**
     * c logs at verbose level.
     */
    public static void c(String msg) {
        if (isDebug) Log.v(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Throwable tr) {
        // The stack trace is folded into the message text and goes through i, so it is still
        // dropped when isDebug is false.
        i(msg + (tr == null ? "" : " " + android.util.Log.getStackTraceString(tr)));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
