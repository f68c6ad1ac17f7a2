/*
 * Shows a confirm-or-cancel dialog as a DialogFragment. onCreateDialog drops the title bar,
 * onCreateView fills in the message and wires the buttons, and onStart makes the window
 * transparent and 80% of the screen wide.
 */
package com.sobot.callsdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sobot.callsdk.R;

/**
 * A message with a confirm button (runs the listener) and a cancel button.
 */
public class CallCommonDialog extends DialogFragment {

    private String message;
    private View.OnClickListener okListener;

    /**
     * Used by the framework to recreate the fragment; a dialog built this way has no message and
     * no listener, so its ok button only dismisses.
     */
    public CallCommonDialog() {
    }

    public CallCommonDialog(String message, View.OnClickListener okListener) {
        this.message = message;
        this.okListener = okListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content, which is why it
        // is done here rather than in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sobot_call_layout_common_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Dismissing first closes the dialog before the listener runs; the state-loss variant
            // does not throw after the host has saved its state.
            dismissAllowingStateLoss();
            if (okListener != null) {
                okListener.onClick(v);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window lets the layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen width, e.g. a 1080 px screen gives 864 px; the height follows the
            // content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
