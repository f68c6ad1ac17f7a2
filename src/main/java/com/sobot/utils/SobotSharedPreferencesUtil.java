/*
 * Wraps one private preference file behind a single instance. put stores primitives natively and
 * any other object as Gson JSON in a string entry. get reads an int, or decodes the JSON back into
 * the given class, and gives the default or null on a type mismatch.
 */
package com.sobot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 封装：基本类型原样存，其他对象（模型、列表）存成 JSON，按 Class 读回
 */
public class SobotSharedPreferencesUtil {
    private static final String FILE_NAME = "sobot_shared_preferences";
    private static SobotSharedPreferencesUtil instance;
    private final SharedPreferences sp;
    /**
     * One Gson instance serves both writing and reading.
     */
    private final Gson gson = new Gson();

    private SobotSharedPreferencesUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SobotSharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SobotSharedPreferencesUtil(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything not matched above becomes JSON, including collections and models.
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    public int get(String key, int defValue) {
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * 读回 put 存的 JSON；没有或解析失败返回 null
     */
    public <T> T get(String key, Class<T> clazz) {
        String json;
        try {
            json = sp.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        if (clazz == String.class) {
            // Strings come back exactly as stored, without JSON parsing.
            return clazz.cast(json);
        }
        try {
            // Only the raw class is known, so generic element types are not restored: a stored
            // list comes back with Gson's default element types.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            SobotLogUtils.e("SharedPreferences 解析失败 key=" + key, e);
            return null;
        }
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clearAll() {
        sp.edit().clear().apply();
    }
}
