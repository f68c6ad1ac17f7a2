/*
 * Collects a call-center agent's sign-in choices and signs the agent in: login status, answer mode
 * (app or phone), extension, phone number and optional queues. initView wires click listeners,
 * some gated by permission keys, and loads the cached status list. initData makes sure the socket
 * is connected, then starts three independent asynchronous requests whose callbacks fill the
 * shared fields groupList, canGroupList, phoneTypesList, curType, the extension and phone texts,
 * and several preference keys. The login button validates the input, saves it, and after a delay
 * either registers a SIP account (mode 2) or sends a RequestAgentLogin JSON over the socket (mode
 * 3). The page closes when the live event bus delivers a login, ready or not-ready stomp event.
 */
package com.sobot.callsdk.v6.activity;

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
import com.sobot.callbase.utils.CallFastClickUtils;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.SobotCallOpenApi;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.dialog.CallTipDialog;
import com.sobot.callsdk.dialog.InputPhoneDialog;
import com.sobot.callsdk.dialog.SelectGroupDialog;
import com.sobot.callsdk.dialog.SelectLoginStatusDialog;
import com.sobot.callsdk.dialog.SelectLoginTypeDialog;
import com.sobot.callsdk.dialog.SobotCallDialogUtils;
import com.sobot.callsdk.listener.SobotPhoneStatusListener;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.model.SobotAgentEntity;
import com.sobot.callsdk.model.SobotPhoneTypesEntity;
import com.sobot.callsdk.service.SobotJanusService;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v6.dialog.SelectExtDialog;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.permission.SobotPermissionTipDialog;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 坐席签入
 *
 */
public class SignInActivity extends SobotCallBaseActivity implements View.OnClickListener {

