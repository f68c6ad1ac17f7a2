/*
 * Passes the chat code's toasts to two shared helpers: plain ones to
 * com.sobot.custom.utils.ToastUtil and custom ones to SobotToastUtil.
 */
package com.sobot.chat.widget.toast;

import android.content.Context;

import com.sobot.widget.ui.toast.SobotToastUtil;

/**
 * The chat pieces' toasts, shown by the shared toast helpers.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        com.sobot.custom.utils.ToastUtil.showToast(context, msg);
    }

    public static void showCustomToast(Context context, String msg) {
        SobotToastUtil.showCustomToast(context, msg);
    }
}
