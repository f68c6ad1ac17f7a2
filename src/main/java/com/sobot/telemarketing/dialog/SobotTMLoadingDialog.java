/*
 * Builds its layout in code: a dark padded box holding a spinner above a message text. The message
 * can be set before or after the dialog is shown.
 */
package com.sobot.telemarketing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


/**
 * A small non-cancelable "loading" dialog: a spinner and a message.
 */
public class SobotTMLoadingDialog extends Dialog {
    private String mMessage;
    private TextView messageView;

    public SobotTMLoadingDialog(Context context, String message) {
        super(context);
        this.mMessage = message;
        // Neither back nor an outside tap closes it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Sixteen density-independent pixels are turned into pixels, so at density 3.0 this is 48.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        root.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setText(mMessage);
        root.addView(messageView);
        setContentView(root);
        if (getWindow() != null) {
            // Clearing the window background leaves just the dark box visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Before onCreate the text view doesn't exist, so the message is only stored and applied when
     * onCreate builds the view; afterwards it is shown at once.
     */
    public void setmMessage(String message) {
        this.mMessage = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
