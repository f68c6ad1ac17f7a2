package com.sobot.custom.utils;

import android.content.Context;

/**
 * Format checks for e-mail and mobile numbers.
 */
public class FormatUtils {

    public static boolean isEmail(String email) {
        return ScreenUtils.isEmail(email);
    }

    public static boolean isMobileNumber(String mobile) {
        return ScreenUtils.isMobileNO(mobile);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
