/*
 * Builds the telemarketing service, rejecting a null context and handing SobotTMImplService the
 * application context.
 */
package com.sobot.telemarketing.api;

import android.content.Context;

public class SobotTMServiceFactory {

    public static SobotTMService createZhiChiApi(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context can not be null");
        }
        return new SobotTMImplService(context.getApplicationContext());
    }
}
