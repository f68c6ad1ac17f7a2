/*
 * Keeps one shared loading dialog in a static field and shows, relabels or closes it, and restyles
 * an AlertDialog's message and buttons. Both startProgressDialog overloads create the dialog on
 * first use and afterwards only replace its message, so the instance stays bound to the context it
 * was first built with. stopProgressDialog always clears the field, so the next start builds a
 * fresh dialog for the new context.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.sobot.callsdk.R;

/**
 * 显示提示类的dialog
 */
public class SobotCallDialogUtils {
    /**
     * One instance shared by all callers; null means none has been created since the last stop.
     */
    public static SobotCallLoadingDialog progressDialog = null;

    /**
     * 开启提示对话框
     *
     * @param context
     */
    public static void startProgressDialog(Activity context) {
        if (context == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new SobotCallLoadingDialog(context, context.getResources().getString(R.string.sobot_call_loading));
        } else {
            progressDialog.setmMessage(context.getResources().getString(R.string.sobot_call_loading));
        }
        // Any exception from show() is discarded and the field keeps the instance.
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same create-or-relabel flow as the Activity overload, but with a caller-supplied message and
     * any Context.
     */
    public static void startProgressDialog(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new SobotCallLoadingDialog(context, msg);
        } else {
            progressDialog.setmMessage(msg);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 关闭提示对话框
     *
     * @param context
     */
    public static void stopProgressDialog(Activity context) {
        if (progressDialog != null && context != null) {
            if (progressDialog.isShowing() && (context instanceof Activity)) {
                Activity activity = context;
                try {
                    // A finishing activity is skipped so dismiss is not attempted on a window that
                    // is going away; exceptions from dismiss are discarded.
                    if (!activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }

        // Cleared whether or not a dismiss happened.
        progressDialog = null;
    }

    /**
     * 重置alertdialog的样式
     *
     * @param alertDialog
     */
    public static void resetDialogStyle(AlertDialog alertDialog) {
        // The message view is looked up by the platform id and may be absent, hence the null
        // check; the buttons need a dialog that has already been shown, since AlertDialog creates
        // them then.
        TextView tvMsg = (TextView) alertDialog.findViewById(android.R.id.message);
        if (tvMsg != null) {
            tvMsg.setTextSize(14);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(Color.BLACK);

        }
        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextSize(14);
        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextSize(14);
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }
}
