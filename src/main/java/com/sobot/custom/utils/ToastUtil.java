/*
 * Shows a long, vertically centred toast, reusing one static Toast so a new message replaces the
 * text of the one already shown.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The static Toast is built from the application context, so it holds no activity.
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
