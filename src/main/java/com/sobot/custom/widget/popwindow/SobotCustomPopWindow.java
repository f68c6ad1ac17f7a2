/*
 * Collects settings through PopupWindowBuilder, creates the PopupWindow only in create(), and then
 * shows it with either show method. When background dimming is on and the context is an Activity,
 * showing lowers the Activity window's alpha and dissmiss restores it. The popup's own dismiss
 * listener routes back into dissmiss, so closing by any path undoes the dimming and runs the
 * caller's listener.
 */
package com.sobot.custom.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through a builder: content view, size, focus/outside touch, and an
 * optional dimming of the screen behind it while it shows.
 */
public class SobotCustomPopWindow implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    private View mContentView;
    /**
     * Null until create() runs; both show methods do nothing before that.
     */
    private PopupWindow mPopupWindow;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private boolean isBgDark = false;
    private float mBackgroundDrakValue = 0;
    /**
     * Set only while the Activity window is dimmed and cleared when dissmiss restores it, so the
     * restore happens at most once per show.
     */
    private Window mWindow;

    private SobotCustomPopWindow(Context context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public SobotCustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            dimBackground();
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public SobotCustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    public SobotCustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            dimBackground();
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    private void dimBackground() {
        if (isBgDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // Any value strictly between 0 and 1 is used as the alpha. The default 0, or anything
            // outside that range, gives 0.7.
            params.alpha = mBackgroundDrakValue > 0 && mBackgroundDrakValue < 1 ? mBackgroundDrakValue : 0.7f;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    private PopupWindow build() {
        // Content, width, height, focus and outside touch are read only here. Changing them
        // through the builder after create() does not reach this window.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(mIsFocusable);
        mPopupWindow.setOutsideTouchable(mIsOutside);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismissing the popup by any means, such as an outside tap, calls onDismiss and so
        // dissmiss.
        mPopupWindow.setOnDismissListener(this);
        return mPopupWindow;
    }

    @Override
    public void onDismiss() {
        dissmiss();
    }

    /** Closes the popup and gives the screen its brightness back. */
    public void dissmiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
            mWindow = null;
        }
        if (mOnDismissListener != null) {
            // The listener is cleared before it runs, so it fires once even though dissmiss can be
            // reached twice. It also will not fire again for later shows of the same window.
            PopupWindow.OnDismissListener listener = mOnDismissListener;
            mOnDismissListener = null;
            listener.onDismiss();
        }
        // The isShowing check stops a second pass. A direct dissmiss call makes
        // mPopupWindow.dismiss trigger onDismiss, which re-enters here and finds the window
        // already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final SobotCustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new SobotCustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDissmissListener) {
            mCustomPopWindow.mOnDismissListener = onDissmissListener;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.isBgDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDrakValue = darkValue;
            return this;
        }

        /** With true the popup spans the screen's width; false keeps the size set before. */
        public PopupWindowBuilder setWidthMatchParent(boolean matchParent) {
            if (matchParent) {
                mCustomPopWindow.mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return this;
        }

        /**
         * Each builder wraps one SobotCustomPopWindow, so calling create() again builds a new
         * PopupWindow on the same object.
         */
        public SobotCustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
