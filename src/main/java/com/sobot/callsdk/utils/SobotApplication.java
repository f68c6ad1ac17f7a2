/*
 * Holds arbitrary objects by string key for the life of one process, reached through a lazily
 * created singleton.
 */
package com.sobot.callsdk.utils;

import java.util.HashMap;

/**
 * Process-wide in-memory key-value store of the call SDK; its contents are lost when the
 * process ends.
 */
public class SobotApplication {

    private static SobotApplication mInstance;
    /**
     * A plain HashMap, so put and get are not synchronized, null keys and values are accepted, and
     * putting a key again replaces its value.
     */
    private final HashMap<String, Object> mMap = new HashMap<>();

    private SobotApplication() {
    }

    /**
     * The check is repeated inside the lock so that two threads racing on the first call do not
     * create two stores.
     */
    public static SobotApplication getmInstance() {
        if (mInstance == null) {
            synchronized (SobotApplication.class) {
                if (mInstance == null) {
                    mInstance = new SobotApplication();
                }
            }
        }
        return mInstance;
    }

    public void put(String key, Object value) {
        mMap.put(key, value);
    }

    /**
     * Null for an absent key.
     */
    public Object get(String key) {
        return mMap.get(key);
    }
}
