/*
 * Static wrappers around one private SharedPreferences file: each call opens the file by name, and
 * every method quietly does nothing or returns its default when the context is null.
 */
package com.sobot.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values of the common module (language set versions and codes) in their own preferences file.
 */
public class SobotCommonSPUtil {
    private static final String CONFIG = "sobot_common_config";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    /** An absent key reads as "". */
    public static String getStringData(Context context, String key) {
        if (context == null) {
            return "";
        }
        String value = sp(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void saveLongData(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        sp(context).edit().putLong(key, value).apply();
    }

    /** An absent key reads as 0. */
    public static long getLongData(Context context, String key) {
        if (context == null) {
            return 0;
        }
        return sp(context).getLong(key, 0);
    }
}
