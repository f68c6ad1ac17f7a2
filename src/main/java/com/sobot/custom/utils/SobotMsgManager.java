/*
 * Both keep-alive entry points have empty bodies, so calling them does nothing.
 */
package com.sobot.custom.utils;

import android.content.Context;

/**
 * 连接管理类
 */
public class SobotMsgManager {



    public static void startKeepAliveService(Context context) {
    }

    public static void stopKeepAliveService(Context context) {
    }
}
