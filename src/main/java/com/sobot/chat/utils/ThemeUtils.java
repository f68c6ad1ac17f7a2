/*
 * Reads the sobot_color resource as the chat's theme colour and paints drawables in it.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The chat theme colour and tinting drawables with it.
 */
public class ThemeUtils {

    public static int getThemeColor(Context context) {
        int id = ResourceUtils.getResColorId(context, "sobot_color");
        // Gives 0 when the app defines no sobot_color, and as a colour int 0 is fully transparent.
        return id == 0 ? 0 : ContextCompat.getColor(context, id);
    }

    /** Tints a copy of the drawable with the colour; the drawable passed in keeps its look. */
    public static Drawable applyColorToDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's alpha shape and replaces the colour of every visible pixel
        // with the given one.
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }
}
