/*
 * Reports the installed app's version name from the package manager and the device's Android
 * release string.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The app's version name and the device's system version.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name and a failed lookup both give an empty string rather than
            // null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** e.g. "Android 15" */
    public static String getSystemVersion(Context context) {
        // The context is not used; the value comes from the running system.
        return "Android " + Build.VERSION.RELEASE;
    }
}
