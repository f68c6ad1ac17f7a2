/*
 * Singleton that receives SIP registration results and, on success, logs the agent in to the call
 * platform. registrationOK forwards the event to SobotCallOption.voipRegisterListener and then
 * branches on callV6Flag. For v6 it connects the socket client if needed and, when the stored
 * login status is "0", sends a RequestAgentLogin JSON message. For v1 it calls appAgentLogin over
 * HTTP when the status is "-1" or "-2", and when that login is rejected it unregisters the SIP
 * phone and stops its service. Context, SIP model, callback and line status must be set before
 * registration succeeds, since registrationOK reads all of them.
 */
package com.sobot.callsdk.listener;

import android.content.Context;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.listener.SobotCallOption;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callsdk.R;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.janus.SobotJanusSipPhoneUtils;
import com.sobot.callsdk.sip.callback.SobotRegistrationCallback;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.sipphonelibrary.SobotPhoneUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

public class SobotRegistrationListener extends SobotRegistrationCallback {

    private Context context;
    private CallSipModel sipModel;
    private CallBack callBack;


    /**
     * Set to false here when the v1 login is rejected.
     */
    public volatile boolean isLogin = false;
    private String lineStatus;
    private String lineStatusName;


    /**
     * Sent as the unbindExtOnLogout value in the v6 login message.
     */
    private boolean unbindExtOnLogout = false;

    public boolean isUnbindExtOnLogout() {
        return unbindExtOnLogout;
    }

    public void setUnbindExtOnLogout(boolean unbindExtOnLogout) {
        this.unbindExtOnLogout = unbindExtOnLogout;
    }

    public boolean isRegistrationOk() {
        return isRegistrationOk;
    }

    public void setRegistrationOk(boolean registrationOk) {
        isRegistrationOk = registrationOk;
    }

    /**
     * True from a registrationOK until the next registrationFailed or registrationCleared.
     */
    public boolean isRegistrationOk;

    private static class SinglenHander {
        private static final SobotRegistrationListener instence = new SobotRegistrationListener();
    }

    private SobotRegistrationListener() {

    }

    public static SobotRegistrationListener getInstance() {
        return SinglenHander.instence;
    }

    public static final String registrationOK = "registrationOK";
    public static final String registrationFailed = "registrationFailed";
    public static final String registrationCleared = "registrationCleared";

