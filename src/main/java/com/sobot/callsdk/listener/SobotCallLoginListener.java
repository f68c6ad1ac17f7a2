/*
 * Login outcome callback with separate success and failure methods, each given an Android Context.
 */
package com.sobot.callsdk.listener;

import android.content.Context;

public interface SobotCallLoginListener {
    void onSuccess(Context context);
    void onFail(Context context);
}
