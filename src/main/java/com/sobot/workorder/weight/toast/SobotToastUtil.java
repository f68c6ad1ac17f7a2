/*
 * Forwards to the widget library's custom toast, so its main-thread hop and empty-text skipping
 * still apply; the private constructor prevents instances.
 */
package com.sobot.workorder.weight.toast;

import android.content.Context;

/**
 * The ticket library's toasts: shown through the widget library's custom toast.
 */
public class SobotToastUtil {

    private SobotToastUtil() {
    }

    public static void showCustomToast(Context context, String str) {
        com.sobot.widget.ui.toast.SobotToastUtil.showCustomToast(context, str);
    }
}
