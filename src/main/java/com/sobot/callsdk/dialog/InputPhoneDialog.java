/*
 * Bottom dialog that collects a phone number, checks that it is non-empty, digits only and 3 to 16
 * characters long, and hands it to a PhoneListener before closing. The constructor and setPhone
 * store a prefill value, which initView copies into the input field. initView also installs a
 * watcher that clears the red error state whenever the text is about to change. onClick handles
 * the cancel row and the confirm button; a failed check marks the field and shows a hint instead
 * of closing.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callsdk.R;
import com.sobot.utils.SobotStringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputPhoneDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private Button btn_confirm;
    private TextView tv_error_text;
    private PhoneListener listener;
    /**
     * Prefill value; it can be set before the views exist and is applied once initView runs.
     */
    private String phone;
    private EditText et_phone;


    public InputPhoneDialog(Activity context, PhoneListener listener, String phone) {
        super(context);
        this.activity = context;
        this.phone = phone;
        this.listener = listener;
    }

    /**
     * Before initView has found et_phone, only the field changes and initView writes it later;
     * afterwards the text box is updated at once.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        if (et_phone != null) {
            et_phone.setText(phone);
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.call_dialog_input_phone;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {


    }


    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_error_text = findViewById(R.id.tv_error_text);
        et_phone = findViewById(R.id.et_phone);
        // A null or empty prefill leaves the field as the layout defines it.
        if (!SobotStringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs on every edit, including setText from setPhone, so any earlier error
                // background and hint disappear as soon as the text changes.
                et_phone.setBackgroundResource(R.drawable.call_gray_bg_5dp);
                tv_error_text.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sobot_negativeButton.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (btn_confirm == v) {
            btn_confirm.requestFocus();
            // Trimming lets input such as " 123 " pass as "123" instead of failing the digit
            // check.
            String phone = et_phone.getText().toString().trim();
            if (SobotStringUtils.isEmpty(phone)) {
                et_phone.setBackgroundResource(R.drawable.call_error_bg_5dp);
                tv_error_text.setText(R.string.sobot_call_search_tip);
                tv_error_text.setVisibility(View.VISIBLE);
                return;
            }

            // matches() needs the whole string to be digits, so "+8613" or "12-34" fail. The empty
            // case was already rejected above, so "*" accepting an empty string never matters
            // here.
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                et_phone.setBackgroundResource(R.drawable.call_error_bg_5dp);
                tv_error_text.setText(R.string.call_login_phone_length_hint);
                tv_error_text.setVisibility(View.VISIBLE);
                return;
            }

            // Examples: "12" has length 2 and is rejected, and 17 digits are rejected. Both fail
            // with the same hint as non-digit input.
            if (phone.length() < 3 || phone.length() > 16) {
                et_phone.setBackgroundResource(R.drawable.call_error_bg_5dp);
                tv_error_text.setText(R.string.call_login_phone_length_hint);
                tv_error_text.setVisibility(View.VISIBLE);
                return;
            }
            // With no listener the dialog still closes and the number is discarded.
            if (listener != null) {
                listener.setPhone(phone);
            }
            dismiss();
        }
    }


    public interface PhoneListener {
        public void setPhone(String phone);
    }


    /**
     * dialog消失时调用
     */
    public void dismiss() {
        // Only dismisses while showing, and any exception is ignored, so a second call or a call
        // after the window is gone does nothing.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
