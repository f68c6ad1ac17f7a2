/*
 * Holds what a gateway number picker was shown with: a raw Set, a TextView, an EditText, the
 * picker adapter and its bottom sheet. A click passes all of them, together with the clicked view,
 * to CallStatsV7FilterActivity, which does all the work.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Set;

/**
 * Click listener of the gateway number picker; hands the click over to the filter activity.
 */
public final class GatewayNumberPickerClickListener implements View.OnClickListener {

    /**
     * All fields are final and set once, so every click acts on the same set, views, adapter and
     * dialog.
     */
    public final CallStatsV7FilterActivity activity;
    /**
     * The Set is raw, so its element type is fixed only by the code that builds this listener and
     * by the activity handler that reads it.
     */
    public final Set set;
    public final TextView view;
    public final EditText text;
    public final CallStatsV7FilterActivity.GatewayNumberPickerAdapter adapter;
    public final BottomSheetDialog dialog;

    /**
     * Only stores its arguments and checks none of them; a null given here reaches the activity
     * handler on every later click.
     */
    public GatewayNumberPickerClickListener(CallStatsV7FilterActivity activity, Set set, TextView view, EditText text, CallStatsV7FilterActivity.GatewayNumberPickerAdapter adapter, BottomSheetDialog dialog) {
        this.activity = activity;
        this.set = set;
        this.view = view;
        this.text = text;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the values captured when the picker was shown, in constructor order, followed
        // by the clicked view, to the activity's picker click handler.
        activity._lambda$showNumberPicker$15$com_sobot_custom_activity_monitorstatistic_CallStatsV7FilterActivity(set, view, text, adapter, dialog, v);
    }
}
