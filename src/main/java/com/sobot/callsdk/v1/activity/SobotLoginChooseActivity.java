/*
 * Dialog-style screen where an outbound-call agent picks an answer mode (callWay), sees the
 * matching phone number or extension, and picks a login status, then hands these back to the
 * caller through setResult. initView loads the service info and callV6Flag. For callV6Flag other
 * than 1, initData chains two network calls through getSipModel, caches the SIP credentials in
 * CallSharedPreferencesUtils, and either leaves the answer mode open or locks it to phone (callWay
 * 3). Row clicks start child choosers under request codes 4096 (answer mode) and 4097 (login
 * status), and onActivityResult copies their replies into fields and views. Submit validates those
 * fields in a fixed order before returning them.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.activity.SobotDialogBaseActivity;
import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.model.SobotAgentEntity;
import com.sobot.callsdk.model.SobotCall3Response;
import com.sobot.callsdk.model.SobotCallCenterStatus;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.SobotCallApiUtils;
import com.sobot.callsdk.widget.SobotSettingItemView;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录方式选择页面（外呼）
 */
public class SobotLoginChooseActivity extends SobotDialogBaseActivity implements View.OnClickListener {

    /**
     * Created lazily by getZhiChiApi and used by every network call in this screen.
     */
    private SobotCallService zhiChiApi = null;

    private LinearLayout ll_cancle;
    private TextView tv_submit;
    private SobotSettingItemView sit_answer_mode;
    private SobotSettingItemView sit_extension_account;
    private SobotSettingItemView sit_login_status;
    private TextView tv_answer_mode_des;
    private SobotSettingItemView sit_phone_number;
    private View view_split_phone_number;
    private View view_split_extension_account;
    private String callWayName, statusType, statusTypeName;
    /**
     * Answer mode: -1 means nothing chosen yet, and submit rejects any negative value; 3 is phone
     * and 2 is extension, as the branches below use them.
     */
    private int callWay = -1;
    private SobotServiceInfoModel serviceVo;
    /**
     * 1 selects the call-center 6.0 path; stays 0 when no service info exists, which sends the
     * screen down the SIP path.
     */
    private int callV6Flag;

