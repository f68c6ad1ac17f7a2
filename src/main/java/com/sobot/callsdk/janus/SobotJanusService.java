/*
 * Runs as a foreground Android service that holds a SIP softphone session over SobotJanusClient
 * and WebRTC, and reacts to call and agent events that arrive as STOMP messages. onStartCommand
 * opens the client connection, and janusCallback then steps through session creation, plugin
 * attach, login, registration and SIP events. An "incomingcall" event builds a PeerConnection with
 * a local microphone track, and a later "accept" start command applies the remote offer and sends
 * back an answer. LocalReceiver turns STOMP event IDs into floating-window, ringtone and
 * call-status changes. The peerConnection, ringtone player, arrangeDuration countdown and callType
 * fields are shared by these paths, and two static flags report running and registration state.
 */
package com.sobot.callsdk.janus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sobot.callsdk.MyActivityLifeCycle;
import com.sobot.callsdk.R;
import com.sobot.callsdk.SobotCallOpenApi;
import com.sobot.callsdk.api.SobotCallBaseUrl;
import com.sobot.callsdk.callback.SobotResultBlock;
import com.sobot.callsdk.callback.SobotResultCode;
import com.sobot.callsdk.listener.SobotPhoneStatusListener;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.stomp.SobotStompClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CommonUtils;
import com.sobot.callsdk.v6.CallPermissionManager;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.callsdk.v6.callenum.CallStage;
import com.sobot.callsdk.v6.model.CallCurrentStatusModel;
import com.sobot.callsdk.v6.model.SobotAgentStatusInfo;
import com.sobot.callsdk.v6.model.SobotCallEvent;
import com.sobot.callsdk.v6.model.SobotCallStatusEntity;
import com.sobot.callsdk.v6.model.SobotEventAgentLogin;
import com.sobot.callsdk.websocket.SobotWebSocketManager;
import com.sobot.callsdk.websocket.WebSocketHandler;
import com.sobot.callsdk.websocket.netchange.NetStateChangeObserver;
import com.sobot.callsdk.websocket.netchange.NetworkType;
import com.sobot.callsdk.websocket.netchange.SobotNetStateChangeReceiver;
import com.sobot.callsdk.widget.floatwindow.FloatingWindowPermissionUtil;
import com.sobot.callsdk.widget.floatwindow.IFloatWindow;
import com.sobot.callsdk.widget.floatwindow.SobotFloatWindow;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.gson.SobotGsonUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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

/**
 * Only onStartCommand registers the service as a NetStateChangeObserver, and only when it opens
 * the client connection, so onNetConnected is not called before that point. onDestroy unregisters
 * the observer and the receiver.
 */
public class SobotJanusService extends Service implements NetStateChangeObserver {


    /**
     * Stream ID passed to createLocalMediaStream in startLocalAudioCapture. It names the local
     * stream that carries the microphone track.
     */
    public static final String LOCAL_AUDIO_STREAM = "localAudioStream";// 本地音频流id
    /**
     * Track ID passed to createAudioTrack in startLocalAudioCapture. The local microphone track is
     * created under this ID.
     */
    public static final String AUDIO_TRACK_ID = "audiotrack";// 本地音频轨道id
    /**
     * Gain that onAddStream applies to the first remote audio track. WebRTC's AudioTrack.setVolume
     * accepts a gain from 0 to 10, so this value sets playback to the top of that range.
     */
    public static final int VOLUME = 10;
    /**
     * onNetConnected reads this count and then increments it. The first network callback sees 0
     * and does not reconnect, because registering the receiver usually fires one callback straight
     * away. The second callback sees 1 and goes through the 2000 ms debounce.
     */
    public int connectivity_action_count = 0; // 第一次不回调
    /**
     * Created in onCreate without a Looper argument, so it binds to the main thread. The wrap-up
     * countdown therefore runs on the same thread that updates the floating-window views.
     */
    private Handler mHandler;

    private int wrapUpDuration;
    /**
     * Seconds left in the wrap-up countdown shown by showWrapUp. EventReleased and agent status
     * "4" set it, EventDelayCallAfterWork adds 60, and ringing, agent ready, "complete" and "set
     * busy" set it to 0. The countdown Runnable reads and decrements it once per second.
     */
    private int arrangeDuration;
    /**
     * Holds the countdown currently posted on mHandler. showWrapUp keeps it so the next call can
     * remove the old countdown before posting a new one, which stops two loops from decrementing
     * arrangeDuration together.
     */
    private Runnable wrapUpRunnable;

    CallCurrentStatusModel callCurrentStatusModel;

    /**
     * Holds the last CallStatusActivity intent built for an incoming SIP call in onMessage. It is
     * stored even when the SDK model type setting prevents the activity from being started.
     */
    public Intent intent;

    /**
     * 为1时不建立janus连接
     */
    int callType = 0;

    /**
     * Channel ID and display name used by getNotification on API 26 and higher. The channel must
     * exist before a foreground notification can be posted on those versions.
     */
    private static final String SOBOT_CHANNEL_ID = "sobot_custom_channel_id";
    private static final String SOBOT_CHANNEL_NAME = "callsdk";
    /**
     * Kept as fields because onDestroy must unregister this receiver from the same
     * LocalBroadcastManager that initBrocastReceiver registered it with.
     */
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private String tag = SobotJanusService.class.getSimpleName();
    /**
     * Raw JSON of the last JSEP carried by any "sip" message. The incoming-call float passes it to
     * CallStatusActivity as the "incomimgJsep" extra, so a tap after the SIP offer arrives hands
     * that offer to the activity.
     */
    private String jsepStr;
    /**
     * Set while the app is in the background and a ringing or dialing event carries
     * "_otherAgentName". For calls of type "Internal" it replaces the customer nick. If a later
     * event lacks the key, the value from an earlier event remains in this field.
     */
    private String _otherAgentName = "";//被第三方加入的人员名称
    /**
     * Static so other classes can query it through isServiceRunning() without a binding. onCreate
     * sets it to true and onDestroy sets it to false.
     */
    private static boolean isServiceRunning = false;

    /**
     * Set to true by a "registered" event or SIP error code "445". Set to false by onCreate,
     * onDestroy, "unregistered" and "registration_failed". Read through isRegistedSuccess().
     */
    private static boolean isRegistedSuccess = false;

    /**
     * Notification ID shared by this service and AssistService. The helper trick in
     * AssistServiceConnection depends on both calling startForeground with the same ID.
     */
    private final int PID = 99998;
    /**
     * Used only on API 18 to 24, where setForeground binds AssistService instead of calling
     * startForeground directly. It is set back to null once the bind has been used.
     */
    private AssistServiceConnection mAssistConnection;

