/*
 * Shows the signed-in agent's binding (call type, bound mobile, extension number and speech
 * language code) and lets the agent change the language code or sign out. initData reads the
 * logged-in service info and closes the page if there is none. It then requests the binding info,
 * which initInfo writes into the views, falling back to saved preferences when the entity is null.
 * A second request then marks the bound extension. The ext and serviceVo fields filled by that
 * load are reused by the language-code edit and the sign-out message, so those actions depend on
 * initData having run first. onClick routes taps on the code text, the info icon and the sign-out
 * button.
 */
package com.sobot.telemarketing.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callbase.model.PhoneType;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMSpeechCodeDialog;
import com.sobot.telemarketing.dialog.SobotTMTipDialog;
import com.sobot.telemarketing.utils.SobotTMConstant;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.List;

/**
 * 坐席签入信息页面
 */
public class SobotTMSignInInfoActivity extends SobotTMBaseActivity implements View.OnClickListener {

    private TextView tv_type;
    private TextView tv_mobile;
    private TextView tv_ext_num;
    private TextView tv_code;
    private TextView btn_outline;
    private LinearLayout ll_code;
    private LinearLayout ll_phone;
    private ImageView iv_code;
    protected SobotLoginBindEntity loginBind;
    private SobotServiceInfoModel serviceVo;
    /**
     * Extension number sent with a language-code edit; it comes from the binding entity or from
     * the saved "AgentLoginInput.bindExt" preference.
     */
    private String ext;
    private String langCode;
    /**
     * Created on the first tap of the code text and reused afterwards, so later taps only re-seed
     * its current code.
     */
    private SobotTMSpeechCodeDialog selectSpeechCodeDialog;
    private TextView sobot_text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_sign_info;
    }

    @Override
    protected void initView() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_ext_num = (TextView) findViewById(R.id.tv_ext_num);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        btn_outline = (TextView) findViewById(R.id.btn_outline);
        sobot_text_title = (TextView) findViewById(R.id.sobot_text_title);
        sobot_text_title.setVisibility(View.VISIBLE);
        sobot_text_title.setText(R.string.call_sign_info);
        btn_outline.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every later request needs the service id, so without service info the page closes
        // instead of loading.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            finish();
            return;
        }
        // Only success updates the screen; on failure the views keep whatever the layout shows.
        zhiChiApi.queryLoginBindingInfo(this, serviceVo.getServiceId(), new SobotResultCallBack<SobotLoginBindEntity>() {
            @Override
            public void onSuccess(SobotLoginBindEntity sobotLoginBindEntity) {
                initInfo(sobotLoginBindEntity);
            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    /**
     * A non-null entity fills the views from the server; a null one takes call way, extension and
     * mobile from preferences and skips the extension-list request.
     */
    private void initInfo(SobotLoginBindEntity sobotLoginBindEntity) {
        if (sobotLoginBindEntity != null) {
            loginBind = sobotLoginBindEntity;
            ext = sobotLoginBindEntity.getExt();
            tv_ext_num.setText(sobotLoginBindEntity.getExt());
            tv_mobile.setText(sobotLoginBindEntity.getPhone());
            // The extension-list reply may later overwrite the extension text just set here with
            // the bound extension's number.
            getExtensionList();
            // Call way starts at 2 and becomes 3 only if some phone type is both default and
            // "pstn"; for example a default "pstn" entry gives 3, while a default entry of any
            // other type gives 2.
            int callWay = 2;
            List<PhoneType> typeList = sobotLoginBindEntity.getPhoneTypes();
            for (int i = 0; typeList != null && i < typeList.size(); i++) {
                if (typeList.get(i).isDefaultPhoneType()) {
                    if ("pstn".equals(typeList.get(i).getPhoneType())) {
                        callWay = 3;
                    }
                }
            }
            setCallWay(callWay);
        } else {
            // Uses 3 when no phone type was saved.
            int callWay = SobotTMSharedPreferencesUtils.getInstance(this)
                    .get("AgentLoginInput.phoneType", 3);
            setCallWay(callWay);
            ext = SobotTMSharedPreferencesUtils.getInstance(this).get("AgentLoginInput.bindExt");
            String mobile = SobotTMSharedPreferencesUtils.getInstance(this).get("AgentLoginInput.bindMobile");
            tv_ext_num.setText(ext);
            tv_mobile.setText(mobile);
        }
    }

    private void setCallWay(int callWay) {
        // Phone mode shows the mobile row and hides the language-code row; any other value shows
        // the code row and labels the type as app.
        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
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
        zhiChiApi.getExtensionList(SobotTMSignInInfoActivity.this,
                serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotExtensionEntity>>() {
                    @Override
                    public void onSuccess(List<SobotExtensionEntity> extensionModelList) {
                        if (extensionModelList != null) {
                            for (int i = 0; i < extensionModelList.size(); i++) {
                                SobotExtensionEntity extensionEntity = extensionModelList.get(i);
                                // Each entry with bind status 1 is marked selected and its
                                // extension and language text are shown; if several match, the
                                // last one's values stay on screen.
                                if (extensionEntity.getBindStatus() == 1) {
                                    extensionEntity.setSelect(true);
                                    tv_ext_num.setText(extensionEntity.getExt());
                                    tv_code.setText(extensionEntity.getLangCodeTxt());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {

                    }

                });
    }

    @Override
    public void onClick(View v) {
        // The dialog is seeded with the code text currently shown, so it opens on the present
        // selection.
        if (v == tv_code) {
            if (selectSpeechCodeDialog == null) {
                selectSpeechCodeDialog = new SobotTMSpeechCodeDialog(this, new SobotTMSpeechCodeDialog.SpeechCodeListener() {
                    @Override
                    public void setType(String code) {
                        // The chosen code is shown at once, before the server confirms the edit.
                        langCode = code;
                        tv_code.setText(langCode);
                        editLangCode(code);
                    }
                }, tv_code.getText().toString());
            } else {
                selectSpeechCodeDialog.setCode(tv_code.getText().toString());
            }
            selectSpeechCodeDialog.show();
        } else if (v == btn_outline) {
            //通话悬浮窗显示时，不允许签出
            if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(getApplicationContext(), getString(R.string.sobot_seat_calling));
                return;
            }
            // Login status comes from preferences with "0" as default; while it equals FINISHING,
            // sign-out is refused with an error toast.
            String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(this).get("sobot_call_loginStatus", "0");
            if (SobotTMStatusUtils.FINISHING.equals(call_loingStatus)) {
                SobotToastUtil.showToast(getApplicationContext(), getString("sobot_error_switch_status"));
                return;
            }
            // Sign-out only happens after the agent confirms; cancel has no listener and just
            // closes the dialog.
            SobotCallCommonDialog dialog = new SobotCallCommonDialog(getString("call_sign_offline_tip"),
                    getString("sobot_custom_offline"), new SobotCallCommonDialog.OnBtnClickListener() {
                @Override
                public void onClick() {
                    SobotServiceInfoModel sobotServiceVo = SobotLoginTools.getInstance().getServiceInfo();
                    // The message only needs the logged-in state here; its company and agent ids
                    // are still taken from the serviceVo field loaded in initData.
                    if (sobotServiceVo != null) {
                        // The same millisecond timestamp fills both referenceID and creationTime,
                        // written unquoted as JSON numbers.
                        String currentTime = System.currentTimeMillis() + "";
                        // subscribe() starts the send, and the success toast and finish follow
                        // immediately without waiting for any reply.
                        SobotStompClient.getInstance(getSobotBaseActivity()).send("/cc/app/request", "{\n" +
                                "    \"messageID\": \"RequestAgentLogout\",\n" +
                                "    \"referenceID\": " + currentTime + ",\n" +
                                "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                                "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                "    \"agentType\": \"1\",\n" +
                                "    \"creationTime\": " + currentTime + "\n" +
                                "}\n").subscribe();
                        SobotToastUtil.showToast(getApplicationContext(), getString("call_offline_success"));
                        finish();
                    }
                }
            }, getString("sobot_btn_cancle"), null);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (v == iv_code) {
            // The info icon only opens a cancelable tip explaining the speech code.
            SobotTMTipDialog tipDialog = new SobotTMTipDialog(getString(R.string.call_speech_code_tip_top),
                    getString(R.string.call_speech_code_tip));
            tipDialog.setCancelable(true);
            tipDialog.show(getSupportFragmentManager(), "tipDialog");
        }
    }

    private void editLangCode(String code) {
        // Sends the service id, the extension from initInfo and the new code; a failure shows the
        // server's description, or an empty toast when there is none.
        zhiChiApi.editExtsLangCode(SobotTMSignInInfoActivity.this, serviceVo.getServiceId(),
                "1", ext, code,
                new SobotResultCallBack<SobotExtensionEntity>() {
                    @Override
                    public void onSuccess(SobotExtensionEntity sobotExtensionEntity) {
                        SobotToastUtil.showToast(getApplicationContext(), getString(R.string.sobot_call_edit_success));
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        SobotToastUtil.showToast(SobotTMSignInInfoActivity.this.getApplicationContext(), TextUtils.isEmpty(des) ? "" : des);
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-open dialog before destruction keeps it from outliving the activity's
        // window.
        if (selectSpeechCodeDialog != null && selectSpeechCodeDialog.isShowing()) {
            selectSpeechCodeDialog.dismiss();
        }
        super.onDestroy();
    }
}
