/*
 * Base for activities shown as a full-width window pinned to the bottom of the screen. onCreate
 * sizes the window after the parent's set-up, and touches outside the window finish the activity.
 */
package com.sobot.callsdk.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the choosers shown as a sheet at the bottom of the screen: a tap above the sheet closes
 * it.
 */
public abstract class SobotDialogBaseActivity extends SobotCallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // Together with onTouchEvent below, closes the activity on a tap outside the window.
        setFinishOnTouchOutside(true);
    }

    public int getResLayoutId(String name) {
        // Looks a layout up by name in this package; the result is 0 when no such layout exists.
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Y is relative to this window, so a negative value is a release above the sheet; for
        // example, y = -40 finishes the activity.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < 0) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
