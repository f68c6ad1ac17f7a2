/*
 * Shared system-bar inset sizes, plus helpers for the target SDK and for dp to pixels.
 */
package com.sobot.widget.ui.utils;

import android.content.Context;

/** Small helpers for the widgets, and the system-bar insets measured by an edge-to-edge screen. */
public class SobotWidgetUtils {

    /** Height of the status bar inset, once a screen has measured it; 0 until then. */
    public static int EDGEPADDINGTOP = 0;
    /** Height of the navigation bar inset, once a screen has measured it; 0 until then. */
    public static int EDGEPADDINGBOTTOM = 0;

    public static int getTargetSdkVersion(Context context) {
        // A null context or any failure in the lookup returns 0 instead of throwing.
        try {
            return context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.625 is 7.875,
        // which becomes 8 rather than 7.
        return (int) (dpValue * scale + 0.5f);
    }
}
