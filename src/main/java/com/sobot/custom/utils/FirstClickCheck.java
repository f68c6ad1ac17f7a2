package com.sobot.custom.utils;

/**
 * Guards against double taps: isFastClick() is true for a tap that may go ahead, false for one
 * within half a second of the last accepted one (its caller returns when it is false).
 */
public class FirstClickCheck {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private FirstClickCheck() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
