/*
 * Null-tolerant string checks shared across the call center.
 */
package com.sobot.callbase.utils;

import android.text.TextUtils;

/**
 * String helpers of the call center.
 */
public class SobotStringUtils {

    public static boolean isEmpty(Object str) {
        // Works on any object through toString, trimmed, so null, "" and "  " all count as empty.
        return str == null || TextUtils.isEmpty(str.toString().trim());
    }

    /**
     * The text, or "" for null.
     */
    public static String checkStringIsNull(String str) {
        return str == null ? "" : str;
    }
}
