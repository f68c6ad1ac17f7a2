/*
 * Only stores the caller's listener at construction; the layout is built in onCreate, which runs
 * when the dialog is first shown, and the listener is attached then. The window is pinned to the
 * bottom at full width, the two photo buttons report to the listener and Cancel dismisses.
 */
package com.sobot.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sobot.custom.R;

/**
 * Bottom sheet for a new photo: take one (btn_take_photo) or pick one (btn_pick_photo); the
 * caller's listener gets the tapped button, Cancel closes it.
 */
public class SelectPicDialog extends Dialog {

    private final View.OnClickListener itemsOnClick;

    public SelectPicDialog(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_pic);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so it overrides the theme's default dialog width and the
            // sheet spans the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The action buttons do not dismiss the dialog themselves; the caller's listener decides
        // that.
        findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
