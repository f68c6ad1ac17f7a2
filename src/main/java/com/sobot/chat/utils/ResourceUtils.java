/*
 * Looks up resources by type and name at run time, for code that knows only a resource's name.
 */
package com.sobot.chat.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public class ResourceUtils {

    public static int getIdByName(Context context, String type, String name) {
        // Prefers the application context, so the lookup goes through the app's resources rather
        // than an activity's.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The search is limited to the app's own package name, so resources under another package
        // name are not found.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static int getResId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getResColorId(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    /** The string with that name, or "" when there is none. */
    public static String getResString(Context context, String name) {
        int id = getIdByName(context, "string", name);
        // The text is read through the caller's context, so that context's locale configuration
        // picks the translation.
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
