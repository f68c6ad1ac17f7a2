/*
 * Inflates picture_popup into a full-width PopupWindow. The two picture buttons go to the caller's
 * listener, which tells them apart by view id, and Cancel only dismisses. Showing the popup is
 * left to the caller.
 */
package com.sobot.custom.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sobot.custom.R;

/**
 * Bottom popup offering "take photo" and "pick from album"; both buttons report to the given
 * listener by their ids (btn_take_photo, btn_pick_photo).
 */
public class PicturePopup extends PopupWindow {

    public PicturePopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.picture_popup, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // The fully transparent drawable gives the window a background without tinting the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
