/*
 * Turns a location message into a geo search intent for whichever map app handles it, and falls
 * back to a toast of the search text.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sobot.custom.model.ChatMessageLocationModel;

/**
 * Opens a location message in a map app, searching for its address (or title).
 */
public class StMapOpenHelper {

    private StMapOpenHelper() {
    }

    public static void openMap(Context context, ChatMessageLocationModel location) {
        if (context == null || location == null) {
            return;
        }
        // The description is preferred; the title is used only when the description is empty, and
        // nothing happens when both are.
        String query = !TextUtils.isEmpty(location.getDesc()) ? location.getDesc() : location.getTitle();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // geo:0,0?q= asks the map app to search for the text; Uri.encode escapes spaces and other
        // reserved characters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
        // NEW_TASK lets a context that is not an activity start the map.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first avoids ActivityNotFoundException when no map app is
        // installed.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, query);
        }
    }
}
