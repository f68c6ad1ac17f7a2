/*
 * A Dialog whose content is built in code on first show: a spinner above a white message on a dark
 * translucent box. The message may be changed at any time. Before the view exists, new text is
 * only stored, and onCreate applies it.
 */
package com.sobot.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * A small non-cancelable "loading" dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private String mMessage;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.mMessage = message;
        // Neither back nor an outside tap closes it; only code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16dp converted to pixels using the screen density.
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
            // Clears the default window background so only the dark box shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setmMessage(String message) {
        this.mMessage = message;
        // messageView exists only after onCreate, which runs on the first show.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /** Shows a loading dialog on the given screen and returns it. */
    public static LoadingDialog show(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, context.getString(R.string.start_loading));
        try {
            // A failed show is printed and the dialog is still returned, not showing, so callers
            // always get a dialog they can dismiss later.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
