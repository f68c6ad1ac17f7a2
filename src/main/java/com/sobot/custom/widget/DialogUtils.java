/*
 * Keeps one static loading dialog across screens. Start shows it or reuses it, and stop dismisses
 * it and clears the reference.
 */
package com.sobot.custom.widget;

import android.content.Context;

import com.sobot.custom.R;

/**
 * Holds the one shared loading dialog; a second start reuses it and only changes its message.
 */
public class DialogUtils {
    /**
     * Shared by all calls; null while no dialog is held.
     */
    public static LoadingDialog progressDialog = null;

    public static void startProgressDialog(Context context) {
        if (context == null) {
            return;
        }
        // With no message given, the start_loading string is used.
        startProgressDialog(context, context.getResources().getString(R.string.start_loading));
    }

    public static void startProgressDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context, message);
        } else {
            progressDialog.setmMessage(message);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            // If show throws, the reference is dropped so the next start builds a fresh dialog.
            progressDialog = null;
        }
    }

    public static void stopProgressDialog(Context context) {
        if (progressDialog != null && context != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
        // The reference is cleared on every stop, so the next start always builds a new dialog.
        progressDialog = null;
    }
}
