/*
 * Runs the sign-in screen of the calling module. The agent picks a presence status, an answer mode
 * (in-app sip/webrtc or a bound mobile number), an extension and whether to unbind it on logout,
 * and then signs in. At start, two server requests fill in the answer modes, the default mobile
 * and the extension, and store the SIP credentials in shared preferences. An observer registered
 * in onCreate listens for stomp messages. Pressing sign-in checks the form, starts the SIP
 * service, saves the inputs and, after a delay, either registers the SIP account or sends a
 * RequestAgentLogin frame over stomp; a login, ready or not-ready event then closes the screen.
 */
package com.sobot.telemarketing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.janus.SobotJanusClient;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callbase.utils.CallFastClickUtils;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMDialogUtils;
import com.sobot.telemarketing.dialog.SobotTMExtDialog;
import com.sobot.telemarketing.dialog.SobotTMGroupDialog;
import com.sobot.telemarketing.dialog.SobotTMLoginStatusDialog;
import com.sobot.telemarketing.dialog.SobotTMLoginTypeDialog;
import com.sobot.telemarketing.dialog.SobotTMPhoneDialog;
import com.sobot.telemarketing.dialog.SobotTMTipDialog;
import com.sobot.telemarketing.listener.SobotTMPhoneStatusListener;
import com.sobot.telemarketing.listener.SobotTMRegistrationListener;
import com.sobot.telemarketing.model.SobotTMAgentEntity;
import com.sobot.telemarketing.model.SobotTMPhoneTypesEntity;
import com.sobot.telemarketing.service.SobotTMJanusService;
import com.sobot.telemarketing.sip.SobotTMSipUtils;
import com.sobot.telemarketing.utils.SobotTMConstant;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.permission.SobotPermissionTipDialog;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in fields shared by click handlers, network callbacks and delayed runnables.
 * The SIP credentials travel through shared preferences instead: the extension picker, both
 * start-up requests and the delayed login all meet at the keys sip_number, sip_pwd and
 * sip_service_ip.
 */
public class SobotTMSignInActivity extends SobotTMBaseActivity implements View.OnClickListener {


    private TextView tv_state;
    private LinearLayout ll_aoto_unbind;
    private TextView tv_type;
    private TextView tv_mobile;
    private TextView tv_ext_num;
    private TextView tv_ext_must;
    private TextView tv_mobile_must;
    private LinearLayout ll_phone;
    private ImageView iv_mobile;
    private TextView btn_login_call;

    /**
     * Created on the first mobile-number click and reused afterwards; onDestroy dismisses it if it
     * is still showing.
     */
    private SobotTMPhoneDialog inputPhoneDialog;
    /**
     * Rebuilt on every extension click and kept in a field so its own listener and onDestroy can
     * dismiss it.
     */
    private SobotTMExtDialog extsDialog;

    /**
     * Display name of curStatus, looked up by code in data; it stays null when no entry matches,
     * and setText(null) then shows empty text.
     */
    private String statusTypeName;
    private CheckBox cb_offline_unbind;
    /**
     * Status code sent with the login; set to "1" in initData and replaced by the status dialog's
     * choice.
     */
    private String curStatus;

    // 服务-座席信息
    private SobotServiceInfoModel serviceVo;
    /**
     * Selectable statuses read from shared preferences in initView; an empty list stands in when
     * nothing is stored, so lookups simply find no match.
     */
    private List<SobotLoginStatusEntity> data;
    //    当前类型 2 app 3 手机
    private int curType;

    /**
     * Extension chosen in the picker and handed back to it as the preselection; set to null when
     * the picker returns none.
     */
    private SobotExtensionEntity mExtensionModel;
    /**
     * Replaced by the server list in getExtensionList when that list is non-null.
     */
    private List<SobotExtensionEntity> mExtensionModelList;
    //    座席信息
    private SobotTMAgentEntity mAgentEntity;

