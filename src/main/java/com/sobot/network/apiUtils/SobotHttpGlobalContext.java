/*
 * Holds the application Context for the network code. It is null until init runs with a non-null
 * Application.
 */
package com.sobot.network.apiUtils;

import android.app.Application;
import android.content.Context;

/**
 * 网络库持有的应用 Context，由 SobotHttpUtils.init 设置
 */
public class SobotHttpGlobalContext {
    private static Context appContext;

    /**
     * Package-private, so only code in this package, such as SobotHttpUtils.init, can set it. A
     * null argument keeps the previous value.
     */
    static void init(Application application) {
        if (application != null) {
            appContext = application.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
