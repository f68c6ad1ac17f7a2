/*
 * Singleton callback that reacts to call events from the SIP layer: an incoming call, the call
 * being connected and the call ending. When isCallPhone is true it accepts the call itself through
 * SobotSipUtils, using the foreground activity if one exists and otherwise the stored application
 * context. For other incoming calls, when the stored SDK model is 0, it opens the v6 or v1 call
 * screen depending on the service's callV6Flag. Each event is also forwarded to
 * SobotCallOption.voipCallListener when one is set, and setContext must run before events arrive
 * because several paths use the stored context.
 */
package com.sobot.callsdk.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.callbase.listener.SobotCallOption;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.sip.callback.SobotPhoneCallback;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.activity.SobotCallStatusActivity;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.utils.SobotLogUtils;

public class SobotPhoneStatusListener extends SobotPhoneCallback {

    private Context context;
    private CallBack callBack;

    /**
     * The holder class creates the instance once, the first time getInstance touches it.
     */
    private static class SinglenHander {
        private static final SobotPhoneStatusListener instance = new SobotPhoneStatusListener();
    }

    private SobotPhoneStatusListener() {
    }

    public static SobotPhoneStatusListener getInstance() {
        return SinglenHander.instance;
    }

    @Override
    public void incomingCall(String jsep, boolean isCallPhone, String userPhoneNumber) {
        // On this branch the call is accepted at once without opening a screen from here.
        if (isCallPhone) {
            SobotLogUtils.i("主叫端打电话 来电通知");
            SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
            // With no service info nothing is accepted, but the external listener at the end is
            // still notified.
            if (serviceVo != null) {
                SobotLogUtils.i("主叫端打电话 来电通知 主动接听---------用户电话" + userPhoneNumber);
                Activity activity = SobotGlobalContext.getInstance().currentActivity();
                if (activity != null) {
                    //当前是活动的
                    SobotSipUtils.accept(serviceVo.getCallV6Flag() == 1, activity, jsep);
                } else {
                    //没有活动界面 用应用上下文接听
                    SobotSipUtils.accept(serviceVo.getCallV6Flag() == 1, context, jsep);
                }
            }
        } else {
            // The model is read from preferences with default 0, and any other value skips opening
            // a screen while still notifying the external listener.
            int callModel = CallSharedPreferencesUtils.getInstance(context).get("sp_key_sdk_model_type", 0);
            if (callModel == 0) {
                // 来电通知 弹出界面
                Activity activity = SobotGlobalContext.getInstance().currentActivity();
                SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                if (serviceVo != null) {
                    // Flag 1 selects the v6 CallStatusActivity, and any other value selects the v1
                    // SobotCallStatusActivity.
                    if (serviceVo.getCallV6Flag() == 1) {
                        // v6
                        if (activity == null) {
                            // 后台 启动activity
                            Intent intent = CallStatusActivity.initCallMeIntent(context, userPhoneNumber);
                            // NEW_TASK is required because context is an application context
                            // (setContext stores getApplicationContext), and Android refuses
                            // activity starts from a non-activity context without it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            if (jsep != null) {
                                // The extra key is spelled "incomimgJsep" exactly as written, and
                                // a reader of the intent must use that same key.
                                intent.putExtra("incomimgJsep", jsep.toString());
                            }
                            intent.putExtra("currentStatus", 0);
                            context.startActivity(intent);
                        } else {
                            // 当前不在通话界面
                            if (!(activity instanceof CallStatusActivity)) {
                                Intent intent = CallStatusActivity.initCallMeIntent(context, userPhoneNumber);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                if (jsep != null) {
                                    intent.putExtra("incomimgJsep", jsep.toString());
                                }
                                intent.putExtra("currentStatus", 0);
                                context.startActivity(intent);
                            }
                        }
                        SobotLogUtils.i("v6 收到用户端打电话 来电通知---------用户电话" + userPhoneNumber);

                    } else {
                        // v1
                        if (activity == null) {
                            // 后台 启动v1 的activity
                            Intent intent = SobotCallStatusActivity.initCallMeIntent(context, "", "", "", "", 0, 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                        } else {
                            // 当前不在通话界面
                            if (!(activity instanceof SobotCallStatusActivity)) {
                                Intent intent = SobotCallStatusActivity.initCallMeIntent(context, "", "", "", "", 0, 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                            }
                        }
                        SobotLogUtils.i("v1 收到用户端打电话 来电通知");

                    }
                }

            }
        }

        // This runs after either branch, so the external listener hears of every incoming call
        // even when no screen was opened or no call accepted.
        if (SobotCallOption.voipCallListener != null) {
            SobotCallOption.voipCallListener.onCallIncoming(jsep, isCallPhone, userPhoneNumber);
        }
    }

    @Override
    public void callEnd() {
        if (SobotCallOption.voipCallListener != null) {
            SobotCallOption.voipCallListener.onCallDisconnected();
        }
        SobotLogUtils.i("通话结束");
        //稍等后直接关闭通话界面
        try {
            // The 500 ms pause blocks whatever thread delivers the event before the screen is
            // closed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only the v1 SobotCallStatusActivity class is finished here.
        SobotGlobalContext.getInstance(context).finishActivity(SobotCallStatusActivity.class);
    }

    @Override
    public void callConnected() {
        if (SobotCallOption.voipCallListener != null) {
            SobotCallOption.voipCallListener.onCallConnected();
        }
        SobotLogUtils.i("接通中。。。");
        // The optional CallBack receives the fixed status text "接通中".
        if (callBack != null) {
            callBack.callStatus("接通中");
        }
    }

    public void setContext(Context context) {
        // The application context is kept rather than the caller's context so the long-lived
        // singleton holds no activity, and a null argument throws a NullPointerException.
        this.context = context.getApplicationContext();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callStatus(String status);
    }
}
