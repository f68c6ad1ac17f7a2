/*
 * Reports whether overlay windows may be drawn: false for a null context, Settings.canDrawOverlays
 * from Android M on, and always true below M.
 */
package com.sobot.callbase.widget.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw windows over other apps.
 */
public class FloatingWindowPermissionUtil {

    public static boolean hasSuspendedWindowPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
