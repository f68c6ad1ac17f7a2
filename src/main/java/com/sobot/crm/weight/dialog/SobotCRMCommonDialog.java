/*
 * Builds a titled dialog with two text buttons from constructor arguments and routes both clicks
 * through one onClick. The buttons behave differently: left always closes before its callback
 * runs, while right leaves closing to its callback.
 */
package com.sobot.crm.weight.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sobot.crm.R;

/**
 * A question with two buttons, e.g. "call this number?" with call and cancel.
 */
public class SobotCRMCommonDialog extends DialogFragment implements View.OnClickListener {

    public interface OnBtnClickListener {
        void onClick();
    }

    private String title;
    private String leftText;
    private String rightText;
    private OnBtnClickListener leftListener;
    private OnBtnClickListener rightListener;
    /**
     * Kept in a field so a value given before the dialog exists is applied in onCreateDialog; the
     * default lets a tap outside cancel.
     */
    private boolean canceledOnTouchOutside = true;
    private TextView tv_title;
    private TextView btn_left;
    private TextView btn_right;

    /**
     * Used when the framework recreates the fragment; title, labels and listeners then stay null.
     */
    public SobotCRMCommonDialog() {
    }

    public SobotCRMCommonDialog(String title, String leftText, OnBtnClickListener leftListener, String rightText, OnBtnClickListener rightListener) {
        this.title = title;
        this.leftText = leftText;
        this.leftListener = leftListener;
        this.rightText = rightText;
        this.rightListener = rightListener;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        // Before the dialog is shown there is none yet, so only the field changes and
        // onCreateDialog applies it later.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sobot_dialog_crm_common, container, false);
        tv_title = view.findViewById(R.id.tv_title);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        tv_title.setText(title);
        btn_left.setText(leftText);
        btn_right.setText(rightText);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_left) {
            dismiss();
            if (leftListener != null) {
                leftListener.onClick();
            }
        } else if (v == btn_right) {
            // With a right listener the dialog stays open until that listener closes it; without
            // one, a tap only dismisses.
            if (rightListener != null) {
                rightListener.onClick();
            } else {
                dismiss();
            }
        }
    }
}
