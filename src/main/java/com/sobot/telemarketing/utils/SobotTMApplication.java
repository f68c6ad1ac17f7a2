/*
 * Process-wide key-value holder: a lazily created singleton wrapping an untyped HashMap. put
 * overwrites an existing key, get returns null for a missing one, and map access itself is not
 * synchronized.
 */
package com.sobot.telemarketing.utils;

import java.util.HashMap;

public class SobotTMApplication {

    private static SobotTMApplication mInstance;
    private HashMap mMap;

    private SobotTMApplication() {
        mMap = new HashMap();
    }

    public static SobotTMApplication getmInstance() {
        if (mInstance == null) {
            synchronized (SobotTMApplication.class) {
                if (mInstance == null) {
                    mInstance = new SobotTMApplication();
                }
            }
        }
        return mInstance;
    }

    public void put(String key, Object value) {
        if (mMap != null) {
            mMap.put(key, value);
        }
    }

    public Object get(String key) {
        if (mMap != null) {
            return mMap.get(key);
        }
        return null;
    }
}
