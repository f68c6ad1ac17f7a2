/*
 * Lets a subclass supply its bottom-sheet layout through getLayoutResId, which the getLayout
 * override of SobotBottomDialog simply forwards to.
 */
package com.sobot.custom.widget.dialog.base;

import android.app.Activity;

import com.sobot.crm.weight.dialog.SobotBottomDialog;

/**
 * Bottom sheet of the app's own dialogs: the bottom dialog with its layout given by getLayoutResId.
 */
public abstract class SobotActionSheet extends SobotBottomDialog {

    public SobotActionSheet(Activity context) {
        super(context);
    }

    protected abstract int getLayoutResId();

    @Override
    protected int getLayout() {
        return getLayoutResId();
    }
}