    @Override
    public void registrationOK() {
        isRegistrationOk = true;
        if (SobotCallOption.voipRegisterListener != null) {
            SobotCallOption.voipRegisterListener.registrationOK();
        }
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            if (serviceVo.getCallV6Flag() == 1) {
                // The default is "0", so a missing status counts as not logged in and triggers the
                // v6 login below.
                String status = CallSharedPreferencesUtils.getInstance(context).get("sobot_call_loginStatus", "0");
                SobotLogUtils.i("注册成功后开始,当前坐席状态登录===" + status);
                // The connection is started only when the socket client reports it is not
                // connected.
                if (!SobotSocketClient.getInstance(context).isConnected()) {
                    SobotSocketClient.getInstance(context).initAndConnect();
                }
                // 状态值为0 坐席未登录
                if ("0".equals(status)) {
                    if (SobotSocketClient.getInstance(context) != null) {
                        try {
                            // The 500 ms pause blocks the calling thread between starting the
                            // connection above and sending the login.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        SobotLogUtils.d("坐席登录 状态===" + lineStatus);
                        // An empty or "0" state is rewritten to "1" in the field itself, so later
                        // reads also see "1", while any other value, for example "2", is sent
                        // unchanged.
                        if (SobotStringUtils.isEmpty(lineStatus)) {
                            lineStatus = "1";
                            SobotLogUtils.d("坐席登录 状态==11==" + lineStatus);
                        } else if ("0".equals(lineStatus)) {
                            lineStatus = "1";
                            SobotLogUtils.d("坐席登录 状态==22===" + lineStatus);
                        }
                        // The same millisecond timestamp is used as both referenceID and
                        // creationTime.
                        String currentTime = System.currentTimeMillis() + "";
                        // The queue value is inserted without quotes, so it must already be valid
                        // JSON, and when it is empty the thisQueues line is left out.
                        String queueVal = CallSharedPreferencesUtils.getInstance(context).get("AgentLoginInput.thisQueues");
                        // Values are joined into the text without escaping, so they must not
                        // contain quotes or backslashes, and a null username or mobile appears as
                        // "null" inside the quotes.
                        SobotSocketClient.getInstance(context).send("{\n" +
                                "    \"messageID\": \"RequestAgentLogin\",\n" +
                                "    \"referenceID\": " + currentTime + ",\n" +
                                "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                "    \"agentType\": \"1\",\n" +
                                "    \"agentState\": \"" + lineStatus + "\",\n" +
                                "    \"phoneType\": \"webrtc\",\n" +
                                "    \"bindExt\": \"" + SobotJanusSipPhoneUtils.getmUsername() + "\",\n" +
                                "    \"bindMobile\": \"" + CallSharedPreferencesUtils.getInstance(context).get("AgentLoginInput.bindMobile") + "\",\n" +
                                "    \"unbindExtOnLogout\": " + isUnbindExtOnLogout() + ",\n" +
                                "\"edgeOut\": \"1\"," +
                                "    \"userData\": {\n" +
                                "        \"__fromChannel\": \"SobotMobilePhone\"" +
                                "    },\n" +
                                (SobotStringUtils.isEmpty(queueVal) ? "" : "    \"thisQueues\": " + queueVal + " ,\n") +
                                "    \"creationTime\": " + currentTime + "\n" +
                                "}\n");
                    }
                }
            } else {
                // The v1 default is "-1", so a missing status also triggers the HTTP login.
                String status = CallSharedPreferencesUtils.getInstance(context).get("sobot_call_loginStatus", "-1");
                SobotLogUtils.i("注册成功后开始,当前坐席状态登录===" + status);
                // 状态值为-1 坐席未登录 -2 请求登录接口失败需要重新请求登录接口
                if ("-1".equals(status) || "-2".equals(status)) {
                    // The stored call mode defaults to 3 and is passed to appAgentLogin as
                    // callWay.
                    int callWay = CallSharedPreferencesUtils.getInstance(context).get("sp_key_call_model_type_v1", 3);
                    // setSipModel must have been called first, because a null sipModel throws
                    // here.
                    SobotCallServiceFactory.createZhiChiApi(context).appAgentLogin(this, context, callWay, sipModel.getAgentNumber(), new SobotResultCallBack<SobotCallBaseCode>() {
                        @Override
                        public void onSuccess(SobotCallBaseCode sobotCallBaseCode) {
                            // Only the code "000000" counts as success, and the callback then
                            // receives the current line status and name with isAuto false and the
                            // success message.
                            if (sobotCallBaseCode != null && "000000".equals(sobotCallBaseCode.getRetCode())) {
                                if (callBack != null) {
                                    callBack.callStatus(lineStatus, lineStatusName, false, context.getResources().getString(R.string.sobot_call_login_success));
                                }
                            } else if (sobotCallBaseCode != null) {
                                SobotPhoneUtils.logoutUser();
                                isLogin = false;
                                SobotPhoneUtils.stopService(context);
                                SobotToastUtil.showToast(context, sobotCallBaseCode.getRetMsg());
                                if (callBack != null) {
                                    callBack.callTitle(context.getResources().getString(R.string.sobot_custom_offline), false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String s) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void registrationFailed() {
        // A failed registration only clears the flag and notifies, and it does not change the
        // login status or isLogin.
        isRegistrationOk = false;
        if (SobotCallOption.voipRegisterListener != null) {
            SobotCallOption.voipRegisterListener.registrationFailed();
        }
    }

    @Override
    public void registrationCleared() {
        isRegistrationOk = false;
        if (SobotCallOption.voipRegisterListener != null) {
            SobotCallOption.voipRegisterListener.registrationCleared();
        }
    }


    public void setSipModel(CallSipModel sipModel) {
        this.sipModel = sipModel;
    }

    public void setContext(Context context) {
        // The application context is stored so the singleton keeps no activity, and later
        // preference and socket lookups use it.
        this.context = context.getApplicationContext();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public interface CallBack {
        void callStatus(String status, String msg, boolean isAuto, String toast);

        void callTitle(String title, boolean isAuto);
    }

    /**
     * registrationOK may later overwrite this value with "1" when it is empty or "0".
     */
    public void setLineStatus(String status) {
        this.lineStatus = status;
    }

    public String getLineStatusName() {
        return lineStatusName;
    }

    public void setLineStatusName(String lineStatusName) {
        this.lineStatusName = lineStatusName;
    }
}
