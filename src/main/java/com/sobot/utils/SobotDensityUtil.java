/*
 * Converts dp to pixels and reads the screen size from the context's current display metrics.
 */
package com.sobot.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class SobotDensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
