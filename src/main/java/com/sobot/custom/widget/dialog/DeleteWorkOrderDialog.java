/*
 * Works in one of two modes chosen by the constructor: title mode sets only the title, and button
 * mode sets only the two button texts. onCreate reads those fields once to show or hide the title
 * and the second button. The view is built when the dialog is first shown; the two action buttons
 * report to the caller's listener by id, and Cancel dismisses.
 */
package com.sobot.custom.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * Bottom sheet asking to confirm an action: a question and an OK button (btn_pick_photo), or two
 * named actions (btn_pick_photo, btn_secondbtn); Cancel closes it. The caller's listener gets the
 * tapped button.
 */
public class DeleteWorkOrderDialog extends Dialog {

    /**
     * Null in button mode; TextUtils.isEmpty hides the title row for null or empty.
     */
    private final String title;
    private final String firstText;
    private final String secondText;
    private final View.OnClickListener itemsOnClick;

    /**
     * Title mode: the first button keeps the text from the layout and the second button is hidden.
     */
    public DeleteWorkOrderDialog(Activity context, String title, View.OnClickListener itemsOnClick) {
        super(context);
        this.title = title;
        this.firstText = null;
        this.secondText = null;
        this.itemsOnClick = itemsOnClick;
    }

    /**
     * Button mode: no title row; a null secondText hides the second button and a null firstText
     * keeps the layout's text.
     */
    public DeleteWorkOrderDialog(Activity context, String firstText, String secondText, View.OnClickListener itemsOnClick) {
        super(context);
        this.title = null;
        this.firstText = firstText;
        this.secondText = secondText;
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_work_order);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView titleView = findViewById(R.id.dialog_title_text);
        Button first = findViewById(R.id.btn_pick_photo);
        Button second = findViewById(R.id.btn_secondbtn);
        Button cancel = findViewById(R.id.btn_cancel);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        // Only replaced when given, so in title mode the first button shows the label from the
        // layout.
        if (firstText != null) {
            first.setText(firstText);
        }
        // Hidden only by null, so an empty secondText still shows an empty button.
        second.setVisibility(secondText == null ? View.GONE : View.VISIBLE);
        second.setText(secondText);
        // Neither action button dismisses the dialog; the listener closes it if it needs to.
        first.setOnClickListener(itemsOnClick);
        second.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
