/*
 * Reports whether a runtime permission is granted to the app; a null context gives false without
 * any check.
 */
package com.sobot.callbase.websocket.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission check.
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
