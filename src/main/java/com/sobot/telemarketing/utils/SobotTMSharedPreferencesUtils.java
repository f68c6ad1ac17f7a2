/*
 * Wraps one private preference file behind a single shared instance. put chooses the storage form
 * from the value's runtime type, and the typed get overloads read it back. When the stored form
 * does not match, they return the caller's default, or null for the class reader. Objects go
 * through Java serialization and Base64 into a string entry.
 */
package com.sobot.telemarketing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The telemarketing module's own preference file. Plain values are stored as they are; other
 * (serializable) objects such as the status list are stored serialized and read back by class.
 */
public class SobotTMSharedPreferencesUtils {
    private static final String FILE_NAME = "sobot_tm_shared_preferences";
    /**
     * Created once from the first caller's context; later contexts are ignored.
     */
    private static SobotTMSharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private SobotTMSharedPreferencesUtils(Context context) {
        // Uses the application context, so the singleton does not hold on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SobotTMSharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SobotTMSharedPreferencesUtils(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value deletes the key instead of storing anything.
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
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                oos.close();
                editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // If serialization fails the key is removed, so no older value is left behind.
                editor.remove(key);
            }
        } else {
            // Anything neither plain nor serializable is stored as its toString text and cannot be
            // read back as an object.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file later.
        editor.apply();
    }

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

    /**
     * An object stored by put; null when absent or unreadable.
     */
    public <T> T get(String key, Class<T> clazz) {
        String text;
        try {
            text = sp.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
        if (text == null) {
            return null;
        }
        // A String is returned as stored, without decoding.
        if (clazz == String.class) {
            return clazz.cast(text);
        }
        try {
            // A key written by put with a plain String is not Base64 of a serialized object, so
            // reading it here as another class fails and yields null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object o = ois.readObject();
            ois.close();
            // A stored object of another class also gives null rather than an exception.
            return clazz.isInstance(o) ? clazz.cast(o) : null;
        } catch (Exception e) {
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
