/*
 * Lets the user create a new contact plan or edit an existing one; the boolean intent extra
 * "fromFlag" picks the mode. initView reads the intent extras and wires the save button to either
 * the create or the update request, then initData fills the form with defaults or with the
 * passed-in plan. One TextWatcher, shared by the form fields, enables save only while the name
 * field has text. The reminder value sent to the server lives in the reminder view's tag, and
 * getContactPlan reads the whole form back into a request object. A "000000" reply returns result
 * code 2222 and closes the screen.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.api.SobotCallBaseCodeGroup;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.entity.v1.SobotCallContactPlan;
import com.sobot.callsdk.v1.entity.v1.SobotRemindInfo;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotDateUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.Date;

/**
 * 新建或编辑联系计划界面
 */
public class SobotAddCallPlanActivity extends SobotCallBaseActivity implements View.OnClickListener {
    private LinearLayout phoneParent;
    private TextView contactPlanPhone;
    private EditText contactPlanName;
    private View lineCrude;
    private View lineFine;
    private TextView contactPlanTime;
    private TextView contactPlanRemind;
    private EditText contactPlanRemark;

    private String userPhone;
    private String taskIdName;
    private String taskDetailId;
    private boolean fromFlag;// true：新建联系计划；false：编辑已有联系计划
    private int hiddenFlag;// 号码隐藏标记
    /**
     * Plan being edited, read from the "model" extra only in edit mode; it stays null in create
     * mode, and also in edit mode when that extra is missing.
     */
    private SobotCallContactPlan model;

