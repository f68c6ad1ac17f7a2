/*
 * Shows a one-button tip as a DialogFragment with a heading and a message; the four-argument
 * constructor adds a bold heading and an action. onCreateView fills in the texts and wires the
 * single button. onStart sizes the window to 80% of the screen width over a transparent
 * background.
 */
package com.sobot.callsdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sobot.callsdk.R;

/**
 * A tip: a heading, a message and one button that closes it (and runs the listener, if any).
 */
public class CallTipDialog extends DialogFragment {

    /**
     * Callback without arguments, run after the button has dismissed the tip.
     */
    public interface OnMyClickListener {
        void onClick();
    }

    private String title;
    private String message;
    private boolean titleBold;
    private OnMyClickListener listener;

    /**
     * Used by the framework to recreate the fragment; title, message and listener are then null
     * and titleBold is false.
     */
    public CallTipDialog() {
    }

    /**
     * Plain tip with a normal heading and no listener, so the button only closes it.
     */
    public CallTipDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * titleBold shows the heading in bold.
     */
    public CallTipDialog(String title, boolean titleBold, String message, OnMyClickListener listener) {
        this.title = title;
        this.titleBold = titleBold;
        this.message = message;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_dialog_common_tip, container, false);
        TextView tvTop = view.findViewById(R.id.tv_message_top);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        tvTop.setText(title);
        if (titleBold) {
            // A null typeface with BOLD gives the default font family in bold; without titleBold
            // the layout's own typeface stays.
            tvTop.setTypeface(null, Typeface.BOLD);
        }
        tvMessage.setText(message);
        // The only button is the one with the cancel id; it closes the tip first, then runs the
        // listener.
        btnCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClick();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a 720 px wide screen gives a 576 px wide dialog, with the height
            // following the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
