/*
 * Resolves display strings by key from a static, process-wide map that setMap replaces whole. One
 * lookup returns an empty string when the key is not there, and the other falls back to the app's
 * string resources.
 */
package com.sobot.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.sobot.utils.SobotStringUtils;

import java.util.HashMap;
import java.util.Map;

public class SobotStringResource {
    public static Map<String, String> map = new HashMap<>();
    public static String SOBOT_LANGUAGE_VERSION = "sobot_language_version_";
    public static String SOBOT_LANGUAGE_CODE = "sobot_language_code_";

    public static String getString(String key) {
        // A null or empty map makes every key return an empty string, and so does a key whose
        // value is null or empty.
        if (null != map && !map.isEmpty()) {
            String text = map.get(key);
            if (SobotStringUtils.isEmpty(text)) {
                text = "";
            }
            return text;
        } else {
            return "";
        }
    }

    public static String getString(Context application, String key) {
        // Reads the map with no null check, and a missing or empty entry falls back to the string
        // resource whose name equals the key.
        String text = map.get(key);
        if (SobotStringUtils.isEmpty(text)) {
            text = application.getResources().getString(getIdByName(application, key));
        }
        return text;
    }

    public static int getIdByName(Context context, String name) {
        Context appContext = context.getApplicationContext();
        String packName = appContext.getPackageName();
        Resources resources = appContext.getResources();
        // getIdentifier returns 0 when the package has no string resource with that name.
        return resources.getIdentifier(name, "string", packName);
    }

    public static void setMap(Map<String, String> map) {
        SobotStringResource.map = map;
    }
}
