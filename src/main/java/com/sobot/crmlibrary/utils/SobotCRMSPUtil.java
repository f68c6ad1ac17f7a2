/*
 * Wraps one private SharedPreferences file as a process-wide singleton: getInstance creates it on
 * the first call, put writes a value by its runtime type and saves asynchronously, getInt reads an
 * int back and clearAll empties the whole file.
 */
package com.sobot.crmlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The CRM module's own preferences file (e.g. sobot_key_login_from: 0 after an SDK login, 1 after
 * an app login).
 */
public class SobotCRMSPUtil {
    private static final String FILE_NAME = "sobot_crm_sp";
    private static SobotCRMSPUtil instance;
    private final SharedPreferences sp;

    private SobotCRMSPUtil(Context context) {
        // Uses the application context, so the singleton never keeps the first caller's activity
        // alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SobotCRMSPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SobotCRMSPUtil(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double or String alike, is stored as its toString text; a null value
            // stores null, which SharedPreferences treats as removing the key, and a key stored as
            // text and later read with getInt throws ClassCastException.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void clearAll() {
        sp.edit().clear().apply();
    }
}
