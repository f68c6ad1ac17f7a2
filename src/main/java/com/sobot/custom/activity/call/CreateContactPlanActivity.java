/*
 * Creates a new call contact plan or edits an existing one, depending on fromFlag. Intent extras,
 * or the saved bundle after recreation, fill the mode, plan and task fields; setTopTitle then sets
 * the title and save button and calls setViews, which fills the form and gates the save button on
 * a non-empty name. The reminder choice round-trips through ContactPlanRemindActivity with request
 * code 101, and the remind view's tag keeps the minute value. Saving builds a CallContactPlan from
 * the form and adds or updates it through HttpManager, closing on success; in edit mode the phone
 * row can start a call through CallStatusActivity.
 */
package com.sobot.custom.activity.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.model.Response;
import com.sobot.chat.widget.kpswitch.util.KeyboardUtil;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.livedatabus.LiveDataBus;
import com.sobot.custom.model.CusFieldDataInfoList;
import com.sobot.custom.model.base.SobotW2Response;
import com.sobot.custom.model.call.CallContactPlan;
import com.sobot.custom.model.call.SobotCall4Response;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.util.Date;

public class CreateContactPlanActivity extends TitleActivity implements View.OnClickListener {

    @BindView(R.id.contact_play_name)
    EditText contactPlayName;
    @BindView(R.id.contact_play_appointment_rl)
    RelativeLayout choiceAppointment;
    @BindView(R.id.contact_play_remind_rl)
    RelativeLayout choiceRemind;
    @BindView(R.id.contact_play_lable_name_line_crude)
    View lineCrude;
    @BindView(R.id.contact_play_lable_name_line_fine)
    View lineFine;

    @BindView(R.id.contact_play_lable_phone_ll)
    LinearLayout phoneParent;

    @BindView(R.id.contact_play_phone)
    TextView contactPlayPhone;
    @BindView(R.id.contact_play_appointment)
    TextView contactPlayAppointment;
    @BindView(R.id.contact_play_remind)
    TextView contactPlayRemind;
    @BindView(R.id.contact_play_remark)
    EditText contactPlayRemark;

    /**
     * True means a new plan is being created; false means model is being edited and its id is sent
     * on save.
     */
    private boolean fromFlag = false;
    private CallContactPlan model;
    private String userPhone;
    private String taskIdName;
    /**
     * Set only through the longer initIntent overload; with the shorter one these stay null and
     * are passed to the add request as such.
     */
    private String taskDetailId;

    /**
     * Masking mode for the number in create mode; in edit mode the model's own flag is used
     * instead.
     */
    private int hiddenFlag;

    /**
     * @param fromFlag 是否为新建联系计划
     * @param model    计划详情
     * @param userPhone 客户号码
     */
    public static Intent initIntent(Context context, boolean fromFlag, CallContactPlan model,
                                    String userPhone) {
        // With the shorter overload, setTopTitle reads taskIdName and taskDetailId back as null
        // and hiddenFlag as its default 0.
        Intent intent = new Intent(context, CreateContactPlanActivity.class);
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("model", model);
        intent.putExtra("userPhone", userPhone);
        return intent;
    }
    public static Intent initIntent(Context context, boolean fromFlag, CallContactPlan model,
                                    String userPhone, String taskIdName, String taskDetailId, int hiddenFlag) {
        Intent intent = new Intent(context, CreateContactPlanActivity.class);
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("model", model);
        intent.putExtra("userPhone", userPhone);
        intent.putExtra("taskIdName", taskIdName);
        intent.putExtra("taskDetailId", taskDetailId);
        intent.putExtra("hiddenFlag", hiddenFlag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_contact_plan);

        // Must follow setContentView, since setTopTitle goes on to setViews, which touches the
        // bound views.
        setTopTitle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror the intent extra keys so setTopTitle restores from either source the same
        // way.
        outState.putBoolean("fromFlag", fromFlag);
        outState.putSerializable("model", model);
        outState.putString("userPhone", userPhone);
        outState.putString("taskIdName", taskIdName);
        outState.putString("taskDetailId", taskDetailId);
        outState.putInt("hiddenFlag", hiddenFlag);
    }

