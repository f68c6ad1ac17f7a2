/*
 * Builds a horizontal strip of text buttons on a translucent dark background inside a PopupWindow,
 * with the buttons chosen by the type passed to newInstance. Each button first closes the popup
 * and then hands its fixed code to the listener set with setRetractListener; without a listener, a
 * tap only closes the menu. showPopWindow measures the strip itself, so it can place it above or
 * below the anchor before the strip has ever been laid out.
 */
package com.sobot.custom.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * The long-press menu of a chat message. Type 1 offers only "revoke"; type 2 offers copy,
 * intelligent reply and revoke; type 3 copy and intelligent reply. The listener gets the button:
 * 1 copy, 2 intelligent reply, 3 revoke.
 */
public class SobotOnlyRetractDialog extends PopupWindow {

    public interface RetractListener {
        void onRetractClickL(View v, int whichBtn);
    }

    private final LinearLayout root;
    private RetractListener listener;

    private SobotOnlyRetractDialog(Context context, int type) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        // Buttons are added left to right in this order, so type 2 reads copy, intelligent reply,
        // revoke. Any type other than 1, 2 or 3 leaves the strip empty.
        if (type == 2 || type == 3) {
            addButton(context, R.string.sobot_copy, 1);
            addButton(context, R.string.sobot_intelligent_reply, 2);
        }
        if (type == 1 || type == 2) {
            addButton(context, R.string.sobot_revoke, 3);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focus, outside touch and a background drawable all set, a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static SobotOnlyRetractDialog newInstance(Context context, int type) {
        return new SobotOnlyRetractDialog(context, type);
    }

    private void addButton(Context context, int textId, final int which) {
        TextView tv = new TextView(context);
        tv.setText(textId);
        tv.setTextColor(Color.WHITE);
        // Padding is in raw pixels and is not scaled by screen density.
        tv.setPadding(24, 16, 24, 16);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRetractClickL(v, which);
                }
            }
        });
        root.addView(tv);
    }

    public void setRetractListener(RetractListener listener) {
        this.listener = listener;
    }

    /** Shows the menu above the anchor (location 1) or below it (anything else). */
    public void showPopWindow(View anchor, int location) {
        // The strip is measured here with no size limit because it has not been laid out yet. Its
        // measured height places it above the anchor: an anchor top of 500 and a height of 80 give
        // y = 420.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] xy = new int[2];
        anchor.getLocationOnScreen(xy);
        int y = location == 1 ? xy[1] - root.getMeasuredHeight() : xy[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], y);
    }
}
