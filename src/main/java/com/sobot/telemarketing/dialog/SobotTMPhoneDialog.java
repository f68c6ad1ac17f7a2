/*
 * Bottom dialog that asks for a phone number, validates it locally and hands the trimmed value to
 * a PhoneListener before closing. It supplies the layout, container and view-setup hooks of
 * SobotTMBottomDialog. The initial number comes from the constructor or later from setPhone, which
 * also updates the input once the views exist. Any edit clears the error styling left by a failed
 * confirm.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sobot.telemarketing.R;
import com.sobot.utils.SobotStringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SobotTMPhoneDialog extends SobotTMBottomDialog implements View.OnClickListener{
    private EditText et_phone;
    private Button btn_confirm;
    private TextView tv_error_text;
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    /**
     * Initial or latest number to display; initView copies it into et_phone only when it is not
     * empty.
     */
    private String phone;
    private PhoneListener listener;

    public SobotTMPhoneDialog(@NonNull Activity activity,PhoneListener listener,String phone) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        this.listener = listener;
    }


    public void setPhone(String phone) {
        this.phone = phone;
        // et_phone stays null until initView runs, so before that only the field is stored and
        // initView applies it later.
        if(et_phone != null){
            et_phone.setText(phone);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_input_phone;
    }

    @Override
    protected View getDialogContainer() {
        // Looked up once, then the cached view is returned on later calls.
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
        if(!SobotStringUtils.isEmpty(phone)){
            et_phone.setText(phone);
        }
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, restoring the normal border and hiding the message from
                // a failed confirm.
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
        if(v == sobot_negativeButton){
            dismiss();
        }else if(btn_confirm ==v){
            btn_confirm.requestFocus();
            // Checks run in order and stop at the first failure: empty input, then any non-digit
            // character, then a length outside 3 to 16. For example, " 12 " trims to "12" and
            // fails on length, "12a4" fails the digit check, and "12345" passes.
            String phone = et_phone.getText().toString().trim();
            if(SobotStringUtils.isEmpty(phone)){
                et_phone.setBackgroundResource(R.drawable.call_error_bg_5dp);
                tv_error_text.setText(R.string.sobot_call_search_tip);
                tv_error_text.setVisibility(View.VISIBLE);
                return;
            }
            // matches() requires the whole string to be digits; the empty string would match, but
            // it was rejected above.
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                et_phone.setBackgroundResource(R.drawable.call_error_bg_5dp);
                tv_error_text.setText(R.string.call_login_phone_length_hint);
                tv_error_text.setVisibility(View.VISIBLE);
                return;
            }

            if (phone.length() < 3 || phone.length() > 16) {
                et_phone.setBackgroundResource(R.drawable.call_error_bg_5dp);
                tv_error_text.setText(R.string.call_login_phone_length_hint);
                tv_error_text.setVisibility(View.VISIBLE);
                return;
            }
            // Only a number that passed every check reaches the listener; the dialog closes even
            // when no listener is set.
            if(listener != null){
                listener.setPhone(phone);
            }

            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Closes only while showing and swallows any exception, so a repeated or late dismiss does
        // nothing.
        try {
            if(isShowing()){
            super.dismiss();
            }
        }catch (Exception e){}

    }

    /**
     * Receives the validated number: trimmed, digits only, 3 to 16 characters.
     */
    public interface PhoneListener{
        void setPhone(String phone);
    }

}
