/*
 * A confirmation dialog built as a DialogFragment. The constructor stores the message, button
 * labels and listeners. onCreateDialog removes the title bar and applies the outside-touch
 * setting, onCreateView binds the text and click handlers, and onStart sizes the window. Each
 * click dismisses the dialog first and then runs its listener.
 */
package com.sobot.callbase.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sobot.callbase.R;

/**
 * Confirmation dialog: a message with a confirm and a cancel button. Either button closes it
 * after its listener runs.
 */
public class SobotCallCommonDialog extends DialogFragment {

    public interface OnBtnClickListener {
        void onClick();
    }

    private String title;
    private String okText;
    private String cancelText;
    private OnBtnClickListener okListener;
    private OnBtnClickListener cancelListener;
    private boolean canceledOnTouchOutside = true;

    /**
     * Required so the framework can recreate the fragment. A dialog built this way has null text
     * and listeners, so the OK button keeps its layout label and the cancel button is hidden.
     */
    public SobotCallCommonDialog() {
    }

    public SobotCallCommonDialog(String title, String okText, OnBtnClickListener okListener,
                                 String cancelText, OnBtnClickListener cancelListener) {
        this.title = title;
        this.okText = okText;
        this.okListener = okListener;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Stores the flag for onCreateDialog and also applies it at once if the dialog already exists.
     * Calling it before or after show therefore both take effect.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_dialog_common, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        tvTitle.setText(title);
        // An empty okText keeps the label from the layout. An empty cancelText hides the cancel
        // button, which leaves a single-button dialog.
        if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }
        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
        }
        btnOk.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs. The state-loss variant does not
            // throw when the host's state has already been saved.
            dismissAllowingStateLoss();
            if (okListener != null) {
                okListener.onClick();
            }
        });
        btnCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (cancelListener != null) {
                cancelListener.onClick();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The transparent window background lets the layout's own background show through. The
            // width is 80% of the screen, for example 864 px on a 1080 px display, and the height
            // wraps the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
