/*
 * Shows the signed-in agent's call binding (extension, phone, reception queues, call way and
 * speech language code) and lets the agent change the language code or go offline. initData
 * fetches the service info and queries the binding. initInfo writes the result into the views,
 * falling back to values saved in CallSharedPreferencesUtils when the entity is null, and then
 * requests the extension list, whose bound entry overwrites the extension and code text. Tapping
 * tv_code opens a code picker that saves the choice through editLangCode, and btn_outline asks for
 * confirmation and then sends a logout message over the socket client. getExtensionList and
 * editLangCode dereference the serviceVo set in initData.
 */
package com.sobot.callsdk.v6.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callbase.model.PhoneType;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.dialog.CallTipDialog;
import com.sobot.callsdk.dialog.SelectSpeechCodeDialog;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.List;

public class SignInInfoActivity extends SobotCallBaseActivity implements View.OnClickListener {

    private TextView tv_type;
    private TextView tv_mobile;
    private TextView tv_ext_num;
    private TextView tv_group;
    private TextView tv_code;
    private TextView btn_outline;
    private LinearLayout ll_phone, ll_code;

    private ImageView iv_code;

    private TextView sobot_text_title;

    /**
     * Login service info read in initData; it supplies the service id for every API call here and
     * the ids in the logout message.
     */
    private SobotServiceInfoModel serviceVo;
    protected SobotLoginBindEntity loginBind;
    /**
     * Created on the first tap of tv_code and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    private SelectSpeechCodeDialog selectSpeechCodeDialog;

    /**
     * Extension taken from the binding or from saved preferences; editLangCode sends it to say
     * which extension's code changes.
     */
    private String ext;
    private String langCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_sign_info;
    }

    @Override
    protected void initView() {
        tv_type = findViewById(R.id.tv_type);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_ext_num = findViewById(R.id.tv_ext_num);
        tv_group = findViewById(R.id.tv_group);
        tv_code = findViewById(R.id.tv_code);
        ll_phone = findViewById(R.id.ll_phone);
        ll_code = findViewById(R.id.ll_code);
        iv_code = findViewById(R.id.iv_code);
        btn_outline = findViewById(R.id.btn_outline);

        sobot_text_title = findViewById(R.id.sobot_text_title);
        sobot_text_title.setVisibility(View.VISIBLE);
        sobot_text_title.setText(R.string.call_sign_info);

        btn_outline.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        tv_code.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // Without service info no request can be built, so the screen closes, and the return keeps
        // the query below from running.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            finish();
            return;
        }

        // A failure is ignored, so the fields keep whatever the layout shows.
        zhiChiApi.queryLoginBindingInfo(this, serviceVo.getServiceId(), new SobotResultCallBack<SobotLoginBindEntity>() {
            @Override
            public void onSuccess(SobotLoginBindEntity sobotLoginBindEntity) {
                initInfo(sobotLoginBindEntity);
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });


    }


    /**
     * Fills the views from the binding; a null entity means the saved login inputs are shown
     * instead.
     */
    private void initInfo(SobotLoginBindEntity sobotLoginBindEntity) {
        if (sobotLoginBindEntity != null) {
            loginBind = sobotLoginBindEntity;
            ext = sobotLoginBindEntity.getExt();
            tv_ext_num.setText(sobotLoginBindEntity.getExt());
            tv_mobile.setText(sobotLoginBindEntity.getPhone());

            List<QueueAgentCheckin> list = sobotLoginBindEntity.getReceptionQueues();
            // Queue names are joined with commas, so queues A and B show "A,B"; a null or empty
            // list shows "--".
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(list.get(i).getQueueName());
                }
                tv_group.setText(sb.toString());
            } else {
                tv_group.setText("--");
            }

            //绑定类型获取编码列表
            getExtensionList();

            //类型：2 为 App，3 为电话（pstn）
            int callWay = 2;
            // A missing getPhoneTypes() list keeps the default. Call way starts at 2 (App) and only
            // becomes 3 (PSTN) when a default type equals "pstn".
            List<PhoneType> typeList = sobotLoginBindEntity.getPhoneTypes();
            for (int i = 0; typeList != null && i < typeList.size(); i++) {
                if (typeList.get(i).isDefaultPhoneType() && "pstn".equals(typeList.get(i).getPhoneType())) {
                    callWay = 3;
                }
            }
            setCallWay(callWay);
        } else {
            // The stored call way defaults to 3 (phone) when nothing is saved, unlike the server
            // path, which starts from 2.
            int callWay = CallSharedPreferencesUtils.getInstance(this).get("AgentLoginInput.phoneType", 3);
            setCallWay(callWay);
            ext = CallSharedPreferencesUtils.getInstance(this).get("AgentLoginInput.bindExt");
            String mobile = CallSharedPreferencesUtils.getInstance(this).get("AgentLoginInput.bindMobile");
            String group = CallSharedPreferencesUtils.getInstance(this).get("AgentLoginInput.group");
            tv_ext_num.setText(ext);
            tv_mobile.setText(mobile);
            tv_group.setText(group);
        }
    }

    /**
     * 3 shows the phone row and hides the code row; any other value is treated as App and shows
     * the code row instead.
     */
    private void setCallWay(int callWay) {
        if (callWay == 3) {
            ll_code.setVisibility(View.GONE);
            ll_phone.setVisibility(View.VISIBLE);
            tv_type.setText(R.string.sobot_phone);
        } else {
            ll_code.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);
            tv_type.setText(R.string.call_source_app);
        }
    }


    private void getExtensionList() {
        zhiChiApi.getExtensionList(this, serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotExtensionEntity>>() {

            @Override
            public void onSuccess(List<SobotExtensionEntity> extensionModelList) {
                // Every entry with bindStatus 1 is marked selected and written into the extension
                // and code fields, so when several are bound the last one wins; a null list
                // changes nothing.
                if (extensionModelList != null) {
                    for (int i = 0; i < extensionModelList.size(); i++) {
                        SobotExtensionEntity extensionEntity = extensionModelList.get(i);
                        if (extensionEntity.getBindStatus() == 1) {
                            extensionEntity.setSelect(true);
                            tv_ext_num.setText(extensionEntity.getExt());
                            tv_code.setText(extensionEntity.getLangCodeTxt());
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
    public void onClick(View v) {
        if (v == tv_code) {
            // The picker opens with the code currently displayed. Its callback updates the field
            // and saves the new code on the server right away.
            if (selectSpeechCodeDialog == null) {
                selectSpeechCodeDialog = new SelectSpeechCodeDialog(this, new SelectSpeechCodeDialog.SpeechCodeListener() {
                    @Override
                    public void setType(String code) {
                        langCode = code;
                        tv_code.setText(code);
                        editLangCode(code);
                    }
                }, tv_code.getText().toString());
            } else {
                selectSpeechCodeDialog.setCode(tv_code.getText().toString());
            }
            selectSpeechCodeDialog.show();
        } else if (v == btn_outline) {
            // Going offline is refused while the "call_status" float window is showing or while
            // the saved login status is "4"; each case shows a toast and returns before the dialog
            // is built.
            if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(getApplicationContext(), getString("sobot_seat_calling"));
                return;
            }
            String call_loingStatus = CallSharedPreferencesUtils.getInstance(this).get("sobot_call_loginStatus", "0");
            if ("4".equals(call_loingStatus)) {
                SobotToastUtil.showToast(getApplicationContext(), getString("sobot_error_switch_status"));
                return;
            }
            // The confirm button logs out only when login info is still present; the cancel button
            // has no listener.
            SobotCallCommonDialog dialog = new SobotCallCommonDialog(
                    getString("call_sign_offline_tip"),
                    getString("sobot_custom_offline"),
                    new SobotCallCommonDialog.OnBtnClickListener() {
                        @Override
                        public void onClick() {
                            SobotServiceInfoModel sobotServiceVo = null;
                            //判断登录信息对象不为null
                            if ((sobotServiceVo = SobotLoginTools.getInstance().getServiceInfo()) != null) {
                                // The same millisecond timestamp serves as both referenceID and
                                // creationTime, written as bare JSON numbers, while the company
                                // and agent ids are quoted strings.
                                String currentTime = System.currentTimeMillis() + "";
                                //发送socket 通知下线
                                SobotSocketClient.getInstance(getSobotBaseActivity()).send("{\n" +
                                        "    \"messageID\": \"RequestAgentLogout\",\n" +
                                        "    \"referenceID\": " + currentTime + ",\n" +
                                        "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                                        "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                        "    \"agentType\": \"1\",\n" +
                                        "    \"creationTime\": " + currentTime + "\n" +
                                        "}" + "\n");
                                // The toast and finish follow the send call directly, without
                                // waiting for any socket reply.
                                SobotToastUtil.showToast(getApplicationContext(), getString("call_offline_success"));
                                finish();
                            }
                        }
                    }, getString("sobot_btn_cancle"), null);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (v == iv_code) {
            // iv_code only shows an explanatory tip dialog, which the user can cancel.
            CallTipDialog tipDialog = new CallTipDialog(
                    getString("call_speech_code_tip_top"),
                    getString("call_speech_code_tip")
            );
            tipDialog.setCancelable(true);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        }
    }


    /**
     * Saves code for the extension held in ext. Success shows a confirmation toast; failure shows
     * the server message, or an empty toast when there is none.
     */
    private void editLangCode(String code) {
        zhiChiApi.editExtsLangCode(SignInInfoActivity.this, serviceVo.getServiceId(), "1", ext, code, new SobotResultCallBack<SobotExtensionEntity>() {
            @Override
            public void onSuccess(SobotExtensionEntity sobotExtensionEntity) {
                SobotToastUtil.showToast(getApplicationContext(),getString("sobot_call_edit_success"));
            }

            @Override
            public void onFailure(Exception e, String s) {
                SobotToastUtil.showToast(getApplicationContext(), TextUtils.isEmpty(s)?"":s);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Dismissing first keeps the picker's window from outliving the activity it belongs to.
        if (selectSpeechCodeDialog != null && selectSpeechCodeDialog.isShowing()) {
            selectSpeechCodeDialog.dismiss();
        }
        super.onDestroy();
    }
}