    /**
     * Save button from the title bar; setViews and textWatcher drive its enabled, clickable and
     * alpha state.
     */
    private TextView mRightMenuBtn;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_add_call_plan;
    }

    @Override
    protected void initView() {
        phoneParent = findViewById(R.id.contact_play_lable_phone_ll);
        contactPlanPhone = findViewById(R.id.contact_play_phone);
        contactPlanName = findViewById(R.id.contact_play_name);
        lineCrude = findViewById(R.id.contact_play_lable_name_line_crude);
        lineFine = findViewById(R.id.contact_play_lable_name_line_fine);
        contactPlanTime = findViewById(R.id.contact_play_appointment);
        contactPlanRemind = findViewById(R.id.contact_play_remind);
        contactPlanRemark = findViewById(R.id.contact_play_remark);
        // A missing "fromFlag" extra defaults to false, so the screen opens in edit mode unless
        // the caller asks for create mode.
        fromFlag = getIntent().getBooleanExtra("fromFlag", false);
        userPhone = getIntent().getStringExtra("userPhone");
        taskIdName = getIntent().getStringExtra("taskIdName");
        taskDetailId = getIntent().getStringExtra("taskDetailId");
        hiddenFlag = getIntent().getIntExtra("hiddenFlag", 0);
        int resId = getResDrawableId("sobot_call_title_back_selector");
        // setCompoundDrawables draws nothing useful without bounds, so the drawable is given its
        // own minimum size first.
        Drawable leftDrawable = getResources().getDrawable(resId);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(leftDrawable, null, null, null);
        if (fromFlag) {
            setTitle(getString("sobot_create_contact_plan"));
        } else {
            // If the extra is absent the title is left unchanged and setContactPlan returns early,
            // leaving the form empty.
            model = (SobotCallContactPlan) getIntent().getSerializableExtra("model");
            if (model != null) {
                setTitle(model.getTaskName());
            }
        }
        mRightMenuBtn = getRightMenu();
        // One listener serves both modes and re-checks fromFlag on each tap, so the request
        // matches the mode chosen in initView.
        showRightMenu(0, getString("sobot_call_save"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFlag) {
                    addAppCallContactPlanInfo();
                } else {
                    updateAppCallContactPlanInfo();
                }
            }
        });

    }

    @Override
    protected void initData() {
        setViews();
    }

    private void setViews() {
        if (fromFlag) {//新建联系计划
            phoneParent.setVisibility(View.GONE);
            lineCrude.setVisibility(View.VISIBLE);
            lineFine.setVisibility(View.GONE);
            // Create mode starts with the current time and a 5-minute reminder; the tag "5" is the
            // minutes value actually sent, while the text is only its label.
            contactPlanTime.setText(SobotDateUtil.toDate(System.currentTimeMillis(), SobotDateUtil.DATE_FORMAT));
            contactPlanRemind.setText(getString("sobot_plan_remind_5m"));
            contactPlanRemind.setTag("5");
        } else {//编辑已有联系计划
            // The form is filled before the listeners are attached at the end of this method, so
            // these setText calls never reach textWatcher.
            setContactPlan();
            phoneParent.setVisibility(View.VISIBLE);
            lineCrude.setVisibility(View.GONE);
            lineFine.setVisibility(View.VISIBLE);
        }
        contactPlanName.addTextChangedListener(textWatcher);
        contactPlanTime.addTextChangedListener(textWatcher);
        contactPlanRemind.addTextChangedListener(textWatcher);
        contactPlanRemark.addTextChangedListener(textWatcher);
        contactPlanTime.setOnClickListener(this);
        contactPlanRemind.setOnClickListener(this);
        contactPlanPhone.setOnClickListener(this);

        // Save starts disabled in both modes, even when edit mode has filled in a name; it is
        // enabled only after a change to a watched field, such as the name or the remark, fires
        // textWatcher.
        mRightMenuBtn.setAlpha(0.5F);
        mRightMenuBtn.setClickable(false);
        mRightMenuBtn.setEnabled(false);

    }

    /**
     * 用已有联系计划填充界面
     */
    private void setContactPlan() {
        if (model == null) {
            return;
        }
        String phoneNum = model.getCustomerPhoneNo();
        // The masked number is only for display; the raw number stays in model and is what the
        // phone click dials.
        phoneNum = SobotCallUtils.hidePhone(phoneNum, model.getHiddenFlag());
        contactPlanPhone.setText(phoneNum);
        contactPlanName.setText(model.getTaskName());
        // planTime must be a numeric string of seconds; it is multiplied by 1000 because toDate
        // takes milliseconds, for example "60" becomes 60000.
        contactPlanTime.setText(SobotDateUtil.toDate(Long.parseLong(model.getPlanTime()) * 1000, SobotDateUtil.DATE_FORMAT));
        // "60" and "180" get the 1-hour and 3-hour labels; any other value, for example "15",
        // becomes the advance label + "15" + the minute label. In every branch the tag keeps the
        // raw minutes string. An empty remindTime leaves the reminder view untouched.
        if (!TextUtils.isEmpty(model.getRemindTime())) {
            if ("60".equals(model.getRemindTime())) {
                contactPlanRemind.setText(getString("sobot_plan_remind_1h"));
                contactPlanRemind.setTag(model.getRemindTime());
            } else if ("180".equals(model.getRemindTime())) {
                contactPlanRemind.setText(getString("sobot_plan_remind_3h"));
                contactPlanRemind.setTag(model.getRemindTime());
            } else {
                contactPlanRemind.setText(getString("sobot_plan_remind_advance") + model.getRemindTime() + getString("sobot_plan_remind_minute"));
                contactPlanRemind.setTag(model.getRemindTime());
            }
        }
        contactPlanRemark.setText(model.getRemarks());
    }

    /**
     * Builds the request from the form. Create mode sends the intent's phone and hidden flag; edit
     * mode sends the model's id and hidden flag but no phone. planTime is sent as the displayed
     * formatted text, not as seconds.
     */
    private SobotCallContactPlan getContactPlan() {
        SobotCallContactPlan param = new SobotCallContactPlan();
        if (fromFlag) {
            param.setCustomerPhoneNo(userPhone);
            param.setHiddenFlag(hiddenFlag);
        } else {
            param.setId(model.getId());
            param.setHiddenFlag(model.getHiddenFlag());
        }
        param.setTaskName(contactPlanName.getText().toString());
        param.setPlanTime(contactPlanTime.getText().toString());
        param.setRemarks(contactPlanRemark.getText().toString());
        // The tag, not the label text, becomes remindTime; if no tag was ever set, remindTime is
        // left unset.
        if (contactPlanRemind.getTag() != null) {
            param.setRemindTime(contactPlanRemind.getTag().toString());
        }
        return param;
    }

    private void addAppCallContactPlanInfo() {
        // Only the create request carries taskIdName and taskDetailId from the intent.
        zhiChiApi.addCallContactPlanInfo(this, this, taskIdName, taskDetailId, getContactPlan(), new SobotResultCallBack<SobotCallBaseCode>() {
            @Override
            public void onSuccess(SobotCallBaseCode result) {
                // Any other retCode leaves the screen open and shows nothing; only onFailure shows
                // the error text.
                if ("000000".equals(result.getRetCode())) {
                    SobotToastUtil.showCustomToast(SobotAddCallPlanActivity.this, getString("sobot_call_saved"), R.drawable.sobot_iv_call_right);
                    // Result code 2222 tells the caller that a plan was saved.
                    setResult(2222);
                    finish();
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                SobotToastUtil.showCustomToast(SobotAddCallPlanActivity.this, des);
            }
        });
    }

    private void updateAppCallContactPlanInfo() {
        zhiChiApi.updateCallContactPlanInfo(this, this, getContactPlan(), new SobotResultCallBack<SobotCallBaseCode>() {
            @Override
            public void onSuccess(SobotCallBaseCode sobotCallBaseCode) {
                // Like create, update treats onSuccess as saved only on retCode "000000".
                if ("000000".equals(sobotCallBaseCode.getRetCode())) {
                    SobotToastUtil.showCustomToast(SobotAddCallPlanActivity.this, getString("sobot_call_saved"), R.drawable.sobot_iv_call_right);
                    setResult(2222);
                    finish();
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                SobotToastUtil.showCustomToast(SobotAddCallPlanActivity.this, des);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The current text, if any, is parsed back with the same format as the default date, so
        // the picker opens on the shown time. The keyboard is hidden first so it does not cover
        // the picker.
        if (v == contactPlanTime) {
            String content = contactPlanTime.getText().toString();
            Date defaultdate = null;
            if (!TextUtils.isEmpty(content)) {
                defaultdate = SobotDateUtil.parse(content, SobotDateUtil.DATE_FORMAT);
            }
            hideKeyboard(contactPlanTime);
            SobotCallUtils.openTimePickerView(this, contactPlanTime, defaultdate);
        } else if (v == contactPlanRemind) {
            // The current label text, not the tag, is passed to the reminder screen. Request code
            // 101 is matched in onActivityResult.
            final String remindTime = contactPlanRemind.getText().toString();
            Intent intent = new Intent(this, SobotCallPlanRemindActivity.class);
            if (!TextUtils.isEmpty(remindTime)) {
                intent.putExtra("remindTime", remindTime);
            }
            startActivityForResult(intent, 101);
        } else if (v == contactPlanPhone) {
            final String phoneNum = contactPlanPhone.getText().toString();
            // The displayed number may be masked, so in edit mode the model's raw number is dialed
            // instead.
            final String dialNum = model != null ? model.getCustomerPhoneNo() : phoneNum;
            if (!TextUtils.isEmpty(phoneNum)) {
                SobotCallCommonDialog dialog = new SobotCallCommonDialog(phoneNum, getString("sobot_call_up"), new SobotCallCommonDialog.OnBtnClickListener() {
                    @Override
                    public void onClick() {
                        if (!TextUtils.isEmpty(phoneNum)) {
                            // isCallV6 goes straight to the call screen without a group id.
                            // Otherwise the group id comes from shared preferences under
                            // "sp_key_call_group_id".
                            if (isCallV6()) {
                                Intent intent = SobotCallStatusActivity.initIntent(SobotAddCallPlanActivity.this, dialNum, "", "");
                                // These flags reuse an existing call screen at the top of the
                                // stack instead of stacking a new one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                String callGroupId = CallSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_group_id", "");
                                // When no group id is cached it is fetched once, stored under the
                                // same key so later calls skip the request, and then used for the
                                // call. If the request fails, or returns an empty item, no call
                                // starts.
                                if (TextUtils.isEmpty(callGroupId)) {
                                    zhiChiApi.queryGroupListV1(SobotAddCallPlanActivity.this, SobotAddCallPlanActivity.this, new SobotResultCallBack<SobotCallBaseCodeGroup>() {
                                        @Override
                                        public void onSuccess(SobotCallBaseCodeGroup stringSobotCallBaseCodeThird) {
                                            if (stringSobotCallBaseCodeThird != null && !SobotStringUtils.isEmpty(stringSobotCallBaseCodeThird.item)) {
                                                CallSharedPreferencesUtils.getInstance(getApplicationContext()).put("sp_key_call_group_id", stringSobotCallBaseCodeThird.item);
                                                Intent intent = SobotCallStatusActivity.initIntent(SobotAddCallPlanActivity.this, dialNum, stringSobotCallBaseCodeThird.item, "");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception e, String des) {

                                        }
                                    });

                                } else {
                                    Intent intent = SobotCallStatusActivity.initIntent(SobotAddCallPlanActivity.this, dialNum, callGroupId, "");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                            }
                        } else {
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("sobot_please_input_phone_number"));
                        }
                    }
                }, getString("sobot_call_cancel"), null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show(getSupportFragmentManager(), "dialog");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reminder request is handled. resultCode is not checked, so any returned data
        // carrying "remindModel" is applied.
        if (requestCode == 101) {
            if (data != null) {
                //选择提醒选择项返回
                SobotRemindInfo model = (SobotRemindInfo) data.getSerializableExtra("remindModel");
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getDataName())) {
                        contactPlanRemind.setText(model.getDataName());
                        // dataStatus becomes the tag, which getContactPlan sends as remindTime. A
                        // result with an empty name changes neither the label nor the tag.
                        contactPlanRemind.setTag(model.getDataStatus());
                    }
                }
            }
        }
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        // Hides the soft keyboard for the window the view is attached to; a null view or a missing
        // service does nothing.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Attached to the name, time, reminder and remark fields; a change to any of them re-checks
     * only the name field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //联系计划名称为必填项
            if (!TextUtils.isEmpty(contactPlanName.getText().toString())) {
                mRightMenuBtn.setAlpha(1.0f);
                mRightMenuBtn.setClickable(true);
                mRightMenuBtn.setEnabled(true);
                // Full opacity and white text mark save as active, while 50% alpha and a light
                // tint mark it as inactive.
                mRightMenuBtn.setTextColor(Color.parseColor("#ffffff"));
            } else {

                mRightMenuBtn.setAlpha(0.5F);
                mRightMenuBtn.setClickable(false);
                mRightMenuBtn.setEnabled(false);
                mRightMenuBtn.setTextColor(Color.parseColor("#bae6e7"));
            }
        }
    };
}
