/*
 * Converts dp sizes to whole pixels using the screen density.
 */
package com.sobot.chat.utils;

import android.content.Context;

/**
 * Density-independent sizes to pixels.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int formatDipToPx(Context context, int dip) {
        return dip2px(context, dip);
    }
}
