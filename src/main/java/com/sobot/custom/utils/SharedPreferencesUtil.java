/*
 * Stores strings, booleans, ints and serialisable objects in one private preferences file, reached
 * through the application context so any Context gives the same store. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background. Objects go through
 * Java serialisation and Base64 text and come back the same way; all keys share one namespace
 * whatever their type.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's own preferences (one file). Objects are kept as Base64 of their Java serialisation.
 */
public class SharedPreferencesUtil {
    private static final String CONFIG = "sobot_custom_config";

    private static SharedPreferences sp(Context context) {
        // The application context makes the result independent of which screen calls; MODE_PRIVATE
        // limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        // A key must be read with the getter for the type it was written with; SharedPreferences
        // throws ClassCastException otherwise.
        return sp(context).getString(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void removeKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** Stores a Serializable object (null removes the key). */
    public static void saveObject(Context context, String key, Object obj) {
        // Null removes the key, so a later getObjectByKey returns null.
        if (obj == null) {
            removeKey(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object, and everything it refers to, must be Serializable; otherwise writeObject
            // throws, the error is logged and the stored value stays as it was.
            oos.writeObject(obj);
            oos.close();
            // Base64 turns the bytes into text, the only form a preference string can hold;
            // decoding must use the same DEFAULT flag.
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            LogUtils.e("saveObject " + key, e);
        }
    }

    public static Object getObjectByKey(Context context, String key) {
        String value = sp(context).getString(key, null);
        // A missing or empty value means nothing was stored.
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            // The result is a plain Object for the caller to cast. If the stored class has since
            // changed incompatibly, or the text is not valid serialised data, reading throws and
            // null is returned after logging.
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            LogUtils.e("getObjectByKey " + key, e);
            return null;
        }
    }
}
