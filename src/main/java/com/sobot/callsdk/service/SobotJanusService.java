/*
 * Runs as a foreground Android service that keeps one WebRTC audio session with a Janus SIP
 * gateway and turns call-center events from the live event bus into floating windows, toasts and
 * notifications. onStartCommand connects the Janus client unless callType is 1, registers for
 * network changes and subscribes two bus observers. janusCallback handles SIP registration,
 * incoming calls, answers and hang-ups, and creates or closes the PeerConnection. The stomp
 * observer handles agent and call events. peerConnection, jsepStr, isCalling, callType and
 * arrangeDuration are shared by these callbacks, and the "call_status" floating window's tv_data
 * view holds a JSON CallCurrentStatusModel that each event branch reads, changes and writes back.
 */
package com.sobot.callsdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.janus.SobotJanusClient;
import com.sobot.callbase.model.CallCurrentStatusModel;
import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.model.SobotAgentStatusInfo;
import com.sobot.callbase.model.SobotCallEvent;
import com.sobot.callbase.model.SobotCallStatusEntity;
import com.sobot.callbase.model.SobotEventAgentLogin;
import com.sobot.callbase.utils.CallFastClickUtils;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.websocket.SobotWebSocketManager;
import com.sobot.callbase.websocket.WebSocketHandler;
import com.sobot.callbase.websocket.netchange.NetStateChangeObserver;
import com.sobot.callbase.websocket.netchange.NetworkType;
import com.sobot.callbase.websocket.netchange.SobotNetStateChangeReceiver;
import com.sobot.callbase.widget.floatwindow.FloatingWindowPermissionUtil;
import com.sobot.callbase.widget.floatwindow.IFloatWindow;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.R;
import com.sobot.callsdk.SobotCallOpenApi;
import com.sobot.callsdk.janus.SobotJanusSipPhoneUtils;
import com.sobot.callsdk.listener.SobotPhoneStatusListener;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.MyActivityLifeCycle;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.callsdk.v6.callenum.CallStage;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;

public class SobotJanusService extends Service implements NetStateChangeObserver {
    /**
     * Notification id passed to every startForeground call here, so setForeground and the assist
     * connection post under the same id and update one notification instead of adding a second.
     */
    private final int PID = 99998;
    /**
     * Static so isServiceRunning() can be read without a service instance; it is set true on every
     * onStartCommand and cleared in onDestroy, so it tracks whether a start has happened since the
     * last destroy.
     */
    private static boolean isServiceRunning = false;
    /**
     * Set true only by a SIP "registered" event or by error_code 445. It is reset to false in
     * onCreate, onDestroy and on "unregistered" or "registration_failed", and read through the
     * static isRegistedSuccess().
     */
    private static boolean isRegistedSuccess = false;
    /**
     * Id of the low-importance channel that getNotification creates for the foreground
     * notification; the incoming-call notification uses a different, high-importance channel.
     */
    private static final String SOBOT_CHANNEL_ID = "sobot_custom_channel_id";
    private static final String SOBOT_CHANNEL_NAME = "sobot";

    CallCurrentStatusModel callCurrentStatusModel;
    /**
     * Counts calls to onNetConnected, including skipped ones. Reconnection only runs once this is
     * above zero, so the first connected callback after the observer is registered never triggers
     * a reconnect.
     */
    public int connectivity_action_count = 0;
    /**
     * Call-screen intent last built for a ringing or dialing event or a SIP incoming call; the
     * ringing branch later passes this same field to createNotification as the notification's tap
     * target.
     */
    public Intent intent;
    /**
     * Read from the "callType" extra on each non-null start intent and kept when a restart brings
     * a null intent. A value of 1 skips the Janus connect and network-change reconnects, hides the
     * accept and hang-up buttons, and enables the in-call floating window.
     */
    int callType = 0;
    private String tag = SobotJanusService.class.getSimpleName();
    /**
     * Ringtone player; non-null only between startRinging and stopRinging, which releases it and
     * sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from an EventRinging or EventDialing message until EventEstablished or EventReleased;
     * while it is true, onClaimSuccess skips the ICE restart.
     */
    private boolean isCalling = false;

    /**
     * Last jsep received with a SIP message, kept as a JSON string and forwarded to the call
     * screen as the "incomimgJsep" extra (null becomes empty in the ringing branch).
     */
    private String jsepStr;
    private AssistServiceConnection mAssistConnection;
    /**
     * Created lazily by the first wrap-up countdown and reused by later ones; the countdown
     * runnable reposts itself on this handler.
     */
    private Handler mHandler;
    private int wrapUpDuration;
    /**
     * Seconds left in the after-call wrap-up countdown. Set from EventReleased or from
     * acwRemainTime on status "4", raised by 60 on EventDelayCallAfterWork, and set to 0 on
     * ringing, dialing, agent ready and the complete or busy buttons. The countdown reads it each
     * tick, so setting 0 closes the window at the next tick.
     */
    private int arrangeDuration;
    /**
     * Both observers are kept in fields so onDestroy can remove the same instances and
     * receiveStompMsg can skip re-subscribing when onStartCommand runs again.
     */
    private Observer<CallStompMsgModel> socketIoMsgObserver;
    private Observer<String> getCallingWoIdObserver;

