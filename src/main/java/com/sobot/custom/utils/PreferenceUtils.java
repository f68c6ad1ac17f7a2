/*
 * Thin pass-through from older method names to SharedPreferencesUtil, so both classes read and
 * write the same file and keys.
 */
package com.sobot.custom.utils;

import android.content.Context;

/**
 * Preference access under the names the older screens use; the same store as
 * SharedPreferencesUtil.
 */
public class PreferenceUtils {

    public static void saveString(Context context, String key, String value) {
        SharedPreferencesUtil.saveStringData(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getStringData(context, key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferencesUtil.saveBooleanData(context, key, value);
    }

    /** Stores a value as text. */
    public static void saveData(Context context, String key, Object value) {
        // Values are stored as String.valueOf text, e.g. 5 becomes "5", and come back only as text
        // through getValue or getString. A null value puts null, which SharedPreferences treats as
        // removing the key.
        SharedPreferencesUtil.saveStringData(context, key, value == null ? null : String.valueOf(value));
    }

    public static String getValue(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getStringData(context, key, defValue);
    }

    public static Object getObject(Context context, String key) {
        // Both object readers, this one and readObject, expect data written by
        // SharedPreferencesUtil.saveObject; a key written by saveData holds no serialised object,
        // so reading it this way gives null.
        return SharedPreferencesUtil.getObjectByKey(context, key);
    }

    public static Object readObject(Context context, String key) {
        return SharedPreferencesUtil.getObjectByKey(context, key);
    }
}
