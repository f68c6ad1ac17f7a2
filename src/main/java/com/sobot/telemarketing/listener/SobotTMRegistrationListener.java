/*
 * A singleton that tracks SIP registration state and forwards each result to
 * SobotCallOption.voipRegisterListener. After a successful registration, if agent info is loaded
 * and the stored login status equals SobotTMStatusUtils.OFFLINE, it makes sure the STOMP client is
 * connected. It then sends a RequestAgentLogin message to "/cc/app/request". That message carries
 * the agent ID, the chosen line state, the SIP username as bindExt, a bindMobile value read from
 * preferences, and the unbindExtOnLogout flag. setContext, setLineStatus and setUnbindExtOnLogout
 * must be called before registrationOK fires, because it reads all three.
 */
package com.sobot.telemarketing.listener;

import android.content.Context;

import com.sobot.callbase.listener.SobotCallOption;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.telemarketing.janus.SobotTMJanusSipPhoneUtils;
import com.sobot.telemarketing.sip.callback.SobotTMRegistrationCallback;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;

public class SobotTMRegistrationListener extends SobotTMRegistrationCallback {
    /**
     * Names matching the three callback methods below.
     */
    public final static String registrationOK = "registrationOK";
    public final static String registrationFailed = "registrationFailed";
    public final static String registrationCleared = "registrationCleared";
    private Context context;
    private CallBack callBack;
    public volatile boolean isLogin = false;
    /**
     * Agent state sent in the login request; empty or OFFLINE values are replaced with "1" and
     * stay replaced.
     */
    private String lineStatus;
    private CallSipModel sipModel;
    private String lineStatusName;
    /**
     * Written into the JSON as a bare true or false, not a quoted string.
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

    //注册是否成功
    public boolean isRegistrationOk = false;


    private SobotTMRegistrationListener() {
    }

    public static SobotTMRegistrationListener getInstance() {
        return SinglenHander.instence;
    }

    @Override
    public void registrationOK() {
        // Set before the external listener is notified, so that listener already sees the new
        // state.
        isRegistrationOk = true;
        if (SobotCallOption.voipRegisterListener != null) {
            SobotCallOption.voipRegisterListener.registrationOK();
        }
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            // A missing key reads as "0"; the login request is sent only when this value equals
            // OFFLINE.
            String status = SobotTMSharedPreferencesUtils.getInstance(context).get("sobot_call_loginStatus", "0");
            SobotLogUtils.i("注册成功后开始,当前坐席状态登录===" + status);
            // The connect call is made whether or not a login request follows.
            if (!SobotStompClient.getInstance(context).isConnected()) {
                SobotStompClient.getInstance(context).connectStomp(1);
            }
            if (SobotTMStatusUtils.OFFLINE.equals(status)) {
                //开始登录
                if (SobotStompClient.getInstance(context) != null) {
                    try {
                        // Pauses the calling thread 500 ms after the connect request, before
                        // building the message.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SobotLogUtils.d("坐席登录 状态===" + lineStatus);
                    // Example: null or "" becomes "1", OFFLINE becomes "1", and any other value
                    // such as "2" is sent unchanged.
                    if (SobotStringUtils.isEmpty(lineStatus)) {
                        lineStatus = "1";
                        SobotLogUtils.d("坐席登录 状态==11==" + lineStatus);
                    } else if (SobotTMStatusUtils.OFFLINE.equals(lineStatus)) {
                        lineStatus = "1";
                        SobotLogUtils.d("坐席登录 状态==22===" + lineStatus);

                    }
                    // One timestamp fills both referenceID and creationTime, written as unquoted
                    // numbers.
                    String curentTime = System.currentTimeMillis() + "";
                    // The JSON is built by string concatenation, so each value appears exactly as
                    // its getter returns it.
                    SobotStompClient.getInstance(context).send("/cc/app/request", "{\n" +
                            "    \"messageID\": \"RequestAgentLogin\",\n" +
                            "    \"referenceID\": " + curentTime + ",\n" +
                            "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                            "    \"agentType\": \"1\",\n" +
                            "    \"agentState\": \"" + lineStatus + "\",\n" +
                            "    \"phoneType\": \"webrtc\",\n" +
                            "    \"bindExt\": \"" + SobotTMJanusSipPhoneUtils.getmUsername() + "\",\n" +
                            "    \"bindMobile\": \"" + SobotTMSharedPreferencesUtils.getInstance(context).get("AgentLoginInput.bindMobile") + "\",\n" +
                            "    \"unbindExtOnLogout\": " + isUnbindExtOnLogout() + ",\n" +
                            "\"edgeOut\": \"1\",    \"userData\": {\n" +
                            "        \"__fromChannel\": \"SobotMobilePhone\"" +
                            "    },\n" +
                            "    \"creationTime\": " + curentTime + "\n" +
                            "}\n").subscribe();
                }
            }
        }
    }

    @Override
    public void registrationFailed() {
        // Only resets the flag and forwards; no login request or STOMP action follows.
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

    private static class SinglenHander {
        private static final SobotTMRegistrationListener instence = new SobotTMRegistrationListener();
    }

    public void setContext(Context context) {
        // Keeps the application context, which this class passes to the preference and STOMP
        // helpers.
        this.context = context.getApplicationContext();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public CallBack getCallBack( ) {
        return callBack;
    }

    /**
     * Read only when registrationOK builds the login request.
     */
    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    /**
     * Stored and returned by getCallBack; this class never calls it.
     */
    public interface CallBack {
        void callTitle(String phone, boolean isOk);

        void callStatus(String status,String name,boolean isCallPhone,String time);
    }

    public String getLineStatusName() {
        return lineStatusName;
    }

    public void setLineStatusName(String lineStatusName) {
        this.lineStatusName = lineStatusName;
    }
}
