/*
 * Base activity for screens shown as a bottom sheet. onCreate sets the subclass layout, pins the
 * window to the bottom at full width, sets the request tag, then calls initView before initData,
 * so data loading can rely on bound views. onDestroy uses the same tag to cancel pending network
 * requests.
 */
package com.sobot.chat.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.network.http.SobotOkHttpUtils;

/**
 * A screen shown as a sheet at the bottom of the display. Subclasses give the layout, name their
 * request tag and fill the views; requests made with REQUEST_TAG are cancelled when it closes.
 */
public abstract class SobotDialogBaseActivity extends AppCompatActivity {
    /**
     * The default is replaced in onCreate before initView, so a subclass named MyDialog tags its
     * requests "MyDialog" unless it overrides setRequestTag.
     */
    public String REQUEST_TAG = "SobotDialogBaseActivity";

    public abstract int getContentViewResId();

    public abstract void initView();

    public abstract void initData();

    public void setRequestTag() {
        REQUEST_TAG = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        Window window = getWindow();
        // Gravity and full width place the window as a sheet along the bottom; its height is left
        // as the layout gives it.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Must run before initView and initData, so requests started there already carry the final
        // tag.
        setRequestTag();
        initView();
        initData();
    }

    public Context getContext() {
        return this;
    }

    /**
     * Pads the view by the display cutout's insets so its content stays clear of a notch.
     */
    public void displayInNotch(Activity activity, final View view) {
        // Cutout insets exist only from Android P; earlier versions and a null view do nothing.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    // Only the left and right padding take the safe insets, and top and bottom are
                    // kept; a cutout with safe left 80 px sets left padding to 80, replacing the
                    // old value.
                    v.setPadding(cutout.getSafeInsetLeft(), v.getPaddingTop(), cutout.getSafeInsetRight(), v.getPaddingBottom());
                }
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
        // Asks for insets now, so the listener runs without waiting for the next layout pass.
        view.requestApplyInsets();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the activity is torn down.
        SobotOkHttpUtils.getInstance().cancelTag(REQUEST_TAG);
        super.onDestroy();
    }
}
