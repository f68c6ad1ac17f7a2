/*
 * Builds a new call-center service on each call, handing it the application context of the given
 * context.
 */
package com.sobot.callsdk.api;

import android.content.Context;

public class SobotCallServiceFactory {

    public static SobotCallService createZhiChiApi(Context context) {
        // A null context throws IllegalArgumentException before any service is built.
        if (context == null) {
            throw new IllegalArgumentException("The context can not be null");
        }
        return new SobotCallImplService(context.getApplicationContext());
    }
}