    private TextView tv_state, tv_type, tv_mobile, tv_ext_num, tv_ext_must, tv_mobile_must, tv_group, tv_can_group, btn_login_call;
    private ImageView iv_mobile, iv_group, iv_can_group;
    private CheckBox cb_offline_unbind;
    /**
     * Loaded from preferences in initView and replaced by an empty list when absent, so every
     * later loop over it is safe to run; entries are matched by code to find the display name of a
     * status.
     */
    private List<SobotLoginStatusEntity> data;//坐席状态数据
    /**
     * Status code string; initData sets it to "1", which is also the only code that gets the
     * online icon, while every other code gets the busy icon.
     */
    private String curStatus;
    private SobotServiceInfoModel serviceVo;
    /**
     * Full queue list from queryAvailableQueues; entries with checkin 0 are always added to the
     * login request, whatever the user selects.
     */
    private List<QueueAgentCheckin> groupList;//组的列表
    /**
     * Queues with checkin 1 that the agent may opt into; the selection lives in each item's
     * isSelected flag, and the group dialog callback replaces the whole list.
     */
    private List<QueueAgentCheckin> canGroupList;
    /**
     * Holds only the sip, webrtc and pstn entries returned by phoneTypes; while it is empty, the
     * answer-mode dialog refuses to open.
     */
    private List<SobotPhoneTypesEntity> phoneTypesList;
    private SelectGroupDialog groupDialog;
    private InputPhoneDialog inputPhoneDialog;
    private SelectExtDialog extsDialog;
    //当前模式 2 APP 3 电话
    private int curType;
    private SobotAgentEntity mAgentEntity;
    private String statusTypeName;
    /**
     * Replaced wholesale by the getExtensionList response; the selection dialog works from
     * mExtensionModel rather than from this list.
     */
    private List<SobotExtensionEntity> mExtensionModelList;
    private SobotExtensionEntity mExtensionModel;//当前选中的分机号
    private LinearLayout ll_aoto_unbind, ll_queueCheckin, ll_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stomp observer is registered right after the base setup, with this activity as its
        // lifecycle owner, so login events can close the page.
        super.onCreate(savedInstanceState);
        receiveStompMsg();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {
        setTitle(getString("call_login_call"));
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_aoto_unbind = (LinearLayout) findViewById(R.id.ll_aoto_unbind);
        ll_queueCheckin = (LinearLayout) findViewById(R.id.ll_queueCheckin);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_ext_num = (TextView) findViewById(R.id.tv_ext_num);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_can_group = (TextView) findViewById(R.id.tv_can_group);
        iv_mobile = (ImageView) findViewById(R.id.iv_mobile);
        iv_group = (ImageView) findViewById(R.id.iv_group);
        iv_can_group = (ImageView) findViewById(R.id.iv_can_group);
        cb_offline_unbind = (CheckBox) findViewById(R.id.cb_offline_unbind);
        btn_login_call = (TextView) findViewById(R.id.btn_login_call);
        tv_ext_must = (TextView) findViewById(R.id.tv_ext_must);
        tv_mobile_must = (TextView) findViewById(R.id.tv_mobile_must);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_state.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        // Without this permission key, the phone field gets no click listener and loses its
        // compound drawables, so the number can be seen but not edited.
        if (CallPermissionManager.isHasPermission("app-cccv6-dht-xgdddh")) {
            tv_mobile.setOnClickListener(this);
        } else {
            tv_mobile.setCompoundDrawables(null, null, null, null);
        }

        // Same gating for the extension field: without the key, the extension shown comes only
        // from the server responses.
        if (CallPermissionManager.isHasPermission("app-cccv6-dht-xgfjzh")) {
            tv_ext_num.setOnClickListener(this);
        } else {
            tv_ext_num.setCompoundDrawables(null, null, null, null);
        }

        // A third permission key controls whether the offline-unbind checkbox is shown and usable;
        // both login paths read its checked state.
        if (CallPermissionManager.isHasPermission("app-cccv6-dht-lxhzdjb")) {
            ll_aoto_unbind.setVisibility(View.VISIBLE);
            cb_offline_unbind.setClickable(true);
            cb_offline_unbind.setEnabled(true);
        } else {
            ll_aoto_unbind.setVisibility(View.GONE);
            cb_offline_unbind.setClickable(false);
            cb_offline_unbind.setEnabled(false);
        }

        tv_can_group.setOnClickListener(this);
        iv_mobile.setOnClickListener(this);
        iv_group.setOnClickListener(this);
        iv_can_group.setOnClickListener(this);
        btn_login_call.setOnClickListener(this);
        // The status list is read from a preference key written elsewhere and is only iterated,
        // never saved back, on this page.
        data = CallSharedPreferencesUtils.getInstance(this).get("sobot_call_StatusList_V6", ArrayList.class);
        if (data == null) {
            data = new ArrayList<>();
        }
    }

    @Override
    protected void initData() {
        // The socket is connected early because loginPhone sends its request over it and the stomp
        // replies observed in receiveStompMsg arrive through it.
        if (!SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
            SobotSocketClient.getInstance(getSobotBaseActivity()).initAndConnect();
        }

        // Every request below needs the service id, so the page closes without service info; the
        // return stops the requests from being sent.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            finish();
            return;
        }

