/*
 * Gives subclasses a full-width window anchored to the bottom with a transparent background, then
 * calls their setup hooks. Subclasses supply the layout, the container view used for the
 * outside-tap test, and initView and initData, which onCreate calls in that order once the content
 * is set.
 */
package com.sobot.crm.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the CRM pickers: a dialog at the bottom of the screen that closes when touched outside
 * its container.
 */
public abstract class SobotBottomDialog extends Dialog {

    public SobotBottomDialog(Activity context) {
        super(context);
    }

    protected abstract int getLayout();

    protected abstract View getDialogContainer();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        initView();
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View container = getDialogContainer();
        // Only touches that no view in the window consumed reach here; a release above the
        // container's top edge closes the dialog, and a null container turns this check off.
        if (event.getAction() == MotionEvent.ACTION_UP && container != null && event.getY() < container.getTop()) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
