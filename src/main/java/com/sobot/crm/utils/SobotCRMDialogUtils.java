/*
 * Converts dip values to pixels for the current display.
 */
package com.sobot.crm.utils;

import android.content.Context;

/**
 * Sizes of the CRM dialogs.
 */
public class SobotCRMDialogUtils {

    public static int formatDipToPx(Context context, int dip) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3 dip at density 1.5 is 4.5, which becomes 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
