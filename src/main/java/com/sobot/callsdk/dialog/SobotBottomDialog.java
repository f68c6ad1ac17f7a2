/*
 * Local subclass of the customer library's bottom dialog, so pickers in this module extend a
 * call-center type; it adds no behavior of its own.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;

/**
 * Base of the call center's bottom pickers: the same bottom dialog as the customer library's
 * (layout, container, view set-up and data set-up supplied by the subclass).
 */
public abstract class SobotBottomDialog extends com.sobot.crm.weight.dialog.SobotBottomDialog {

    public SobotBottomDialog(Activity context) {
        super(context);
    }
}
