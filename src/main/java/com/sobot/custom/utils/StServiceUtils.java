package com.sobot.custom.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 启动服务失败时捕获异常
 * 用于对Context.startService方法进行保护
 */
public class StServiceUtils {

    /**
     * 安全启动service
     *
     * @param context
     * @param intent
     */
    public static void safeStartService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Throwable tr) {
            // do nothing, doesn't affect the app
        }
    }


}