        // The lists are created before the requests start, so their callbacks can add to them.
        phoneTypesList = new ArrayList<>();
        groupList = new ArrayList<>();
        canGroupList = new ArrayList<>();
        mExtensionModelList = new ArrayList<>();
        // These two requests run concurrently and both can set tv_ext_num and the "sip_number"
        // preference, so the shown extension comes from whichever response arrives last.
        getExtensionList();
        phoneTypes();
        //设置默认的状态
        curStatus = "1";
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCode().equals(curStatus)) {
                statusTypeName = data.get(i).getName();
            }
        }
        tv_state.setText(statusTypeName);
        // setCompoundDrawables draws each drawable within its current bounds, so the bounds are
        // set to the intrinsic size first; the status icon goes on the left and the arrow on the
        // right.
        Drawable dra = getResources().getDrawable(R.drawable.custom_service_online);
        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
        Drawable draright = getResources().getDrawable(R.drawable.call_item_arrow);
        draright.setBounds(0, 0, draright.getIntrinsicWidth(), draright.getIntrinsicHeight());
        tv_state.setCompoundDrawables(dra, null, draright, null);
        // The queue section stays hidden unless this server check returns 1.
        queueCheckin();

    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by identity, since one listener serves every clickable view on the
        // page.
        if (v == tv_state) {
            // A new status dialog is built on each click with the current code and list; its
            // callback repeats the name lookup from initData and swaps the icon between online
            // ("1") and busy (any other code).
            SelectLoginStatusDialog statusDialog = new SelectLoginStatusDialog(this, new SelectLoginStatusDialog.StatusListener() {
                @Override
                public void setStatus(String status) {
                    curStatus = status;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getCode().equals(status)) {
                            statusTypeName = data.get(i).getName();
                        }
                    }
                    Drawable draright = getResources().getDrawable(R.drawable.call_item_arrow);
                    draright.setBounds(0, 0, draright.getIntrinsicWidth(), draright.getIntrinsicHeight());
                    if(curStatus.equals("1")){
                        Drawable dra = getResources().getDrawable(R.drawable.custom_service_online);
                        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                        tv_state.setCompoundDrawables(dra, null, draright, null);
                    }else{
                        Drawable dra = getResources().getDrawable(R.drawable.custom_service_busy);
                        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                        tv_state.setCompoundDrawables(dra, null, draright, null);
                    }
                    tv_state.setText(statusTypeName);
                }
            }, curStatus, data);
            statusDialog.show();
        } else if (v == tv_mobile) {
            // The phone dialog is built once and reused; setPhone refreshes its preset on every
            // opening, because the constructor only received the text shown at first use.
            if (inputPhoneDialog == null) {
                inputPhoneDialog = new InputPhoneDialog(this, new InputPhoneDialog.PhoneListener() {
                    @Override
                    public void setPhone(String phone) {
                        tv_mobile.setText(phone);
                    }
                }, tv_mobile.getText().toString());
            }
            inputPhoneDialog.setPhone(tv_mobile.getText().toString());
            inputPhoneDialog.show();
        } else if (v == tv_type) {
            // The type dialog opens only after phoneTypes has stored at least one sip, webrtc or
            // pstn entry.
            if (phoneTypesList == null || phoneTypesList.size() == 0) {
                SobotToastUtil.showToast(getApplication(), getString("call_no_login_type"));
                return;
            }
            SelectLoginTypeDialog typeDialog = new SelectLoginTypeDialog(this, new SelectLoginTypeDialog.TypeListener() {
                @Override
                public void setType(int type) {
                    // Type 3 hides the extension-required marker and shows the phone row, and
                    // every other type does the reverse; phoneTypes applies the same rule on load.
                    curType = type;
                    tv_type.setText(getString(curType == 3 ? "sobot_phone" : "call_source_app"));
                    if (3 == curType) {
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
            // The extension dialog is recreated on each click with the current choice as its
            // preselection; a chosen extension's credentials are written to the same preference
            // keys that getExtensionList uses and that the mode-2 login reads back.
            extsDialog = new SelectExtDialog(this, new SelectExtDialog.ExtsListener() {
                @Override
                public void selectExts(SobotExtensionEntity extNum) {
                    extsDialog.dismiss();
                    if (extNum != null) {
                        mExtensionModel = extNum;
                        tv_ext_num.setText(extNum.getExt());
                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", extNum.getExt());
                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("langCodeTxt", extNum.getLangCodeTxt());
                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", extNum.getPassword());
                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", extNum.getDomain());
                        CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "2");
                    } else {
                        // Clearing the selection only resets the field; tv_ext_num and the stored
                        // credentials keep the previous extension.
                        mExtensionModel = null;
                    }

                }
            }, mExtensionModel);
            extsDialog.show();
        } else if (v == tv_can_group) {
            if (groupDialog == null) {
                // The group dialog is built once; later openings hand it the list returned by the
                // previous callback through setData.
                groupDialog = new SelectGroupDialog(this, new SelectGroupDialog.GruopListener() {
                    @Override
                    public void selectGroup(List<QueueAgentCheckin> groups) {
                        canGroupList = groups;
                        // A comma follows every selected name except the one at the last index, so
                        // a trailing comma can remain; for [A selected, B selected, C unselected]
                        // the text is "A,B," and the endsWith check trims it to "A,B".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < groups.size(); i++) {
                            if (groups.get(i).isSelected()) {
                                sb.append(groups.get(i).getQueueName());
                                if (i != groups.size() - 1) {
                                    sb.append(",");
                                }
                            }
                        }
                        String group = sb.toString();
                        if (group.endsWith(",")) {
                            group = group.substring(0, group.length() - 1);
                        }
                        tv_can_group.setText(group);
                    }
                }, canGroupList);
            } else {
                groupDialog.setData(canGroupList);
            }
            groupDialog.show();
        } else if (v == btn_login_call) {
            // Connectivity is checked before the click throttle, so an offline tap shows the
            // network toast and does not use up the throttle window.
            if (!CommonUtils.isNetWorkConnected(this)) {
                SobotToastUtil.showToast(this, getString("sobot_call_net_error_string2"));
                return;
            }
            // When CallFastClickUtils.isCanClick(1000) returns false, the login does not start and
            // a no-repeat toast is shown.
            if (CallFastClickUtils.isCanClick(1000)) {
                clickLogin();
            } else {
                SobotToastUtil.showToast(this, getString("sobot_no_repeat"));
            }
        } else if (v == iv_can_group) {
            //接待组的提示框
            CallTipDialog tipDialog = new CallTipDialog(getString("call_sign_can_group_tip_top"), getString("call_sign_can_group_tip"));
            // All three tip dialogs share the fragment tag "tipDialog" and can be dismissed by the
            // user.
            tipDialog.setCancelable(true);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        } else if (v == iv_group) {
            //默认组的提示框
            CallTipDialog tipDialog = new CallTipDialog(getString("call_sign_group_tip_top"), getString("call_sign_group_tip"));
            tipDialog.setCancelable(true);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        } else if (v == iv_mobile) {
            //电话号码的提示框
            CallTipDialog tipDialog = new CallTipDialog(getString("call_sign_phone_tip_top"), getString("call_sign_phone_tip"));
            tipDialog.setCancelable(true);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        }
    }

    //登录
    private void clickLogin() {
        // curType stays 0 until phoneTypes finds a default type or the user picks one, so only
        // modes 2 and 3 get past this check.
        if (curType != 3 && curType != 2) {
            SobotToastUtil.showToast(getApplication(), getString("sobot_please_choose_answer_mode"));//请选择接听方式
            return;
        }
        // Phone mode needs a non-blank number; app mode needs microphone permission and an
        // extension instead.
        if (3 == curType) {
            if (SobotStringUtils.isEmpty(tv_mobile.getText().toString().trim())) {
                SobotToastUtil.showToast(getApplication(), getString("sobot_please_input_phone_number"));
                return;
            }
        } else if (curType == 2) {

            // A true result means the permission explanation was just shown, so the login stops
            // here and must be tapped again after permission is granted.
            if (checkIsShowPermissionPop(getString("sobot_microphone"), getString("sobot_microphone_yongtu"))) {
                return;
            }
            // A false result from the audio permission check also stops the login before any
            // connection is started.
            if (!checkAudioPermission()) {
                return;
            }

            if (SobotStringUtils.isEmpty(tv_ext_num.getText().toString().trim())) {
                SobotToastUtil.showToast(getApplication(), getString("sobot_please_choose_extension_account"));
                return;
            }
        }
        // Builds the display names and queue ids from the default queues (checkin 0) and then the
        // selected optional queues; a comma is added only before a name that is not first, so for
        // default A and selected B this gives "A,B" and ids [A, B].
        StringBuilder sb = new StringBuilder();
        List<String> queuesList = new ArrayList<>();
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getCheckin() == 0) {
                queuesList.add(groupList.get(i).getQueueID());
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(groupList.get(i).getQueueName());
            }
        }

        for (int i = 0; i < canGroupList.size(); i++) {
            if (canGroupList.get(i).isSelected()) {
                queuesList.add(canGroupList.get(i).getQueueID());
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(canGroupList.get(i).getQueueName());
            }
        }
        String group = sb.toString();
        if (group.endsWith(",")) {
            group = group.substring(0, group.length() - 1);
        }
        //确保通话、SIP
        showProgress();
        // The SIP service, the socket and the Janus connection are started before the 1200 ms
        // delayed step below, so they have time to come up before the login uses them.
        SobotSipUtils.startService(true, this);
        if (!SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
            // SobotSocketClient 链接
            SobotSocketClient.getInstance(getSobotBaseActivity()).initAndConnect();
            SobotLogUtils.i("SobotSocketClient 再次链接");
        }

        if (!SobotJanusClient.getInstance().isConnected()) {
            SobotLogUtils.i("SobotJanusClient 再次链接");
            SobotJanusClient.getInstance().connect(getApplicationContext(), SobotCallBaseUrl.getJanusSocketUri());
        }
        // The value stays empty when no queue applies; loginPhone then leaves thisQueues out of
        // its JSON.
        String thisQueuesStr = "";
        if (queuesList.size() > 0) {
            thisQueuesStr = SobotGsonUtil.beanToJson(queuesList);
        }
        // The stored login status, "0" when the key is missing, is read once here and captured by
        // the delayed runnable.
        String status = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");

        // This login's inputs are saved under the AgentLoginInput keys before the delayed step
        // runs; curType is also saved as the V6 model type.
        CallSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.phoneType", curType);
        CallSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.bindExt", tv_ext_num.getText().toString());
        CallSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.bindMobile", tv_mobile.getText().toString().trim());
        CallSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.thisQueues", thisQueuesStr);
        CallSharedPreferencesUtils.getInstance(this).put("AgentLoginInput.group", group);
        CallSharedPreferencesUtils.getInstance(this).put("sp_key_call_model_type_V6", curType);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The app login reads back the credentials that the extension dialog or
                // getExtensionList stored. It registers only when the stored status is empty or
                // "0" or the SIP service is not running; otherwise it just closes the page.
                if (curType == 2) {//APP 签入和主动通话
                    String agentNumber = CallSharedPreferencesUtils.getInstance(SignInActivity.this).get("sip_number");//分机号
                    String agentPwd = CallSharedPreferencesUtils.getInstance(SignInActivity.this).get("sip_pwd");//分机密码
                    String serverIP = CallSharedPreferencesUtils.getInstance(SignInActivity.this).get("sip_service_ip");//服务器地址
                    CallSipModel sipModel = new CallSipModel();
                    sipModel.setAgentNumber(agentNumber);
                    sipModel.setAgentPwd(agentPwd);
                    sipModel.setServerIP(serverIP);
                    if (TextUtils.isEmpty(status) || "0".equals(status) || !SobotSipUtils.isServiceRun(true)) {
                        // 注册 Sip
                        registerSipLongin(sipModel, curStatus + "", statusTypeName);
                    } else {
                        finish();
                    }

                } else if (3 == curType) {
                    //电话签入和主动通话
                    if (TextUtils.isEmpty(status) || "0".equals(status)) {
                        // 使用电话登录
                        loginPhone(curStatus + "", tv_mobile.getText().toString(), tv_ext_num.getText().toString());
                    } else {
                        finish();
                    }

                } else {
                    SobotToastUtil.showToast(SignInActivity.this, getString("sobot_call_network_no_call_tip"));
                }
            }
        }, 1200);

    }


    //获取token
    private String getAccessToken() {
        return SobotLoginTools.getInstance().getToken();
    }

    @Override
    protected void onDestroy() {
        // Dialogs that are still showing are dismissed before the base teardown so their windows
        // do not outlive the activity.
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

    //查询坐席当前是否可选组
    private void queueCheckin() {
        // The server answer decides visibility: 1 shows the queue section and fetches the queues,
        // and any other value hides it.
        zhiChiApi.queueCheckin(this, new SobotResultCallBack<Integer>() {
            @Override
            public void onSuccess(Integer agentSelectQueueCheckin) {
                //0 不显示  1 显示
                if (agentSelectQueueCheckin == 1) {
                    //获取组的列表
                    SobotCallOpenApi.queryAvailableQueues(getSobotBaseActivity(), new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object obj) {
                            if (code == SobotResultCode.CODE_SUCCEEDED) {
                                // Names of queues with checkin 0 are joined for tv_group, shown as
                                // "--" when there are none, and checkin 1 queues are appended to
                                // canGroupList; for [A(0), B(1)] the text is "A," and is trimmed
                                // to "A".
                                groupList = (List<QueueAgentCheckin>) obj;
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < groupList.size(); i++) {
                                    if (groupList.get(i).getCheckin() == 0) {//默认签入的组
                                        sb.append(groupList.get(i).getQueueName());
                                        if (i != groupList.size() - 1) {
                                            sb.append(",");
                                        }
                                    } else if (groupList.get(i).getCheckin() == 1) {
                                        canGroupList.add(groupList.get(i));
                                    }
                                }
                                String group = sb.toString();
                                if (group.endsWith(",")) {
                                    group = group.substring(0, group.length() - 1);
                                }
                                tv_group.setText(TextUtils.isEmpty(group) ? "--" : group);
                            }
                        }
                    });
                    // Visibility is set as soon as the check answers, before the queue list has
                    // arrived, so the section can briefly show empty fields.
                    ll_queueCheckin.setVisibility(View.VISIBLE);
                } else {
                    ll_queueCheckin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    //查询坐席的登录方式
    private void phoneTypes() {
        // The agent's phone is applied only when it is non-empty, while the extension and the
        // "sip_number" preference are always overwritten with the response's extension.
        zhiChiApi.phoneTypes(getSobotBaseActivity(), serviceVo.getServiceId(), "1", new SobotResultCallBack<SobotAgentEntity>() {
            @Override
            public void onSuccess(SobotAgentEntity sobotAgentEntity) {
                if (sobotAgentEntity != null) {
                    mAgentEntity = sobotAgentEntity;
                    if (!SobotStringUtils.isEmpty(mAgentEntity.getPhone())) {
                        tv_mobile.setText(mAgentEntity.getPhone());
                    }
                    tv_ext_num.setText(mAgentEntity.getExt());
                    CallSharedPreferencesUtils.getInstance(SignInActivity.this).put("sip_number", mAgentEntity.getExt());
                    //登录方式 sip、webrtc 为 APP，pstn 为电话
                    if (sobotAgentEntity.getPhoneTypes() != null) {
                        // Both sip and webrtc map to app mode (2) and pstn maps to phone mode (3);
                        // other types are ignored. When several entries are flagged as default,
                        // the last one sets curType.
                        for (int i = 0; i < sobotAgentEntity.getPhoneTypes().size(); i++) {
                            if ("sip".equals(sobotAgentEntity.getPhoneTypes().get(i).getPhoneType()) ||
                                    "webrtc".equals(sobotAgentEntity.getPhoneTypes().get(i).getPhoneType())) {//APP
                                phoneTypesList.add(sobotAgentEntity.getPhoneTypes().get(i));
                                if (sobotAgentEntity.getPhoneTypes().get(i).isDefaultPhoneType()) {
                                    tv_type.setText(R.string.call_source_app);
                                    curType = 2;
                                }
                            } else if ("pstn".equals(sobotAgentEntity.getPhoneTypes().get(i).getPhoneType())) {//PHONE
                                phoneTypesList.add(sobotAgentEntity.getPhoneTypes().get(i));
                                if (sobotAgentEntity.getPhoneTypes().get(i).isDefaultPhoneType()) {
                                    tv_type.setText(R.string.sobot_phone);
                                    curType = 3;
                                }
                            }
                        }
                    }
                    // When no entry is flagged as default, curType stays 0 and the else branch
                    // shows the app-mode layout.
                    if (3 == curType) {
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

    // 获取分机号
    private void getExtensionList() {

        // initData already closes the page when service info is missing; this check guards any
        // other caller.
        if (serviceVo == null) {
            return;
        }
        zhiChiApi.getExtensionList(this, serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotExtensionEntity>>() {
            @Override
            public void onSuccess(List<SobotExtensionEntity> extensionModels) {
                if (extensionModels != null) {
                    mExtensionModelList = extensionModels;
                    for (int i = 0; i < mExtensionModelList.size(); i++) {
                        SobotExtensionEntity extensionEntity = mExtensionModelList.get(i);
                        //绑定状态 1-已绑定
                        if (extensionEntity.getBindStatus() == 1) {
                            extensionEntity.setSelect(true);
                            //默认选中绑定的分机号
                            tv_ext_num.setText(extensionEntity.getExt());
                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_number", extensionEntity.getExt());
                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("langCodeTxt", extensionEntity.getLangCodeTxt());
                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_pwd", extensionEntity.getPassword());
                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_service_ip", extensionEntity.getDomain());
                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("sip_rerver_scheme", "2");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    /**
     * Returns early without an agent number. Otherwise, after a 500 ms delay, it sets up the
     * registration listener singleton with the status, its name, the SIP model and the unbind
     * flag, and then logs in through SobotSipUtils.
     */
    public void registerSipLongin(CallSipModel sipModel, String lineStatus, String lineStatusName) {
        SobotLogUtils.i("registerSipLongin");
        if (sipModel == null || TextUtils.isEmpty(sipModel.getAgentNumber())) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    SobotRegistrationListener registerListener = SobotRegistrationListener.getInstance();
                    registerListener.setContext(SignInActivity.this.getApplicationContext());
                    registerListener.setLineStatus(lineStatus);
                    registerListener.setLineStatusName(lineStatusName);
                    registerListener.setSipModel(sipModel);
                    registerListener.setUnbindExtOnLogout(cb_offline_unbind.isChecked());

                    // Service info is read again when the runnable runs, and its callV6Flag equal
                    // to 1 selects the V6 path for every SIP call below.
                    SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                    SobotPhoneStatusListener phoneStatusListener = SobotPhoneStatusListener.getInstance();
                    phoneStatusListener.setContext(SignInActivity.this);

                    //注册
                    if (serviceVo != null) {
                        boolean callV6Flag = serviceVo.getCallV6Flag() == 1;
                        // When the Janus client is not connected, a reconnect is started, the
                        // progress dialog is closed and no login happens, so the user has to tap
                        // login again.
                        if (!SobotJanusClient.getInstance().isConnected()) {
                            SobotLogUtils.i("SobotJanusClient 没有连上 需要再次链接");
                            SobotJanusClient.getInstance().connect(SignInActivity.this.getApplicationContext(), SobotCallBaseUrl.getJanusSocketUri());
                            SobotCallDialogUtils.stopProgressDialog(SignInActivity.this);
                            return;
                        }
                        // Callbacks are attached before setAccount and login so that registration
                        // results reach the listeners.
                        SobotSipUtils.addPhoneCallStatesback(callV6Flag, registerListener, phoneStatusListener);
                        SobotSipUtils.setAccount(callV6Flag, sipModel.getAgentNumber(), sipModel.getAgentPwd(), sipModel.getServerIP());
                        SobotSipUtils.login(callV6Flag, SignInActivity.this);
                    }

                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //电话的时候，使用电话
    private void loginPhone(String lineStatus, String phone, String extsNumber) {

        // Does nothing without service info; otherwise it starts the Janus service in the
        // foreground with callType 1 and sends the login request 500 ms later.
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            try {
                Intent baresipServiceIntent = new Intent("android.intent.action.MAIN");
                baresipServiceIntent.setClass(getSobotBaseActivity(), SobotJanusService.class);
                baresipServiceIntent.putExtra("callType", 1);
                startForegroundService(baresipServiceIntent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A single timestamp serves as both referenceID and creationTime.
                        long currentTimeMillis = System.currentTimeMillis();
                        String currentTime = currentTimeMillis + "";

                        //签入组
                        //当前签入组
                        List<String> queuesList = new ArrayList<>();
                        // The queue ids are rebuilt with the same default-plus-selected rule as in
                        // clickLogin, reading the lists as they are when the runnable runs.
                        for (int i = 0; i < groupList.size(); i++) {
                            if (groupList.get(i).getCheckin() == 0) {//默认签入的组
                                queuesList.add(groupList.get(i).getQueueID());
                            }
                        }
                        //可选组
                        for (int i = 0; i < canGroupList.size(); i++) {
                            if (canGroupList.get(i).isSelected()) {
                                queuesList.add(canGroupList.get(i).getQueueID());
                            }
                        }
                        String thisQueuesStr = "";
                        if (queuesList.size() > 0) {
                            thisQueuesStr = SobotGsonUtil.beanToJson(queuesList);
                        }
                        // The request is assembled by string concatenation: thisQueues is included
                        // only when non-empty, as a Gson array such as ["q1"], and
                        // unbindExtOnLogout is sent as the string "true" or "false".
                        String sb = "{\n" +
                                "    \"messageID\": \"RequestAgentLogin\",\n" +
                                "    \"referenceID\": " + currentTime + ",\n" +//时间戳
                                "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +//坐席 Id
                                "    \"agentType\": \"1\",\n" +//坐席类型
                                "    \"agentState\": \"" + lineStatus + "\",\n" +//坐席状态
                                "    \"phoneType\": \"pstn\",\n" +//登录方式
                                "    \"bindExt\": \"" + extsNumber + "\",\n" +//绑定的分机号
                                "    \"bindMobile\": \"" + phone + "\",\n" +//电话号码
                                (SobotStringUtils.isEmpty(thisQueuesStr) ? "" : "    \"thisQueues\": " + thisQueuesStr + " ,\n") +//签入组
                                "    \"unbindExtOnLogout\": \"" + cb_offline_unbind.isChecked() + "\",\n" +//离线时是否解除话机的绑定
                                "\"edgeOut\": \"1\"," +
                                "    \"userData\": {\n" +
                                "        \"__fromChannel\": \"SobotMobilePhone\"" +
                                "    },\n" +
                                "    \"creationTime\": " + currentTime + "\n" +//当前时间
                                "}\n";

                        // The server's reply comes back as a stomp event handled by
                        // receiveStompMsg.
                        SobotSocketClient.getInstance(getSobotBaseActivity()).send(sb);
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void showProgress() {
        SobotCallDialogUtils.startProgressDialog(this);
    }

    //监听 stomp 的消息
    private void receiveStompMsg() {
        // Any non-null message closes the progress dialog; the login, ready and not-ready events
        // close the page, and any other id leaves it open so the user can retry.
        SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observe(this, new Observer<CallStompMsgModel>() {
            @Override
            public void onChanged(CallStompMsgModel stompMsgModel) {
                if (stompMsgModel != null) {

                    SobotLogUtils.i("签入页面 SigninActivity 收到SobotSocketIoClient 消息:" + SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
                    String stompMessageID = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID());
                    String stompMessageContent = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageContent());
                    SobotCallDialogUtils.stopProgressDialog(SignInActivity.this);
                    // Messages with an empty id or empty content only close the progress dialog.
                    if (!TextUtils.isEmpty(stompMessageContent) && !TextUtils.isEmpty(stompMessageID)) {
                        if ("EventAgentLogin".equals(stompMessageID)) {//签入成功
                            finish();
                        } else if ("EventAgentReady".equals(stompMessageID)) {//设置空闲
                            finish();
                        } else if ("EventAgentNotReady".equals(stompMessageID)) {//设置示忙
                            finish();
                        } else if (stompMessageID.toLowerCase().contains("error")) {

                        }
                    }

                }
            }
        });
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Returns true and shows an explanation dialog when audio permission is missing; the right
     * button dismisses it and runs the audio permission check, and the left button only dismisses
     * it. The caller stops on true.
     */
    public boolean checkIsShowPermissionPop(String title, String content) {
        if (!isHasAudioPermission()) {
            SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(this, title, content, new SobotPermissionTipDialog.ClickViewListener() {
                @Override
                public void clickRightView(Context context, SobotPermissionTipDialog dialog) {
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
