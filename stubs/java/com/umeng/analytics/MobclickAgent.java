/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (the served 7.5.3 jar
 * lacks onEventObject; the analytics service can't be reached here). Events are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        // This stub only writes the event to Logcat; the SDK records it for upload to its
        // analytics service.
        Log.d(TAG, "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, ?> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "page start " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "page end " + viewName);
    }
}
