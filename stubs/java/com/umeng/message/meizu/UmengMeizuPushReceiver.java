/* Stand-in for the Umeng push SDK's Meizu channel receiver (the push service can't be had here): receives nothing. */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    /**
     * Drops every intent, whereas Umeng's receiver passes Meizu pushes to its SDK.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
