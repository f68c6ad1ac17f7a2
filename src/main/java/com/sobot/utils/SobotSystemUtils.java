/*
 * Reads the target SDK level the app declared in its manifest, from the context's application
 * info.
 */
package com.sobot.utils;

import android.content.Context;

/**
 * 系统信息
 */
public class SobotSystemUtils {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
