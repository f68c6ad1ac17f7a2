/*
 * Shows at most one tip popup at a time. A static field holds the current window, and each show
 * first dismisses and forgets the previous one before building a new one around the given content
 * view below the anchor.
 */
package com.sobot.custom.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The one small tip popup (copy / open menu) shown at a touch point over a view.
 */
public class SmartPopupWindowUtil {
    private static PopupWindow popupWindow;

    public static void showTipPopupWindow(View anchor, View content, int x, int y) {
        showTipPopupWindow(anchor, content, x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showTipPopupWindow(View anchor, View content, int x, int y, int width, int height) {
        // Dismissing before the null check means even a call with no anchor or content closes the
        // old popup.
        dissmissPopupWindow();
        if (anchor == null || content == null) {
            return;
        }
        // Sizes of zero or below become WRAP_CONTENT, which also applies to MATCH_PARENT since it
        // is negative.
        popupWindow = new PopupWindow(content, width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // tap outside or the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // x and y offset the popup from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public static void dissmissPopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Cleared so the next show starts afresh and the old content view is released.
            popupWindow = null;
        }
    }
}
