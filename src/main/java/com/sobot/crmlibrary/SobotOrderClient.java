/*
 * Static entry points for the CRM library: init sets up the HTTP layer with the library's API
 * host, setShowLogDebug toggles network debug logging, and getSobotOrderService builds the service
 * for a context.
 */
package com.sobot.crmlibrary;

import android.app.Application;
import android.content.Context;

import com.sobot.crmlibrary.api.SobotCRMService;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseUrl;
import com.sobot.network.apiUtils.SobotHttpUtils;
import com.sobot.network.http.log.SobotNetLogUtils;

public class SobotOrderClient {
    //-----------------------------------------------接口配置-------------------------------------------------------
    public static void init(Application appcation) {
        // A null application skips HTTP setup entirely instead of failing.
        if (appcation != null) {
            SobotHttpUtils.init(appcation, SobotCRMBaseUrl.getApi_Host());
        }
    }

    public  String getSDKVersion() {
        // Fixed version string; unlike the other members it needs an instance.
        return "1.0.1";
    }

    public static void setShowLogDebug(boolean isShownLog) {
        SobotNetLogUtils.setShowDebug(isShownLog);
    }

    /**
     * Api
     */
    public  static SobotCRMService getSobotOrderService(Context context) {
        return SobotCRMServiceFactory.createZhiChiApi(context);
    }

}