    /**
     * Answer modes kept from the server (sip, webrtc, pstn); while it is empty the answer-mode
     * dialog will not open.
     */
    private List<SobotTMPhoneTypesEntity> phoneTypesList;
    /**
     * Read by loginPhone to build thisQueues: entries here with checkin 0 are sent, together with
     * the selected entries of canGroupList.
     */
    private List<QueueAgentCheckin> groupList;
    private List<QueueAgentCheckin> canGroupList;
    private SobotTMGroupDialog groupDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per activity instance, before any login frame is sent, so the reply to a
        // login can be observed.
        receiveStompMsg();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_sign_in;
    }

    @Override
    protected void initView() {
        setTitle(getString("call_login_call"));
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_aoto_unbind = (LinearLayout) findViewById(R.id.ll_aoto_unbind);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_ext_num = (TextView) findViewById(R.id.tv_ext_num);
        iv_mobile = (ImageView) findViewById(R.id.iv_mobile);
        cb_offline_unbind = (CheckBox) findViewById(R.id.cb_offline_unbind);
        btn_login_call = (TextView) findViewById(R.id.btn_login_call);
        tv_ext_must = (TextView) findViewById(R.id.tv_ext_must);
        tv_mobile_must = (TextView) findViewById(R.id.tv_mobile_must);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

        tv_state.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        // Each permission code gates one control. Without it, no click listener is attached and
        // the compound drawables are cleared, so the field shows no arrow and ignores taps.
        if (CallPermissionManager.isHasPermission("scc-dht-xgbddhhm")) {
            tv_mobile.setOnClickListener(this);
        } else {
            tv_mobile.setCompoundDrawables(null, null, null, null);
        }
        // Same rule for the extension field: without this code the picker cannot open, and the
        // extension comes only from the start-up requests.
        if (CallPermissionManager.isHasPermission("scc-dht-xgfjzh")) {
            tv_ext_num.setOnClickListener(this);
        } else {
            tv_ext_num.setCompoundDrawables(null, null, null, null);
        }
        // Without this code the auto-unbind row is hidden and the checkbox disabled, so the
        // isChecked() value read at login is whatever state the layout gives it.
        if (CallPermissionManager.isHasPermission("scc-dht-lxhzdjb")) {
            ll_aoto_unbind.setVisibility(View.VISIBLE);
            cb_offline_unbind.setClickable(true);
            cb_offline_unbind.setEnabled(true);
        } else {
            ll_aoto_unbind.setVisibility(View.GONE);
            cb_offline_unbind.setClickable(false);
            cb_offline_unbind.setEnabled(false);
        }
        iv_mobile.setOnClickListener(this);
        btn_login_call.setOnClickListener(this);
        // Stored status list, read as a raw ArrayList. When the key is absent an empty list
        // replaces it, so initData and the status dialog can loop without a null check.
        data = SobotTMSharedPreferencesUtils.getInstance(this).get("sobot_call_StatusList_V6", ArrayList.class);
        if (data == null) {
            data = new ArrayList<SobotLoginStatusEntity>();
        }

    }

    @Override
    protected void initData() {
        //如果stomp没有连接 需要连接下
        if (!SobotStompClient.getInstance(getSobotBaseActivity()).isConnected()) {
            SobotStompClient.getInstance(getSobotBaseActivity()).connectStomp(1);
            SobotLogUtils.i("stomp 再次链接");
        }

        // Without service info the screen is closed; the two requests below check serviceVo
        // themselves and send nothing in that case.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            finish();
        }


        // The lists are created before the requests start, so their callbacks and the click
        // handlers can add to or read them without null checks.
        phoneTypesList = new ArrayList<>();
        groupList = new ArrayList<>();
        canGroupList = new ArrayList<>();
        mExtensionModelList = new ArrayList<>();

        // Both requests are asynchronous and each may write tv_ext_num and sip_number; whichever
        // callback arrives last decides the extension that is shown and stored.
        getExtensionList();
        phoneTypes();
        // Default status code. The loop below has no break, so it keeps the name of the last
        // matching entry: entries {1:A} and {1:B} give B.
        curStatus = "1";

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCode().equals(curStatus)) {
                statusTypeName = data.get(i).getName();
            }
        }
        tv_state.setText(statusTypeName);
        // The default status gets the online icon plus the right arrow. setBounds with the
        // intrinsic size is needed because setCompoundDrawables draws only drawables whose bounds
        // are set.
        Drawable dra = getResources().getDrawable(R.drawable.custom_service_online);
        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
        Drawable draright = getResources().getDrawable(R.drawable.call_item_arrow);
        draright.setBounds(0, 0, draright.getIntrinsicWidth(), draright.getIntrinsicHeight());
        tv_state.setCompoundDrawables(dra, null, draright, null);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_state) {
            //修改状态
            SobotTMLoginStatusDialog statusDialog = new SobotTMLoginStatusDialog(this, new SobotTMLoginStatusDialog.StatusListener() {
                @Override
                public void setStatus(String status) {
                    // Stores the chosen code and resolves its name the same way initData does. The
                    // online icon is used only when the code equals FREE; every other code gets
                    // the busy icon.
                    curStatus = status;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getCode().equals(status)) {
                            statusTypeName = data.get(i).getName();
                        }
                    }
                    Drawable draright = getResources().getDrawable(R.drawable.call_item_arrow);
                    draright.setBounds(0, 0, draright.getIntrinsicWidth(), draright.getIntrinsicHeight());
                    if (curStatus.equals(SobotTMStatusUtils.FREE)) {
                        Drawable dra = getResources().getDrawable(R.drawable.custom_service_online);
                        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                        tv_state.setCompoundDrawables(dra, null, draright, null);
                    } else {
                        Drawable dra = getResources().getDrawable(R.drawable.custom_service_busy);
                        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                        tv_state.setCompoundDrawables(dra, null, draright, null);
                    }
                    tv_state.setText(statusTypeName);
                }
            }, curStatus, data);
            statusDialog.show();

        } else if (v == tv_mobile) {
            //设置手机号
            if (inputPhoneDialog == null) {
                inputPhoneDialog = new SobotTMPhoneDialog(this, new SobotTMPhoneDialog.PhoneListener() {
                    @Override
                    public void setPhone(String phone) {
                        tv_mobile.setText(phone);
                    }
                }, tv_mobile.getText().toString());
            }
            // The dialog is reused, so the current text is pushed in on each opening; the
            // constructor value covers only the first showing.
            inputPhoneDialog.setPhone(tv_mobile.getText().toString());
            inputPhoneDialog.show();

        } else if (v == tv_type) {
            //设置接听方式
            if (phoneTypesList == null || phoneTypesList.size() == 0) {
                // Shown while phoneTypes has added no sip, webrtc or pstn entry, for example
                // before its callback has run or after a failed request.
                SobotToastUtil.showToast(getApplication(), getString("call_no_login_type"));
                return;
            }
            SobotTMLoginTypeDialog typeDialog = new SobotTMLoginTypeDialog(this, new SobotTMLoginTypeDialog.TypeListener() {
                @Override
                public void setType(int type) {
                    // The chosen mode decides the form. Phone mode hides the extension-required
                    // marker and shows the mobile row; any other mode shows the marker and hides
                    // the row. phoneTypes applies the same rule after loading.
                    curType = type;
                    tv_type.setText(curType == SobotTMConstant.CALL_MODEL_PHONE ? getString("sobot_phone") : getString(R.string.call_source_app));
                    if (SobotTMConstant.CALL_MODEL_PHONE == curType) {
                        tv_ext_must.setVisibility(View.GONE);
                        ll_phone.setVisibility(View.VISIBLE);
                    } else {
                        tv_ext_must.setVisibility(View.VISIBLE);
                        ll_phone.setVisibility(View.GONE);
                    }

                }
            }, curType, phoneTypesList);
            typeDialog.show();

        } else if (v == tv_ext_num) {
            //设置分机号
            extsDialog = new SobotTMExtDialog(this, new SobotTMExtDialog.ExtsListener() {
                @Override
                public void selectExts(SobotExtensionEntity ext) {
                    // Dismisses first. A non-null choice is kept and its number, language text,
                    // password and domain are written to the credential keys that the delayed SIP
                    // login reads; sip_rerver_scheme gets "2", as in getExtensionList.
                    extsDialog.dismiss();
                    if (ext != null) {
                        mExtensionModel = ext;
                        tv_ext_num.setText(ext.getExt());
                        SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", ext.getExt());
                        SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("langCodeTxt", ext.getLangCodeTxt());
                        SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", ext.getPassword());
                        SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", ext.getDomain());
                        SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "2");
                    } else {
                        mExtensionModel = null;
                    }

                }
            }, mExtensionModel);
            extsDialog.show();

        } else if (v == btn_login_call) {
            // A login needs a network connection, and isCanClick(1000) must accept the tap; a
            // rejected tap shows the no-repeat toast instead of starting a second login.
            if (CommonUtils.isNetWorkConnected(this)) {
                if (CallFastClickUtils.isCanClick(1000)) {
                    clickLogin();
                } else {
                    SobotToastUtil.showToast(this, getString("sobot_no_repeat"));
                }
            } else {
                SobotToastUtil.showToast(this, getString("sobot_call_net_error_string2"));
            }
        } else if (v == iv_mobile) {
            // Explains the mobile-number field in a cancelable tip dialog.
            SobotTMTipDialog tipDialog = new SobotTMTipDialog(getString(R.string.call_sign_phone_tip_top),
                    getString(R.string.call_sign_phone_tip));
            tipDialog.setCancelable(true);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        }
    }

    private void clickLogin() {
        //登录电话
        if (curType == SobotTMConstant.CALL_MODEL_PHONE || curType == SobotTMConstant.CALL_MODEL_SIP) {
            // Checks per mode. Phone mode needs a non-blank mobile number; SIP mode needs
            // microphone permission and a non-blank extension. A curType equal to neither constant
            // stops with the choose-mode toast.
            if (SobotTMConstant.CALL_MODEL_PHONE == curType) {
                if (SobotStringUtils.isEmpty(tv_mobile.getText().toString().trim())) {
                    SobotToastUtil.showToast(getApplication(), getString("sobot_please_input_phone_number"));
                    return;
                }
            } else if (curType == SobotTMConstant.CALL_MODEL_SIP) {
                // When permission is missing, a tip dialog is shown and this attempt ends; the
                // agent has to press sign-in again.
                if (checkIsShowPermissionPop(getString("sobot_microphone"),
                        getString("sobot_microphone_yongtu"))) return;
                // Reached with permission present; a false result here still ends the attempt.
                if (!checkAudioPermission()) {
                    return;
                }
                if (SobotStringUtils.isEmpty(tv_ext_num.getText().toString().trim())) {
                    SobotToastUtil.showToast(getApplication(), getString("sobot_please_choose_extension_account"));
                    return;
                }
            }
        } else {
            SobotToastUtil.showToast(getApplication(), getString("sobot_please_choose_answer_mode"));
            return;
        }

        // The progress dialog opened here is closed by the stomp observer on the next message, or
        // by registerSipLongin when the Janus client is not connected.
        showProgress();
        //如果没启动启动下sip服务
        SobotTMSipUtils.startService(this);
        // Reconnects stomp if needed, because the phone login frame is sent over it and the login
        // events that close this screen arrive over it.
        if (!SobotStompClient.getInstance(getSobotBaseActivity()).isConnected()) {
            SobotStompClient.getInstance(getSobotBaseActivity()).connectStomp(1);
            SobotLogUtils.i("SobotStompClient 再次链接");

        }
        // Last known login status, "0" when unset. It is read now and captured by the delayed
        // runnable, so a change during the delay is not seen.
        String status = SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).
                get("sobot_call_loginStatus", "0");
        // Persists the form under these keys before the delayed login runs; the mode is written
        // under two keys.
        SobotTMSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.phoneType", curType);
        SobotTMSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.bindExt", tv_ext_num.getText().toString());
        SobotTMSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.bindMobile", tv_mobile.getText().toString().trim());
        SobotTMSharedPreferencesUtils.getInstance(this).put("sp_key_call_model_type", curType);

        // Waits 1000 ms after the SIP service start. SIP mode then waits another 1000 ms in
        // registerSipLongin and registers about 2 s after the tap; phone mode waits 500 ms in
        // loginPhone and sends its frame about 1.5 s after.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(curType == SobotTMConstant.CALL_MODEL_SIP){
                    //     sip 登录
                    String agentNumber = SobotTMSharedPreferencesUtils.getInstance(SobotTMSignInActivity.this).get("sip_number");
                    String agentPwd = SobotTMSharedPreferencesUtils.getInstance(SobotTMSignInActivity.this).get("sip_pwd");
                    String serverIP = SobotTMSharedPreferencesUtils.getInstance(SobotTMSignInActivity.this).get("sip_service_ip");

                    CallSipModel sipModel = new CallSipModel();
                    sipModel.setAgentNumber(agentNumber);
                    sipModel.setAgentPwd(agentPwd);
                    sipModel.setServerIP(serverIP);

                    // Registers only when not already signed in: empty or OFFLINE status, or a SIP
                    // service that is not running. Otherwise the agent counts as signed in and the
                    // screen closes.
                    if (TextUtils.isEmpty(status) || SobotTMStatusUtils.OFFLINE.equals(status) || !SobotTMSipUtils.isServiceRun()) {

                        registerSipLongin(sipModel, "" + curStatus, statusTypeName);

                    } else {
                        finish();
                    }
                }else if (SobotTMConstant.CALL_MODEL_PHONE == curType) {
                    //     phone 登录
                    if (TextUtils.isEmpty(status) || SobotTMStatusUtils.OFFLINE.equals(status)){
                        // Phone mode skips the service check: it logs in only from an empty or
                        // OFFLINE status; otherwise the screen closes.
                        loginPhone("" + curStatus,tv_mobile.getText().toString(),tv_ext_num.getText().toString());
                    } else {
                        finish();
                    }
                } else {
                    SobotToastUtil.showToast(SobotTMSignInActivity.this, getString("sobot_call_network_no_call_tip"));
                }


            }
        }, 1000);
    }


    /**
     * Dismisses any of these dialogs that is still showing, so no dialog window outlives the
     * activity; Android reports such a window as leaked.
     */
    @Override
    protected void onDestroy() {


        if (groupDialog != null && groupDialog.isShowing()) {
            groupDialog.dismiss();
        }

        if (inputPhoneDialog != null && inputPhoneDialog.isShowing()) {
            inputPhoneDialog.dismiss();
        }

        if (extsDialog != null && extsDialog.isShowing()) {
            extsDialog.dismiss();
        }


        super.onDestroy();
    }


    private void phoneTypes() {
        if (serviceVo == null)
            return;

        // Loads the agent's phone settings. On success it fills the mobile field (only when the
        // value is non-empty) and the extension, collects the answer modes and picks the default.
        zhiChiApi.phoneTypes(getSobotBaseActivity(), serviceVo.getServiceId(), "1", new SobotResultCallBack<SobotTMAgentEntity>() {
            @Override
            public void onSuccess(SobotTMAgentEntity sobotAgentEntity) {
                if (sobotAgentEntity != null) {
                    mAgentEntity = sobotAgentEntity;
                    if (!SobotStringUtils.isEmpty(mAgentEntity.getPhone())) {
                        tv_mobile.setText(mAgentEntity.getPhone());
                    }

                    // The extension is shown and stored as sip_number even when empty;
                    // getExtensionList may overwrite both.
                    tv_ext_num.setText(mAgentEntity.getExt());
                    SobotTMSharedPreferencesUtils.getInstance(SobotTMSignInActivity.this).put("sip_number", mAgentEntity.getExt());
                    if (sobotAgentEntity.getPhoneTypes() != null) {
                        // sip and webrtc set curType to 2 with the app label, pstn sets 3 with the
                        // phone label, and other types are dropped. With several defaults the last
                        // wins: [sip default, pstn default] gives 3. With none, curType and
                        // tv_type keep their values.
                        for (int i = 0; i < sobotAgentEntity.getPhoneTypes().size(); i++) {
                            if ("sip".equals(sobotAgentEntity.getPhoneTypes().get(i).getPhoneType())
                                    || "webrtc".equals(sobotAgentEntity.getPhoneTypes().get(i).getPhoneType())) {
                                phoneTypesList.add(sobotAgentEntity.getPhoneTypes().get(i));
                                if (sobotAgentEntity.getPhoneTypes().get(i).isDefaultPhoneType()) {
                                    tv_type.setText(R.string.call_source_app);
                                    curType = 2;

                                }
                            } else if ("pstn".equals(sobotAgentEntity.getPhoneTypes().get(i).getPhoneType())) {
                                phoneTypesList.add(sobotAgentEntity.getPhoneTypes().get(i));
                                if (sobotAgentEntity.getPhoneTypes().get(i).isDefaultPhoneType()) {
                                    tv_type.setText(R.string.sobot_phone);
                                    curType = 3;
                                }
                            }

                        }
                    }

                    // Applies the visibility rule of the answer-mode dialog so the form matches
                    // the default mode.
                    if (SobotTMConstant.CALL_MODEL_PHONE == curType) {
                        tv_ext_must.setVisibility(View.GONE);
                        ll_phone.setVisibility(View.VISIBLE);
                    } else {
                        tv_ext_must.setVisibility(View.VISIBLE);
                        ll_phone.setVisibility(View.GONE);
                    }


                }

            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    private void getExtensionList() {
        if (serviceVo == null)
            return;

        // Loads the extension list for this service; the result replaces mExtensionModelList only
        // when it is non-null.
        zhiChiApi.getExtensionList(this, serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotExtensionEntity>>() {
            @Override
            public void onSuccess(List<SobotExtensionEntity> extensionModelList) {
                if (extensionModelList != null) {
                    mExtensionModelList = extensionModelList;
                    for (int i = 0; i < mExtensionModelList.size(); i++) {
                        SobotExtensionEntity extensionEntity = mExtensionModelList.get(i);
                        // An extension with bindStatus 1 is marked selected, and its number,
                        // language text, password and domain become the stored SIP credentials;
                        // with several bound, the last one's values remain.
                        if (extensionEntity.getBindStatus() == 1) {
                            extensionEntity.setSelect(true);
                            tv_ext_num.setText(extensionEntity.getExt());
                            SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", extensionEntity.getExt());
                            SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("langCodeTxt", extensionEntity.getLangCodeTxt());
                            SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", extensionEntity.getPassword());
                            SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", extensionEntity.getDomain());
                            SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "2");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });

    }


    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * 注册sip
     */
    public void registerSipLongin(final CallSipModel sipModel, final String lineStatus, final String lineStatusName) {

        // Returns without registering when there is no agent number, for example when sip_number
        // was never stored.
        SobotLogUtils.i("registerSipLongin");
        if (sipModel == null || TextUtils.isEmpty(sipModel.getAgentNumber())) {
            return;
        }
        try {
            // Second delay of 1000 ms; the runnable below runs on the thread that created this
            // Handler.
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both listeners are shared instances. They are given this login's status
                    // code, status name, SIP account and unbind-on-logout choice before they are
                    // attached to the SIP layer.
                    SobotTMRegistrationListener registerListener = SobotTMRegistrationListener.getInstance();
                    registerListener.setContext(getApplicationContext());
                    registerListener.setLineStatus(lineStatus);
                    registerListener.setLineStatusName(lineStatusName);
                    registerListener.setSipModel(sipModel);
                    registerListener.setUnbindExtOnLogout(cb_offline_unbind.isChecked());

                    // Service info is read again when the runnable fires; without it the listeners
                    // are configured but no login is made.
                    SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                    SobotTMPhoneStatusListener phoneStatusListener = SobotTMPhoneStatusListener.getInstance();
                    phoneStatusListener.setContext(SobotTMSignInActivity.this);
                    if (serviceVo != null) {
                        //如果janus 没连接上  需要连接下
                        if (!SobotJanusClient.getInstance().isConnected()) {
                            // When the Janus client is down it is only connected here and the
                            // progress dialog is closed; no SIP login is attempted in this pass.
                            SobotLogUtils.i("SobotJanusClient 没有连上 需要再次链接");
                            SobotJanusClient.getInstance().connect(getApplicationContext(), SobotCallBaseUrl.getJanusSocketUri());
                            SobotTMDialogUtils.stopProgressDialog(SobotTMSignInActivity.this);

                        } else {
                            // Callbacks are attached and the account is set before login, so the
                            // registration results reach registerListener.
                            SobotTMSipUtils.addPhoneCallStatesback(registerListener, phoneStatusListener);
                            SobotTMSipUtils.setAccount(sipModel.getAgentNumber(), sipModel.getAgentPwd(), sipModel.getServerIP());
                            SobotTMSipUtils.login(SobotTMSignInActivity.this);
                        }
                    }
                }
            }, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 手机登录
     */
    private void loginPhone(final String lineStatus,final String phone,final String extsNumber) {
        // Nothing is sent without service info. Otherwise the Janus service is started in the
        // foreground with callType 1, and 500 ms later a RequestAgentLogin frame goes out over
        // stomp.
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            try{
                //     首先启动janus
                Intent baresipServiceIntent = new Intent(Intent.ACTION_MAIN);
                baresipServiceIntent.setClass(getSobotBaseActivity(), SobotTMJanusService.class);
                baresipServiceIntent.putExtra("callType", 1);
                startForegroundService(baresipServiceIntent);

                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // One millisecond timestamp serves as both referenceID and creationTime.
                        long currentTimeMillis = System.currentTimeMillis();
                        String currentTime = currentTimeMillis + "";
                        List<String> thisQueues = new ArrayList<>();
                        // Queues with checkin 0 come first, then the selected entries of
                        // canGroupList. Example: groupList [{A, checkin 0}, {B, checkin 1}] and
                        // canGroupList [{C, selected}] give ["A","C"] once converted to JSON.
                        for (int i = 0; i < groupList.size(); i++) {
                            if (groupList.get(i).getCheckin() == 0) {
                                thisQueues.add(groupList.get(i).getQueueID());
                            }
                        }
                        for (int j = 0; j < canGroupList.size(); j++) {
                            if (canGroupList.get(j).isSelected()) {
                                thisQueues.add(canGroupList.get(j).getQueueID());
                            }
                        }

                        // With no queues the string stays empty, and the thisQueues key is left
                        // out of the frame.
                        String thisQueuesStr = "";
                        if (thisQueues.size() > 0) {
                            thisQueuesStr = SobotGsonUtil.beanToJson(thisQueues);
                        }

                        // Frame built by concatenation: referenceID and creationTime are unquoted
                        // numbers, unbindExtOnLogout is the checkbox value as the text true or
                        // false, phoneType is fixed to pstn, and thisQueues is a JSON array when
                        // present.
                        SobotStompClient.getInstance(getSobotBaseActivity()).send("/cc/app/request",
                                "{\n" +
                                        "    \"messageID\": \"RequestAgentLogin\",\n" +
                                        "    \"referenceID\": " + currentTime + ",\n" +
                                        "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                        "    \"agentType\": \"1\",\n" +
                                        "    \"agentState\": \"" + lineStatus + "\",\n" +
                                        "    \"phoneType\": \"pstn\",\n" +
                                        "    \"bindExt\": \"" + extsNumber + "\",\n" +
                                        "    \"bindMobile\": \"" + phone + "\",\n" +
                                        (SobotStringUtils.isEmpty(thisQueuesStr) ? "" : "    \"thisQueues\": " + thisQueuesStr + " ,\n")
                                        +
                                        "    \"unbindExtOnLogout\": \"" + cb_offline_unbind.isChecked() + "\",\n" +
                                        "\"edgeOut\": \"1\"," +
                                        "    \"userData\": {\n" +
                                        "        \"__fromChannel\": \"SobotMobilePhone\"" +
                                        "    },\n" +
                                        "    \"creationTime\": " + currentTime + "\n" +
                                        "}\n"

                        ).subscribe();


                    }
                }, 500);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the progress dialog that the stomp observer or registerSipLongin closes later.
     */
    private void showProgress() {
        SobotTMDialogUtils.startProgressDialog(this);
    }

    private void receiveStompMsg() {
        // Observes with this activity as the lifecycle owner, so LiveData stops delivering once
        // the activity is destroyed.
        SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observe(this, new Observer<CallStompMsgModel>() {
            @Override
            public void onChanged(CallStompMsgModel stompMsgModel) {
                if (stompMsgModel != null) {
                    SobotLogUtils.i("签入页面 SigninActivity 收到stomp 消息:" + SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
                    String stompMessageID = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID());
                    String stompMessageContent = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageContent());
                    // Any non-null message closes the progress dialog, whatever its ID or content.
                    SobotTMDialogUtils.stopProgressDialog(SobotTMSignInActivity.this);

                    if (!TextUtils.isEmpty(stompMessageContent)) {
                        if (!TextUtils.isEmpty(stompMessageID)) {
                            // Login, ready and not-ready events each close the screen; a message
                            // with empty content or any other ID leaves it open.
                            if ("EventAgentLogin".equals(stompMessageID)) {
                                finish();
                            } else if ("EventAgentReady".equals(stompMessageID)) {
                                //    座席状态为 就绪
                                finish();
                            } else if ("EventAgentNotReady".equals(stompMessageID)) {
                                //    座席状态为 未就绪
                                finish();
                            } else if (stompMessageID.toLowerCase().contains("error")) {


                            }
                        }


                    }
                }
            }
        });
    }


    /**
     * 没有录音权限时显示权限提示弹窗
     *
     * @return 是否显示了弹窗
     */
    public boolean checkIsShowPermissionPop(String subTitle, String desc) {
        // Returns true after showing the tip, which makes the caller stop. The right button
        // dismisses the tip and calls checkAudioPermission, and the left button only dismisses it.
        // Returns false when audio permission is already held.
        if (!isHasAudioPermission()) {
            //没有权限弹出提示框
            SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(this,
                    subTitle, desc, new SobotPermissionTipDialog.ClickViewListener() {
                @Override
                public void clickRightView(Context content, SobotPermissionTipDialog
                        dialog) {
                    dialog.dismiss();
                    checkAudioPermission();
                }

                @Override
                public void clickLeftView(Context context, SobotPermissionTipDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;

        }
        return false;
    }
}
