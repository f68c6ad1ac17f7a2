/*
 * Shows a message and two text buttons whose labels, optional colours and callbacks all come
 * through the constructor and are applied once in onCreateView. Clicks from both buttons land in
 * one onClick, which tells them apart by the stored button references.
 */
package com.sobot.crm.weight.dialog;

import android.app.Dialog;
import android.graphics.Color;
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

import com.sobot.crm.R;

/**
 * Asks what to do with a customer who already has a ticket: go on with this customer or look at
 * the ticket. Each button closes the dialog and then runs its listener; a button colour may be
 * given as "#RRGGBB" (empty keeps the layout's colour).
 */
public class SobotCRMChoiceUserDialog extends DialogFragment implements View.OnClickListener {

    public interface OnBtnClickListener {
        void onClick();
    }

    private String message;
    private String leftText;
    private String leftColor;
    private OnBtnClickListener leftListener;
    private String rightText;
    private OnBtnClickListener rightListener;
    private String rightColor;
    private TextView btnLeft;
    private TextView btnRight;

    /**
     * The framework uses this constructor when it recreates the fragment; the fields are then
     * unset, so no label, colour or listener is applied.
     */
    public SobotCRMChoiceUserDialog() {
    }

    public SobotCRMChoiceUserDialog(String message, String leftText, String leftColor, OnBtnClickListener leftListener,
                                    String rightText, OnBtnClickListener rightListener, String rightColor) {
        this.message = message;
        this.leftText = leftText;
        this.leftColor = leftColor;
        this.leftListener = leftListener;
        this.rightText = rightText;
        this.rightListener = rightListener;
        this.rightColor = rightColor;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sobot_dialog_choice_customer, container, false);
        TextView tvMessage = view.findViewById(R.id.choice_user_tv_message);
        btnLeft = view.findViewById(R.id.choice_user_btn_left);
        btnRight = view.findViewById(R.id.choice_user_btn_right);
        tvMessage.setText(message);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        // Color.parseColor throws IllegalArgumentException on a non-empty value it cannot read, so
        // a bad colour fails while the view is being created.
        if (!TextUtils.isEmpty(leftColor)) {
            btnLeft.setTextColor(Color.parseColor(leftColor));
        }
        if (!TextUtils.isEmpty(rightColor)) {
            btnRight.setTextColor(Color.parseColor(rightColor));
        }
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses; a button without a listener only closes the dialog.
        dismiss();
        if (v == btnLeft && leftListener != null) {
            leftListener.onClick();
        } else if (v == btnRight && rightListener != null) {
            rightListener.onClick();
        }
    }
}
