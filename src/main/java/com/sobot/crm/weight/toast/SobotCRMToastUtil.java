/*
 * Shows text as a short toast through the application context; a null context is ignored and
 * nothing is shown.
 */
package com.sobot.crm.weight.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the CRM screens.
 */
public class SobotCRMToastUtil {

    public static void showCustomToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
