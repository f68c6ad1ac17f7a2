/*
 * Forwards info log lines unchanged to the shared logger's i method.
 */
package com.sobot.callsdk.v1.sipphonelibrary;

import com.sobot.utils.SobotLogUtils;

/**
 * Log lines of the call module, written through the shared logger.
 */
public class SobotLogUtil {

    public static void i(String msg) {
        SobotLogUtils.i(msg);
    }
}