    private void setTopTitle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            fromFlag = intent.getBooleanExtra("fromFlag", false);
            model = (CallContactPlan) intent.getSerializableExtra("model");
            userPhone = intent.getStringExtra("userPhone");
            taskIdName = intent.getStringExtra("taskIdName");
            taskDetailId = intent.getStringExtra("taskDetailId");
            hiddenFlag = intent.getIntExtra("hiddenFlag", 0);
        } else {
            fromFlag = savedInstanceState.getBoolean("fromFlag");
            model = (CallContactPlan) savedInstanceState.getSerializable("model");
            userPhone = savedInstanceState.getString("userPhone");
            taskIdName = savedInstanceState.getString("taskIdName");
            taskDetailId = savedInstanceState.getString("taskDetailId");
            hiddenFlag = savedInstanceState.getInt("hiddenFlag");
        }

        // In edit mode with a null model the title is left as it was.
        if (fromFlag) {
            setTitle("创建联系计划");
        } else {
            if (model != null) {
                setTitle(model.getTaskName());
            }
        }

        showRightView(0, R.string.btn_save, true);

        setViews();
    }

    private void setViews() {

        // Create mode hides the phone row, shows the thick divider, and defaults the appointment
        // to now and the reminder to five minutes with tag "5".
        if (fromFlag) {
            phoneParent.setVisibility(View.GONE);
            lineCrude.setVisibility(View.VISIBLE);
            lineFine.setVisibility(View.GONE);

            contactPlayAppointment.setText(DateUtil.toDate(System.currentTimeMillis(), DateUtil.DATE_FORMAT));
            contactPlayRemind.setText("提前5分钟");
            // The tag, not the label, carries the minute value that getContactPlan sends.
            contactPlayRemind.setTag("5");
        } else {
            setContactPlan();

            phoneParent.setVisibility(View.VISIBLE);
            lineCrude.setVisibility(View.GONE);
            lineFine.setVisibility(View.VISIBLE);
        }

        // Each of the four subscriptions decides the save button state from the name field alone;
        // the other fields only retrigger that check. textChanges also emits the current text at
        // subscribe time.
        RxTextView.textChanges(contactPlayName).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {

                if (!TextUtils.isEmpty(charSequence.toString())) {
                    mForwardButton.setAlpha(1.0f);
                    mForwardButton.setClickable(true);
                    mForwardButton.setEnabled(true);
                    mForwardButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mForwardButton.setAlpha(0.5f);
                    mForwardButton.setClickable(false);
                    mForwardButton.setEnabled(false);
                    mForwardButton.setTextColor(Color.parseColor("#bae6e7"));
                }
            }
        });

        RxTextView.textChanges(contactPlayAppointment).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {

                if (!TextUtils.isEmpty(contactPlayName.getText().toString())) {
                    mForwardButton.setAlpha(1.0f);
                    mForwardButton.setClickable(true);
                    mForwardButton.setEnabled(true);
                    mForwardButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mForwardButton.setAlpha(0.5f);
                    mForwardButton.setClickable(false);
                    mForwardButton.setEnabled(false);
                    mForwardButton.setTextColor(Color.parseColor("#bae6e7"));
                }
            }
        });

        RxTextView.textChanges(contactPlayRemind).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {

                if (!TextUtils.isEmpty(contactPlayName.getText().toString())) {
                    mForwardButton.setAlpha(1.0f);
                    mForwardButton.setClickable(true);
                    mForwardButton.setEnabled(true);
                    mForwardButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mForwardButton.setAlpha(0.5f);
                    mForwardButton.setClickable(false);
                    mForwardButton.setEnabled(false);
                    mForwardButton.setTextColor(Color.parseColor("#bae6e7"));
                }
            }
        });

        RxTextView.textChanges(contactPlayRemark).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {

                if (!TextUtils.isEmpty(contactPlayName.getText().toString())) {
                    mForwardButton.setAlpha(1.0f);
                    mForwardButton.setClickable(true);
                    mForwardButton.setEnabled(true);
                    mForwardButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mForwardButton.setAlpha(0.5f);
                    mForwardButton.setClickable(false);
                    mForwardButton.setEnabled(false);
                    mForwardButton.setTextColor(Color.parseColor("#bae6e7"));
                }
            }
        });

        choiceAppointment.setOnClickListener(this);
        phoneParent.setOnClickListener(this);
        choiceRemind.setOnClickListener(this);

        // Runs after the subscriptions' first emissions, so the button starts disabled even when
        // an edited plan already has a name, until any watched field changes.
        mForwardButton.setAlpha(0.5f);
        mForwardButton.setClickable(false);
        mForwardButton.setEnabled(false);

    }

    @SuppressLint("SetTextI18n")
    private void setContactPlan() {
        // Without a model the form keeps whatever the layout shows.
        if (model == null) {
            return;
        }

        String phoneNum = model.getCustomerPhoneNo();
        // Flag 1 masks the four digits at index 3 to 6. For example, 12345678901 becomes
        // 123****8901. String.replace changes every occurrence of those four digits. A number
        // shorter than 7 characters is shown as it is.
        if (1 == model.getHiddenFlag() && phoneNum.length() >= 7) {
            String tmpNum = phoneNum.substring(3,7);
            phoneNum = model.getCustomerPhoneNo().replace(tmpNum, "****");
        }

        // Flag 2 keeps the first seven characters and appends four asterisks, so 12345678901
        // becomes 1234567****; shorter numbers are shown as they are.
        if (2 == model.getHiddenFlag() && phoneNum.length() >= 7) {
            phoneNum = phoneNum.substring(0,7);
            phoneNum += "****";
        }

        contactPlayPhone.setText(phoneNum);

        contactPlayName.setText(model.getTaskName());

        // The stored planTime is epoch seconds as text, so it is multiplied by 1000 for
        // milliseconds; Long.parseLong throws on null or non-numeric text.
        contactPlayAppointment.setText(DateUtil.toDate(Long.parseLong(model.getPlanTime()) * 1000, DateUtil.DATE_FORMAT));

        // "60" and "180" get hour labels, any other value such as "10" becomes a minutes label,
        // and the tag keeps the raw value; an empty value sets no text and no tag.
        if (!TextUtils.isEmpty(model.getRemindTime())) {
            if ("60".equals(model.getRemindTime())) {
                contactPlayRemind.setText("提前1小时");
                contactPlayRemind.setTag(model.getRemindTime());
            } else if ("180".equals(model.getRemindTime())) {
                contactPlayRemind.setText("提前3小时");
                contactPlayRemind.setTag(model.getRemindTime());
            } else {
                contactPlayRemind.setText("提前" + model.getRemindTime() + "分钟");
                contactPlayRemind.setTag(model.getRemindTime());
            }
        }

        contactPlayRemark.setText(model.getRemarks());
    }

    /**
     * 获取联系计划
     */
    private CallContactPlan getContactPlan() {
        // Create mode takes the number and flag passed in; edit mode takes id and flag from model,
        // so model must be non-null when fromFlag is false.
        CallContactPlan param = new CallContactPlan();

        if (fromFlag) {
            param.setCustomerPhoneNo(userPhone);
            param.setHiddenFlag(hiddenFlag);
        } else {
            param.setId(model.getId());
            param.setHiddenFlag(model.getHiddenFlag());
        }
        param.setTaskName(contactPlayName.getText().toString());
        // planTime is sent as the displayed text in DateUtil.DATE_FORMAT, not as the seconds value
        // read in setContactPlan.
        param.setPlanTime(contactPlayAppointment.getText().toString());
        param.setRemarks(contactPlayRemark.getText().toString());
        // The tag is a String when set here or from the model and an Integer after
        // onActivityResult; toString gives the same digits either way.
        if (contactPlayRemind.getTag() != null) {
            param.setRemindTime(contactPlayRemind.getTag().toString());
        }
        return param;
    }

    @Override
    public void rightMethod() {
        // The same save button adds in create mode and updates in edit mode.
        if (fromFlag) {
            addAppCallContactPlanInfo();
        } else {
            updateAppCallContactPlanInfo();
        }
    }

    private void addAppCallContactPlanInfo() {
        HttpManager.getInstance().addAppCallContactPlanInfo(this, taskIdName, taskDetailId,
                getContactPlan(), new JsonCallback<SobotW2Response<CallContactPlan>>() {
            @Override
            public void onSuccess(Response<SobotW2Response<CallContactPlan>> response) {
                // Only retCode "000000" counts as success; any other reply leaves the screen open
                // with the input kept.
                if (response != null && response.body() != null && "000000".equals(response.body().retCode)) {
                    CustomToast.makeText(CreateContactPlanActivity.this, "已保存", 0, R.drawable.sobot_iv_login_right).show();
                    finish();
                }
            }
        });

    }

    private void updateAppCallContactPlanInfo() {
        HttpManager.getInstance().updateAppCallContactPlanInfo(this, getContactPlan(), new JsonCallback<SobotW2Response<CallContactPlan>>() {
            @Override
            public void onSuccess(Response<SobotW2Response<CallContactPlan>> response) {
                if (response != null && response.body() != null && "000000".equals(response.body().retCode)) {
                    CustomToast.makeText(CreateContactPlanActivity.this, "已保存", 0, R.drawable.sobot_iv_login_right).show();
                    // Only the update path posts true on "refresh_loading" for observers before
                    // closing.
                    LiveDataBus.get().with("refresh_loading").setValue(true);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_play_lable_phone_ll: {
                // The dialog shows the displayed, possibly masked, number, while the call itself
                // uses the model's unmasked number.
                final String phone = contactPlayPhone.getText().toString();
                CommonDialog dialog = new CommonDialog(phone,
                        CommonUtils.getString(R.string.call_up), new CommonDialog.OnBtnClickListener() {
                    @Override
                    public void onClick() {
                        // The call group id is cached under "sp_key_call_group_id"; when empty it
                        // is fetched, stored and then used to open the call screen, and an empty
                        // item in the reply opens nothing.
                        String groupId = SharedPreferencesUtil.getStringData(getApplicationContext(), "sp_key_call_group_id", "");

                        if (TextUtils.isEmpty(groupId)) {
                            HttpManager.getInstance().queryGroupList4Call(CreateContactPlanActivity.this, new DialogCallback<SobotCall4Response<String>>(CreateContactPlanActivity.this) {
                                @Override
                                public void onSuccess(Response<SobotCall4Response<String>> response) {
                                    SobotCall4Response<String> body = response.body();
                                    if (body != null) {
                                        if (!TextUtils.isEmpty(body.item)) {
                                            SharedPreferencesUtil.saveStringData(getApplicationContext(), "sp_key_call_group_id", body.item);

                                            Intent intent = CallStatusActivity.initIntent(getApplicationContext(),
                                                    model.getCustomerPhoneNo(), body.item, "", "", model.getHiddenFlag());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            Intent intent = CallStatusActivity.initIntent(getApplicationContext(),
                                    model.getCustomerPhoneNo(), groupId, "", "", model.getHiddenFlag());
                            startActivity(intent);
                        }

                    }
                }, CommonUtils.getString(R.string.btn_cancle), null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
            break;
            case R.id.contact_play_appointment_rl: {
                LogUtils.i("选择预约时间......");

                // The picker starts at the date parsed from the current text; empty text passes a
                // null date.
                String content = contactPlayAppointment.getText().toString();
                Date d = null;
                if (!TextUtils.isEmpty(content)) {
                    d = DateUtil.parse(content, DateUtil.DATE_FORMAT);
                }

                // Hides the soft keyboard before the picker opens, with the appointment text view
                // as the picker's target.
                KeyboardUtil.hideKeyboard(choiceAppointment);
                DateUtil.openTimePickerView(this, contactPlayAppointment, d);
            }
            break;

            case R.id.contact_play_remind_rl: {
                String remindTime = contactPlayRemind.getText().toString();
                Intent intent = new Intent(this, ContactPlanRemindActivity.class);
                // The current label is passed only in edit mode, so in create mode the remind
                // screen opens with nothing checked even though the five-minute default is shown.
                if (model != null && !TextUtils.isEmpty(remindTime)) {
                    intent.putExtra("remindTime", remindTime);
                }
                startActivityForResult(intent, 101);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; leaving the remind screen without a pick gives null data, so
        // the current choice stays.
        if (requestCode == 101 && data != null) {
            CusFieldDataInfoList model = (CusFieldDataInfoList) data.getSerializableExtra("remindModel");

            if (model != null && !TextUtils.isEmpty(model.getDataName())) {
                contactPlayRemind.setText(model.getDataName());
                // The option's dataStatus minutes, an Integer, replaces the previous tag and is
                // what the next save sends.
                contactPlayRemind.setTag(model.getDataStatus());
            }
        }
    }

}
