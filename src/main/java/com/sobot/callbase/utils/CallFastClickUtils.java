/*
 * Throttles taps through one process-wide timestamp shared by every caller, whatever interval each
 * passes.
 */
package com.sobot.callbase.utils;

/**
 * Guards against repeated taps.
 */
public class CallFastClickUtils {
    private static long lastClickTime;

    /**
     * True when at least intervalMs passed since the last allowed click; that click is then
     * remembered.
     */
    public static synchronized boolean isCanClick(int intervalMs) {
        long now = System.currentTimeMillis();
        // The first call always passes since lastClickTime starts at 0; with intervalMs 1000 and a
        // pass at 5000, a tap at 5600 fails without updating the time, and one at 6000 passes.
        if (now - lastClickTime >= intervalMs) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
