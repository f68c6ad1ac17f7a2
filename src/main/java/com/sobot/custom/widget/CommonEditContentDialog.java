package com.sobot.custom.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A confirm dialog with a text box (for example the reason of a transfer); both buttons hand the
 * typed text to their listener.
 * The texts are kept in the arguments Bundle, so they survive when the system recreates the fragment
 * through the no-arg constructor; the listeners cannot be kept there, so a recreated dialog's
 * buttons only close it.
 */
public class CommonEditContentDialog extends DialogFragment {

    public interface OnBtnClickListener {
        void onClick(String text);
    }

    private OnBtnClickListener okListener;
    private OnBtnClickListener cancelListener;

    public CommonEditContentDialog() {
    }

    public CommonEditContentDialog(String content, String hint, String okText, OnBtnClickListener okListener,
                                   String cancelText, OnBtnClickListener cancelListener) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("hint", hint);
        args.putString("okText", okText);
        args.putString("cancelText", cancelText);
        setArguments(args);
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String content = args.getString("content"), hint = args.getString("hint");
        String okText = args.getString("okText"), cancelText = args.getString("cancelText");
        final EditText input = new EditText(requireContext());
        input.setHint(hint);
        LinearLayout box = new LinearLayout(requireContext());
        box.setPadding(48, 16, 48, 0);
        box.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(content).setView(box);
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? getString(android.R.string.ok) : okText, (dialog, which) -> {
            dismissAllowingStateLoss();
            if (okListener != null) {
                okListener.onClick(input.getText().toString().trim());
            }
        });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                dismissAllowingStateLoss();
                if (cancelListener != null) {
                    cancelListener.onClick(input.getText().toString().trim());
                }
            });
        }
        return builder.create();
    }
}
