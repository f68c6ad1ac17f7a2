/*
 * A platform dialog built on first create from constructor values. It drops the title bar, makes
 * the window background transparent and sets the width to 80% of the screen, then fills the texts
 * and wires both buttons to the listener. Neither button dismisses the dialog, so closing it is up
 * to the listener.
 */
package com.sobot.callsdk.v6.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sobot.callsdk.R;

/**
 * Confirmation dialog with a title, a description, a confirm and a cancel button.
 */
public class SobotCommonDialog extends Dialog {

    /**
     * With a null listener the buttons do nothing, and the dialog stays open until closed some
     * other way.
     */
    public interface MyClickListener {
        void clickOk();

        void clickCancle();
    }

    private final String title;
    private final String des;
    private final String okText;
    private final String cancelText;
    private final MyClickListener listener;

    public SobotCommonDialog(Activity activity, String title, String des, String okText, String cancelText, MyClickListener listener) {
        super(activity);
        this.title = title;
        this.des = des;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sobot_call_layout_common_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screen 1080 pixels wide gives an 864-pixel dialog; the height follows
            // the content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMessage = findViewById(R.id.tv_message);
        TextView btnOk = findViewById(R.id.btn_ok);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        // An empty title leaves the title view as the layout defines it; only a non-empty title is
        // set and made visible.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // The description is set even when it is null or empty.
        tvMessage.setText(des);
        // Empty button texts keep the layout's default labels.
        if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnOk.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickOk();
            }
        });
        btnCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickCancle();
            }
        });
    }
}
