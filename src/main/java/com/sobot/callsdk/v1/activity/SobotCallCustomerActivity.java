/*
 * Form screen that creates or edits a contact's name, phone and email. initData reads the intent
 * extras. A passed user model is prefilled for editing. When no model is passed, the phone is
 * looked up asynchronously, preferring the encrypted number, and a found user switches workFlag
 * on. The commit click validates the fields and copies them into mCallCostomer. It then calls
 * updateCustomerInfo when workFlag is true and addCustomerInfo otherwise, and on success finishes
 * with RESULT_OK after a 1000 ms delay.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotRegularUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

/**
 * 创建联系人
 */

public class SobotCallCustomerActivity extends SobotCallBaseActivity implements View.OnClickListener {
    private EditText et_user_nike, et_user_phone, et_user_email;
    private ImageView iv_delete_user_name, iv_delete_user_email, iv_delete_user_phone;
    private TextView tv_commit_user;
    /**
     * userPhone is what the phone field shows after a lookup. encryptUserPhone is queried when
     * non-empty and is saved as the phone whenever the field text contains '*'.
     */
    private String userPhone, encryptUserPhone;
    /**
     * Defaults to -1 when the "hiddenFlag" extra is absent, and is copied onto the model only in
     * the lookup callback.
     */
    private int hiddenFlag;
    //标识是否用电话查询的本地联系人 true是本地联系人，false是新建联系人
    private boolean workFlag = false;
    /**
     * The model that commit writes into. It is taken from the intent, replaced by the lookup
     * result, or created at commit time if it is still null.
     */
    private SobotCustomerModel mCallCostomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_user;
    }

    @Override
    protected void initView() {
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
        // size first or the back icon would not be drawn.
        Drawable leftDrawable = getResources().getDrawable(getResDrawableId("sobot_call_title_back_selector"));
        leftDrawable.setBounds(0, 0,
                leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(leftDrawable, null, null, null);
        tv_commit_user = (TextView) findViewById(getResId("tv_commit_user"));
        tv_commit_user.setOnClickListener(this);
        et_user_nike = (EditText) findViewById(getResId("et_user_nike"));
        et_user_email = (EditText) findViewById(getResId("et_user_email"));
        et_user_phone = (EditText) findViewById(getResId("et_user_phone"));
        iv_delete_user_name = (ImageView) findViewById(getResId("iv_delete_user_name"));
        iv_delete_user_email = (ImageView) findViewById(getResId("iv_delete_user_email"));
        iv_delete_user_phone = (ImageView) findViewById(getResId("iv_delete_user_phone"));
        // Clearing a field through setText("") also fires its watcher, which hides the clear icon
        // again.
        iv_delete_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_user_nike.setText("");
            }
        });
        iv_delete_user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_user_email.setText("");
            }
        });
        iv_delete_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_user_phone.setText("");
            }
        });
        // Each watcher reacts to every later text change, including programmatic setText, so
        // prefilled text also shows its clear icon.
        showDeleteImageView(et_user_email, iv_delete_user_email);
        showDeleteImageView(et_user_nike, iv_delete_user_name);
        showDeleteImageView(et_user_phone, iv_delete_user_phone);
    }

    /**
     * Returns without registering anything if either view is null. Otherwise the icon becomes
     * VISIBLE when the field's full text is non-empty and GONE when it is empty: typing "a" shows
     * it, deleting back to "" hides it.
     */
    public void showDeleteImageView(final EditText relativeEt, final ImageView deleteIv) {
        if (relativeEt == null || deleteIv == null) {
            return;
        }
        relativeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    deleteIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initData() {
        // Extras read here: "work_order_user" (a serialized model), "userPhone",
        // "EncryptUserPhone", "hiddenFlag" and "workFlag".
        mCallCostomer = (SobotCustomerModel) getIntent().getSerializableExtra("work_order_user");
        userPhone = getIntent().getStringExtra("userPhone");
        encryptUserPhone = getIntent().getStringExtra("EncryptUserPhone");
        hiddenFlag = getIntent().getIntExtra("hiddenFlag", -1);
        workFlag = getIntent().getBooleanExtra("workFlag", false);
        // The edit path is taken only for a passed model whose isUser() is true. workFlag then
        // keeps whatever the intent supplied, because no lookup runs.
        if (mCallCostomer != null && mCallCostomer.isUser()) {
            //编辑用户
            setTitle(getString("sobot_edit_user_string"));
            //填充用户信息
            et_user_nike.setText(mCallCostomer.getNick());
            et_user_phone.setText(mCallCostomer.getTel());
            et_user_email.setText(mCallCostomer.getEmail());
        } else {
            //新建用户
            setTitle(getString("sobot_add_user_string"));
            // The lookup runs only when no model was passed at all. A passed model whose isUser()
            // is false gets the add title, empty fields and no lookup.
            if (mCallCostomer == null) {
                //用电话查询联系人，如果有，修改联系人，如果没有，新建联系人时候，联系人的名字不携带
                if(!SobotStringUtils.isEmpty(encryptUserPhone)){
                    // The encrypted number is looked up when given, else the plain userPhone.
                    requestCustomerByPhone(encryptUserPhone);
                }else{
                    // userPhone is passed unchanged, even if it is null or empty.
                    requestCustomerByPhone(userPhone);
                }
            }
        }

    }

    /**
     * On success with a real user, workFlag becomes true so commit updates instead of adding. The
     * returned model gets the queried phone and hiddenFlag. Any other result is replaced by a
     * fresh model holding only that phone and hiddenFlag.
     */
    private void requestCustomerByPhone(final String phone) {
        zhiChiApi.getCustomerInfoByPhone(this, phone, new SobotResultCallBack<SobotCustomerModel>() {

            @Override
            public void onSuccess(SobotCustomerModel customerModel) {
                mCallCostomer = customerModel;
                if (customerModel != null && customerModel.isUser()) {
                    //用户信息存在，且不是游客
                    workFlag = true;
                    mCallCostomer.setTel(phone);
                    mCallCostomer.setHiddenFlag(hiddenFlag);
                    setTitle(getString("sobot_edit_user_string"));
                } else {
                    //用户信息不存在
                    mCallCostomer = new SobotCustomerModel();
                    mCallCostomer.setTel(phone);
                    mCallCostomer.setHiddenFlag(hiddenFlag);
                }
                //填充用户信息
                et_user_nike.setText(mCallCostomer.getNick());
                // The field shows the plain userPhone even when the encrypted number was queried.
                // If that text contains '*', commit swaps encryptUserPhone back in.
                et_user_phone.setText(userPhone);
                et_user_email.setText(mCallCostomer.getEmail());
            }

            // On failure nothing changes: mCallCostomer stays null and workFlag keeps its intent
            // value, so commit builds a new model.
            @Override
            public void onFailure(Exception e, String s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        // Validation order is name (required), then email (optional but must pass isEmail), then
        // phone (required). Each failure shows a toast and stops before any request.
        if (i == tv_commit_user.getId()) {
            if (SobotStringUtils.isEmpty(et_user_nike.getText().toString().trim())) {
                SobotToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_call_customer_name_tip"));
                return;
            }
            if (!TextUtils.isEmpty(et_user_email.getText().toString().trim()) && !SobotRegularUtils.isEmail(et_user_email.getText().toString().trim())) {
                SobotToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_call_customer_email_tip"));
                return;
            }
            // Created before the phone check so the later setters never hit null.
            if (mCallCostomer == null) {
                mCallCostomer = new SobotCustomerModel();
            }
            if (TextUtils.isEmpty(et_user_phone.getText().toString().trim())) {
                SobotToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_call_customer_phone_null_tip"));
                return;
            }
            //号码带有*号时，使用加密号码
            if(et_user_phone.getText().toString().trim().contains("*")){
                // A masked display such as "138****1234" contains '*', so the stored phone is
                // encryptUserPhone rather than the masked text.
                mCallCostomer.setTel(encryptUserPhone);
            }else{
                mCallCostomer.setTel(et_user_phone.getText().toString().trim());
            }
            // Email and nick always overwrite the model; an empty email field stores "".
            mCallCostomer.setEmail(et_user_email.getText().toString().trim());
            mCallCostomer.setNick(et_user_nike.getText().toString().trim());
            // workFlag is true when the intent said so or when the lookup found a user.
            if (workFlag) {
                //更新用户信息
                zhiChiApi.updateCustomerInfo(this, mCallCostomer, new SobotResultCallBack<SobotCustomerModel>() {
                    @Override
                    public void onSuccess(SobotCustomerModel customerModel) {
                        // The success toast needs a returned model with a non-empty id. Finishing
                        // does not: any onSuccess closes the screen after 1000 ms, which keeps it
                        // up while the toast shows.
                        if (customerModel != null && !TextUtils.isEmpty(customerModel.getId())) {
                            SobotToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_call_save_success"));
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // setResult must come before finish so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                SobotCallCustomerActivity.this.finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        //更新失败
                        SobotToastUtil.showCustomToast(getSobotBaseContext(), s);
                    }
                });
            } else {
                //添加用户信息
                zhiChiApi.addCustomerInfo(this, mCallCostomer, false, new SobotResultCallBack<SobotCustomerModel>() {
                    @Override
                    public void onSuccess(SobotCustomerModel customerModel) {
                        // Only a returned model with an id is broadcast, through the app-local
                        // "sobot_call_save_customer_info" action carrying "userId" and "userName"
                        // (the returned nick).
                        if (customerModel != null && !TextUtils.isEmpty(customerModel.getId())) {
                            SobotToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_call_save_success"));
                            Intent intent = new Intent();
                            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getSobotBaseContext());
                            intent.setAction("sobot_call_save_customer_info");
                            intent.putExtra("userId", customerModel.getId());
                            intent.putExtra("userName", customerModel.getNick());
                            mLocalBroadcastManager.sendBroadcast(intent);
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                SobotCallCustomerActivity.this.finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        //创建失败
                        SobotToastUtil.showCustomToast(getSobotBaseContext(), s);
                    }
                });
            }
        }
    }


}
