/*
 * Holds one shared loading dialog in a static field and shows, updates or dismisses it, plus
 * restyles a shown AlertDialog. startProgressDialog creates the dialog on the first call and after
 * that only changes its message, so the dialog stays bound to the context it was created with.
 * stopProgressDialog always clears the field, so the next start builds a new dialog for the
 * current activity.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.sobot.telemarketing.R;

public class SobotTMDialogUtils {
    /**
     * Only one loading dialog exists at a time; a null value means the next start creates it.
     */
    public static SobotTMLoadingDialog progressDialog = null;

    public static void startProgressDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        if (progressDialog == null)
            progressDialog = new SobotTMLoadingDialog(activity, activity.getResources().getString(R.string.sobot_call_loading));
        else
            progressDialog.setmMessage(activity.getResources().getString(R.string.sobot_call_loading));
        try {
            // Errors from show(), for example when the window cannot be attached, are ignored.
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public static void startProgressDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        if (progressDialog == null)
            progressDialog = new SobotTMLoadingDialog(context, message);
        else
            progressDialog.setmMessage(message);
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public static void stopProgressDialog(Activity context) {
        if (progressDialog != null && context != null) {
            if (progressDialog.isShowing()) {
                try {
                    // Skips dismissal while the activity is finishing, but the reference is still
                    // cleared below.
                    if(!context.isFinishing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }
        progressDialog = null;
    }

    /**
     * The buttons are used without null checks, so call this only after the dialog has been shown,
     * when getButton returns real views.
     */
    public static void resetDialogStyle(AlertDialog alert) {
        TextView tvMsg = alert.findViewById(android.R.id.message);
        if (tvMsg != null) {
            tvMsg.setTextSize(14);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(Color.BLACK);
        }

        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(14);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

    }
}