    /**
     * Read only on the 6.0 path, for the phone number and the default extension.
     */
    private SobotAgentEntity mAgentEntity;
    /**
     * Scanned on the 6.0 path for the entry whose bindStatus is 1.
     */
    private List<SobotExtensionEntity> mExtensionModelList;
    /**
     * Filled by the SIP request in getSipModel; stays null if that request fails or is skipped,
     * and the extension text is then left unchanged.
     */
    private CallSipModel mSipModel;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_login_choose;
    }

    @Override
    public SobotCallService getZhiChiApi() {
        // Double-checked creation, so the service is built once per activity on first use. The
        // lock is the base activity's class object, which other code that locks on it also holds.
        if (zhiChiApi == null) {
            synchronized (SobotCallBaseActivity.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotCallServiceFactory.createZhiChiApi(getSobotBaseContext());
                }
            }
        }
        return zhiChiApi;
    }

    @Override
    protected void initView() {
        zhiChiApi = getZhiChiApi();
        ll_cancle = findViewById(R.id.ll_cancle);
        tv_submit = findViewById(R.id.tv_submit);
        sit_answer_mode = findViewById(R.id.sit_answer_mode);
        sit_extension_account = findViewById(R.id.sit_extension_account);
        sit_login_status = findViewById(R.id.sit_login_status);
        tv_answer_mode_des = findViewById(R.id.tv_answer_mode_des);
        sit_phone_number = findViewById(R.id.sit_phone_number);
        view_split_phone_number = findViewById(R.id.view_split_phone_number);
        view_split_extension_account = findViewById(R.id.view_split_extension_account);
        sit_answer_mode.setOnClickListener(this);
        sit_extension_account.setOnClickListener(this);
        sit_login_status.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Later code calls serviceVo.getPhoneNo() without a null check, so a missing service info
        // is replaced by an empty model. callV6Flag then keeps its default of 0.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            callV6Flag = serviceVo.getCallV6Flag();
        } else {
            serviceVo = new SobotServiceInfoModel();
        }
    }

    @Override
    protected void initData() {
        //呼叫中心6.0不获取SIP信息
        if (callV6Flag != 1) {
            getSipModel();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == sit_answer_mode.getId()) {
            Intent answerModeIntent = new Intent(getSobotBaseActivity(), SobotAnswerModeChooseActivity.class);
            // The chosen mode comes back in onActivityResult under 4096.
            startActivityForResult(answerModeIntent, 4096);

        } else if (v.getId() == sit_extension_account.getId()) {
            //分机账号点击不处理

        } else if (v.getId() == sit_login_status.getId()) {
            if (callV6Flag == 1) {
                //cti6.0 不查
            } else {
                // Loads the extra statuses before opening the chooser. On success the chooser
                // opens only when the response, its item and its data are all non-null; otherwise
                // nothing opens.
                SobotCallApiUtils.getCallServiceStatusList(zhiChiApi, this, getSobotBaseActivity(), new SobotResultCallBack<SobotCall3Response<SobotCallCenterStatus>>() {
                    @Override
                    public void onSuccess(SobotCall3Response<SobotCallCenterStatus> call3Response) {
                        if (call3Response != null && call3Response.item != null && call3Response.item.getData() != null) {
                            ArrayList<SobotCallCenterStatus> data = call3Response.item.getResult();
                            Intent loginStatusIntent = new Intent(getSobotBaseActivity(), SobotLoginStatusChooseActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("callStatusList", data);
                            loginStatusIntent.putExtras(bundle);
                            startActivityForResult(loginStatusIntent, 4097);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // On failure the chooser opens without a list, so it offers only its
                        // built-in statuses.
                        Intent loginStatusIntent = new Intent(getSobotBaseActivity(), SobotLoginStatusChooseActivity.class);
                        startActivityForResult(loginStatusIntent, 4097);
                    }
                });
            }

        } else if (v.getId() == ll_cancle.getId()) {// 取消
            finish();

        } else if (v.getId() == tv_submit.getId()) {// 确定
            // Checks run in this order and the first failure shows a toast and stops. For example,
            // callWay 2 with an empty extension row gives the choose-extension toast before the
            // status is looked at.
            if (callWay < 0) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_please_choose_answer_mode"));
                return;
            }
            if (callWay == 3) {//手机
                if (TextUtils.isEmpty(sit_phone_number.getTextByTrim())) {
                    SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_login_no_bind_phone"));
                    return;
                }
            } else {
                if (TextUtils.isEmpty(sit_extension_account.getTextByTrim())) {
                    SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_please_choose_extension_account"));
                    return;
                }
            }
            // statusType is set only by a 4097 result, so the status must have been picked in this
            // screen.
            if (TextUtils.isEmpty(statusType)) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_please_choose_login_status"));
                return;
            }
            // The caller receives the keys callWay, statusType, statusTypeName and callPhone.
            Intent intent = new Intent();
            intent.putExtra("callWay", callWay);
            intent.putExtra("statusType", statusType);
            intent.putExtra("statusTypeName", statusTypeName);
            // The phone number comes from the agent entity on the 6.0 path and from the service
            // info otherwise.
            if (callV6Flag == 1) {
                intent.putExtra("callPhone", mAgentEntity.getPhone());
            } else {
                intent.putExtra("callPhone", serviceVo.getPhoneNo());
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * sip 域名地址信息
     */
    private void getSipModel() {
        // First request in a two-step chain. The SIP request runs only when this one returns the
        // code "000000" with an item of 0.0. Any other code, and any failure, leaves the screen
        // unchanged.
        zhiChiApi.appAgentLoginModel(this, getSobotBaseActivity(), new SobotResultCallBack<SobotCallBaseCodeThird>() {
            @Override
            public void onSuccess(SobotCallBaseCodeThird baseCodeThird) {
                if (baseCodeThird != null) {
                    if ("000000".equals(baseCodeThird.getRetCode())) {
                        // The item is unboxed as a Double. A value other than 0.0 skips the SIP
                        // request and goes straight to the phone-only setup below.
                        if (0.0 == (Double) baseCodeThird.getItem()) {
                            zhiChiApi.appGetSipMsg(this, getSobotBaseActivity(), null, new SobotResultCallBack<CallSipModel>() {
                                @Override
                                public void onSuccess(CallSipModel sipModel) {
                                    mSipModel = sipModel;
                                    if (sipModel != null) {
                                        // Stores the SIP credentials under the same keys that the
                                        // 4099 and 6.0 extension paths write, so the most recent
                                        // writer wins.
                                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", sipModel.getAgentNumber());
                                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", sipModel.getAgentPwd());
                                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", sipModel.getServerIP());
                                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", sipModel.getServerScheme());

                                        // With scheme "2" the answer-mode row stays clickable and
                                        // callWay stays -1, so the agent must pick a mode before
                                        // submitting.
                                        if ("2".equals(sipModel.getServerScheme())) { //手机和Web都支持
                                            sit_answer_mode.setRightImgShow(true);
                                            sit_answer_mode.setClickable(true);
                                            sit_extension_account.setClickable(false);
                                        } else {
                                            // Any other scheme overwrites the stored scheme with
                                            // "0" and locks the screen to phone: fixed phone row,
                                            // non-clickable mode row, hidden extension row and
                                            // callWay 3.
                                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "0");
                                            sit_phone_number.setText(serviceVo.getPhoneNo());
                                            sit_phone_number.setRightImgShow(false);
                                            sit_phone_number.setClickable(false);
                                            sit_phone_number.setVisibility(View.VISIBLE);
                                            view_split_phone_number.setVisibility(View.VISIBLE);


                                            sit_answer_mode.setText(getString("sobot_phone"));
                                            sit_answer_mode.setRightImgShow(false);
                                            sit_answer_mode.setClickable(false);

                                            tv_answer_mode_des.setText(getString("sobot_phone_dec_text"));
                                            tv_answer_mode_des.setVisibility(View.VISIBLE);

                                            sit_extension_account.setVisibility(View.GONE);
                                            view_split_extension_account.setVisibility(View.GONE);
                                            callWay = 3;
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Exception e, String s) {

                                }
                            });


                        } else {
                            // Same phone-only lock as the non-"2" scheme case, reached without any
                            // SIP data. mSipModel stays null.
                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "0");
                            // Sets the phone number on the extension row, which is hidden on the
                            // next line.
                            sit_extension_account.setText(serviceVo.getPhoneNo());
                            sit_extension_account.setVisibility(View.GONE);
                            view_split_extension_account.setVisibility(View.GONE);
                            view_split_phone_number.setVisibility(View.VISIBLE);

                            sit_phone_number.setVisibility(View.VISIBLE);
                            sit_phone_number.setText(serviceVo.getPhoneNo());
                            sit_phone_number.setRightImgShow(false);
                            sit_phone_number.setClickable(false);

                            tv_answer_mode_des.setText(getString("sobot_phone_dec_text"));
                            tv_answer_mode_des.setVisibility(View.VISIBLE);
                            callWay = 3;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled children return without touching state. Past this point data is used as
        // non-null.
        if (resultCode != RESULT_OK) return;// 返回
        if (requestCode == 4096) {
            // Defaults to 3 (phone) when the chooser sends no "type".
            callWay = data.getIntExtra("type", 3);
            callWayName = data.getStringExtra("typeName");
            if (!TextUtils.isEmpty(callWayName)) {
                sit_answer_mode.setText(callWayName);
            }
            // Each mode shows its own row and divider and hides the other's. A callWay other than
            // 3 or 2 only updates the mode text.
            if (callWay == 3) {//手机
                sit_extension_account.setVisibility(View.GONE);
                view_split_extension_account.setVisibility(View.GONE);
                sit_phone_number.setVisibility(View.VISIBLE);
                view_split_phone_number.setVisibility(View.VISIBLE);
                if (callV6Flag == 1) {
                    sit_phone_number.setText(mAgentEntity != null ? mAgentEntity.getPhone() : "");
                } else {
                    sit_phone_number.setText(serviceVo.getPhoneNo());
                }

                tv_answer_mode_des.setText(getString("sobot_phone_dec_text"));
                tv_answer_mode_des.setVisibility(View.VISIBLE);
            } else if (callWay == 2) {
                sit_extension_account.setVisibility(View.VISIBLE);
                view_split_extension_account.setVisibility(View.VISIBLE);
                sit_phone_number.setVisibility(View.GONE);
                view_split_phone_number.setVisibility(View.GONE);
                tv_answer_mode_des.setText(getString("sobot_sip_dec_text"));
                tv_answer_mode_des.setVisibility(View.VISIBLE);

                // Non-6.0: the extension is fixed to the SIP agent number, when that number has
                // loaded.
                if (callV6Flag != 1) {
                    sit_extension_account.setClickable(false);
                    if (mSipModel != null) {
                        sit_extension_account.setText(mSipModel.getAgentNumber());
                    }
                } else {
                    // 6.0: starts from the agent's extension, then each entry with bindStatus 1
                    // overwrites the text and the stored credentials. With two bound entries, the
                    // later one in the list wins.
                    if (mExtensionModelList != null) {
                        sit_extension_account.setClickable(true);
                        sit_extension_account.setText(mAgentEntity != null ? mAgentEntity.getExt() : "");
                        for (int i = 0; i < mExtensionModelList.size(); i++) {
                            SobotExtensionEntity mSobotExtensionEntity = mExtensionModelList.get(i);
                            if (callWay == 2 && mSobotExtensionEntity.getBindStatus() == 1) {
                                sit_extension_account.setText(mSobotExtensionEntity.getExt());
                                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", mSobotExtensionEntity.getExt());
                                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", mSobotExtensionEntity.getPassword());
                                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", mSobotExtensionEntity.getDomain());
                                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "2");
                            }
                        }
                    }
                }

            }
        }


        // An extension reply replaces the shown extension and stores its credentials with scheme
        // "2". This does not change callWay.
        if (requestCode == 4099) {//接收 分机号
            SobotExtensionEntity mSobotExtensionEntity = (SobotExtensionEntity) data.getSerializableExtra("extension");
            if (mSobotExtensionEntity != null) {
                sit_extension_account.setLeftText(getString("sobot_extension_account"));
                sit_extension_account.setText(mSobotExtensionEntity.getExt());

                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", mSobotExtensionEntity.getExt());
                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", mSobotExtensionEntity.getPassword());
                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", mSobotExtensionEntity.getDomain());
                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "2");
            }

        }

        // Sets statusType, which submit requires. The chooser sends "" when the item has no id, so
        // submit would still refuse.
        if (requestCode == 4097) {
            statusType = data.getStringExtra("statusType");
            statusTypeName = data.getStringExtra("statusTypeName");
            sit_login_status.setText(statusTypeName);
        }
    }

}
