/*
 * A singleton that handles call events from the SIP layer. When an incoming call is the agent's
 * own outgoing call (isCallMe), it answers at once through SobotTMSipUtils if agent info is
 * loaded. Otherwise, when the stored SDK model type is 0, it opens SobotTMStatusActivity with the
 * caller's number and the jsep. In every case it then passes the event to
 * SobotCallOption.voipCallListener. setContext must run before any call event, because the
 * incoming path uses the stored context for preferences and intents.
 */
package com.sobot.telemarketing.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.callbase.listener.SobotCallOption;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.telemarketing.activity.SobotTMStatusActivity;
import com.sobot.telemarketing.sip.SobotTMSipUtils;
import com.sobot.telemarketing.sip.callback.SobotTMPhoneCallback;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.utils.SobotLogUtils;

/**
 * 拨打电话,接听电话...等响应callback
 */
public class SobotTMPhoneStatusListener extends SobotTMPhoneCallback {

    /**
     * Set through setCallBack; callConnected sends it the title "接通中".
     */
    public interface CallBack{
        void callStatus(String title);
    }
    /**
     * Always holds the application context, so it cannot keep an Activity alive.
     */
    private Context context;
    private CallBack callBack;

    private SobotTMPhoneStatusListener() {
    }

    /**
     * The holder class builds the single instance the first time getInstance is called.
     */
    public static SobotTMPhoneStatusListener getInstance() {
        return SinglenHander.instance;
    }

    @Override
    public void incomingCall(String jsep ,boolean isCallMe, String phone) {
        if (isCallMe) {
            //表示主叫端打电话
            SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
            if (serviceVo != null) {
                SobotLogUtils.i("主叫端打电话 来电通知 主动接听---------用户电话：" + phone);
                // Prefers the foreground Activity and falls back to the stored application context
                // when none is tracked.
                Activity activity = SobotGlobalContext.getInstance().currentActivity();
                if (activity != null) {
                    SobotTMSipUtils.accept(activity,jsep);
                } else {
                    SobotTMSipUtils.accept(context,jsep);
                }
            }
        } else {
            // A missing key reads as 0, so only that model type opens the call screen; any other
            // value skips it and goes straight to the external listener.
            int sdk_model_type =  SobotTMSharedPreferencesUtils.getInstance(context).get("sp_key_sdk_model_type", 0);
            if(sdk_model_type == 0){
                Activity activity = SobotGlobalContext.getInstance().currentActivity();
                SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                if (serviceVo != null) {
                    if (activity == null) {
                        Intent intent = SobotTMStatusActivity.initCallMeIntent(context, phone);
                        // FLAG_ACTIVITY_NEW_TASK is required because the intent starts from the
                        // application context, not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        if(jsep!=null){
                            intent.putExtra("incomimgJsep", jsep.toString());
                        }
                        // Both launch paths pass currentStatus 0 with the caller number and jsep.
                        intent.putExtra("currentStatus", 0);
                        context.startActivity(intent);
                    } else {
                        // If the status screen is already in front, nothing new is started for
                        // this call.
                        if (activity instanceof SobotTMStatusActivity) {

                        } else {
                            Intent intent = SobotTMStatusActivity.initCallMeIntent(context, phone);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            if(jsep!=null){
                                intent.putExtra("incomimgJsep", jsep.toString());
                            }
                            intent.putExtra("currentStatus", 0);
                            context.startActivity(intent);
                        }
                    }
                    SobotLogUtils.i("tm 收到用户端打电话 来电通知 ---------用户电话： " + phone);
                }
            }

        }

      // Runs after local handling in every branch, even when agent info is null and nothing was
      // accepted or opened.
      if (SobotCallOption.voipCallListener != null) {
            SobotCallOption.voipCallListener.onCallIncoming(jsep,isCallMe, phone);
        }
    }

    @Override
    public void callEnd() {
        if (SobotCallOption.voipCallListener != null) {
            SobotCallOption.voipCallListener.onCallDisconnected();
        }
        SobotLogUtils.i("通话结束");
        try {
            // Blocks the calling thread for 500 ms after the listener has been notified.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callConnected() {
        if (SobotCallOption.voipCallListener != null) {
            SobotCallOption.voipCallListener.onCallConnected();
        }
        SobotLogUtils.i("接通中。。。");
        if (callBack != null) {
            callBack.callStatus("接通中");
        }

    }

    private static class SinglenHander {
        private static final SobotTMPhoneStatusListener instance = new SobotTMPhoneStatusListener();
    }
    public void setContext(Context context) {
        // Fails with a NullPointerException if passed null.
        this.context = context.getApplicationContext();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
