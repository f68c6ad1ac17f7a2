/*
 * Confirmation dialog that shows a description with a confirm and a cancel button. Each button
 * reports its choice through ClickListener and then dismisses the dialog. The description and
 * listener come from the constructor and are applied when onCreate inflates the layout and runs
 * initView, which subclasses may override.
 */
package com.sobot.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sobot.custom.R;

public class CustomDialog extends Dialog {

    protected Button btn_sure_view, btn_cancel_view;
    protected TextView pop_des;
    protected String mDes;
    protected ClickListener itemsOnClick;

    public CustomDialog(Activity context, String des, ClickListener itemsOnClick) {
        super(context, R.style.My_Dialog);
        this.itemsOnClick = itemsOnClick;
        mDes = des;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_popup);
        initView();
    }

    protected void initView() {

        this.btn_sure_view = this.findViewById(R.id.btn_sure_view);
        this.btn_cancel_view = this.findViewById(R.id.btn_cancel_view);
        pop_des = this.findViewById(R.id.pop_des);
        // An empty or null description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mDes)) {
            pop_des.setText(mDes);
        }

        // Each button is wired only if the inflated layout contains it. The listener is optional,
        // and the dialog dismisses either way, after the callback.
        if (btn_sure_view != null) {
            btn_sure_view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsOnClick != null) {
                        itemsOnClick.onClickListener(true);
                    }
                    dismiss();
                }
            });
        }
        if (btn_cancel_view != null) {
            btn_cancel_view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsOnClick != null) {
                        itemsOnClick.onClickListener(false);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * isSure is true for the confirm button and false for cancel.
     */
    public interface ClickListener {
        void onClickListener(boolean isSure);
    }
}
