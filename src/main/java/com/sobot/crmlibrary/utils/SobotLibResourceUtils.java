/*
 * Resolves resource ids at runtime from a resource type and a name, looking them up in the
 * application's own package, so callers can reach layouts, strings, colors, drawables and view ids
 * without compile-time R references. Each typed helper passes a fixed type string to getIdByName,
 * and getResColorValue and getResString then turn the id into a value.
 */
package com.sobot.crmlibrary.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

public class SobotLibResourceUtils {
    /**
     * 根据资源name获取相应的资源id
     */
    public static int getIdByName(Context context, String className, String resName) {
        // The application context supplies both the package name and the Resources.
        // Resources.getIdentifier returns 0 when no resource of that type and name exists.
        Context xcontext = context.getApplicationContext();
        String packageName = xcontext.getPackageName();
        Resources resources = xcontext.getResources();
        return resources.getIdentifier(resName, className, packageName);
    }

    public static int getResLayoutId(Context context, String resName) {
        return getIdByName(context, "layout", resName);
    }

    public static int getResStrId(Context context, String resName) {
        return getIdByName(context, "string", resName);
    }

    public static int getResColorId(Context context, String resName) {
        return getIdByName(context, "color", resName);
    }

    public static int getResColorValue(Context context, String resName) {
        // If the name does not resolve, the id is 0 and ContextCompat.getColor throws
        // Resources.NotFoundException instead of returning a color.
        return ContextCompat.getColor(context, getResColorId(context, resName));
    }

    public static int getDrawableId(Context context, String resName) {
        return getIdByName(context, "drawable", resName);
    }

    public static String getResString(Context context, String resName) {
        // An unknown name likewise yields id 0, and getString throws.
        return context.getResources().getString(getResStrId(context, resName));
    }

    public static int getResId(Context context, String resName) {
        return getIdByName(context, "id",  resName);
    }
}
