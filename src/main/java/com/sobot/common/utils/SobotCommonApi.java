/*
 * Sets up the shared network layer and global context from an Application, and switches debug
 * logging on or off for both the general and the network log utilities. Both init overloads skip
 * all work for a null application, and the one-argument form passes an empty base URL.
 */
package com.sobot.common.utils;

import android.app.Application;

import com.sobot.network.apiUtils.SobotHttpUtils;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotLogUtils;

public class SobotCommonApi {

    public static void init(Application application) {
        if (null != application) {
            SobotHttpUtils.init(application, "");
            SobotGlobalContext.init(application);
        }
    }

    public static void init(Application application, String baseUrl) {
        if (null != application) {
            SobotHttpUtils.init(application, baseUrl);
            SobotGlobalContext.init(application);
        }
    }

    public static void setShowLogDebug(boolean isDebug){
        SobotLogUtils.setShowDebug(isDebug);
        SobotNetLogUtils.setShowDebug(isDebug);
    }
}
