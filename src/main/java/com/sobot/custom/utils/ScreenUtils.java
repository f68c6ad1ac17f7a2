/*
 * Converts dp and sp units to pixels from the context's display metrics and reports screen size in
 * pixels. It also checks text against email, mobile number, digit and letter formats, and tints
 * view backgrounds with a colour resource.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.regex.Pattern;

/**
 * Screen sizes, unit conversion and the input format checks the forms use.
 */
public class ScreenUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Eleven digits, the first 1 and the second 3 to 9; a second digit of 2, or any other length,
     * fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 0.5dp at density 3.0 gives 1.5 +
        // 0.5 = 2 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int formatDipToPx(Context context, int dip) {
        // An int argument picks this overload and gets no minimum, so 0 gives 0, while 0f picks
        // the float overload below and gives 1.
        return dip2px(context, dip);
    }

    /** Fractional dips (e.g. a hairline of 0.5dp) in whole pixels, at least one. */
    public static int formatDipToPx(Context context, float dip) {
        // At density 1.0, 0.3dp gives 0.3 + 0.5 = 0.8, which truncates to 0 and is raised to 1.
        return Math.max(1, (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value grows with
        // larger system text.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isAllNumber(String str) {
        // Only ASCII digits count, and empty text is false; the letter check below likewise
        // accepts only ASCII letters.
        return str != null && str.length() > 0 && str.matches("[0-9]+");
    }

    public static boolean isAllYingWen(String str) {
        return str != null && str.length() > 0 && str.matches("[a-zA-Z]+");
    }

    /** Tints the view's background (a chat bubble) with the given colour resource. */
    public static void setBubbleBackGroud(Context context, View view, int colorRes) {
        if (view == null || context == null) {
            return;
        }
        Drawable bg = view.getBackground();
        if (bg != null) {
            // mutate gives this view its own drawable state, so the colour filter does not tint
            // other views that share the same background resource.
            bg = bg.mutate();
            // SRC_IN keeps the drawable's shape and transparency but paints every visible pixel in
            // the given colour.
            bg.setColorFilter(context.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
            view.setBackground(bg);
        } else {
            // Without a background, the view is simply filled with the colour.
            view.setBackgroundColor(context.getResources().getColor(colorRes));
        }
    }
}
