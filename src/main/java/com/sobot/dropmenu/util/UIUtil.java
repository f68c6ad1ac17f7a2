/*
 * Converts dp to whole pixels for the screen's density, rounding to the nearest pixel.
 */
package com.sobot.dropmenu.util;

import android.content.Context;

/**
 * Size conversions for the drop-down menu.
 */
public class UIUtil {

    public static int dp(Context context, int dp) {
        // For example, 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which is cut to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
