/*
 * Passes info messages from the chat code to SobotLogUtils unchanged.
 */
package com.sobot.chat.utils;

import com.sobot.utils.SobotLogUtils;

/**
 * Logging of the chat pieces; shares the switch of the common log.
 */
public class LogUtils {

    public static void i(String msg) {
        SobotLogUtils.i(msg);
    }
}
