/*
 * Edits a remark for a user. The field is prefilled from the "userRemarkOne" extra. On save, the
 * keyboard is hidden, the text is broadcast under action "custom.user.remark.add" with key
 * "userRemark", and the screen closes.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.utils.KeyboardUtil;

public class CustomRemarkUserActivity extends TitleActivity {
    private EditText user_remark_edit_tv;
    private TextView user_remark_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_remark);
        setTitle(getString("online_remark"));
        String userRemark = getIntent().getStringExtra("userRemarkOne");
        user_remark_edit_tv = ((EditText) findViewById(R.id.user_remark_edit_tv));
        user_remark_hint = ((TextView) findViewById(R.id.user_remark_hint));
        showRightView(0, R.string.btn_save, true);
        if (!TextUtils.isEmpty(userRemark)) {
            user_remark_edit_tv.setText(userRemark);
            // Places the cursor after the prefilled text so typing appends to it.
            user_remark_edit_tv.setSelection(user_remark_edit_tv.getText().length());
        }
    }
    @Override
    public void rightMethod() {
        KeyboardUtil.hideKeyboard(mForwardButton);
        Intent intent = new Intent();
        intent.setAction("custom.user.remark.add");
        // The text is sent exactly as entered, including an empty string.
        intent.putExtra("userRemark",user_remark_edit_tv.getText().toString());
        sendBroadcast(intent);
        finish();
    }
}