    /**
     * Tries the SDK's runtime string table first and falls back to an Android string resource with
     * the same name. If neither has the key, the empty or null result of the first lookup is
     * returned unchanged.
     */
    public String getString(String key) {
        String string = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(string)) {
            // getIdentifier returns 0 when no resource has this name, which the check below treats
            // as not found.
            int identifier = getResources().getIdentifier(key, "string", getPackageName());
            if (identifier > 0) {
                string = getString(identifier);
            }
        }
        return string;
    }

    /**
     * Shows the "call_status" floating window in wrap-up mode, reusing it if present and building
     * it otherwise. It starts a one-second countdown over arrangeDuration and wires the complete,
     * extend and set-busy buttons. Without the overlay permission nothing is shown and no
     * countdown starts.
     */
    private void showWrapUp() {

        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
            IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_status");
            // Horizontal position fraction for the window: 0.73 when the service language is "zh",
            // 0.56 for any other language.
            float x2 = 0.73f;
            if (!"zh".equals(SobotLoginTools.getInstance().getServicLang())) {
                x2 = 0.56f;
            }
            if (statusFloatWindow1 != null) {
                // A window already sitting at x 0 is left in place; one anywhere else is moved to
                // the language-dependent position before being shown.
                if (statusFloatWindow1.getX() > 0) {
                    statusFloatWindow1.updateX(0, x2);
                }
                statusFloatWindow1.show();

            } else {
                // Builds a slide-to-move window that bounces for 500 ms and also shows over the
                // desktop. It is then fetched again by tag, because show is called on the
                // registered window, not on the builder.
                SobotFloatWindow.B b2 = SobotFloatWindow.with(getApplicationContext())
                        .setView(R.layout.call_float_window)
                        .setTag("call_status")
                        .setX(0, x2)
                        .setY(1, 0.2f)
                        .setMoveType(SobotFloatWindow.MOVE_SLIDE)
                        .setMoveStyle(500, new BounceInterpolator())
                        .setDesktopShow(true);
                b2.build();
                if (SobotFloatWindow.get("call_status") != null) {
                    SobotFloatWindow.get("call_status").show();
                }
            }
            // Both branches end here and fetch the window by tag again, so the views below always
            // belong to the window that is currently registered.
            View statusFloatView = SobotFloatWindow.get("call_status").getView();
            ImageView iv_call = statusFloatView.findViewById(R.id.iv_call);
            // Wrap-up mode starts collapsed: the call icon is hidden, only the complete button is
            // shown, and extend and set-busy wait for the expand arrow.
            iv_call.setVisibility(View.GONE);
            TextView tv_complete = statusFloatView.findViewById(R.id.tv_complete);
            TextView tv_extend = statusFloatView.findViewById(R.id.tv_extend);
            TextView tv_set_busy = statusFloatView.findViewById(R.id.tv_set_busy);

            TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
            ImageView iv_expand = statusFloatView.findViewById(R.id.iv_expand);
            tv_complete.setVisibility(View.VISIBLE);
            tv_extend.setVisibility(View.GONE);
            tv_set_busy.setVisibility(View.GONE);

            // The first label shows the full remaining time; the runnable below replaces it one
            // second later with the decremented value.
            tv_call_statue.setText(getString("sobot_call_finishing") +" "+ arrangeDuration + getString("sobot_call_second"));

            // The arrow is shown only when at least one of the two permission keys is held,
            // because expanding reveals the extend button for the first key and the busy button
            // for the second.
            if (CallPermissionManager.isHasPermission("app-cccv6-dht-yczlsc")
                    || CallPermissionManager.isHasPermission("app-cccv6-dht-jszlbzm")) {
                iv_expand.setVisibility(View.VISIBLE);
            } else {
                iv_expand.setVisibility(View.GONE);
            }
            // Looked up once here so the countdown does not repeat both lookups every second.
            String finishing = getString("sobot_call_finishing");
            String second = getString("sobot_call_second");
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // Each tick decrements arrangeDuration while it is above 0 and redraws the label. For
            // example, from 3 the label reads 2, 1 and then 0 over three seconds; at 0 the window
            // is destroyed and the runnable stops. Because the field is read on every tick, a +60
            // delay or a reset to 0 from elsewhere takes effect at the next tick.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_call_statue.setText(finishing+" " + (arrangeDuration > 0 ? --arrangeDuration : 0)+" " + second);
                    SobotLogUtils.i("会话小结倒计时：" + arrangeDuration);
                    if (arrangeDuration == 0) {
                        if (SobotFloatWindow.get("call_status") != null) {
                            SobotFloatWindow.destroy("call_status");
                        }
                        // Removes any queued copy of this runnable; since it is not posted again,
                        // the countdown ends here.
                        mHandler.removeCallbacks(this);
                    } else {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
            // The view tag stores the expand state: 0 means collapsed and 1 means expanded. The
            // click handler flips it and swaps the arrow icon.
            iv_expand.setTag(0);
            iv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding shows extend and set-busy, each only if its own permission key is
                    // held; collapsing hides both again. Complete and the arrow stay visible in
                    // both states.
                    if ((int) iv_expand.getTag() == 0) {
                        tv_complete.setVisibility(View.VISIBLE);
                        iv_expand.setVisibility(View.VISIBLE);
                        iv_expand.setImageResource(R.drawable.icon_call_arraw_up);
                        iv_expand.setTag(1);
                        if (CallPermissionManager.isHasPermission("app-cccv6-dht-yczlsc")) {
                            tv_extend.setVisibility(View.VISIBLE);
                        } else {
                            tv_extend.setVisibility(View.GONE);
                        }
                        if (CallPermissionManager.isHasPermission("app-cccv6-dht-jszlbzm")) {
                            tv_set_busy.setVisibility(View.VISIBLE);
                        } else {
                            tv_set_busy.setVisibility(View.GONE);
                        }
                    } else {
                        tv_complete.setVisibility(View.VISIBLE);
                        tv_extend.setVisibility(View.GONE);
                        tv_set_busy.setVisibility(View.GONE);
                        iv_expand.setVisibility(View.VISIBLE);
                        iv_expand.setImageResource(R.drawable.icon_call_arraw_down);
                        iv_expand.setTag(0);
                    }
                }
            });
            // Zeroing arrangeDuration first makes the running countdown close the window at its
            // next tick even if the server call never answers; the callback also destroys it on
            // any result code.
            tv_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrangeDuration = 0;
                    SobotCallOpenApi.finishCallAfterWork(getApplicationContext(), new SobotResultBlock() {

                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object result) {

                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }

                        }
                    });
                }
            });
            // Only asks the server to extend by 60 seconds and ignores the result. The visible
            // countdown grows when the matching EventDelayCallAfterWork message arrives on the
            // bus.
            tv_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCallOpenApi.delayCallAfterWork(getApplicationContext(), 60,new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object result) {

                        }
                    } );

                }
            });
            // Same early zeroing as complete, so the window closes at the next tick; the not-ready
            // request is sent with the reason argument "2" and its callback destroys the window.
            tv_set_busy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrangeDuration = 0;
                    SobotCallOpenApi.agentNotReady(getApplicationContext(), "2", new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object result) {
                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }
                        }
                    });
                }
            });
            // In wrap-up mode the window body has no tap action; only its buttons respond.
            statusFloatView.setOnClickListener(null);
        }
    }

    /**
     * Shows a titled tip in the "call_tip_float" window while the app is in the foreground.
     * Without overlay permission it falls back to a long toast. In the background nothing is shown
     * at all; only type 1 leaves a trace, by storing the "showTipFloat" preference flag for later.
     */
    private void showTipFloat(String mMessageTop, String mMessage, int type) {
        if (!MyActivityLifeCycle.getInstance().isForground()) {
            if (type == 1) {//签入被锁时记录标记
                CallSharedPreferencesUtils.getInstance(SobotJanusService.this).put("showTipFloat", true);
            }
            return;
        }
        // With overlay permission the tip window is reused or built at a fixed 80%-width position
        // that cannot be moved; its cancel button destroys it, and null texts are shown as empty.
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
            IFloatWindow tipFloatWindow = SobotFloatWindow.get("call_tip_float");
            if (tipFloatWindow != null) {
                tipFloatWindow.show();
            } else {
                SobotFloatWindow.B b2 = SobotFloatWindow.with(getApplicationContext())
                        .setView(com.sobot.callbase.R.layout.call_dialog_common_tip)
                        .setTag("call_tip_float")
                        .setX(0, 0.1f)
                        .setY(1, 0.36f)
                        .setWidth(0, 0.8f)
                        .setMoveType(SobotFloatWindow.MOVE_INACTIVE)
                        .setDesktopShow(true);
                b2.build();
                if (SobotFloatWindow.get("call_tip_float") != null) {
                    SobotFloatWindow.get("call_tip_float").show();
                }
            }
            View statusFloatView = SobotFloatWindow.get("call_tip_float").getView();
            TextView tv_message_top = statusFloatView.findViewById(com.sobot.callbase.R.id.tv_message_top);
            TextView tv_message = statusFloatView.findViewById(R.id.tv_message);
            tv_message_top.setText(SobotStringUtils.checkStringIsNull(mMessageTop));
            tv_message.setText(SobotStringUtils.checkStringIsNull(mMessage));
            Button btn_cancel = statusFloatView.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SobotFloatWindow.get("call_tip_float") != null) {
                        SobotFloatWindow.destroy("call_tip_float");
                    }
                }
            });
            statusFloatView.setOnClickListener(null);
        } else {
            // The toast prefers the body text and falls back to the title. For example, title
            // "Locked" with an empty message gives the toast "Locked"; if both are empty no toast
            // is shown.
            if (!SobotStringUtils.isEmpty(mMessageTop) || !SobotStringUtils.isEmpty(mMessage)) {
                String tip = "";
                if (!SobotStringUtils.isEmpty(mMessage)) {
                    tip += SobotStringUtils.checkStringIsNull(mMessage);
                } else if (!SobotStringUtils.isEmpty(mMessageTop)) {
                    tip += SobotStringUtils.checkStringIsNull(mMessageTop);
                }
                if (!SobotStringUtils.isEmpty(tip)) {
                    SobotToastUtil.showCustomLongToast(this, tip);
                }
            }
        }
    }


    static {
        // Loaded once when the class is loaded, before any PeerConnectionFactory use. A missing
        // library is only logged, so the class still loads and the failure surfaces later in
        // WebRTC calls.
        try {
            System.loadLibrary("jingle_peerconnection_so");
        } catch (UnsatisfiedLinkError e) {
            SobotLogUtils.e("Failed to load WebRTC native library: " + e.getMessage());
        }
    }

    public SobotJanusService() {
    }


    /**
     * Goes to the foreground as soon as the service is created and clears the registration flag;
     * any exception is swallowed so onCreate still finishes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            setForeground();
            isRegistedSuccess = false;
        } catch (Exception e) {

        }
    }

    /**
     * 更改APP内语言
     */
    public void changeAppLanguage() {
        // Maps the service language to a Locale: "zh-Hant" becomes zh_TW and any other value is
        // used as a language code, so "en" becomes Locale("en"). The change reaches this service's
        // strings through updateConfiguration on its own Resources. A null language throws inside
        // the try and leaves the configuration unchanged.
        try {//设置应用语言类型
            String sta = SobotLoginTools.getInstance().getServicLang();

            Locale sysLocale;

            if (sta.equals("zh-Hant")) {
                sysLocale = new Locale("zh", "TW");
            } else {
                sysLocale = new Locale(sta);
            }

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.setLocale(sysLocale);
            config.setLocales(new LocaleList(sysLocale));
            createConfigurationContext(config);
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both bus observers first, so no event can reach a half-torn-down service. It then
     * clears the static flags, disconnects the socket client, drops the network receiver, stops
     * ringing, closes the PeerConnection, shuts down the WebRTC tracer and disconnects Janus.
     * Exceptions are swallowed so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        SobotLogUtils.d(("======SobotJanusService onDestroy"));
        if (socketIoMsgObserver != null) {
            SobotLiveEventBus
                    .get("receive_stomp_msg", CallStompMsgModel.class).
                    removeObserver(socketIoMsgObserver);
        }
        if (getCallingWoIdObserver != null) {
            SobotLiveEventBus
                    .get("sobot_livebus_get_calling_woid", String.class).
                    removeObserver(getCallingWoIdObserver);
        }
        try {
            isServiceRunning = false;
            isRegistedSuccess = false;
            if (SobotSocketClient.getInstance(SobotJanusService.this) != null && SobotSocketClient.getInstance(SobotJanusService.this).isConnected()) {
                SobotSocketClient.getInstance(SobotJanusService.this).disconnect();
            }
            SobotNetStateChangeReceiver.unRegisterObserver(this);
            SobotNetStateChangeReceiver.unRegisterReceiver(getApplicationContext());

            abandonAudioFocus();
            stopRinging();

            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            // The tracer is stopped here because createPeerConnectionFactory initializes WebRTC
            // with the internal tracer turned on.
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
            SobotJanusClient.getInstance().disConnect();

            WebSocketHandler.setDefaultWebSocket(null);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Registers the stomp-message observer and the calling-woId observer, each at most once,
     * because the null checks keep a second onStartCommand from adding duplicates.
     */
    private void receiveStompMsg() {
        if (socketIoMsgObserver == null) {
            socketIoMsgObserver = new Observer<CallStompMsgModel>() {
                @Override
                public void onChanged(final CallStompMsgModel stompMsgModel) {
                    if (stompMsgModel != null) {
                        SobotLogUtils.i("SobotJanusService 收到SobotSocketIoClient 消息:" + SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
                        String stompMessageID = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID());
                        String stompMessageContent = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageContent());
                        String agentStatusInfoStr = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentStatusInfo());
                        String agentCallStatusInfo = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentCallStatusInfo());
                        String clientType = SobotStringUtils.checkStringIsNull(stompMsgModel.getClientType());
                        String retMsg = SobotStringUtils.checkStringIsNull(stompMsgModel.getRetMsg());

                        // A message missing either its id or its content is dropped silently;
                        // checkStringIsNull has already turned nulls into empty strings.
                        if (!TextUtils.isEmpty(stompMessageContent) && !TextUtils.isEmpty(stompMessageID)) {
                            // On logout or a connection change, ringing stops and both call
                            // windows are removed. A forced change, marked by attached "force" set
                            // to "true" (case-insensitive; anything else parses as false), also
                            // shows the forced-offline tip naming the operating agent.
                            if ("EventAgentLogout".equals(stompMessageID)
                                    || "EventAgentConnectionChanged".equals(stompMessageID)) {
                                stopRinging();
                                if (SobotFloatWindow.get("call_status") != null) {
                                    SobotFloatWindow.destroy("call_status");
                                }
                                if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                    SobotFloatWindow.destroy("call_float_incoming_notice");
                                }
                                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                if (event != null) {
                                    Map<String, String> attachedDataMap = event.getAttachedData();
                                    String operationAgentName = "";
                                    boolean force = false;
                                    if (attachedDataMap != null) {
                                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                            if ("force".equals(entry.getKey())) {
                                                force = Boolean.parseBoolean(entry.getValue());
                                            }
                                            if ("operationAgentName".equals(entry.getKey())) {
                                                operationAgentName = entry.getValue();
                                            }
                                        }
                                    }
                                    if (force) {
                                        String mMessageTop = getString("call_force_offline");
                                        // "#name#" and "#status#" in the template are replaced
                                        // literally; a missing operationAgentName leaves an empty
                                        // name.
                                        String mMessage = getString("call_force_tip").replace("#name#", operationAgentName).replace("#status#", getString("sobot_custom_offline"));
                                        showTipFloat(mMessageTop, mMessage, 0);
                                    }
                                }
                            } else if ("EventRinging".equals(stompMessageID)
                                    || "EventDialing".equals(stompMessageID)) {
                                //到电话详情页
                                isCalling = true;
                                // Resets wrap-up so any running countdown closes the status window
                                // at its next tick before the new call takes over.
                                arrangeDuration = 0;
                                // Stored in the field rather than a local so createNotification
                                // below can reuse it as the notification's tap target.
                                intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                // The call screen opens at once only when "sp_key_sdk_model_type"
                                // is 0 (its default). For other values the intent is still built,
                                // but the user reaches the call only through the floating window
                                // or the notification.
                                if (CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sp_key_sdk_model_type", 0) == 0) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("stompMessageID", stompMessageID);
                                    intent.putExtra("stompMessageContent", stompMessageContent);
                                    intent.putExtra("inComingcallType", callType);
                                    intent.putExtra("incomimgJsep", SobotStringUtils.checkStringIsNull(jsepStr));
                                    // currentStatus 0 is sent for a ringing call and 1 for
                                    // dialing.
                                    if ("EventRinging".equals(stompMessageID)) {
                                        intent.putExtra("currentStatus", 0);
                                    } else {
                                        intent.putExtra("currentStatus", 1);
                                    }
                                    startActivity(intent);
                                }
                                // When the app is in the background, the caller's details are read
                                // from the event and shown in the incoming-call floating window.
                                if (!MyActivityLifeCycle.getInstance().isForground()) {
                                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                    SobotLogUtils.d("===显示启动浮窗来电=" + (event != null));
                                    if (event != null) {
                                        Map<String, String> attachedDataMap = event.getAttachedData();
                                        String customerNick = "";
                                        String customerPhone = "";
                                        String customerProvince = "";
                                        String customerCity = "";
                                        // Taken when the event arrives, so a later tap on the
                                        // window still passes the original start time.
                                        final long callDurationStart = System.currentTimeMillis();
                                        if (attachedDataMap != null) {
                                            for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                                if ("customerNick".equals(entry.getKey())) {
                                                    customerNick = entry.getValue();
                                                }
                                                if ("_otherAgentName".equals(entry.getKey())) {
                                                    // Writes the field, not a local, so a name from an
                                                    // earlier event stays in place when this event has
                                                    // no "_otherAgentName" key.
                                                    _otherAgentName = entry.getValue();
                                                }
                                                if ("customerProvince".equals(entry.getKey())) {
                                                    customerProvince = entry.getValue();
                                                }
                                                if ("customerCity".equals(entry.getKey())) {
                                                    customerCity = entry.getValue();
                                                }
                                            }
                                        }
                                        if (SobotStringUtils.isEmpty(customerNick)) {
                                            customerNick = getString("call_unknown_customer");
                                        }
                                        String customerAddress;
                                        // Province and city are joined with "-", so "A" and "B"
                                        // give "A-B"; if only one is present it is used alone, and
                                        // with neither the address is empty.
                                        if (!TextUtils.isEmpty(customerProvince) && !TextUtils.isEmpty(customerCity)) {
                                            customerAddress = customerProvince + "-" + customerCity;
                                        } else if (!TextUtils.isEmpty(customerProvince)) {
                                            customerAddress = customerProvince;
                                        } else if (!TextUtils.isEmpty(customerCity)) {
                                            customerAddress = customerCity;
                                        } else {
                                            customerAddress = "";
                                        }
                                        // For an "Internal" call the other agent's name replaces
                                        // the customer nick, including the "unknown customer"
                                        // fallback set above.
                                        if ("Internal".equals(SobotStringUtils.checkStringIsNull(event.getCallType()))) {
                                            customerNick = _otherAgentName;
                                        }
                                        if (!SobotStringUtils.isEmpty(event.getOtherDN())) {
                                            customerPhone = event.getOtherDN();
                                        }
                                        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
                                            IFloatWindow incomingFloatWindow = SobotFloatWindow.get("call_float_incoming_notice");
                                            if (incomingFloatWindow != null) {
                                                incomingFloatWindow.show();
                                            } else {
                                                SobotFloatWindow.with(getApplicationContext())
                                                        .setView(R.layout.call_float_incoming_notice)
                                                        .setTag("call_float_incoming_notice")
                                                        .setX(0, 0.01f)
                                                        .setY(1, 0.02f)
                                                        .setWidth(0, 0.99f)
                                                        .setMoveType(SobotFloatWindow.MOVE_INACTIVE)
                                                        .setDesktopShow(true)
                                                        .build();
                                                if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                    SobotFloatWindow.get("call_float_incoming_notice").show();
                                                }
                                            }
                                            View statusFloatView = SobotFloatWindow.get("call_float_incoming_notice").getView();
                                            if (statusFloatView != null) {
                                                ImageView iv_logo = statusFloatView.findViewById(R.id.iv_logo);
                                                // The icon is looked up for this app's own package;
                                                // a resource id of 0 hides the logo view.
                                                int resourceId = CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext()));
                                                if (resourceId != 0) {
                                                    iv_logo.setVisibility(View.VISIBLE);
                                                    iv_logo.setImageResource(CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())));
                                                } else {
                                                    iv_logo.setVisibility(View.GONE);
                                                }
                                                TextView tv_customer_nick = statusFloatView.findViewById(R.id.tv_customer_nick);
                                                TextView tv_customer_no = statusFloatView.findViewById(R.id.tv_customer_no);
                                                TextView tv_accept = statusFloatView.findViewById(R.id.tv_accept);
                                                TextView tv_hung = statusFloatView.findViewById(R.id.tv_hung);
                                                TextView tv_address = statusFloatView.findViewById(R.id.tv_address);
                                                // With callType 1 the accept and hang-up buttons are
                                                // hidden, so the window can only be tapped to open
                                                // the call screen.
                                                if (callType == 1) {
                                                    tv_accept.setVisibility(View.GONE);
                                                    tv_hung.setVisibility(View.GONE);
                                                }
                                                tv_customer_nick.setText(SobotStringUtils.checkStringIsNull(customerNick));
                                                tv_customer_no.setText(SobotStringUtils.checkStringIsNull(customerPhone));
                                                tv_address.setText(SobotStringUtils.checkStringIsNull(customerAddress));
                                                // Tapping the window body opens the call screen with
                                                // inComingcallType 1 and the saved start time, then
                                                // removes the window.
                                                statusFloatView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                        intent.putExtra("stompMessageID", stompMessageID);
                                                        intent.putExtra("stompMessageContent", stompMessageContent);
                                                        intent.putExtra("incomimgJsep", jsepStr);
                                                        intent.putExtra("callDurationStart", callDurationStart);
                                                        intent.putExtra("inComingcallType", 1);
                                                        startActivity(intent);
                                                        if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                            SobotFloatWindow.destroy("call_float_incoming_notice");
                                                        }
                                                    }
                                                });
                                                tv_accept.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Accepting is debounced to once per 2000 ms.
                                                        // Besides the same extras as a body tap, it adds
                                                        // isAutoAccept true.
                                                        if (CallFastClickUtils.isCanClick(2000)) {
                                                            Intent intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            intent.putExtra("stompMessageID", stompMessageID);
                                                            intent.putExtra("stompMessageContent", stompMessageContent);
                                                            intent.putExtra("inComingcallType", 1);
                                                            intent.putExtra("incomimgJsep", jsepStr);
                                                            intent.putExtra("callDurationStart", callDurationStart);
                                                            intent.putExtra("isAutoAccept", true);
                                                            startActivity(intent);
                                                            if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                                SobotFloatWindow.destroy("call_float_incoming_notice");
                                                            }
                                                        }
                                                    }
                                                });
                                                tv_hung.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Hang-up has the same 2000 ms debounce, sends
                                                        // hangup with no result callback, and removes the
                                                        // window at once without waiting for the server.
                                                        if (CallFastClickUtils.isCanClick(2000)) {
                                                            SobotCallOpenApi.hangup(getApplicationContext(), null);
                                                            if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                                SobotFloatWindow.destroy("call_float_incoming_notice");
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // When the screen is off, a high-priority notification is
                                        // posted as well, with the phone and address as text;
                                        // tapping it opens the intent stored in the field above.
                                        if (!MyActivityLifeCycle.getInstance().isScreenOn(getApplicationContext())) {
                                            String title = getString("call_income_notify");
                                            createNotification(getApplicationContext(), title, customerPhone + " " + customerAddress, intent);
                                        }
                                    }
                                }

                            } else if ("EventEstablished".equals(stompMessageID)) {
                                // Once established, ringing stops and a ringing or dialing state
                                // ends. The status window's label changes to "in call", and its
                                // stored model gets status 4 with call, user and third-party start
                                // times all set to now.
                                isCalling = false;
                                stopRinging();
                                IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                                if (statusFloatWindow != null) {
                                    View statusFloatView = statusFloatWindow.getView();
                                    if (statusFloatView != null) {
                                        TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
                                        if (tv_call_statue != null) {
                                            tv_call_statue.setText(getString("sobot_custom_tonghuazhong"));
                                        }

                                        TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                        if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                            // This local shadows the unused field of the same
                                            // name; it exists only to edit the JSON held in
                                            // tv_data.
                                            CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                            if (callCurrentStatusModel != null) {
                                                callCurrentStatusModel.setCurrentStatus(4);
                                                long cur = System.currentTimeMillis();
                                                callCurrentStatusModel.setCurrentCallDuration(cur);
                                                callCurrentStatusModel.setCurrentUserDuration(cur);
                                                callCurrentStatusModel.setCurrentThirdDuration(cur);
                                                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                                if (event != null) {
                                                    callCurrentStatusModel.setCallType(SobotStringUtils.checkStringIsNull(event.getCallType()));
                                                    callCurrentStatusModel.setCallId(SobotStringUtils.checkStringIsNull(event.getCallID()));
                                                    Map<String, String> attachedDataMap = event.getAttachedData();
                                                    if (attachedDataMap != null) {
                                                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                                            if ("_otherAgentName".equals(entry.getKey())) {
                                                                callCurrentStatusModel.set_otherAgentName(SobotStringUtils.checkStringIsNull(entry.getValue()));
                                                            }
                                                        }
                                                    }

                                                    String otherDNRole = event.getOtherDNRole();
                                                    // A ConsultBy role on the other party replaces
                                                    // status 4 with 5 and restarts the third-party
                                                    // timer.
                                                    if (!TextUtils.isEmpty(otherDNRole) && otherDNRole.equals(CallStage.ConsultBy.getValue())) {
                                                        callCurrentStatusModel.setCurrentStatus(5);
                                                        callCurrentStatusModel.setCurrentThirdDuration(System.currentTimeMillis());
                                                    }
                                                }
                                            }
                                            String callCurrentStatusModelStr = SobotGsonUtil.beanToJson((callCurrentStatusModel));
                                            // The JSON is written back only when serialization
                                            // gives a non-empty string, so the view never loses
                                            // its data because of this step.
                                            if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                                tv_data.setText(callCurrentStatusModelStr);
                                            }

                                        }
                                    }
                                }

                                // In the background with callType 1, an existing incoming window
                                // is turned into an in-call banner. It is only reused here, never
                                // created, so without one nothing is shown.
                                if (!MyActivityLifeCycle.getInstance().isForground() && callType == 1) {
                                    SobotLogUtils.d("显示启动浮窗通话中");
                                    if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
                                        IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_float_incoming_notice");
                                        if (statusFloatWindow1 != null) {
                                            View statusFloatView = statusFloatWindow1.getView();
                                            if (statusFloatView != null) {
                                                ImageView iv_logo = statusFloatView.findViewById(R.id.iv_logo);
                                                int resourceId = CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext()));
                                                if (resourceId != 0) {
                                                    iv_logo.setVisibility(View.VISIBLE);
                                                    iv_logo.setImageResource(CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())));
                                                } else {
                                                    iv_logo.setVisibility(View.GONE);
                                                }

                                                final TextView tv_accept = statusFloatView.findViewById(R.id.tv_accept);
                                                final TextView tv_hung = statusFloatView.findViewById(R.id.tv_hung);
                                                final TextView tv_customer_nick = statusFloatView.findViewById(R.id.tv_customer_nick);
                                                final TextView tv_customer_no = statusFloatView.findViewById(R.id.tv_customer_no);
                                                final TextView tv_address = statusFloatView.findViewById(R.id.tv_address);
                                                statusFloatView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Unlike the ringing branch, the start time here is
                                                        // taken at tap time. The texts currently shown in
                                                        // the window are passed as customer extras, along
                                                        // with currentCallDuration.
                                                        long callDurationStart = System.currentTimeMillis();
                                                        Intent intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                        long cur = System.currentTimeMillis();
                                                        intent.putExtra("stompMessageID", stompMessageID);
                                                        intent.putExtra("stompMessageContent", stompMessageContent);
                                                        intent.putExtra("incomimgJsep", jsepStr);
                                                        intent.putExtra("callDurationStart", callDurationStart);
                                                        intent.putExtra("inComingcallType", 1);
                                                        intent.putExtra("customerNick", tv_customer_nick != null ? tv_customer_nick.getText().toString() : "");
                                                        intent.putExtra("customerPhone", tv_customer_no != null ? tv_customer_no.getText().toString() : "");
                                                        intent.putExtra("customerAddress", tv_address != null ? tv_address.getText().toString() : "");
                                                        intent.putExtra("currentCallDuration", cur);
                                                        startActivity(intent);
                                                        if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                            SobotFloatWindow.destroy("call_float_incoming_notice");
                                                        }
                                                    }
                                                });

                                                // Accept and hang-up no longer apply once the call
                                                // is established.
                                                tv_accept.setVisibility(View.GONE);
                                                tv_hung.setVisibility(View.GONE);
                                            }
                                            statusFloatWindow1.show();
                                        }
                                    }
                                }


                            } else if ("EventPartyChanged".equals(stompMessageID)) {
                                // A party change can set conference status 6 for ConferenceBy or
                                // transfer status 7 for TransferBy. For any other role the model
                                // is still rewritten unchanged.
                                stopRinging();
                                IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_status");
                                if (statusFloatWindow1 != null) {
                                    View statusFloatView = statusFloatWindow1.getView();
                                    TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                    if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                        CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                        if (callCurrentStatusModel != null) {
                                            SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                            if (event != null) {
                                                String thirdDNRole = event.getThirdDNRole();
                                                if (!TextUtils.isEmpty(thirdDNRole)) {
                                                    if (thirdDNRole.equals(CallStage.ConferenceBy.getValue())) {
                                                        callCurrentStatusModel.setCurrentStatus(6);
                                                    }
                                                    if (thirdDNRole.equals(CallStage.TransferBy.getValue())) {
                                                        callCurrentStatusModel.setCurrentStatus(7);
                                                    }
                                                }
                                            }
                                        }
                                        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
                                        if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                            tv_data.setText(callCurrentStatusModelStr);
                                        }
                                    }
                                }

                            } else if ("EventPartyDeleted".equals(stompMessageID)) {
                                // A party deletion with role DeletedBy sets status 7, and
                                // BargeinTo returns to status 4; other roles leave the model as it
                                // was.
                                stopRinging();
                                IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_status");
                                if (statusFloatWindow1 != null) {
                                    View statusFloatView = statusFloatWindow1.getView();
                                    TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                    if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                        CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                        if (callCurrentStatusModel != null) {
                                            SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                            if (event != null) {
                                                String thirdDNRole = event.getThirdDNRole();
                                                if (!TextUtils.isEmpty(thirdDNRole)) {
                                                    if (thirdDNRole.equals(CallStage.DeletedBy.getValue())) {
                                                        callCurrentStatusModel.setCurrentStatus(7);

                                                    } else if (thirdDNRole.equals(CallStage.BargeinTo.getValue())) {
                                                        callCurrentStatusModel.setCurrentStatus(4);
                                                    }
                                                }
                                            }
                                        }
                                        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
                                        if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                            tv_data.setText(callCurrentStatusModelStr);
                                        }
                                    }
                                }
                            } else if ("EventPartyAdded".equals(stompMessageID)) {
                                // When a third party joins, their name is read into a local that
                                // shadows the field. The stored model gets that name, a
                                // third-party start time of now and status 9, and then a tip
                                // naming the joined party is shown.
                                stopRinging();
                                SobotCallEvent callEvent = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                String _otherAgentName = "";
                                if (callEvent != null) {
                                    Map<String, String> attachedDataMap = callEvent.getAttachedData();
                                    if (attachedDataMap != null) {
                                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                            if ("_otherAgentName".equals(entry.getKey())) {
                                                _otherAgentName = entry.getValue();
                                            }
                                        }
                                    }
                                }

                                IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_status");
                                if (statusFloatWindow1 != null) {
                                    View statusFloatView = statusFloatWindow1.getView();
                                    TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                    if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                        CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                        if (callCurrentStatusModel != null) {
                                            callCurrentStatusModel.set_otherAgentName(_otherAgentName);
                                            callCurrentStatusModel.setCurrentThirdDuration(System.currentTimeMillis());
                                            callCurrentStatusModel.setCurrentStatus(9);
                                        }
                                        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
                                        if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                            tv_data.setText(callCurrentStatusModelStr);
                                        }

                                    }
                                }

                                String top = getString("call_str_intrusion_call");
                                String tempName = String.format(getString("call_str_joined_third_party"), SobotStringUtils.checkStringIsNull(_otherAgentName));
                                showTipFloat(top, tempName, 0);
                            } else if ("EventDelayCallAfterWork".equals(stompMessageID)) {
                                // The countdown reads arrangeDuration every tick, so the extension
                                // shows at once; for example, 12 seconds left becomes 72.
                                arrangeDuration = arrangeDuration + 60;//接收到延时作业信息，计时加60秒
                                // The toast is formatted with the literal "60" to match the
                                // increment above.
                                String tip = String.format(getString("call_str_extend_tip"), "60");
                                SobotToastUtil.showCustomToast(SobotJanusService.this, tip);
                            } else if ("EventReleased".equals(stompMessageID)) {
                                // On release, ringing stops, isCalling is cleared and the
                                // PeerConnection is closed, so the next call starts a new one.
                                isCalling = false;
                                stopRinging();
                                if (peerConnection != null) {
                                    peerConnection.close();
                                    peerConnection = null;
                                }
                                SobotCallEvent eventAgent = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                if (eventAgent != null) {
                                    // A positive wrap-up duration starts the countdown from that
                                    // value. Zero or less closes the status window with
                                    // arrangeDuration held at 0.
                                    wrapUpDuration = eventAgent.getWrapUpDuration();
                                    arrangeDuration = eventAgent.getWrapUpDuration();
                                    if (eventAgent.getWrapUpDuration() > 0) {
                                        showWrapUp();
                                    } else {
                                        arrangeDuration = 0;
                                        if (SobotFloatWindow.get("call_status") != null) {
                                            SobotFloatWindow.destroy("call_status");
                                        }
                                    }

                                    Map<String, String> attachedDataMap = eventAgent.getAttachedData();
                                    // When the third party is InterceptBy, a "call taken over" tip
                                    // names them, using "_thirdAgentName" from the attached data
                                    // or falling back to thirdDN.
                                    if (!SobotStringUtils.isEmpty(eventAgent.getThirdDNRole()) && CallStage.InterceptBy.getValue().equals(eventAgent.getThirdDNRole())) {
                                        String _thirdAgentName = "";
                                        if (attachedDataMap != null) {
                                            for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                                if ("_thirdAgentName".equals(entry.getKey())) {
                                                    _thirdAgentName = entry.getValue();
                                                }
                                            }
                                        }
                                        if (SobotStringUtils.isEmpty(_thirdAgentName)) {
                                            _thirdAgentName = eventAgent.getThirdDN();
                                        }
                                        String mMessage = String.format(getString("call_str_be_snatched_tip"), SobotStringUtils.checkStringIsNull(_thirdAgentName));
                                        String mMessageTop = getString("call_str_be_snatched");
                                        showTipFloat(mMessageTop, mMessage, 0);


                                    }

                                    String campaignRecordId = "";
                                    if (attachedDataMap != null) {
                                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                            if ("campaignRecordId".equals(entry.getKey())) {
                                                campaignRecordId = entry.getValue();
                                            }
                                        }
                                    }

                                    // Listeners on "sobot_action_call_released" get the campaign
                                    // record id (empty if absent) and the bridge epoch value from
                                    // the event.
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("campaignRecordId", campaignRecordId);
                                    map.put("bridgeUepoch", eventAgent.getBridgeUepoch());
                                    SobotLiveEventBus.get("sobot_action_call_released").post(map);
                                }
                                // The incoming window is removed on every release, whether or not
                                // the event parsed.
                                if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                    SobotFloatWindow.destroy("call_float_incoming_notice");
                                }
                            } else if ("EventAgentReady".equals(stompMessageID)) {//空闲
                                stopRinging();
                                // 当前状态
                                CallSharedPreferencesUtils.getInstance(SobotJanusService.this).put("sobot_call_loginStatus", "1");
                                // Zeroed together with destroying the status window, so a
                                // countdown still queued finds 0 and stops at its next tick.
                                arrangeDuration = 0;
                                if (SobotFloatWindow.get("call_status") != null) {
                                    SobotFloatWindow.destroy("call_status");
                                }
                                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                if (event != null) {
                                    Map<String, String> attachedDataMap = event.getAttachedData();
                                    String operationAgentName = "";
                                    boolean force = false;
                                    if (attachedDataMap != null) {
                                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                            if ("force".equals(entry.getKey())) {
                                                force = Boolean.parseBoolean(entry.getValue());
                                            }
                                            if ("operationAgentName".equals(entry.getKey())) {
                                                operationAgentName = entry.getValue();
                                            }
                                        }
                                    }
                                    // A forced change to ready shows the forced-online tip,
                                    // filling the status placeholder with the "free" string.
                                    if (force) {

                                        String mMessageTop = getString("call_force_online");
                                        String mMessage = getString("call_force_tip").replace("#name#", operationAgentName).replace("#status#", getString("sobot_custom_v6_free"));
                                        showTipFloat(mMessageTop, mMessage, 0);
                                    }
                                }

                            } else if ("EventAgentNotReady".equals(stompMessageID)) {//忙碌
                                stopRinging();
                                SobotEventAgentLogin agentStatus = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);
                                if (agentStatus != null) {
                                    // A non-empty reason code is saved as the login status. Code
                                    // "98" shows the lock tip with type 1, so the lock is still
                                    // recorded in preferences when the app is in the background.
                                    if (!SobotStringUtils.isEmpty(agentStatus.getReasonCode())) {
                                        //reasonCode 日志标记原因
                                        CallSharedPreferencesUtils.getInstance(getApplicationContext()).put("sobot_call_loginStatus", "" + SobotStringUtils.checkStringIsNull(agentStatus.getReasonCode()));
                                        if ("98".equals(agentStatus.getReasonCode())) {//锁定
                                            String mMessageTop = getString("call_str_system_Lock");
                                            String mMessage = getString("call_str_system_Lock_tip");
                                            showTipFloat(mMessageTop, mMessage, 1);
                                        }
                                    }
                                    Map<String, String> attachedDataMap = agentStatus.getAttachedData();
                                    String operationAgentName = "";
                                    boolean force = false;
                                    if (attachedDataMap != null) {
                                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                                            if ("force".equals(entry.getKey())) {
                                                force = Boolean.parseBoolean(entry.getValue());
                                            }
                                            if ("operationAgentName".equals(entry.getKey())) {
                                                operationAgentName = entry.getValue();
                                            }
                                        }
                                    }
                                    // A forced not-ready shows the forced-busy tip with the
                                    // do-not-disturb status text.
                                    if (force) {
                                        String mMessageTop = getString("call_force_busy");
                                        String mMessage = getString("call_force_tip").replace("#name#", operationAgentName).replace("#status#", getString("sobot_custom_do_not_disturb"));
                                        showTipFloat(mMessageTop, mMessage, 0);
                                    }
                                }
                            } else if ("EventWebSocketSession".equals(stompMessageID)) {
                                SobotLogUtils.d("====JanusService====EventWebSocketSession=====");
                                // Handled only for the "SysAppAndroid" client type with agent
                                // status present. The status id is workStatus, or agentState when
                                // workStatus is empty. The branches below: empty, "5" and "6" are
                                // ignored; "7" and "8" mark the call in progress; "98" and any
                                // other value tear the call down; "4" resumes wrap-up.
                                if ("SysAppAndroid".equals(clientType) && !TextUtils.isEmpty(agentStatusInfoStr)) {
                                    SobotAgentStatusInfo agentStatusInfo = SobotGsonUtil.jsonToBean(agentStatusInfoStr, SobotAgentStatusInfo.class);
                                    if (agentStatusInfo != null) {
                                        String statusId;
                                        if (!SobotStringUtils.isEmpty(agentStatusInfo.getWorkStatus())) {
                                            statusId = agentStatusInfo.getWorkStatus();
                                        } else {
                                            statusId = agentStatusInfo.getAgentState();
                                        }
                                        // Parsed for every status, but read only by the "4" branch
                                        // below.
                                        SobotCallStatusEntity callStatusEntity = SobotGsonUtil.jsonToBean(agentCallStatusInfo, SobotCallStatusEntity.class);
                                        if (SobotStringUtils.isEmpty(statusId) || "5".equals(statusId) || "6".equals(statusId)) {
                                            // 这些状态不处理
                                        } else if ("7".equals(statusId)
                                                || "8".equals(statusId)) {
                                            stopRinging();
                                            // For "7" or "8", the status window's label and stored
                                            // model are set back to the in-call state 4.
                                            IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_status");
                                            if (statusFloatWindow1 != null) {
                                                View statusFloatView = statusFloatWindow1.getView();
                                                if (statusFloatView != null) {
                                                    TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
                                                    if (tv_call_statue != null) {
                                                        tv_call_statue.setText(getString("sobot_custom_tonghuazhong"));
                                                    }
                                                    TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                                    if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                                        CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                                        if (callCurrentStatusModel != null) {
                                                            callCurrentStatusModel.setCurrentStatus(4);
                                                        }
                                                        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
                                                        if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                                            tv_data.setText(callCurrentStatusModelStr);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if ("98".equals(statusId)) {
                                                // For "98", the call is torn down, the lock tip is
                                                // shown with type 0 (nothing is recorded in the
                                                // background), and both call windows are removed.
                                                stopRinging();
                                                if (peerConnection != null) {
                                                    peerConnection.close();
                                                    peerConnection = null;
                                                }
                                                String mMessageTop = getString("call_str_system_Lock");
                                                String mMessage = getString("call_str_system_Lock_tip");
                                                showTipFloat(mMessageTop, mMessage, 0);
                                                //签出，停止横幅
                                                if (SobotFloatWindow.get("call_status") != null) {
                                                    SobotFloatWindow.destroy("call_status");
                                                }
                                                if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                    SobotFloatWindow.destroy("call_float_incoming_notice");
                                                }
                                            } else if ("4".equals(statusId)) {
                                                stopRinging();
                                                if (peerConnection != null) {
                                                    peerConnection.close();
                                                    peerConnection = null;
                                                }

                                                if (callStatusEntity != null) {
                                                    // Wrap-up resumes only when both values are
                                                    // positive, counting down from the remaining time
                                                    // rather than the full duration. For example, a
                                                    // 30-second duration with 12 seconds left starts at
                                                    // 12.
                                                    if (callStatusEntity.getWrapUpDuration() > 0 && callStatusEntity.getAcwRemainTime() > 0) {
                                                        wrapUpDuration = callStatusEntity.getWrapUpDuration();
                                                        arrangeDuration = callStatusEntity.getAcwRemainTime();
                                                        showWrapUp();
                                                    } else {
                                                        if (SobotFloatWindow.get("call_status") != null) {
                                                            SobotFloatWindow.destroy("call_status");
                                                        }
                                                    }
                                                } else {
                                                    // If the call-status part could not be parsed, both
                                                    // windows are closed instead of resuming wrap-up.
                                                    if (SobotFloatWindow.get("call_status") != null) {
                                                        SobotFloatWindow.destroy("call_status");
                                                    }
                                                    if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                        SobotFloatWindow.destroy("call_float_incoming_notice");
                                                    }

                                                }
                                            } else {

                                                // Any other status is treated as signed out: the
                                                // call is torn down and both windows are removed.
                                                stopRinging();
                                                if (peerConnection != null) {
                                                    peerConnection.close();
                                                    peerConnection = null;
                                                }
                                                //签出，停止横幅
                                                if (SobotFloatWindow.get("call_status") != null) {
                                                    SobotFloatWindow.destroy("call_status");
                                                }
                                                if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                    SobotFloatWindow.destroy("call_float_incoming_notice");
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Of the remaining message ids only EventUnreachable is acted on,
                                // with a generic unreachable-phone tip; the others are ignored.
                                if ("EventUnreachable".equals(stompMessageID)) {
                                    String mMessageTop = getString("call_str_tip");
                                    String mMessage = getString("call_str_telephone_strip_error");
                                    showTipFloat(mMessageTop, mMessage, 0);
                                }
                            }

                        }

                    }
                }
            };
            SobotLiveEventBus
                    .get("receive_stomp_msg", CallStompMsgModel.class).observeForever(socketIoMsgObserver);
        }

        if (getCallingWoIdObserver == null) {
            // Answers a request on "sobot_livebus_get_calling_woid" by posting the sourceId stored
            // in the status window's model to "sobot_livebus_back_calling_woid". The request value
            // itself is ignored, and nothing is posted when there is no window, no stored data or
            // an empty id.
            getCallingWoIdObserver = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    IFloatWindow statusFloatWindow1 = SobotFloatWindow.get("call_status");
                    if (statusFloatWindow1 != null) {
                        View statusFloatView = statusFloatWindow1.getView();
                        if (statusFloatView != null) {
                            TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                            if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                if (callCurrentStatusModel != null) {
                                    if (SobotStringUtils.isNoEmpty(callCurrentStatusModel.getSourceId())) {
                                        SobotLiveEventBus.get("sobot_livebus_back_calling_woid").post(callCurrentStatusModel.getSourceId());
                                    }
                                }
                            }
                        }
                    }
                }
            };
            SobotLiveEventBus
                    .get("sobot_livebus_get_calling_woid", String.class).observeForever(getCallingWoIdObserver);
        }

    }

    /**
     * Logs the text and sends it as the "callinfo" extra of a "sobot_broadcast_call_problem"
     * broadcast for any receiver registered for that action. Null or empty text is dropped.
     */
    public void uploadCallProblem(String content) {
        if (SobotStringUtils.isNoEmpty(content)) {
            SobotLogUtils.d(content);
            Intent intent = new Intent();
            intent.setAction("sobot_broadcast_call_problem");
            intent.putExtra("callinfo", content);
            sendBroadcast(intent);
        }
    }


    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every start reapplies the language, marks the service running and renews the foreground
     * notification. A null intent, as the system passes when it restarts a service, is treated as
     * action "Start" and keeps the previous callType.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            changeAppLanguage();
            isServiceRunning = true;
            setForeground();
        } catch (Exception e) {

        }
        String action = "";
        if (intent == null) {
            action = "Start";
            SobotLogUtils.d(("========SobotJanusService onStartCommand with null intent"));
        } else {
            action = intent.getAction();
            SobotLogUtils.d(("========SobotJanusService onStartCommand action " + action));
            callType = intent.getIntExtra("callType", 0);// 0正常呼入，1离线呼入
        }

        // For any callType other than 1, and only while Janus is disconnected, this registers for
        // network changes and builds the EGL context and factory. The Janus callback is set before
        // connect so the first session events already reach it.
        if (callType != 1) {
            if (!SobotJanusClient.getInstance().isConnected()) {
                SobotNetStateChangeReceiver.registerReceiver(getApplicationContext());
                SobotNetStateChangeReceiver.registerObserver(this);

                eglBaseContext = EglBase.create().getEglBaseContext();
                peerConnectionFactory = createPeerConnectionFactory();
                SobotJanusClient.getInstance().setJanusCallback(janusCallback);
                SobotJanusClient.getInstance().connect(this, SobotCallBaseUrl.getJanusSocketUri());
            }
        }
        // Called on every start; the null checks inside keep the observers registered once.
        receiveStompMsg();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                // Handles "accept": reuses the PeerConnection when it is STABLE and otherwise
                // closes and recreates it. The jsep offer is applied as the remote description;
                // after that succeeds an answer is created, and once it is set locally it is sent
                // through Janus accept. A missing or invalid "jsep" extra throws and is swallowed.
                case "accept":
                    try {
                        // This local shadows the jsepStr field, so accepting a call never changes
                        // the cached jsep.
                        String jsepStr = intent.getStringExtra("jsep");
                        JSONObject jsep = new JSONObject(jsepStr);
                        if (peerConnection == null) {
                            peerConnection = createPeerConnection();
                        } else {
                            SobotLogUtils.d("SobotJanusService peerConnection.signalingState() = " + peerConnection.signalingState());
                            // Any state other than STABLE means an offer or answer is still
                            // pending, which would make the new remote offer fail, so a fresh
                            // connection is used and the state is reported.
                            if (peerConnection.signalingState() != PeerConnection.SignalingState.STABLE) {
                                uploadCallProblem("SobotJanusService peerConnection.signalingState() = " + peerConnection.signalingState());
                                peerConnection.close();
                                peerConnection = createPeerConnection();
                            }
                        }
                        if (peerConnection != null) {
                            final String sdp = jsep.getString("sdp");
                            // An empty sdp is only reported; the remote description is still
                            // attempted and its failure callback reports again.
                            if (SobotStringUtils.isEmpty(sdp)) {
                                uploadCallProblem("SobotJanusService service sdp 为空");
                            }
                            SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(jsep.optString("type"));

                            peerConnection.setRemoteDescription(new SdpObserver() {
                                @Override
                                public void onCreateSuccess(SessionDescription sessionDescription) {
                                    SobotLogUtils.d("========SobotJanusService accept启动 setRemoteDescription onCreateSuccess");
                                }

                                @Override
                                public void onSetSuccess() {
                                    SobotLogUtils.d("========SobotJanusService  accept启动 setRemoteDescription onSetSuccess");
                                    createAnswer(peerConnection, new CreateAnswerCallback() {
                                        @Override
                                        public void onSetAnswerSuccess(SessionDescription sdp) {
                                            SobotJanusClient.getInstance();
                                            SobotJanusClient.getInstance().accept(sdp);
                                        }

                                        @Override
                                        public void onSetAnswerFailed(String error) {
                                            uploadCallProblem("========SobotJanusService accept启动 createAnswer onSetAnswerFailed " + error);
                                        }
                                    });
                                }

                                @Override
                                public void onCreateFailure(String s) {
                                    uploadCallProblem("========SobotJanusService accept启动 setRemoteDescription onCreateFailure " + s);
                                }

                                @Override
                                public void onSetFailure(String s) {
                                    uploadCallProblem("========SobotJanusService accept启动 setRemoteDescription onSetFailure " + s);
                                }
                            }, new SessionDescription(type, sdp));
                        } else {
                            // Reached only when createPeerConnection returned null; the report
                            // notes when the jsep text was empty as well.
                            if (peerConnection == null) {
                                uploadCallProblem("========SobotJanusService service peerConnection 为空" + (SobotStringUtils.isEmpty(jsepStr) ? "jsepStr 为空" : ""));
                            } else {
                                if (SobotStringUtils.isEmpty(jsepStr)) {
                                    uploadCallProblem("========SobotJanusService service jsepStr 为空");
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }

        // The base Service returns START_STICKY for current targets, so the system may restart
        // this service later with a null intent, which the code above handles.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Bindable helper service whose binder returns the instance itself, so a connection can move
     * it into and out of the foreground under this service's notification id.
     */
    public static class AssistService extends Service {

        public class LocalBinder extends Binder {
            public AssistService getService() {
                return AssistService.this;
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return new LocalBinder();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Once bound, this puts the outer service and the helper in the foreground with the same id
     * and notification. It then takes the helper out of the foreground, removing its notification,
     * unbinds, and clears the field so the connection is not reused.
     */
    private class AssistServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AssistService assistService = ((AssistService.LocalBinder) service).getService();
            // Set our notification on our two services
            startForeground(PID, getNotification());
            assistService.startForeground(PID, getNotification());
            // Now we can stop me
            assistService.stopForeground(true);
            unbindService(mAssistConnection);
            mAssistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


    //----------------------------------------------------
    public static final String LOCAL_AUDIO_STREAM = "localAudioStream";
    /**
     * Ids for the local audio track and stream created in startLocalAudioCapture. VOLUME is the
     * gain set on the first remote audio track, the top of WebRTC's 0–10 gain range.
     */
    public static final String AUDIO_TRACK_ID = "audiotrack";
    public static final int VOLUME = 10;

    /**
     * Built in onStartCommand before connecting, or lazily by createPeerConnection. The EGL
     * context is used only to construct the default video codec factories.
     */
    PeerConnectionFactory peerConnectionFactory;
    EglBase.Context eglBaseContext;
    /**
     * The audio focus request made by the latest startLocalAudioCapture; the SIP hangup handler
     * abandons it.
     */
    private AudioFocusRequest focusRequest;
    private AudioManager audioManager;
    /**
     * The one active call connection. It is replaced on an incoming call and on accept when not
     * STABLE, and closed and nulled on hangup, release, lock, signed-out status and destroy.
     */
    PeerConnection peerConnection;
    /**
     * Stream ids passed to addTrack; createPeerConnection resets it to an empty list each time.
     */
    List streamList;

    /**
     * Result of createOffer, used by iceRestart to send the restart offer through Janus.
     */
    interface CreateOfferCallback {
        void onCreateOfferSuccess(SessionDescription sdp);

        void onCreateFailed(String error);
    }

    /**
     * Result of createAnswer. Success fires only after the answer has been set as the local
     * description.
     */
    interface CreateAnswerCallback {
        void onSetAnswerSuccess(SessionDescription sdp);

        void onSetAnswerFailed(String error);
    }

    /**
     * Receives session and SIP-plugin events from the Janus client; registered in onStartCommand
     * before connect.
     */
    private SobotJanusClient.JanusCallback janusCallback = new SobotJanusClient.JanusCallback() {

        @Override
        public void onHangup() {

        }

        @Override
        public void onCreateSession(BigInteger sessionId, boolean isAutoRegister) {
            // Every new session attaches the SIP plugin and passes isAutoRegister on, so
            // onAttached knows whether to log in.
            SobotJanusClient.getInstance().attachPlugin("janus.plugin.sip", isAutoRegister);
        }

        @Override
        public void onClaimSuccess() {
            // When the session is claimed again, the media path is renegotiated with an ICE
            // restart, except while a call is ringing or dialing.
            if (!isCalling) {
                iceRestart();
            }
        }

        @Override
        public void onAttached(BigInteger pluginHandleId, boolean isAutoRegister) {

            SobotLogUtils.d("========sobotjanusservice onAttached ,isAutoRegister =" + isAutoRegister);
            // Auto-registering sessions log in to SIP at once after attaching; otherwise
            // registration is left to other callers.
            if (isAutoRegister) {
                SobotJanusSipPhoneUtils.login(getApplicationContext());
            }
        }

        @Override
        public void onDetached(BigInteger handleId) {

        }

        @Override
        public void onMessage(BigInteger sender, BigInteger handleId, JSONObject msg, JSONObject jsep) {
            // Only messages with a "sip" key are handled. A jsep present on any such message is
            // cached first, so later call-screen intents carry the newest one.
            if (msg.has("sip")) {
                try {
                    if (jsep != null) {
                        jsepStr = jsep.toString();
                    }
                    JSONObject result = null;
                    String sip = msg.optString("sip", "");
                    if ("event".equals(sip)) {
                        //事件
                        if (msg.has("result") && !msg.isNull("result")) {
                            result = msg.getJSONObject("result");
                        }
                        if (result != null && result.has("event")) {
                            String event = result.optString("event", "");
                            if (!TextUtils.isEmpty(event)) {
                                if ("registered".equals(event)) {//registration_failed ,registered,unregistered,hangup
                                    // After registration, the socket client reconnects if the
                                    // account's V6 flag is 1 and it is disconnected. The
                                    // registration listener is told only when
                                    // "sp_key_call_model_type_V6" equals 2; its default of 3 means
                                    // no notification.
                                    SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                                    if (serviceVo != null && serviceVo.getCallV6Flag() == 1) {
                                        if (!SobotSocketClient.getInstance(SobotJanusService.this).isConnected()) {
                                            SobotSocketClient.getInstance(SobotJanusService.this).initAndConnect();
                                            SobotLogUtils.i("janus socketio 再次链接");
                                        }
                                    }
                                    SobotLogUtils.d("janus=========注册成功");
                                    isRegistedSuccess = true;

                                    if (2 == CallSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_model_type_V6", 3)) {
                                        SobotRegistrationListener.getInstance().registrationOK();
                                    }
                                } else if ("unregistered".equals(event)) {
                                    SobotLogUtils.e("janus=========取消注册");
                                    isRegistedSuccess = false;
                                    SobotRegistrationListener.getInstance().registrationCleared();
                                } else if ("registration_failed".equals(event)) {
                                    // The failure report carries the SIP number, server address
                                    // and scheme (default "1"), and only whether a password is
                                    // set.
                                    String agentNumber = CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sip_number");
                                    String agentPd = CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sip_pwd");
                                    String serverIP = CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sip_service_ip");
                                    String serverScheme = CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sip_rerver_scheme", "1");
                                    // 密码不写入日志，只标记是否为空
                                    String errerStr = "janus注册失败=agentNumber=" + agentNumber + ",agentPd=" + (TextUtils.isEmpty(agentPd) ? "" : "***") + ",serverIP=" + serverIP + ",serverScheme=" + serverScheme;
                                    uploadCallProblem(errerStr);
                                    SobotLogUtils.e("janus=========注册失败：" + errerStr);
                                    isRegistedSuccess = false;
                                    SobotRegistrationListener.getInstance().registrationFailed();

                                } else if ("hangup".equals(event)) {
                                    SobotLogUtils.d("janus=========通话挂断");
                                    // On hang-up, ringing stops, listeners get callEnd, the latest
                                    // audio focus request is abandoned and the PeerConnection is
                                    // closed.
                                    stopRinging();
                                    SobotPhoneStatusListener.getInstance().callEnd();
                                    if (audioManager == null) {
                                        audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
                                    }
                                    if (focusRequest != null) {
                                        SobotLogUtils.d("通话结束，释放音频焦点");
                                        audioManager.abandonAudioFocusRequest(focusRequest);// 释放通话听音乐焦点
                                    }
                                    if (peerConnection != null) {
                                        peerConnection.close();
                                        peerConnection = null;
                                    }
                                } else if ("accepted".equals(event)) {
                                    //接通
                                    SobotLogUtils.d("janus=========通话已经建立");
                                    // On an accepted call, ringing stops, listeners get
                                    // callConnected and the status window, if any, shows "in
                                    // call". A jsep sent with this event is applied as the remote
                                    // description of the existing PeerConnection, which is how an
                                    // outgoing call's answer takes effect.
                                    stopRinging();
                                    SobotPhoneStatusListener.getInstance().callConnected();
                                    IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                                    if (statusFloatWindow != null) {
                                        View statusFloatView = statusFloatWindow.getView();
                                        TextView fStatusTV = statusFloatView.findViewById(R.id.tv_call_statue);
                                        fStatusTV.setText(getString("sobot_custom_tonghuazhong"));
                                    }

                                    if (jsep != null) {
                                        if (peerConnection != null) {
                                            String sdp = jsep.getString("sdp");
                                            SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(jsep.optString("type"));
                                            peerConnection.setRemoteDescription(new SdpObserver() {
                                                @Override
                                                public void onCreateSuccess(SessionDescription sessionDescription) {
                                                    SobotLogUtils.d("========SobotJanusService 通话已经建立 setRemoteDescription onCreateSuccess");
                                                }

                                                @Override
                                                public void onSetSuccess() {
                                                    SobotLogUtils.d("========SobotJanusService 通话已经建立 setRemoteDescription onSetSuccess");

                                                }

                                                @Override
                                                public void onCreateFailure(String s) {
                                                    uploadCallProblem("========SobotJanusService 通话已经建立 setRemoteDescription onCreateFailure " + s);
                                                }

                                                @Override
                                                public void onSetFailure(String s) {
                                                    uploadCallProblem("========SobotJanusService 通话已经建立 setRemoteDescription onSetFailure " + s);

                                                }
                                            }, new SessionDescription(type, sdp));
                                        }
                                    }


                                } else if ("incomingcall".equals(event)) {
                                    if (jsep != null) {
                                        // Quotes are stripped from the caller's display name, so
                                        // "\"1001\"" becomes 1001.
                                        String incomingPhone = result.optString("displayname", "");
                                        SobotLogUtils.d("janus=========来电了: " + incomingPhone);
                                        if (!TextUtils.isEmpty(incomingPhone)) {
                                            incomingPhone = incomingPhone.replace("\"", "");
                                        }
                                        intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), incomingPhone);
                                        intent.putExtra("incomimgJsep", jsep.toString());
                                        String call_info = result.optString("call_info", "");
                                        // A call_info with "answer-after=0" is passed to listeners
                                        // as a silent, auto-answer call and does not ring; any
                                        // other incoming call starts the ringtone first.
                                        if (!TextUtils.isEmpty(call_info) && call_info.contains("answer-after=0")) {
                                            SobotLogUtils.d("janus=========外呼来电不响铃");
                                            //呼叫id静默接听
                                            SobotPhoneStatusListener.getInstance().incomingCall(jsep.toString(), true, incomingPhone);
                                        } else {
                                            startRinging();
                                            SobotPhoneStatusListener.getInstance().incomingCall(jsep.toString(), false, incomingPhone);
                                        }

                                        // A new PeerConnection is prepared now, so the later
                                        // "accept" start finds one and only applies the offer.
                                        peerConnection = createPeerConnection();
                                    }


                                }
                            }

                        } else if (msg.has("error_code")) {
                            String errorCode = msg.optString("error_code", "");
                            // Error code 445 is handled like a successful registration, including
                            // the same listener check on the model-type preference; other error
                            // codes are ignored.
                            if (errorCode.equals("445")) {
                                SobotLogUtils.d("janus=========之前已经注册成功了 直接用就行");
                                isRegistedSuccess = true;
                                if (2 == CallSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_model_type_V6", 3)) {
                                    SobotRegistrationListener.getInstance().registrationOK();
                                }
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        @Override
        public void onError(int error, String reason) {
            // Codes 458 and 457 both start a new session with auto-register on, which leads to
            // attach and SIP login; other errors are ignored.
            if (error == 458) {
                SobotJanusClient.getInstance().createSession(true);
            } else if (error == 457) {
                SobotJanusClient.getInstance().createSession(true);
            }
        }

        @Override
        public void onIceCandidate(BigInteger handleId, JSONObject candidate) {
            try {
                // Remote ICE candidates from Janus are added to the current PeerConnection. The
                // end-of-candidates marker, which has a "completed" key, is skipped, and
                // candidates that arrive when there is no connection are dropped.
                if (!candidate.has("completed")) {
                    if (peerConnection != null) {
                        peerConnection.addIceCandidate(new IceCandidate(candidate.getString("sdpMid"), candidate.getInt("sdpMLineIndex"), candidate.getString("candidate")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDestroySession(BigInteger sessionId) {

        }

        @Override
        public void onSubscribeAttached(BigInteger handleId, BigInteger feedId) {

        }
    };

    /**
     * Shared by the ringing branch, where it keeps its value across events; the party-added branch
     * uses its own local.
     */
    private String _otherAgentName = "";
    /**
     * One observer shared by every PeerConnection this service creates; its callbacks always act
     * on the current peerConnection field.
     */
    private PeerConnection.Observer peerConnectionObserver = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            SobotLogUtils.d("sobotjanusservice onSignalingChange " + signalingState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            SobotLogUtils.d("sobotjanusservice onIceConnectionChange " + iceConnectionState);
            // An ICE failure triggers iceRestart, which only acts while a connection exists and
            // Janus is connected.
            if (iceConnectionState != null && iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                iceRestart();
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            SobotLogUtils.d("sobotjanusservice onIceConnectionReceivingChange " + b);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            SobotLogUtils.d("sobotjanusservice onIceGatheringChange " + iceGatheringState);
            // When gathering completes, Janus is told that no more local candidates will follow.
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                SobotJanusClient.getInstance().trickleCandidateComplete();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            SobotLogUtils.d("sobotjanusservice onIceCandidate");
            // Each local candidate is trickled to Janus as soon as it is found.
            SobotJanusClient.getInstance().trickleCandidate(iceCandidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            SobotLogUtils.d("sobotjanusservice onIceCandidatesRemoved");
            if (peerConnection != null) {
                peerConnection.removeIceCandidates(iceCandidates);
            }
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            SobotLogUtils.d("sobotjanusservice onAddStream:" + mediaStream);
            // Only the first audio track of a new remote stream gets its gain raised; other tracks
            // keep their default gain.
            List<AudioTrack> audioTracks = mediaStream.audioTracks;
            if (audioTracks != null && audioTracks.size() > 0) {
                AudioTrack audioTrack = audioTracks.get(0);
                if (audioTrack != null) {
                    audioTrack.setVolume(VOLUME);
                }
            }

        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            SobotLogUtils.d("sobotjanusservice onRemoveStream");
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            SobotLogUtils.d("sobotjanusservice onAddTrack ");
        }

    };

    /**
     * Initializes WebRTC with the internal tracer turned on, which onDestroy later shuts down, and
     * then builds a factory with the default video codecs. networkIgnoreMask 0 keeps every network
     * adapter type available for candidates.
     */
    private PeerConnectionFactory createPeerConnectionFactory() {
        VideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, false, true);
        VideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.networkIgnoreMask = 0;
        builder.setOptions(options);

        return builder.createPeerConnectionFactory();
    }

    /**
     * Builds the factory first if needed and uses an empty ICE server list, so no STUN or TURN
     * servers are set and candidates come from local interfaces and from Janus trickling. Local
     * audio is attached before the connection is returned.
     */
    private PeerConnection createPeerConnection() {
        if (peerConnectionFactory == null) {
            peerConnectionFactory = createPeerConnectionFactory();
        }
        streamList = new ArrayList();
        List<PeerConnection.IceServer> iceServerList = new ArrayList<>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServerList);
        PeerConnection peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerConnectionObserver);
        startLocalAudioCapture(peerConnection);
        return peerConnection;
    }

    private void startLocalAudioCapture(PeerConnection peerConnection) {
        if (peerConnection == null) {
            return;
        }
        // The voice constraints turn on echo cancellation, automatic gain, the high-pass filter
        // and noise suppression for the capture source.
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));

        AudioSource audioSource = peerConnectionFactory.createAudioSource(constraints);

        AudioTrack localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);

        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_AUDIO_STREAM);

        mediaStream.addTrack(localAudioTrack);

        if (audioManager == null) {
            audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        }
        if (audioManager != null) {
            AudioAttributes audioAttributes;
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Focus is requested as a transient gain for voice calls. Losing it briefly mutes the
            // local track, regaining it unmutes it, and permanent or duck-only losses are only
            // reported.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            SobotLogUtils.d("语音通话焦点变化：" + focusChange);
                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                uploadCallProblem("永久失去焦点");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                                uploadCallProblem("获得焦点");
                                localAudioTrack.setEnabled(true);
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//短暂失去焦点，如来电
                                uploadCallProblem("短暂失去焦点，暂停播放等待恢复");
                                localAudioTrack.setEnabled(false);
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                uploadCallProblem("短暂失去焦点，降低音量（如通知音）");//短暂失去焦点，降低音量（如通知音）
                            }
                        }
                    })
                    .build();
            audioManager.requestAudioFocus(focusRequest);


        }

        // The local track is attached both through addTrack with the stream id list and through
        // the stream passed to addStream.
        peerConnection.addTrack(localAudioTrack, streamList);
        peerConnection.addStream(mediaStream);
    }

    /**
     * Creates an offer with IceRestart and sends it through Janus update. It does nothing without
     * a connection or while Janus is disconnected, and a failure only reaches the empty callback
     * after createOffer has already reported it.
     */
    void iceRestart() {
        if (peerConnection != null && SobotJanusClient.getInstance().isConnected()) {
            SobotLogUtils.i("SobotJanusService IceRestart");
            createOffer(peerConnection, new CreateOfferCallback() {
                @Override
                public void onCreateOfferSuccess(SessionDescription sdp) {

                    SobotJanusClient.getInstance().update(sdp);
                }

                @Override
                public void onCreateFailed(String error) {

                }
            });
        }
    }

    /**
     * The offer asks to receive audio but not video, and requests an ICE restart. The local
     * description is set on success, and the callback fires right after that call is made, not
     * after it completes.
     */
    private void createOffer(PeerConnection peerConnection, CreateOfferCallback callback) {
        if (peerConnection == null) {
            return;
        }
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));

        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                SobotLogUtils.d(("SobotJanusService createOffer onCreateSuccess " + sessionDescription.toString()));
                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        SobotLogUtils.d("SobotJanusService createOffer setLocalDescription onCreateSuccess");
                    }

                    @Override
                    public void onSetSuccess() {
                        SobotLogUtils.d("SobotJanusService createOffer setLocalDescription onSetSuccess");
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        uploadCallProblem("SobotJanusService createOffer setLocalDescription onCreateFailure " + s);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        uploadCallProblem("SobotJanusService createOffer setLocalDescription onSetFailure " + s);
                    }
                }, sessionDescription);
                if (callback != null) {
                    callback.onCreateOfferSuccess(sessionDescription);
                }
            }

            @Override
            public void onSetSuccess() {
                SobotLogUtils.d(("SobotJanusService createOffer onSetSuccess"));
            }

            @Override
            public void onCreateFailure(String s) {
                uploadCallProblem("SobotJanusService createOffer onCreateFailure " + s);
                if (callback != null) {
                    callback.onCreateFailed(s);
                }
            }

            @Override
            public void onSetFailure(String s) {
                uploadCallProblem("SobotJanusService createOffer onSetFailure " + s);
                if (callback != null) {
                    callback.onCreateFailed(s);
                }
            }
        }, constraints);
    }

    /**
     * The answer receives audio only and asks for DTLS-SRTP key agreement. Unlike createOffer, the
     * callback runs after setLocalDescription succeeds, and a createAnswer failure is reported but
     * never passed to the callback.
     */
    private void createAnswer(PeerConnection peerConnection, CreateAnswerCallback callback) {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                SobotLogUtils.d(("SobotJanusService createAnswer onCreateSuccess"));
                SobotLogUtils.d((sessionDescription.type + "-------------------------" + sessionDescription.description));

                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {

                    }

                    @Override
                    public void onSetSuccess() {
                        SobotLogUtils.d("SobotJanusService createAnswer setLocalDescription onSetSuccess");
                        if (callback != null) {
                            callback.onSetAnswerSuccess(sessionDescription);
                        }
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        uploadCallProblem("SobotJanusService createAnswer setLocalDescription onCreateFailure " + s);
                        if (callback != null) {
                            callback.onSetAnswerFailed(s);
                        }
                    }

                    @Override
                    public void onSetFailure(String s) {
                        uploadCallProblem("SobotJanusService createAnswer setLocalDescription onSetFailure " + s);
                        if (callback != null) {
                            callback.onSetAnswerFailed(s);
                        }
                    }
                }, sessionDescription);
            }

            @Override
            public void onSetSuccess() {
                SobotLogUtils.d(("SobotJanusService createAnswer onSetSuccess"));
            }

            @Override
            public void onCreateFailure(String s) {
                uploadCallProblem("SobotJanusService createAnswer onCreateFailure " + s);
            }

            @Override
            public void onSetFailure(String s) {
                uploadCallProblem("SobotJanusService createAnswer onSetFailure " + s);
            }
        }, constraints);
    }

    /**
     * Time of the last reconnect pass in milliseconds; starting at 0 lets the first eligible
     * callback always pass the 2-second check.
     */
    private long lastConnectivitytime = 0;

    @Override
    public void onNetDisconnected() {

    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Reconnects the default websocket and every registered one that opted into reconnecting
        // on network change, at most once per 2 seconds and never for callType 1. For example,
        // with callbacks at 0, 5000, 6000 and 8000 ms, the first is skipped by the counter, 5000
        // reconnects, 6000 is within 2 seconds and 8000 reconnects.
        if (connectivity_action_count > 0 && callType != 1) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastConnectivitytime > 2 * 1000) {
                lastConnectivitytime = currentTime;
                if (WebSocketHandler.getDefault() != null
                        && WebSocketHandler.getDefault().getSetting().reconnectWithNetworkChanged()) {
                    WebSocketHandler.getDefault().reconnect();
                }
                if (!WebSocketHandler.getAllWebSocket().isEmpty()) {
                    Map<String, SobotWebSocketManager> webSocketManagerMap = WebSocketHandler.getAllWebSocket();
                    for (String key : webSocketManagerMap.keySet()) {
                        SobotWebSocketManager item = webSocketManagerMap.get(key);
                        if (item != null) {
                            if (item.getSetting().reconnectWithNetworkChanged()) {
                                item.reconnect();
                            }
                        }
                    }
                }
            }
        }

        // Counted for every callback, including skipped ones, so only the very first one is passed
        // over by the count check.
        connectivity_action_count++;
    }

    public final static boolean isServiceRunning() {
        SobotLogUtils.d("===janus==isServiceRunning=====" + isServiceRunning);
        return isServiceRunning;
    }

    public final static boolean isRegistedSuccess() {
        return isRegistedSuccess;
    }

    /**
     * Called from both onCreate and onStartCommand; reposting with the same id updates the one
     * foreground notification.
     */
    public void setForeground() {
        startForeground(PID, getNotification());
    }

    /**
     * Creates the default-importance channel on every call (creating an existing channel id again
     * does not add a new one) and builds a notification on it. Returns null only when the
     * notification manager is not available.
     */
    private Notification getNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification.Builder bulider = new Notification.Builder(getApplicationContext(), SOBOT_CHANNEL_ID);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(SOBOT_CHANNEL_ID, SOBOT_CHANNEL_NAME, importance);
            notificationManager.createNotificationChannel(mChannel);
            return bulider.build();
        } else {
            return null;
        }
    }

    /**
     * Loops the bundled bell sound at half volume in both channels; the resource descriptor is
     * closed once the player has been prepared.
     */
    private final void startRinging() {
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor file =
                getResources().openRawResourceFd(R.raw.bell_ring);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(),
                    file.getLength());
            mediaPlayer.prepare();
            file.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mediaPlayer.setVolume(0.5f, 0.5f);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Does nothing when no ringtone is playing, which is why every event handler can call it
     * unconditionally.
     */
    private final void stopRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private final void requestAudioFocus(int streamType) {
    }

    private final void abandonAudioFocus() {
    }

    //创建通知
    public void createNotification(final Context context, final String notificationTitle, final String notificationContent, final Intent detailIntent) {
        // Posts a high-priority, auto-cancelling notification with sound and vibration that opens
        // detailIntent through an immutable PendingIntent on the high-importance
        // "sobot_channel_id_default" channel. The fixed id 10000 makes each incoming-call notice
        // replace the previous one, and failures from notify are swallowed.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, detailIntent, flags);
        final String SOBOT_CHANNEL_ID_DEFAULT = "sobot_channel_id_default";
        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(notificationTitle).setContentText(notificationContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);//点击后则清除
        int importance4 = NotificationManager.IMPORTANCE_HIGH;
        final NotificationChannel mChannel4 = new NotificationChannel(SOBOT_CHANNEL_ID_DEFAULT, "呼叫", importance4);
        mNotificationManager.createNotificationChannel(mChannel4);
        builder.setChannelId(SOBOT_CHANNEL_ID_DEFAULT);
        Notification notify2 = builder.build();
        notify2.flags |= Notification.FLAG_AUTO_CANCEL;
        SobotLogUtils.d("===启动来电显示通知=");
        notify2.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        try {
            mNotificationManager.notify(Math.round(10000), notify2);
        } catch (Exception e) {

        }
    }

}