    /**
     * Order matters: setForeground runs first so the service becomes foreground quickly, then the
     * stored locale is applied before any strings are read. The receiver and mHandler follow. Any
     * exception ends the remaining steps silently, so a failure in an early step leaves later
     * ones, including mHandler, unset.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // 保活服务
            setForeground();
            changeAppLanguage();
            isServiceRunning = true;
            isRegistedSuccess = false;
            initBrocastReceiver();
            // 获得主线程的Handler对象
            mHandler = new Handler();
        } catch (Exception e) {

        }
    }

    /**
     * Applies the Locale saved under "SobotLanguage" to this service's Resources, so strings read
     * later through getResources() come out in that language. A null entry leaves the system
     * locale in place. The lasting change comes from updateConfiguration on the service's own
     * Resources, in every API branch.
     */
    public void changeAppLanguage() {
        try {
            Locale locale = CallSharedPreferencesUtils.getInstance(this).get("SobotLanguage", Locale.class);
            if (locale != null) {
                Resources resources = this.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                // LocaleList exists from API 24, so only this branch sets a full locale list.
                // Configuration.setLocale exists from API 17, which is what the next branch
                // covers. Older versions fall back to assigning the public locale field.
                if (Build.VERSION.SDK_INT > 23) {
                    config.setLocale(locale);

                    LocaleList localeList = new LocaleList(locale);
                    config.setLocales(localeList);
                    this.createConfigurationContext(config);

                    resources.updateConfiguration(config, dm);
                } else if (Build.VERSION.SDK_INT > 16) {
                    config.setLocale(locale);
                    resources.updateConfiguration(config, dm);

                } else {
                    config.locale = locale;
                    resources.updateConfiguration(config, dm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers a single in-process receiver for the action that the STOMP layer broadcasts. Every
     * STOMP event handled below arrives through this one action, and the event type is carried in
     * the "stompMessageID" extra. Local broadcasts are delivered on the main thread, so the
     * receiver can change views directly.
     */
    private void initBrocastReceiver() {

        if (localReceiver == null) {
            localReceiver = new LocalReceiver();
        }
        //注册本地广播监听，监听stomp消息
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_call_brocast_stomp_receive_message");
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    //显示小结条
    private void showWrapUp() {
        // Shows the after-call wrap-up bar in the "call_status" floating window and starts a
        // one-second countdown from arrangeDuration. It reuses an existing window with that tag,
        // or builds one. Without the overlay permission it does nothing at all, so no countdown
        // runs either.
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
            IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
            if (statusFloatWindow != null) {
                // A reused window that has been dragged to a positive x is moved back to the
                // placement a new window gets from setX(0, 0.73f).
                if (statusFloatWindow.getX() > 0) {
                    statusFloatWindow.updateX(0, 0.73f);
                }
                statusFloatWindow.show();
            } else {
                SobotFloatWindow.B floatWindow = SobotFloatWindow.with(getApplicationContext())
                        .setView(R.layout.call_float_window)
                        .setTag("call_status")
                        .setX(0, 0.73f)
                        .setY(1, 0.2f)
                        .setMoveType(3)//设置移动样式
                        .setMoveStyle(500, new BounceInterpolator())//设置贴边动画时长为500ms
                        .setDesktopShow(true);//桌面显示
                floatWindow.build();
                // build() registers the window under its tag, so it can be fetched here and again
                // below. The getView() call further down depends on that registration having
                // happened.
                if (SobotFloatWindow.get("call_status") != null) {
                    SobotFloatWindow.get("call_status").show();
                }
            }

            View statusFloatView = SobotFloatWindow.get("call_status").getView();
            ImageView iv_call = statusFloatView.findViewById(R.id.iv_call);
            iv_call.setVisibility(View.GONE);

            TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
            TextView tv_complete = statusFloatView.findViewById(R.id.tv_complete);
            TextView tv_extend = statusFloatView.findViewById(R.id.tv_extend);
            TextView tv_set_busy = statusFloatView.findViewById(R.id.tv_set_busy);
            ImageView iv_expand = statusFloatView.findViewById(R.id.iv_expand);
            tv_complete.setVisibility(View.VISIBLE);
            tv_extend.setVisibility(View.GONE);
            tv_set_busy.setVisibility(View.GONE);
            // Sets the first label straight away so it does not wait for the first tick. For
            // example, with arrangeDuration 30 it reads the finishing string, a space, "30" and
            // the seconds string.
            tv_call_statue.setText(getResources().getString(R.string.sobot_call_finishing) + " " + arrangeDuration + getResources().getString(R.string.sobot_call_second));
            // The expand arrow appears when the agent holds either of the two permissions. Each
            // hidden button is then gated by its own permission in the click handler below.
            if (CallPermissionManager.isHasPermission("app-cccv6-dht-yczlsc")
                    || CallPermissionManager.isHasPermission("app-cccv6-dht-jszlbzm")) {
                iv_expand.setVisibility(View.VISIBLE);
            } else {
                iv_expand.setVisibility(View.GONE);
            }
            // Both strings are read once here so the Runnable can rebuild the label every second
            // without fetching resources again.
            String finishing = getResources().getString(R.string.sobot_call_finishing);
            String second = getResources().getString(R.string.sobot_call_second);
            // Each time showWrapUp runs it posts a new countdown Runnable. Any countdown that is
            // still running is removed first, so only one Runnable decrements arrangeDuration.
            if (wrapUpRunnable != null) {
                mHandler.removeCallbacks(wrapUpRunnable);
            }
            // Pre-decrements arrangeDuration on each tick. Starting at 3, the label shows 2, 1 and
            // then 0, and at 0 the window is destroyed and the loop stops. If a button or event
            // has already set the value to 0, the next tick shows 0 and ends the loop. A delay
            // that adds 60 simply makes the running loop last longer.
            wrapUpRunnable = new Runnable() {
                @Override
                public void run() {
                    tv_call_statue.setText(finishing + " " + ((arrangeDuration > 0) ? --arrangeDuration : 0) + second);
                    SobotLogUtils.i("会话小结倒计时：" + arrangeDuration);
                    // 如果计时器正好等于0，则停止计时器
                    if (arrangeDuration == 0) {

                        if (SobotFloatWindow.get("call_status") != null) {
                            SobotFloatWindow.destroy("call_status");
                        }
                        // The Runnable is not reposted on this path. Removing it also clears any
                        // duplicate post of the same Runnable that may still be queued.
                        mHandler.removeCallbacks(this);

                    } else {
                        // 否则，1秒后重新执行自己，即再次减1
                        mHandler.postDelayed(this, 1000);
                    }
                }
            };
            mHandler.postDelayed(wrapUpRunnable, 1000);

            // The tag records the panel state: 0 means collapsed and 1 means expanded. The click
            // handler flips between them, swapping the arrow icon and showing the extend and busy
            // buttons according to their permissions.
            iv_expand.setTag(0);
            iv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((int) iv_expand.getTag() == 0
                    ) {
                        tv_complete.setVisibility(View.VISIBLE);
                        iv_expand.setVisibility(View.VISIBLE);
                        iv_expand.setImageResource(R.drawable.icon_call_arraw_up);
                        iv_expand.setTag(1);
                        if (CallPermissionManager.isHasPermission("app-cccv6-dht-yczlsc")
                        ) {
                            tv_extend.setVisibility(View.VISIBLE);
                        } else {
                            tv_extend.setVisibility(View.GONE);
                        }
                        if (CallPermissionManager.isHasPermission("app-cccv6-dht-jszlbzm")
                        ) {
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

            // Sets the countdown to 0 first, so the next tick closes the window even if the server
            // call is slow. It then ends wrap-up through finishCallAfterWork, and the callback
            // destroys the window whatever result code comes back.
            tv_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrangeDuration = 0;
                    SobotCallOpenApi.finishCallAfterWork(getApplicationContext(), new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String resultMessage, Object resultObj) {

                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }
                        }
                    });
                }
            });
            // Only asks the server for 60 more seconds. The local countdown grows when the
            // EventDelayCallAfterWork broadcast arrives and adds 60 to arrangeDuration, not when
            // this request returns.
            tv_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCallOpenApi.delayCallAfterWork(getApplicationContext(), 60, new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String resultMessage, Object resultObj) {

                        }
                    });
                }
            });
            // Ends the countdown and moves the agent to not-ready with reason code "2" through
            // agentNotReady. The window is destroyed in the callback whatever result code is
            // returned.
            tv_set_busy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrangeDuration = 0;
                    SobotCallOpenApi.agentNotReady(getApplicationContext(), "2", new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String resultMessage, Object resultObj) {
                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }
                        }
                    });
                }
            });

            // Clears any click listener left on a reused view, so tapping the bar body does
            // nothing while wrap-up is shown.
            statusFloatView.setOnClickListener(null);

        }
    }


    /**
     * 提示通知
     *
     * @param mMessageTop 标题
     * @param mMessage    内容
     * @param type        为1时在后台记录待显示的提示
     */
    private void showTipFloat(final String mMessageTop, final String mMessage, int type) {
        // In the background, a type 1 tip is recorded under the preference key "showTipFloat" so
        // it can be shown later, and any other type is dropped. In the foreground with overlay
        // permission, the tip uses the "call_tip_float" window. Without the permission it falls
        // back to a long toast.
        if (!MyActivityLifeCycle.getInstance().isForground()) {
            if (type == 1) {
                CallSharedPreferencesUtils.getInstance(SobotJanusService.this).put("showTipFloat", true);
            }
            return;
        }
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
            // Reuses an existing tip window and overwrites its texts, so a second tip replaces the
            // first rather than stacking another window on top.
            IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_tip_float");
            if (statusFloatWindow != null) {
                statusFloatWindow.show();
            } else {
                SobotFloatWindow.B floatWindow = SobotFloatWindow.with(getApplicationContext())
                        .setView(R.layout.call_dialog_common_tip)
                        .setTag("call_tip_float")
                        .setX(0, 0.1f)
                        .setY(1, 0.36f)
                        .setWidth(0, 0.8f)
                        .setMoveType(1)//设置移动样式
                        .setDesktopShow(true);//桌面显示
                floatWindow.build();
                if (SobotFloatWindow.get("call_tip_float") != null) {
                    SobotFloatWindow.get("call_tip_float").show();
                }
            }

            View statusFloatView = SobotFloatWindow.get("call_tip_float").getView();

            TextView tv_message_top = statusFloatView.findViewById(R.id.tv_message_top);
            TextView tv_message = statusFloatView.findViewById(R.id.tv_message);
            tv_message_top.setText(SobotStringUtils.checkStringIsNull(mMessageTop));
            tv_message.setText(SobotStringUtils.checkStringIsNull(mMessage));
            Button btn_cancel = statusFloatView.findViewById(R.id.btn_cancel);
            // The cancel button destroys the window instead of hiding it, so the next tip builds a
            // fresh one.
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
            // The toast shows only one of the two strings, and the body wins. For example, top
            // "Tip" with body "Lost" shows "Lost", while top "Tip" with an empty body shows "Tip".
            // When both are empty, nothing is shown.
            if (SobotStringUtils.isEmpty(mMessageTop) && SobotStringUtils.isEmpty(mMessage)) {
                return;
            }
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


    /**
     * Clears both static flags first so status queries report stopped while teardown runs. It then
     * disconnects STOMP, unregisters the network and local receivers, stops the ringtone, closes
     * the call, stops WebRTC tracing, disconnects the Janus client and clears the default
     * WebSocket. One exception skips the remaining steps, but super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        SobotLogUtils.d(tag + " " + "onDestroy");
        try {
            isServiceRunning = false;
            isRegistedSuccess = false;
            if (SobotStompClient.getInstance(this) != null && SobotStompClient.getInstance(this).isConnected()) {
                SobotStompClient.getInstance(this).disconnect();
            }

            SobotNetStateChangeReceiver.unRegisterObserver(this);
            SobotNetStateChangeReceiver.unRegisterReceiver(getApplicationContext());

            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(localReceiver);
            }
            abandonAudioFocus();
            stopRinging();
            if (null != peerConnection) {
                peerConnection.close();
                peerConnection = null;
            }
            // Pairs with setEnableInternalTracer(true) in createPeerConnectionFactory. The tracer
            // that was enabled when the factory was initialized is shut down here.
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
            SobotJanusClient.getInstance().disConnect();
            WebSocketHandler.setDefaultWebSocket(null);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * 处理接听
     */
    @Override
    public int onStartCommand(Intent service, int arg1, int arg2) {
        // A null intent, which Android delivers when it restarts a sticky service, is treated as
        // action "Start". In that case callType is not read again and keeps the value the instance
        // already holds. The inherited return value keeps the default sticky restart behaviour.
        String action;
        if (service == null) {
            action = "Start";
            SobotLogUtils.d(tag + " " + "onStartCommand with null intent");
        } else {
            action = service.getAction();
            SobotLogUtils.d(tag + " " + "onStartCommand action " + action);
            callType = service.getIntExtra("callType", 0);
        }
        //callType为1时不需要连接
        if (callType != 1 && !SobotJanusClient.getInstance().isConnected()) {
            SobotNetStateChangeReceiver.registerReceiver(getApplicationContext());
            SobotNetStateChangeReceiver.registerObserver(this);
            // The EGL context is needed by the default video encoder and decoder factories that
            // createPeerConnectionFactory builds next.
            eglBaseContext = EglBase.create().getEglBaseContext();
            peerConnectionFactory = createPeerConnectionFactory();
            SobotJanusClient.getInstance().setJanusCallback(janusCallback);
            SobotJanusClient.getInstance().connect(this, SobotCallBaseUrl.getJanusSocketUri());
        }


        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                // The "accept" command answers the current incoming call. It needs a "jsep" extra
                // holding "sdp" and "type", plus a peerConnection created earlier by the
                // "incomingcall" event. The flow is setRemoteDescription, then createAnswer, then
                // setLocalDescription, then accept(sdp). Parse errors or missing data end quietly
                // in the catch block.
                case "accept":
                    try {
                        String jsepStr = service.getStringExtra("jsep");
                        JSONObject jsep = new JSONObject(jsepStr);
                        if (peerConnection != null) {
                            String sdpStr = jsep.getString("sdp");
                            SessionDescription.Type sessionDescriptionType = SessionDescription.Type.fromCanonicalForm(jsep.optString("type"));
                            SessionDescription sdp = new SessionDescription(sessionDescriptionType, sdpStr);
                            peerConnection.setRemoteDescription(new SdpObserver() {
                                @Override
                                public void onCreateSuccess(SessionDescription sessionDescription) {
                                    SobotLogUtils.d(tag + " setRemoteDescription onCreateSuccess");

                                }

                                @Override
                                public void onSetSuccess() {
                                    SobotLogUtils.d(tag + " setRemoteDescription onSetSuccess");
                                    // The answer can only be created once the remote offer has
                                    // been applied, which is why it is requested inside
                                    // onSetSuccess and not straight after setRemoteDescription is
                                    // called.
                                    createAnswer(peerConnection, new CreateAnswerCallback() {
                                        @Override
                                        public void onSetAnswerSuccess(SessionDescription sdp) {

                                            SobotJanusClient.getInstance();

                                            SobotJanusClient.getInstance().accept(sdp);

                                        }

                                        @Override
                                        public void onSetAnswerFailed(String error) {

                                        }
                                    });
                                }

                                @Override
                                public void onCreateFailure(String s) {
                                    SobotLogUtils.d(tag + " setRemoteDescription onCreateFailure " + s);
                                }

                                @Override
                                public void onSetFailure(String s) {
                                    SobotLogUtils.d(tag + " setRemoteDescription onSetFailure " + s);
                                }
                            }, sdp);
                        }
                    } catch (Exception e) {

                    }

                    break;
                default:
                    break;
            }
        }

        return super.onStartCommand(service, arg1, arg2);
    }

    /**
     * Returns no binder, so clients cannot bind to this service. It is driven only by start
     * commands and by the broadcasts it has registered for.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * eglBaseContext and peerConnectionFactory are created in onStartCommand when the connection
     * opens. peerConnection is created per incoming call in onMessage, and is closed and set to
     * null on hangup, EventReleased and several agent statuses. streamList is the stream-ID list
     * passed to addTrack and is reset to empty for each new connection.
     */
    EglBase.Context eglBaseContext;
    PeerConnectionFactory peerConnectionFactory;
    PeerConnection peerConnection; // 音视频通信对象(网络)
    List streamList;

    /**
     * PeerConnectionFactory.initialize must run before the builder creates a factory. It also
     * turns on the internal tracer that onDestroy shuts down. setOptions(null) keeps the library's
     * default factory options.
     */
    private PeerConnectionFactory createPeerConnectionFactory() {
        final VideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, false, true);
        final VideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setEnableInternalTracer(true).createInitializationOptions());
        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory);
        builder.setOptions(null);
        PeerConnectionFactory factory = builder.createPeerConnectionFactory();
        return factory;
    }


    /**
     * Configures one TURN server over UDP, then attaches the microphone track before returning.
     * This means that an answer created later for this connection already offers local audio. All
     * peer events go to peerConnectionObserver.
     */
    private PeerConnection createPeerConnection() {
        streamList = new ArrayList<>();
        // ICE服务器配置
        List<PeerConnection.IceServer> iceServerList = new ArrayList<>();
        iceServerList.add(new PeerConnection.IceServer("turn:ice.example?transport=udp", "TURN_USERNAME", "TURN_PASSWORD"));

        PeerConnection.RTCConfiguration configuration =
                new PeerConnection.RTCConfiguration(iceServerList);

        PeerConnection pc = peerConnectionFactory.createPeerConnection(configuration, peerConnectionObserver);

        startLocalAudioCapture(pc);


        return pc;
    }


    /**
     * Builds an audio source with echo cancellation, automatic gain control, high-pass filtering
     * and noise suppression requested as mandatory constraints. It then attaches the track both
     * through addTrack, with an empty stream-ID list, and through the legacy addStream call. A
     * null connection does nothing.
     */
    private void startLocalAudioCapture(PeerConnection pc) {
        if (pc == null) {
            return;
        }

        MediaConstraints mediaConstraints = new MediaConstraints();

        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        AudioSource audioSource = peerConnectionFactory.createAudioSource(mediaConstraints);
        AudioTrack localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);

        MediaStream localMediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_AUDIO_STREAM);
        localMediaStream.addTrack(localAudioTrack);

        pc.addTrack(localAudioTrack, streamList);
        pc.addStream(localMediaStream);

    }

    /**
     * Renegotiates ICE by creating a new offer that requests an ICE restart and sending it to the
     * server through update(). It runs only when a connection exists and the client is connected.
     * It is triggered by ICE FAILED and by onClaimSuccess.
     */
    void iceRestart() {
        if (peerConnection != null && SobotJanusClient.getInstance().isConnected()) {
            SobotLogUtils.i(tag + " IceRestart");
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
     * Requests an offer that receives audio but not video, with IceRestart set to true so fresh
     * ICE credentials are generated. The callback fires as soon as setLocalDescription has been
     * requested, without waiting for that call to succeed. A failure to create or set is reported
     * through onCreateFailed.
     */
    private void createOffer(PeerConnection pc, CreateOfferCallback callback) {
        if (pc == null) {
            return;
        }

        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("IceRestart", "true"));

        pc.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                SobotLogUtils.d(tag + " createOffer onCreateSuccess " + sessionDescription.toString());
                pc.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        SobotLogUtils.d(tag + " createOffer setLocalDescription onCreateSuccess");
                    }

                    @Override
                    public void onSetSuccess() {
                        SobotLogUtils.d(tag + " createOffer setLocalDescription onSetSuccess");

                    }

                    @Override
                    public void onCreateFailure(String s) {
                        SobotLogUtils.d(tag + " createOffer setLocalDescription onCreateFailure " + s);

                    }

                    @Override
                    public void onSetFailure(String s) {
                        SobotLogUtils.d(tag + " createOffer setLocalDescription onSetFailure " + s);

                    }
                }, sessionDescription);

                if (callback != null) {
                    callback.onCreateOfferSuccess(sessionDescription);
                }
            }

            @Override
            public void onSetSuccess() {
                SobotLogUtils.d(tag + " createOffer onSetSuccess");

            }

            @Override
            public void onCreateFailure(String s) {
                SobotLogUtils.d(tag + " createOffer onCreateFailure " + s);
                if (callback != null) {
                    callback.onCreateFailed(s);
                }
            }

            @Override
            public void onSetFailure(String s) {
                SobotLogUtils.d(tag + " createOffer onSetFailure " + s);
                if (callback != null) {
                    callback.onCreateFailed(s);
                }
            }
        }, mediaConstraints);


    }

    /**
     * Unlike createOffer, there is no null check here, so the caller must pass a live connection.
     * The answer goes to the callback only after setLocalDescription succeeds. A failure while
     * creating the answer is logged and does not reach the callback.
     */
    private void createAnswer(PeerConnection pc, CreateAnswerCallback callback) {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        // DTLS-SRTP key agreement is requested as an optional constraint, while the receive-audio
        // and receive-video settings above are mandatory.
        mediaConstraints.optional.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        pc.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                SobotLogUtils.d(tag + " createAnswer onCreateSuccess");

                SobotLogUtils.d(sessionDescription.type + "-------------------------" + sessionDescription.description);
                pc.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {

                    }

                    @Override
                    public void onSetSuccess() {
                        SobotLogUtils.d(tag + " createAnswer setLocalDescription onSetSuccess");
                        if (callback != null) {
                            callback.onSetAnswerSuccess(sessionDescription);
                        }

                    }

                    @Override
                    public void onCreateFailure(String s) {
                        SobotLogUtils.d(tag + " createAnswer setLocalDescription onCreateFailure " + s);
                        //设置出错时是通知发起方的callback
                        if (callback != null) {
                            callback.onSetAnswerFailed(s);
                        }
                    }

                    @Override
                    public void onSetFailure(String s) {
                        SobotLogUtils.d(tag + " createAnswer setLocalDescription onSetFailure " + s);
                        //设置出错时是通知发起方的callback
                        if (callback != null) {
                            callback.onSetAnswerFailed(s);
                        }
                    }
                }, sessionDescription);
            }

            @Override
            public void onSetSuccess() {
                SobotLogUtils.d(tag + " createAnswer onSetSuccess");
            }

            @Override
            public void onCreateFailure(String s) {
                SobotLogUtils.d(tag + " createAnswer onCreateFailure " + s);
            }

            @Override
            public void onSetFailure(String s) {
                SobotLogUtils.d(tag + " createAnswer onSetFailure " + s);
            }
        }, mediaConstraints);
    }

    /**
     * Receives events from peer connections built by createPeerConnection. It forwards local ICE
     * candidates and gathering completion to the server, restarts ICE when ICE fails, and boosts
     * the volume of incoming audio.
     */
    private PeerConnection.Observer peerConnectionObserver = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            SobotLogUtils.d("sobotjanusservice onSignalingChange " + signalingState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            SobotLogUtils.d("sobotjanusservice onIceConnectionChange " + iceConnectionState);
            if (iceConnectionState != null) {
                // An ICE failure starts a renegotiation through iceRestart instead of ending the
                // call. Other states are only logged.
                if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                    iceRestart();
                }
            }

        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            SobotLogUtils.d("sobotjanusservice onIceConnectionReceivingChange " + b);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            SobotLogUtils.d("sobotjanusservice onIceGatheringChange " + iceGatheringState);
            /**
             * ICE完成
             */
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                SobotJanusClient.getInstance().trickleCandidateComplete();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            SobotLogUtils.d("sobotjanusservice onIceCandidate");
            // Each local candidate is sent as it is found (trickle ICE), instead of waiting for
            // gathering to finish.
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

            // Only the first audio track of a new remote stream gets the VOLUME gain. Streams
            // without audio tracks are left as they are.
            List<AudioTrack> audioTracks = mediaStream.audioTracks;
            if (audioTracks != null && audioTracks.size() > 0) {
                AudioTrack audioTrack = audioTracks.get(0);
                if (audioTrack != null) {
                    audioTrack.setVolume((double) VOLUME);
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
     * Drives the client's session flow. A new session attaches the "janus.plugin.sip" plugin,
     * passing along the auto-register flag. The attach then logs in when that flag is set, and SIP
     * messages arrive in onMessage. Errors 457 and 458 start a new auto-registering session.
     */
    private SobotJanusClient.JanusCallback janusCallback = new SobotJanusClient.JanusCallback() {
        @Override
        public void onCreateSession(BigInteger sessionId, boolean isAutoRegister) {
            SobotJanusClient.getInstance().attachPlugin("janus.plugin.sip", isAutoRegister);
        }


        @Override
        public void onClaimSuccess() {
            iceRestart();
        }

        @Override
        public void onAttached(BigInteger pluginHandleId, boolean isAutoRegister) {
            SobotLogUtils.d("sobotjanusservice onAttached ,isAutoRegister =" + isAutoRegister);
            if (isAutoRegister) {
                // 登录然后注册 seat
                SobotJanusSipPhoneUtils.login(SobotJanusService.this.getApplicationContext());
            }
        }

        @Override
        public void onSubscribeAttached(BigInteger pluginHandleId, BigInteger feed) {

        }

        @Override
        public void onDetached(BigInteger pluginHandleId) {

        }

        @Override
        public void onHangup() {

        }

        // Ignores any message without a "sip" key. jsepStr is updated from every SIP message that
        // carries a jsep, before any event branch runs. Only "event" messages are processed, and
        // within them the result's "event" string selects the action. JSON errors are logged and
        // stop processing.
        @Override
        public void onMessage(BigInteger sender, BigInteger handleId, JSONObject msg, JSONObject jsep) {
            if (!msg.has("sip")) {
                return;
            }
            // 这里处理返回结果
            try {
                if (jsep != null) {
                    jsepStr = jsep.toString();
                }
                String sip = msg.optString("sip", "");
                if ("event".equals(sip)) {
                    JSONObject result = null;
                    if (msg.has("result") && !msg.isNull("result")) {
                        result = msg.getJSONObject("result");
                    }
                    if (result != null && result.has("event")) {
                        String event = result.optString("event", "");
                        if (!TextUtils.isEmpty(event)) {
                            // When the service info has callV6Flag 1 and STOMP is not connected,
                            // registration also reconnects STOMP. The URL carries the access token
                            // as a Bearer authorization and the stored language, which defaults to
                            // "zh". registrationOK is sent only when "sp_key_call_model_type_V6"
                            // is 2, and that setting defaults to 3.
                            if ("registered".equals(event)) {//注册成功
                                SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                                if (serviceVo != null) {
                                    if (serviceVo.getCallV6Flag() == 1) {
                                        String accesstoken = SobotLoginTools.getInstance().getAccessToken();
                                        // stomp 未连接时重新连接
                                        if (!SobotStompClient.getInstance(SobotJanusService.this).isConnected()) {
                                            String languageStr = CallSharedPreferencesUtils.getInstance(SobotJanusService.this)
                                                    .get("SobotLanguageStr", "zh");
                                            SobotStompClient.getInstance(SobotJanusService.this).over(
                                                    SobotStompClient.ConnectionProviderType.OKHTTP,
                                                    SobotCallBaseUrl.getStompSocketUri()
                                                            + "?authorization=Bearer "
                                                            + accesstoken
                                                            + "&language=" + languageStr
                                                    , null, null);
                                            SobotStompClient.getInstance(SobotJanusService.this).connectStomp();
                                            SobotLogUtils.i("janus stomp 再次链接");
                                        }
                                    }

                                }
                                SobotLogUtils.d("janus=========注册成功");
                                isRegistedSuccess = true;
                                int call_model_type_v6 = CallSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_model_type_V6", 3);
                                if (2 == call_model_type_v6) {
                                    SobotRegistrationListener.getInstance().registrationOK();
                                }
                            } else if ("unregistered".equals(event)) {//取消注册
                                // Losing registration clears the flag and notifies listeners, but
                                // it leaves any current call and the Janus session in place.
                                SobotLogUtils.e("janus=========取消注册");
                                isRegistedSuccess = false;
                                SobotRegistrationListener.getInstance().registrationCleared();
                            } else if ("registration_failed".equals(event)) {//注册失败
                                SobotLogUtils.e("janus=========注册失败");
                                isRegistedSuccess = false;
                                SobotRegistrationListener.getInstance().registrationFailed();
                            } else if ("hangup".equals(event)) {//通话挂断
                                // A SIP hangup stops the ringtone, reports the end of the call and
                                // releases the peer connection. A later call then starts from a
                                // new connection.
                                SobotLogUtils.d("janus=========通话挂断");
                                stopRinging();
                                SobotPhoneStatusListener.getInstance().callEnd();

                                if (null != peerConnection) {
                                    peerConnection.close();
                                    peerConnection = null;
                                }
                            } else if ("accepted".equals(event)) {//通话已经建立
                                // The call is now connected. The status window label changes to
                                // the in-call text, and when the message carries a jsep, that jsep
                                // is applied as the remote description of the current connection.
                                // Errors from this step are only logged.
                                SobotLogUtils.d("janus=========通话已经建立");
                                stopRinging();
                                SobotPhoneStatusListener.getInstance().callConnected();

                                IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                                if (statusFloatWindow != null) {
                                    //修改为通话中
                                    View statusFloatView = statusFloatWindow.getView();
                                    TextView fStatusTV = statusFloatView.findViewById(R.id.tv_call_statue);
                                    fStatusTV.setText(getResources().getString(R.string.sobot_custom_tonghuazhong));
                                }

                                if (jsep != null && peerConnection != null) {
                                    String sdpStr = jsep.getString("sdp");
                                    SessionDescription.Type sessionDescriptionType = SessionDescription.Type.fromCanonicalForm(jsep.optString("type"));
                                    SessionDescription sdp = new SessionDescription(sessionDescriptionType, sdpStr);
                                    peerConnection.setRemoteDescription(new SdpObserver() {
                                        @Override
                                        public void onCreateSuccess(SessionDescription sessionDescription) {
                                            SobotLogUtils.d(tag + " setRemoteDescription onCreateSuccess");
                                        }

                                        @Override
                                        public void onSetSuccess() {
                                            SobotLogUtils.d(tag + " setRemoteDescription onSetSuccess");
                                        }

                                        @Override
                                        public void onCreateFailure(String s) {
                                            SobotLogUtils.d(tag + " setRemoteDescription onCreateFailure " + s);
                                        }

                                        @Override
                                        public void onSetFailure(String s) {
                                            SobotLogUtils.d(tag + " setRemoteDescription onSetFailure " + s);
                                        }
                                    }, sdp);
                                }
                            } else if ("incomingcall".equals(event) && jsep != null) {//来电
                                // Handled only when a jsep is present. If call_info contains
                                // "answer-after=0", no ringtone plays and listeners get the offer
                                // with the flag true. Otherwise the ringtone starts, the play
                                // category changes and the flag is false. A new peer connection
                                // then replaces the field, so a later "accept" command can apply
                                // the offer.
                                SobotLogUtils.d("janus=========来电了");
                                String call_info = msg.optString("call_info", "");
                                if (!TextUtils.isEmpty(call_info) && call_info.contains("answer-after=0")) {
                                    SobotLogUtils.d("janus=========外呼来电不响铃");

                                    if (jsep != null) {
                                        SobotPhoneStatusListener.getInstance().incomingCall(jsep.toString(), true);
                                    }
                                } else {
                                    startRinging();

                                    if (jsep != null) {
                                        SobotCallOpenApi.changedPlayCategory(getApplicationContext(), true, null);
                                        SobotPhoneStatusListener.getInstance().incomingCall(jsep.toString(), false);
                                    }
                                }


                                peerConnection = createPeerConnection();
                                // The display name has its double quotes stripped before it
                                // reaches the call screen, so a value of "\"1001\"" becomes 1001.
                                String incomingPhone = result.optString("displayname", "");
                                if (!TextUtils.isEmpty(incomingPhone)) {
                                    incomingPhone = incomingPhone.replace("\"", "");
                                }
                                intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), incomingPhone);
                                if (jsep != null) {
                                    intent.putExtra("incomimgJsep", jsep.toString());
                                }
                                // The incoming-call screen is launched from here only when
                                // "sp_key_sdk_model_type" is 0, which is also its default. Other
                                // values leave starting the screen to listeners of incomingCall.
                                int sdk_model_type = CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sp_key_sdk_model_type", 0);
                                if (sdk_model_type == 0) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果Task栈中有此Activity的实例的话，就把它之上的所有Activity移除掉
                                    startActivity(intent);
                                }

                            }
                        }
                    } else if (msg.has("error_code") && msg.optString("error_code", "").equals("445")) {
                        // 此号码被占不在注册
                        isRegistedSuccess = true;
                        // Error code "445" is treated as a successful registration. It sets the
                        // ready flag and notifies listeners under the same model-type rule as the
                        // "registered" branch.
                        int call_model_type_v6 = CallSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_model_type_V6", 3);
                        if (2 == call_model_type_v6) {
                            SobotRegistrationListener.getInstance().registrationOK();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Adds remote candidates sent by the server to the current connection. The "completed"
        // marker carries no candidate and is skipped. Candidates that arrive while no connection
        // exists are dropped.
        @Override
        public void onIceCandidate(BigInteger pluginHandleId, JSONObject jsonCandidate) {
            try {
                if (!jsonCandidate.has("completed")) {
                    if (peerConnection != null) {
                        peerConnection.addIceCandidate(new IceCandidate(jsonCandidate.getString("sdpMid"),
                                jsonCandidate.getInt("sdpMLineIndex"), jsonCandidate.getString("candidate")));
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
        public void onError(int code, String error) {
            // Error codes 458 and 457 both start a new session with auto-register on, which then
            // repeats attach, login and registration. Other codes are ignored.
            if (code == 458) {
                SobotJanusClient.getInstance().createSession(true);
            } else if (code == 457) {
                SobotJanusClient.getInstance().createSession(true);
            }
        }
    };


    @Override
    public void onNetDisconnected() {
    }

    /**
     * Time of the last reconnect pass, in milliseconds. It changes only when a reconnect actually
     * runs, so the 2000 ms window is measured from the last pass and not from the last callback.
     */
    private long lastConnectivitytime = 0L;

    /**
     * Reconnects WebSockets after the network returns, but skips the first callback and any
     * callback while callType is 1. For example: the first callback at 0 ms is skipped, one at
     * 5000 ms reconnects, one at 6500 ms is ignored because only 1500 ms have passed, and one at
     * 8000 ms reconnects.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        if (connectivity_action_count > 0 && callType != 1) {
            // 如果是webscoket断网 重新链接
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastConnectivitytime > 2000) {
                lastConnectivitytime = currentTime;
                // The default socket and each socket in the manager map reconnect only when their
                // own settings ask for reconnect on network change.
                if (WebSocketHandler.getDefault() != null && WebSocketHandler.getDefault().getSetting().reconnectWithNetworkChanged()) {
                    WebSocketHandler.getDefault().reconnect();
                }
                if (!WebSocketHandler.getAllWebSocket().isEmpty()) {
                    Map<String, SobotWebSocketManager> webSocketManagerMap = WebSocketHandler.getAllWebSocket();
                    Set<String> keys = webSocketManagerMap.keySet();
                    for (String key : keys) {
                        SobotWebSocketManager item = webSocketManagerMap.get(key);
                        if (item != null && item.getSetting().reconnectWithNetworkChanged()) {
                            item.reconnect();
                            continue;
                        }
                    }
                }
            }
        }
        connectivity_action_count++;

    }


    /**
     * Reports whether an instance is currently between onCreate and onDestroy, based on the static
     * flag.
     */
    public final static boolean isServiceRunning() {
        return isServiceRunning;
    }

    /*是否注册就绪*/
    public final static boolean isRegistedSuccess() {
        return isRegistedSuccess;
    }

    /**
     * Result callback for createOffer. On success it receives the offer, which iceRestart sends
     * through update(). On failure it receives the error string from the creation or setting step.
     */
    interface CreateOfferCallback {
        void onCreateOfferSuccess(SessionDescription sdp);

        void onCreateFailed(String error);
    }

    /**
     * Result callback for createAnswer. On success it receives the answer once it is set as the
     * local description, which the accept flow then sends to the server.
     */
    interface CreateAnswerCallback {
        void onSetAnswerSuccess(SessionDescription sdp);

        void onSetAnswerFailed(String error);
    }

    /****************************** 接听监听广播START ****************************************/
    /**
     * 接听监听广播 用于接收stomp推送的坐席状态和通话事件
     */
    class LocalReceiver extends BroadcastReceiver {

        /**
         * Needs both "stompMessageID" and "stompMessageContent" and ignores the broadcast if
         * either is empty. The ID selects one handler, and most handlers return when done. Several
         * handlers treat the hidden tv_data text of the "call_status" window as a JSON
         * CallCurrentStatusModel: they parse it, change the status code and timestamps, and write
         * it back.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            SobotLogUtils.i("广播是  " + tag + ":" + intent.getAction());

            if ("sobot_call_brocast_stomp_receive_message".equals(intent.getAction())) {

                final String stompMessageID = intent.getStringExtra("stompMessageID");
                final String stompMessageContent = intent.getStringExtra("stompMessageContent");
                SobotLogUtils.i("stompMessageID：" + stompMessageID + "         stompMessage:" + stompMessageContent);
                if (TextUtils.isEmpty(stompMessageContent) || TextUtils.isEmpty(stompMessageID)) {
                    return;
                }
                if ("EventAgentLogout".equals(stompMessageID)
                        || "EventAgentConnectionChanged".equals(stompMessageID)
                ) {
                    // Logout or a connection change stops the ringtone and removes both call
                    // windows. A tip is shown only when the attached data has "force" set to true.
                    stopRinging();
                    // 关闭通话悬浮窗
                    if (SobotFloatWindow.get("call_status") != null) {
                        SobotFloatWindow.destroy("call_status");
                    }
                    // 关闭来电悬浮窗
                    if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                        SobotFloatWindow.destroy("call_float_incoming_notice");
                    }
                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                    if (event != null) {
                        Map<String, String> attachedData = event.getAttachedData();
                        boolean force = false;//是否强制下线
                        String operationAgentName = "";
                        if (attachedData != null) {
                            Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                if ("force".equals(entry.getKey())) {
                                    force = Boolean.parseBoolean(entry.getValue());
                                }
                                if ("operationAgentName".equals(entry.getKey())) {
                                    operationAgentName = entry.getValue();
                                }
                            }
                        }
                        if (force) {
                            String message_top = getResources().getString(R.string.call_force_offline);
                            // Fills the two placeholders in the force tip. For example, operator
                            // "Ann" with the offline status text replaces "#name#" with Ann and
                            // "#status#" with that text.
                            String message = getResources().getString(R.string.call_force_tip).replace("#name#", operationAgentName).replace("#status#", getResources().getString(R.string.sobot_custom_offline));
                            showTipFloat(message_top, message, 0);
                        }
                    }
                } else if ("EventRinging".equals(stompMessageID) || "EventDialing".equals(stompMessageID)) {
                    // 振铃：内线呼叫显示对方坐席姓名，外部呼叫显示对方电话号码
                    arrangeDuration = 0;
                    // callType为1时启动通话界面
                    if (callType == 1) {
                        // Ringing or dialing first zeroes the wrap-up countdown. With callType 1,
                        // the call screen opens straight away, carrying the raw STOMP event, but
                        // only when "sp_key_sdk_model_type" is 0.
                        Intent intent_pick = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                        int sdk_model_type = CallSharedPreferencesUtils.getInstance(SobotJanusService.this).get("sp_key_sdk_model_type", 0);
                        if (sdk_model_type == 0) {
                            intent_pick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果Task栈中有此Activity的实例的话，就把它之上的所有Activity移除掉
                            intent_pick.putExtra("stompMessageID", stompMessageID);
                            intent_pick.putExtra("stompMessageContent", stompMessageContent);
                            intent_pick.putExtra("inComingcallType", callType);
                            startActivity(intent_pick);
                        }
                    }
                    // The incoming-call notice window appears only when the app is in the
                    // background and overlay permission is granted. In the foreground, the call
                    // screen is expected to handle the event.
                    if (!MyActivityLifeCycle.getInstance().isForground()) {
                        SobotLogUtils.d("显示启动浮窗来电");
                        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                        if (event != null) {
                            Map<String, String> attachedData = event.getAttachedData();
                            String customerNick = "";//客户名称
                            String customerPhone = "";//客户电话
                            String customerProvince = "";//客户省份
                            String customerCity = "";//客户城市
                            // Taken when the ringing event is handled, not when the window is
                            // tapped. The call screen therefore measures time from the moment the
                            // ring arrived.
                            final long callDurationStart = System.currentTimeMillis();
                            if (attachedData != null) {
                                Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> entry = iterator.next();
                                    if ("customerNick".equals(entry.getKey())) {
                                        customerNick = entry.getValue();
                                    }
                                    if ("_otherAgentName".equals(entry.getKey())) {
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
                                customerNick = getResources().getString(R.string.call_unknown_customer);
                            }
                            String customerAddress = "";//客户位置
                            // Builds the location text from whichever parts exist. For example,
                            // province "P" and city "C" give "P-C", only "P" gives "P", and
                            // neither gives an empty string.
                            if (!TextUtils.isEmpty(customerProvince) && !TextUtils.isEmpty(customerCity)) {
                                customerAddress = customerProvince + "-" + customerCity;
                            } else if (!TextUtils.isEmpty(customerProvince)) {
                                customerAddress = customerProvince;
                            } else if (!TextUtils.isEmpty(customerCity)) {
                                customerAddress = customerCity;
                            }
                            if ("Internal".equals(SobotStringUtils.checkStringIsNull(event.getCallType()))) {
                                customerNick = _otherAgentName;
                            }
                            if (!SobotStringUtils.isEmpty(event.getOtherDN())) {
                                customerPhone = event.getOtherDN();
                            }

                            if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
                                IFloatWindow incomingCallFloatWindow = SobotFloatWindow.get("call_float_incoming_notice");
                                if (incomingCallFloatWindow != null) {
                                    incomingCallFloatWindow.show();
                                } else {
                                    SobotFloatWindow.B floatWindow = SobotFloatWindow.with(getApplicationContext())
                                            .setView(R.layout.call_float_incoming_notice)
                                            .setTag("call_float_incoming_notice")
                                            .setX(0, 0.01f)
                                            .setY(1, 0.02f)
                                            .setWidth(0, 0.99f)
                                            .setMoveType(1)//设置移动样式
                                            .setDesktopShow(true);//桌面显示
                                    floatWindow.build();
                                    if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                        SobotFloatWindow.get("call_float_incoming_notice").show();
                                    }
                                }
                                View statusFloatView = SobotFloatWindow.get("call_float_incoming_notice").getView();
                                if (statusFloatView != null) {
                                    ImageView iv_logo = statusFloatView.findViewById(R.id.iv_logo);
                                    if (CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())) != 0) {
                                        iv_logo.setVisibility(View.VISIBLE);
                                        iv_logo.setImageResource(CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())));
                                    } else {
                                        iv_logo.setVisibility(View.GONE);
                                    }
                                    TextView tv_accept = statusFloatView.findViewById(R.id.tv_accept);
                                    TextView tv_hung = statusFloatView.findViewById(R.id.tv_hung);
                                    TextView tv_customer_nick = statusFloatView.findViewById(R.id.tv_customer_nick);
                                    TextView tv_customer_no = statusFloatView.findViewById(R.id.tv_customer_no);
                                    TextView tv_address = statusFloatView.findViewById(R.id.tv_address);
                                    // Tapping the notice body opens the call screen without
                                    // answering. The accept button below opens the same screen
                                    // with "isAutoAccept" set to true. Both pass the last jsep and
                                    // the ring start time, and both destroy the notice.
                                    statusFloatView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击浮窗跳转
                                            Intent intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果Task栈中有此Activity的实例的话，就把它之上的所有Activity移除掉
                                            intent.putExtra("stompMessageID", stompMessageID);
                                            intent.putExtra("stompMessageContent", stompMessageContent);
                                            intent.putExtra("incomimgJsep", jsepStr);
                                            intent.putExtra("callDurationStart", callDurationStart);
                                            intent.putExtra("inComingcallType", 1);
                                            SobotJanusService.this.startActivity(intent);
                                            if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                SobotFloatWindow.destroy("call_float_incoming_notice");
                                            }
                                        }
                                    });
                                    //V6 点击通知 不显示 接听和挂断按钮
                                    if (callType == 1) {
                                        tv_accept.setVisibility(View.GONE);
                                        tv_hung.setVisibility(View.GONE);
                                    }
                                    tv_customer_nick.setText(SobotStringUtils.checkStringIsNull(customerNick));
                                    tv_customer_no.setText(SobotStringUtils.checkStringIsNull(customerPhone));
                                    tv_address.setText(SobotStringUtils.checkStringIsNull(customerAddress));

                                    tv_accept.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent_pick = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                            intent_pick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果Task栈中有此Activity的实例的话，就把它之上的所有Activity移除掉
                                            intent_pick.putExtra("stompMessageID", stompMessageID);
                                            intent_pick.putExtra("stompMessageContent", stompMessageContent);
                                            intent_pick.putExtra("inComingcallType", 1);
                                            intent_pick.putExtra("incomimgJsep", jsepStr);
                                            intent_pick.putExtra("callDurationStart", callDurationStart);
                                            intent_pick.putExtra("isAutoAccept", true);//自动接听
                                            SobotJanusService.this.startActivity(intent_pick);
                                            if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                SobotFloatWindow.destroy("call_float_incoming_notice");
                                            }
                                        }
                                    });
                                    tv_hung.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Hangs up through the open API without waiting for a
                                            // result, and removes the notice straight away.
                                            SobotCallOpenApi.hangup(getApplicationContext(), null);
                                            if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                SobotFloatWindow.destroy("call_float_incoming_notice");
                                            }
                                        }
                                    });

                                }
                            }
                        }
                    }
                    return;
                }
                // An established call stops the ringtone, resets the play category and changes the
                // status label to in-call. It sets model status 4, resets the three duration
                // timestamps to now, and copies the call type, call ID and third-party name. When
                // the other party's role is ConsultBy, the status becomes 5.
                if ("EventEstablished".equals(stompMessageID)) {
                    // 呼叫接续
                    stopRinging();
                    SobotCallOpenApi.changedPlayCategory(getApplicationContext(), false, null);
                    IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                    if (statusFloatWindow != null) {
                        View statusFloatView = statusFloatWindow.getView();
                        if (statusFloatView != null) {
                            TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
                            if (tv_call_statue != null) {
                                tv_call_statue.setText(getResources().getString(R.string.sobot_custom_tonghuazhong));
                            }
                            TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                            if (tv_data != null) {
                                if (!SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                    CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                    if (callCurrentStatusModel != null) {
                                        callCurrentStatusModel.setCurrentStatus(4);
                                        long currentTimeMillis = System.currentTimeMillis();
                                        callCurrentStatusModel.setCurrentCallDuration(currentTimeMillis);//通话时间
                                        callCurrentStatusModel.setCurrentUserDuration(currentTimeMillis);//用户保持
                                        callCurrentStatusModel.setCurrentThirdDuration(currentTimeMillis);//对方保持
                                        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                        if (event != null) {
                                            callCurrentStatusModel.setCallType(SobotStringUtils.checkStringIsNull(event.getCallType()));//呼叫类型
                                            callCurrentStatusModel.setCallId(SobotStringUtils.checkStringIsNull(event.getCallID()));
                                            Map<String, String> attachedDataMap = event.getAttachedData();
                                            if (attachedDataMap != null) {
                                                Iterator<Map.Entry<String, String>> iterator = attachedDataMap.entrySet().iterator();
                                                while (iterator.hasNext()) {
                                                    Map.Entry<String, String> entry = iterator.next();
                                                    if ("_otherAgentName".equals(entry.getKey())) {//被第三方加入的人员名称
                                                        callCurrentStatusModel.set_otherAgentName(SobotStringUtils.checkStringIsNull(entry.getValue()));
                                                    }
                                                }
                                            }
                                            String otherDNRole = event.getOtherDNRole();
                                            if (!TextUtils.isEmpty(otherDNRole) && otherDNRole.equals(CallStage.ConsultBy.getValue())) {
                                                callCurrentStatusModel.setCurrentStatus(5);
                                                callCurrentStatusModel.setCurrentThirdDuration(System.currentTimeMillis());

                                            }
                                        }
                                    }

                                    String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
                                    if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                        tv_data.setText(callCurrentStatusModelStr);
                                    }
                                }

                            }
                        }
                    }
                    // In the background with callType 1, an existing notice is switched to in-call
                    // mode: its buttons are hidden, and a tap opens the call screen with the
                    // customer fields shown in the notice. No new notice is built if none exists.
                    if (!MyActivityLifeCycle.getInstance().isForground()) {
                        // 如果显示启动浮窗【通知】
                        if (callType == 1) {
                            SobotLogUtils.d("显示启动浮窗通话中");
                            if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
                                IFloatWindow floatWindow = SobotFloatWindow.get("call_float_incoming_notice");
                                if (floatWindow != null) {
                                    View statusFloatView = floatWindow.getView();
                                    if (statusFloatView != null) {
                                        ImageView iv_logo = statusFloatView.findViewById(R.id.iv_logo);
                                        if (CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())) != 0) {
                                            iv_logo.setVisibility(View.VISIBLE);
                                            iv_logo.setImageResource(CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())));
                                        } else {
                                            iv_logo.setVisibility(View.GONE);
                                        }
                                        TextView tv_accept = statusFloatView.findViewById(R.id.tv_accept);
                                        TextView tv_hung = statusFloatView.findViewById(R.id.tv_hung);
                                        TextView tv_customer_nick = statusFloatView.findViewById(R.id.tv_customer_nick);
                                        TextView tv_customer_no = statusFloatView.findViewById(R.id.tv_customer_no);
                                        TextView tv_address = statusFloatView.findViewById(R.id.tv_address);
                                        statusFloatView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //点击浮窗跳转
                                                long callDurationStart = System.currentTimeMillis();
                                                Intent intent = CallStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果Task栈中有此Activity的实例的话，就把它之上的所有Activity移除掉
                                                long currentCallDuration = System.currentTimeMillis();
                                                intent.putExtra("stompMessageID", stompMessageID);
                                                intent.putExtra("stompMessageContent", stompMessageContent);
                                                intent.putExtra("incomimgJsep", jsepStr);
                                                intent.putExtra("callDurationStart", callDurationStart);
                                                intent.putExtra("inComingcallType", 1);
                                                intent.putExtra("customerNick", tv_customer_nick != null ? tv_customer_nick.getText().toString() : "");
                                                intent.putExtra("customerPhone", tv_customer_no != null ? tv_customer_no.getText().toString() : "");
                                                intent.putExtra("customerAddress", tv_address != null ? tv_address.getText().toString() : "");
                                                intent.putExtra("currentCallDuration", currentCallDuration);
                                                SobotJanusService.this.startActivity(intent);
                                                if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                    SobotFloatWindow.destroy("call_float_incoming_notice");
                                                }
                                            }
                                        });
                                        tv_accept.setVisibility(View.GONE);
                                        tv_hung.setVisibility(View.GONE);

                                    }
                                    floatWindow.show();
                                }
                            }

                        }
                    }

                    return;
                }
                // Release ends the call: it stops the ringtone, closes the connection and resets
                // the play category. A positive wrap-up duration starts the countdown; otherwise
                // the status window closes. It then shows an intercept tip if the call was taken
                // over, and broadcasts "sobot_action_call_released" with campaignRecordId and
                // bridgeUepoch.
                if ("EventReleased".equals(stompMessageID)) {
                    stopRinging();
                    if (null != peerConnection) {
                        peerConnection.close();
                        peerConnection = null;
                    }
                    SobotCallOpenApi.changedPlayCategory(SobotJanusService.this, false, null);
                    SobotCallEvent eventReleased = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                    if (eventReleased != null) {
                        wrapUpDuration = eventReleased.getWrapUpDuration();
                        arrangeDuration = eventReleased.getWrapUpDuration();
                        //如果大于0显示整理
                        if (eventReleased.getWrapUpDuration() > 0) {
                            showWrapUp();
                        } else {
                            arrangeDuration = 0;
                            // 关闭通话悬浮窗
                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }
                        }
                        Map<String, String> attachedData = eventReleased.getAttachedData();
                        if (!SobotStringUtils.isEmpty(eventReleased.getThirdDNRole())) {
                            if (CallStage.InterceptBy.getValue().equals(eventReleased.getThirdDNRole())) {
                                //被拦截
                                String _thirdAgentName = "";//第三方坐席名称
                                if (attachedData != null) {
                                    Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, String> entry = iterator.next();
                                        if ("_thirdAgentName".equals(entry.getKey())) {
                                            _thirdAgentName = entry.getValue();
                                        }
                                    }
                                }
                                if (SobotStringUtils.isEmpty(_thirdAgentName)) {
                                    // When the attached data has no "_thirdAgentName", the tip
                                    // falls back to the third party's number (getThirdDN).
                                    _thirdAgentName = eventReleased.getThirdDN();
                                }

                                String message = String.format(getResources().getString(R.string.call_str_be_snatched_tip), SobotStringUtils.checkStringIsNull(_thirdAgentName));
                                String message_top = getResources().getString(R.string.call_str_be_snatched);
                                showTipFloat(message_top, message, 0);
                            }
                        }
                        String campaignRecordId = "";
                        if (attachedData != null) {
                            Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                if ("campaignRecordId".equals(entry.getKey())) {
                                    campaignRecordId = entry.getValue();
                                }
                            }
                        }
                        Intent intent_local = new Intent();
                        intent_local.setAction("sobot_action_call_released");
                        intent_local.putExtra("campaignRecordId", campaignRecordId);
                        intent_local.putExtra("bridgeUepoch", eventReleased.getBridgeUepoch());
                        LocalBroadcastManager.getInstance(SobotJanusService.this).sendBroadcast(intent_local);
                    }
                    //如果来电悬浮窗还存在 删除
                    if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                        SobotFloatWindow.destroy("call_float_incoming_notice");
                    }
                    return;
                }
                // When a party is deleted, the role decides the new status: DeletedBy sets status
                // 7 and BargeinTo sets status 4. Any other role keeps the status, and the model is
                // written back either way.
                if ("EventPartyDeleted".equals(stompMessageID)) {
                    //呼叫移除
                    stopRinging();
                    IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                    if (statusFloatWindow != null) {
                        View statusFloatView = statusFloatWindow.getView();
                        TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                        if (tv_data != null) {
                            if (!SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                if (callCurrentStatusModel != null) {

                                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                    if (event != null) {
                                        String thirdDNRole = event.getThirdDNRole();
                                        if (!TextUtils.isEmpty(thirdDNRole)) {
                                            if (thirdDNRole.equals(CallStage.DeletedBy.getValue())) {
                                                //被移除的人员 状态变为拒接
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
                    }

                    return;
                }
                // When a party changes, the role decides the new status: ConferenceBy sets status
                // 6 and TransferBy sets status 7. If the window or its stored model is missing,
                // nothing changes.
                if ("EventPartyChanged".equals(stompMessageID)) {
                    stopRinging();
                    IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                    if (statusFloatWindow != null) {
                        View statusFloatView = statusFloatWindow.getView();
                        TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                        if (tv_data != null) {
                            if (!SobotStringUtils.isEmpty(tv_data.getText().toString())) {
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
                    }

                    return;
                }
                // Shows a fixed "unreachable" tip with type 0, so it is dropped while the app is
                // in the background.
                if ("EventUnreachable".equals(stompMessageID)) {
                    String message_top = getResources().getString(R.string.call_str_tip);
                    String message = getResources().getString(R.string.call_str_telephone_strip_error);
                    showTipFloat(message_top, message, 0);
                    return;
                }
                // Agent ready stores login status "1", ends any wrap-up countdown and closes the
                // status window. A forced change shows a tip naming the operator, with the free
                // status text.
                if ("EventAgentReady".equals(stompMessageID)) {
                    stopRinging();
                    CallSharedPreferencesUtils.getInstance(SobotJanusService.this).put("sobot_call_loginStatus", "1");
                    arrangeDuration = 0;
                    // 关闭通话悬浮窗
                    if (SobotFloatWindow.get("call_status") != null) {
                        SobotFloatWindow.destroy("call_status");
                    }
                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                    if (event != null) {
                        Map<String, String> attachedData = event.getAttachedData();
                        boolean force = false;//是否强制取消整理
                        String operationAgentName = "";
                        if (attachedData != null) {
                            Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                if ("force".equals(entry.getKey())) {
                                    force = Boolean.parseBoolean(entry.getValue());
                                }
                                if ("operationAgentName".equals(entry.getKey())) {
                                    operationAgentName = entry.getValue();
                                }
                            }
                        }
                        if (force) {
                            //被强制上线并取消整理
                            String message_top = getResources().getString(R.string.call_force_online);
                            String message = getResources().getString(R.string.call_force_tip).replace("#name#", operationAgentName).replace("#status#", getResources().getString(R.string.sobot_custom_v6_free));
                            showTipFloat(message_top, message, 0);
                        }
                    }
                    return;
                }
                if ("EventAgentNotReady".equals(stompMessageID)) {
                    stopRinging();
                    SobotEventAgentLogin eventAgent = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);
                    if (eventAgent != null) {
                        if (!SobotStringUtils.isEmpty(eventAgent.getReasonCode())) {
                            // The raw reason code is saved as the login status. Code "98" shows
                            // the lock tip with type 1, so a background occurrence is recorded to
                            // show later.
                            CallSharedPreferencesUtils.getInstance(getApplicationContext()).put("sobot_call_loginStatus", "" + SobotStringUtils.checkStringIsNull(eventAgent.getReasonCode()));
                            if ("98".equals(eventAgent.getReasonCode())) {
                                String message_top = getResources().getString(R.string.call_str_system_Lock);
                                String message = getResources().getString(R.string.call_str_system_Lock_tip);
                                showTipFloat(message_top, message, 1);
                            }
                        }
                        Map<String, String> attachedData = eventAgent.getAttachedData();

                        boolean force = false;//是否强制忙碌
                        String operationAgentName = "";
                        if (attachedData != null) {
                            Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                if ("force".equals(entry.getKey())) {
                                    force = Boolean.parseBoolean(entry.getValue());
                                }
                                if ("operationAgentName".equals(entry.getKey())) {
                                    operationAgentName = entry.getValue();
                                }
                            }
                        }
                        if (force) {
                            //被强制忙碌
                            String message_top = getResources().getString(R.string.call_force_busy);
                            String message = getResources().getString(R.string.call_force_tip).replace("#name#", operationAgentName).replace("#status#", getResources().getString(R.string.sobot_custom_do_not_disturb));
                            showTipFloat(message_top, message, 0);
                        }
                    }
                    return;
                }
                // Adds to the countdown that is already running, so 12 seconds left becomes 72. No
                // new Runnable is posted.
                if ("EventDelayCallAfterWork".equals(stompMessageID)) {
                    //延长整理时间
                    arrangeDuration += 60;
                    String tip = String.format(getResources().getString(R.string.call_str_extend_tip), "60");
                    SobotToastUtil.showCustomToast(SobotJanusService.this, tip);
                    return;
                }
                //被第三方加入
                if ("EventPartyAdded".equals(stompMessageID)) {
                    stopRinging();
                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                    String _otherAgentName = "";//被第三方加入的人员名称
                    if (event != null) {
                        Map<String, String> attachedData = event.getAttachedData();
                        if (attachedData != null) {
                            Iterator<Map.Entry<String, String>> iterator = attachedData.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                if ("_otherAgentName".equals(entry.getKey())) {
                                    _otherAgentName = entry.getValue();
                                }
                            }
                        }
                    }
                    IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                    if (statusFloatWindow != null) {
                        View statusFloatView = statusFloatWindow.getView();
                        TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                        if (tv_data != null) {
                            if (!SobotStringUtils.isEmpty(tv_data.getText().toString())) {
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
                    }
                    String message_top = getResources().getString(R.string.call_str_intrusion_call);
                    String message = String.format(getResources().getString(R.string.call_str_joined_third_party), SobotStringUtils.checkStringIsNull(_otherAgentName));
                    showTipFloat(message_top, message, 0);
                    return;
                }
                // Applies agent status pushes only for clientType "SysAppAndroid". The status ID
                // comes from workStatus, or from agentState when workStatus is empty. The call
                // status extra is parsed separately and may be null.
                if ("EventWebSocketSession".equals(stompMessageID)) {
                    //坐席状态变更推送
                    String agentStatusInfoStr = intent.getStringExtra("agentStatusInfo");
                    String agentCallStatusInfo = intent.getStringExtra("agentCallStatusInfo");
                    String clientType = intent.getStringExtra("clientType");
                    //只处理电话端（SysAppAndroid）
                    if ("SysAppAndroid".equals(clientType)) {
                        if (!TextUtils.isEmpty(agentStatusInfoStr)) {
                            SobotAgentStatusInfo agentStatusInfo = SobotGsonUtil.jsonToBean(agentStatusInfoStr, SobotAgentStatusInfo.class);
                            if (agentStatusInfo != null) {
                                //优先使用workStatus，否则使用agentState
                                String statusId = "";
                                if (!SobotStringUtils.isEmpty(agentStatusInfo.getWorkStatus())) {
                                    statusId = agentStatusInfo.getWorkStatus();
                                } else {
                                    statusId = agentStatusInfo.getAgentState();
                                }
                                SobotCallStatusEntity callStatusEntity = SobotGsonUtil.jsonToBean(agentCallStatusInfo, SobotCallStatusEntity.class);

                                if (!SobotStringUtils.isEmpty(statusId)) {
                                    // IDs "5" and "6" change nothing. Any ID not matched by a
                                    // later branch, other than "7", "8", "98" and "4", ends the
                                    // call and removes both windows.
                                    if ("5".equals(statusId) || "6".equals(statusId)) {
                                        // 这两种状态 不处理
                                    } else if ("7".equals(statusId) || "8".equals(statusId)) {
                                        // IDs "7" and "8" mark the call as in progress: the
                                        // ringtone stops, the label shows the in-call text and the
                                        // stored model gets status 4.
                                        stopRinging();
                                        IFloatWindow statusFloatWindow = SobotFloatWindow.get("call_status");
                                        if (statusFloatWindow != null) {
                                            //修改为通话中
                                            View statusFloatView = statusFloatWindow.getView();
                                            if (statusFloatView != null) {
                                                TextView fStatusTV = statusFloatView.findViewById(R.id.tv_call_statue);
                                                if (fStatusTV != null) {
                                                    fStatusTV.setText(getResources().getString(R.string.sobot_custom_tonghuazhong));
                                                }

                                                TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                                if (tv_data != null) {
                                                    if (!SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                                        CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                                        if (callCurrentStatusModel != null) {
                                                            callCurrentStatusModel.setCurrentStatus(4);//通话中

                                                        }

                                                        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
                                                        if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
                                                            tv_data.setText(callCurrentStatusModelStr);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    //系统锁定
                                    else if ("98".equals(statusId)) {
                                        // 如果通话界面还在显示，需要挂断
                                        stopRinging();
                                        // ID "98" ends any call, shows the lock tip and removes
                                        // both windows.
                                        if (null != peerConnection) {
                                            peerConnection.close();
                                            peerConnection = null;
                                        }
                                        String message_top = getResources().getString(R.string.call_str_system_Lock);
                                        String message = getResources().getString(R.string.call_str_system_Lock_tip);
                                        showTipFloat(message_top, message, 0);
                                        // 关闭通话悬浮窗
                                        if (SobotFloatWindow.get("call_status") != null) {
                                            SobotFloatWindow.destroy("call_status");
                                        }
                                        // 关闭来电悬浮窗
                                        if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                            SobotFloatWindow.destroy("call_float_incoming_notice");
                                        }
                                    }
                                    // 整理中
                                    else if ("4".equals(statusId)) {
                                        // ID "4" closes the call. It then resumes the countdown
                                        // from acwRemainTime, but only when both the wrap-up
                                        // duration and the remaining time are above 0. Otherwise
                                        // the status window closes, and when no call status was
                                        // sent the incoming notice closes too.
                                        stopRinging();
                                        if (null != peerConnection) {
                                            peerConnection.close();
                                            peerConnection = null;
                                        }
                                        // 有整理时间
                                        if (callStatusEntity != null) {
                                            if (callStatusEntity.getWrapUpDuration() > 0 && callStatusEntity.getAcwRemainTime() > 0) {
                                                wrapUpDuration = callStatusEntity.getWrapUpDuration();
                                                arrangeDuration = callStatusEntity.getAcwRemainTime();
                                                showWrapUp();
                                            } else {
                                                // 关闭通话悬浮窗
                                                if (SobotFloatWindow.get("call_status") != null) {
                                                    SobotFloatWindow.destroy("call_status");
                                                }
                                            }
                                        } else {
                                            // 关闭通话悬浮窗
                                            if (SobotFloatWindow.get("call_status") != null) {
                                                SobotFloatWindow.destroy("call_status");
                                            }
                                            // 关闭来电悬浮窗
                                            if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                                SobotFloatWindow.destroy("call_float_incoming_notice");
                                            }

                                        }
                                    } else {
                                        // 如果通话界面还在显示，需要挂断
                                        stopRinging();
                                        if (null != peerConnection) {
                                            peerConnection.close();
                                            peerConnection = null;
                                        }
                                        // 关闭通话悬浮窗
                                        if (SobotFloatWindow.get("call_status") != null) {
                                            SobotFloatWindow.destroy("call_status");
                                        }
                                        // 关闭来电悬浮窗
                                        if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
                                            SobotFloatWindow.destroy("call_float_incoming_notice");
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

            }
        }
    }
    /****************************** 接听监听广播END****************************************/

    private class AssistServiceConnection implements ServiceConnection {

        /**
         * Used on API 18 to 24. Both services go foreground with the same PID, then the helper
         * leaves foreground with removal and the binding is released. The field is cleared so a
         * later setForeground creates a new connection.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Service assistService = ((AssistService.LocalBinder) service).getService();
            SobotJanusService.this.startForeground(PID, getNotification());
            assistService.startForeground(PID, getNotification());
            assistService.stopForeground(true);
            unbindService(mAssistConnection);
            mAssistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /********************** 通知栏保活服务设置 *************************/
    public static class AssistService extends Service {

        /**
         * Binder that hands the AssistService instance to AssistServiceConnection, so the
         * connection can call startForeground and stopForeground on that service directly.
         */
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
     * Below API 18 and from API 25 onwards, the service goes foreground directly. From 18 to 24 it
     * binds AssistService, and AssistServiceConnection finishes the change once the binding
     * connects.
     */
    public void setForeground() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(PID, getNotification());
        } else if (Build.VERSION.SDK_INT >= 25) {
            startForeground(PID, getNotification());
        } else {
            if (null == mAssistConnection) {
                mAssistConnection = new AssistServiceConnection();
            }
            bindService(new Intent(SobotJanusService.this, AssistService.class), mAssistConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * From API 26 onwards, it creates the channel before building a blank notification on it. If
     * NotificationManager is unavailable, it returns null. Older versions get an empty
     * Notification.
     */
    private Notification getNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return null;
            }
            Notification.Builder bulider = new Notification.Builder(getApplicationContext(), SOBOT_CHANNEL_ID);
            NotificationChannel mChannel = new NotificationChannel(SOBOT_CHANNEL_ID, SOBOT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
            return bulider.build();
        } else {
            Notification notification = new Notification();
            return notification;
        }
    }
    /**********************保活服务设置end*************************/

    /******************************/
    private MediaPlayer mediaPlayer;


    /**
     * Plays the bundled ring resource in a loop at half volume. Each call creates a new player and
     * stores it in the field, and stopRinging then stops and releases the player held there.
     */
    private final void startRinging() {
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.bell_ring);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.prepare();
            file.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setVolume(0.5f, 0.5f);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }


    /**
     * Does nothing when no player exists. Otherwise it stops and releases the player and sets the
     * field to null, which is why many event handlers can call it without checking first.
     */
    private final void stopRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private final void requestAudioFocus(int ringVolume) {

    }

    private final void abandonAudioFocus() {


    }
    /***************************************/
}
