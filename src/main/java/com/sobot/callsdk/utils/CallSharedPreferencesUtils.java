/*
 * Reads and writes one private preferences file through a single process-wide instance. put
 * chooses the typed setter by the value's runtime class, using Base64 Java serialization for other
 * Serializable objects and toString for the rest, then saves in the background. Each get returns
 * the supplied default, or null for objects, when the key is absent or holds another type, so
 * callers must read with the type they wrote.
 */
package com.sobot.callsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The call center's stored settings (sign-in choices, SIP account, status). Plain values are
 * stored as they are; other objects (lists, locales) are stored serialized.
 */
public class CallSharedPreferencesUtils {
    private static final String FILE_NAME = "sobot_call_sp";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile CallSharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private CallSharedPreferencesUtils(Context context) {
        // Uses the application context, so the singleton does not keep the first caller's activity
        // alive; contexts passed to later getInstance calls are ignored.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static CallSharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (CallSharedPreferencesUtils.class) {
                if (instance == null) {
                    instance = new CallSharedPreferencesUtils(context);
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key. Order matters: String and the boxed types are Serializable
        // too, so they are tested first; a Double, not listed, is stored serialized and can be
        // read only with get(key, Double.class).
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
        } else if (value instanceof Serializable) {
            editor.putString(key, serialize((Serializable) value));
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, while reads in this process see the change at
        // once.
        editor.apply();
    }

    /**
     * The stored text, or "".
     */
    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String defValue) {
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int get(String key, int defValue) {
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean get(String key, boolean defValue) {
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long get(String key, long defValue) {
        try {
            return sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * A stored object of the given class, or null.
     */
    public <T> T get(String key, Class<T> clazz) {
        String text;
        try {
            text = sp.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
        // An absent key gives null without attempting to deserialize.
        if (text == null) {
            return null;
        }
        Object value = deserialize(text);
        // A mismatched class, or text that is not a serialized object, such as a plain string
        // stored by put, gives null.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clearAll() {
        sp.edit().clear().apply();
    }

    private static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line; deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object deserialize(String text) {
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            // Corrupt or plain text, or a class that cannot be loaded, gives null rather than an
            // exception.
            return null;
        }
    }
}
