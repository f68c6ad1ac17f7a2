/*
 * Stateless helpers for the call center: the agent's time zone from the login session, dp
 * conversion, app icon lookup, connectivity check, and shortening urls and tokens for logs.
 */
package com.sobot.callbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;

/**
 * Common helpers of the call center.
 */
public class CommonUtils {

    /**
     * The logged-in agent's time zone id (for example "Asia/Shanghai"), or "" when not known.
     */
    public static String getTimeZone() {
        SobotServiceInfoModel info = SobotLoginTools.getInstance().getServiceInfo();
        if (info != null && info.getTimezoneId() != null) {
            return info.getTimezoneId();
        }
        return "";
    }

    /**
     * Rounds half up: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The launcher icon of the package, or 0.
     */
    public static int getAppIcon(Context context, String packageName) {
        // Any lookup failure, such as an unknown package name, yields 0 instead of an exception.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.icon;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the active network only; a null context, missing service or no active network all count
     * as offline.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The url's path without host and query, for logs.
     */
    public static String getShortUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        // The query is cut first so a "://" inside it cannot be taken for the scheme.
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            int slash = s.indexOf('/', scheme + 3);
            s = slash >= 0 ? s.substring(slash) : "/";
        }
        return s;
    }

    /**
     * The token's last 6 characters, for logs.
     */
    public static String getShortToken(String token) {
        if (token == null) {
            return "";
        }
        // "abcdefgh" gives "cdefgh"; tokens of six characters or fewer are returned whole.
        return token.length() > 6 ? token.substring(token.length() - 6) : token;
    }
}
