/*
 * Builds a loading box in code, without a layout file: a vertical panel with a spinner above a
 * line of text. setmMessage changes the text while the box is showing.
 */
package com.sobot.callsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small non-cancelable box with a spinner and a message.
 */
public class SobotCallLoadingDialog extends Dialog {
    private final TextView tvMessage;

    public SobotCallLoadingDialog(Context context, String message) {
        super(context);
        // Must come before setContentView below, because a window feature cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. a density of 3.0 gives 48 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setText(message);
        root.addView(tvMessage);
        setContentView(root);
        // Neither Back nor an outside tap closes it, so the owner must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Only the panel's own fill shows, not the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setmMessage(String message) {
        tvMessage.setText(message);
    }

    public String getmMessage() {
        return tvMessage.getText().toString();
    }
}
