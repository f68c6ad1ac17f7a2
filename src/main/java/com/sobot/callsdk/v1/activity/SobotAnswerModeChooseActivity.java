/*
 * Dialog-styled chooser for the callback answer mode. Tapping an option returns RESULT_OK with
 * "type" 3 for the phone option or 2 for the SIP option, plus that option's displayed text as
 * "typeName". Cancel closes the dialog without setting a result.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotDialogBaseActivity;

/**
 * 回呼方式类型选择Activity
 */
public class SobotAnswerModeChooseActivity extends SobotDialogBaseActivity implements View.OnClickListener {
    private TextView tv_answer_mode_phone;
    private TextView tv_answer_mode_sip;
    private LinearLayout ll_cancle;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_dialog_answer_mode_choose;
    }

    @Override
    protected void initView() {
        tv_answer_mode_phone = findViewById(R.id.tv_answer_mode_phone);
        tv_answer_mode_sip = findViewById(R.id.tv_answer_mode_sip);
        ll_cancle = findViewById(R.id.ll_cancle);
        tv_answer_mode_phone.setOnClickListener(this);
        tv_answer_mode_sip.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Matching is by view id, so the three options must have distinct ids in the layout.
        if (v.getId() == tv_answer_mode_phone.getId()) {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("typeName", tv_answer_mode_phone.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == tv_answer_mode_sip.getId()) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("typeName", tv_answer_mode_sip.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == ll_cancle.getId()) {
            // No setResult call here, so the caller receives RESULT_CANCELED with null data.
            finish();
        }
    }
}
