package com.sobot.custom.utils;

/**
 * Guards against double taps: a tap within half a second of the last accepted one is "fast".
 */
public class FirstClickCheck {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private FirstClickCheck() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
