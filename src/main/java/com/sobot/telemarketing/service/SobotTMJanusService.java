/*
 * Runs the softphone as a foreground Android service. It connects to a Janus gateway through the
 * SIP plugin, owns the single WebRTC peer connection that carries call audio, and plays the ring
 * tone for incoming calls. Janus callbacks drive registration state, incoming-call offers, answers
 * and hangups, while ICE candidates flow both ways between the peer connection observer and the
 * Janus client. Separately, an observer on the stomp message bus turns agent and call events into
 * floating windows, toasts, activity launches and preference updates. Call data for the status
 * window is kept as JSON text in that window's hidden data view, which the event handlers read,
 * edit and write back. Static flags expose whether the service runs and whether SIP registration
 * succeeded.
 */
package com.sobot.telemarketing.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import com.sobot.callbase.stomp.SobotStompClient;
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
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.SobotTMOpenApi;
import com.sobot.telemarketing.activity.SobotTMStatusActivity;
import com.sobot.telemarketing.constant.SobotTMCallStage;
import com.sobot.telemarketing.janus.SobotTMJanusSipPhoneUtils;
import com.sobot.telemarketing.listener.SobotTMPhoneStatusListener;
import com.sobot.telemarketing.listener.SobotTMRegistrationListener;
import com.sobot.telemarketing.utils.SobotTMActivityLifeCycle;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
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

/*
 * 软电话,janus服务
 */
public class SobotTMJanusService extends Service implements NetStateChangeObserver {
    /**
     * Labels for the local microphone track and for the local stream that wraps it, both created
     * in startLocalAudioCapture.
     */
    public static final String AUDIO_TRACK_ID = "audiotrack";
    public static final String LOCAL_AUDIO_STREAM = "localAudioStream";
    /**
     * Gain applied to the first remote audio track as soon as the peer connection reports a new
     * remote stream.
     */
    public static final int VOLUME = 10;//音量
    /**
     * Counts network-connected callbacks; onNetConnected skips reconnecting while this is still
     * zero, so the first callback never triggers a reconnect.
     */
    public int connectivity_action_count = 0;

    /**
     * Read from the callType extra on every start command. When it is 1 the service neither opens
     * the Janus connection nor reconnects sockets on network changes, and the incoming-call banner
     * hides its accept and hang-up buttons.
     */
    int callType = 0;// 0 呼入；1 外呼

    /**
     * Set when a ringing or dialing event arrives and cleared on released or established events; a
     * Janus claim success triggers an ICE restart only while it is false.
     */
    private boolean isCalling = false;//是否正在通话


    /**
     * Notification id shared by every startForeground call, so repeated calls replace one
     * notification rather than adding more.
     */
    private final int PID = 99998;
    /**
     * Static so other components can ask through isServiceRunning without a reference to the
     * instance; set on each start command and cleared in onDestroy.
     */
    private static boolean isServiceRunning = false;

    CallCurrentStatusModel callCurrentStatusModel;

    /**
     * Static registration flag: set by a registered event or by Janus error code 445, cleared on
     * create, on destroy, on unregistered and on registration failure.
     */
    private static boolean isRegistedSuccess = false;

    /**
     * Seconds left on the wrap-up countdown shown in the status window. The countdown runnable
     * decrements it once per second, a pushed delay event adds 60, and ready events and button
     * taps set it to zero so the next tick closes the window.
     */
    private int arrangeDuration;
    /**
     * Total wrap-up length taken from released or finishing events, stored next to the remaining
     * seconds.
     */
    private int wrapUpDuration;

    /**
     * Channel used for the foreground notification; getNotification creates the channel with these
     * values before building each notification.
     */
    private static final String SOBOT_CHANNEL_ID = "sobot_custom_channel_id";
    private static final String SOBOT_CHANNEL_NAME = "sobot";
    /**
     * Last status-activity intent built for a ringing, dialing or incoming-call event; each such
     * event replaces it.
     */
    public Intent intent;

    /**
     * Other-agent name remembered from the attached data of a ringing or dialing event; as a field
     * it keeps its value from one event to the next.
     */
    private String _otherAgentName = "";

    static {
        // The WebRTC native library has to be loaded before any peer connection factory call; a
        // load failure is only logged, so the class still initializes.
        try {
            // 加载WebRTC native库
            System.loadLibrary("jingle_peerconnection_so");
        } catch (UnsatisfiedLinkError e) {
            SobotLogUtils.e("Failed to load WebRTC native library: " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Entering the foreground right away keeps the service allowed to run; language and
            // registration state are reset next, and any exception from these steps is caught so
            // creation still finishes.
            setForeground();
            changeAppLanguage();
            isRegistedSuccess = false;
        } catch (Exception e) {

        }
    }

    public void changeAppLanguage() {
        //应用运行时，更改语言
        try {
            // A null language makes the equals call below throw, which the catch turns into a
            // printed stack trace, leaving the configuration unchanged.
            String lang = SobotLoginTools.getInstance().getServicLang();
            Locale locale;
            // The traditional Chinese tag maps to the zh_TW locale; any other value, such as en,
            // is passed straight to the Locale constructor as a language code.
            if (lang.equals("zh-Hant")) {//繁体字
                locale = new Locale("zh", "TW");
            } else {
                locale = new Locale(lang);
            }
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Both the primary locale and the locale list are set, so lookups that read either one
            // see the new language.
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            createConfigurationContext(config);
            // Updating this service's own resources makes later resource-based getString calls
            // here return text in the chosen language.
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks a string up by resource name: the runtime string table is tried first, then the app's
     * string resources by identifier; if neither has the key, the first lookup's result is
     * returned unchanged.
     */
    public String getString(String key) {
        String str = SobotStringResource.getString(key);// 默认先去获取设置的语言
        if (TextUtils.isEmpty(str)) {//如果没有找到,再走默认策略
            // getIdentifier returns 0 when no resource of that name exists, which the id check
            // below treats as not found.
            int id = getResources().getIdentifier(key, "string", getPackageName());
            if (id > 0) {
                str = getString(id);
            }
        }
        return str;
    }

    /**
     * Shows the wrap-up panel in the status floating window and starts a one-second countdown over
     * arrangeDuration, which callers set before calling. Without overlay permission nothing is
     * shown and no countdown starts.
     */
    private void showWrapUp() {
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
            IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_status");
            if (mFloatWindowBuilder != null) {
                // An existing window that was dragged away from the left edge is moved back to the
                // same 0.73 position a newly built window uses.
                if (mFloatWindowBuilder.getX() > 0) {
                    mFloatWindowBuilder.updateX(0, 0.73f);
                }
                mFloatWindowBuilder.show();
            } else {
                // A new window is positioned by the fractions 0.73 and 0.2, slides with a bounce
                // when dragged, and stays visible over the desktop.
                SobotFloatWindow.B mB = SobotFloatWindow.with(getApplicationContext())
                        .setView(R.layout.tm_float_window)
                        .setTag("call_status")
                        .setX(0, 0.73f)
                        .setY(1, 0.2f)
                        .setMoveType(SobotFloatWindow.MOVE_SLIDE).setMoveStyle(500, new BounceInterpolator())
                        .setDesktopShow(true);
                mB.build();
                if (SobotFloatWindow.get("call_status") != null) {
                    SobotFloatWindow.get("call_status").show();
                }
            }
            // The panel reuses the in-call layout: the call icon is hidden and only the complete
            // button stays visible until the panel is expanded.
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
            // The first text shows the full starting value; for example 30 gives the finishing
            // label, 30 and the seconds label before any tick runs.
            tv_call_statue.setText(getString("sobot_call_finishing") + " " + arrangeDuration + getString("sobot_call_second"));
            // The expand arrow appears only if the agent holds at least one of the two permissions
            // that unlock the extend and set-busy buttons.
            if (CallPermissionManager.isHasPermission("scc-dht-yczlsc")
                    || CallPermissionManager.isHasPermission("scc-dht-jszlbzm")) {
                iv_expand.setVisibility(View.VISIBLE);
            } else {
                iv_expand.setVisibility(View.GONE);
            }
            final String finishing = getString("sobot_call_finishing");
            final String second = getString("sobot_call_second");
            // The handler is created on the first wrap-up and reused afterwards; built without a
            // looper argument, it posts to the thread that first calls this method.
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // Each tick decrements, redraws and only then decides: with arrangeDuration 3 the text
            // reads 2, then 1, then 0, and on that third tick the window is destroyed and the
            // runnable stops reposting. If another path has already set the value to zero, the
            // next tick shows 0 and closes at once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_call_statue.setText(finishing + " " + (arrangeDuration > 0 ? --arrangeDuration : 0) + second);
                    SobotLogUtils.i("会话小结倒计时：" + arrangeDuration);
                    if (arrangeDuration == 0) {
                        if (SobotFloatWindow.get("call_status") != null) {
                            SobotFloatWindow.destroy("call_status");
                        }
                        mHandler.removeCallbacks(this);
                    } else {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
            // The tag records the expand state, 0 collapsed and 1 expanded; it starts collapsed
            // every time the panel is shown.
            iv_expand.setTag(0);
            iv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding shows the extend and set-busy buttons only for the permissions
                    // held and turns the arrow upward; collapsing hides both buttons and restores
                    // the downward arrow.
                    if ((int) iv_expand.getTag() == 0) {
                        //变成展开状态
                        tv_complete.setVisibility(View.VISIBLE);
                        iv_expand.setVisibility(View.VISIBLE);
                        iv_expand.setImageResource(R.drawable.icon_call_arraw_up);
                        iv_expand.setTag(1);
                        if (CallPermissionManager.isHasPermission("scc-dht-yczlsc")) {
                            tv_extend.setVisibility(View.VISIBLE);
                        } else {
                            tv_extend.setVisibility(View.GONE);
                        }
                        if (CallPermissionManager.isHasPermission("scc-dht-jszlbzm")) {
                            tv_set_busy.setVisibility(View.VISIBLE);
                        } else {
                            tv_set_busy.setVisibility(View.GONE);
                        }
                    } else {
                        //变成不展开状态
                        tv_complete.setVisibility(View.VISIBLE);
                        tv_extend.setVisibility(View.GONE);
                        tv_set_busy.setVisibility(View.GONE);
                        iv_expand.setVisibility(View.VISIBLE);
                        iv_expand.setImageResource(R.drawable.icon_call_arraw_down);
                        iv_expand.setTag(0);
                    }
                }
            });
            tv_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zeroing the counter first means the countdown closes the window on its next
                    // tick even if the server call is slow; the window is also destroyed whatever
                    // result the call reports.
                    arrangeDuration = 0;
                    SobotTMOpenApi.finishCallAfterWork(getApplicationContext(), new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode sobotResultCode, String s, Object o) {
                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }
                        }
                    });
                }
            });

            // Asks the server for 60 more seconds and ignores the result; the counter itself grows
            // only when the matching delay event arrives on the stomp channel.
            tv_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //需要扩展的时间：单位 : 秒
                    SobotTMOpenApi.delayCallAfterWork(getApplicationContext(), 60, new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode sobotResultCode, String s, Object o) {
                        }
                    });
                }
            });

            // Zeroes the countdown and asks the server to mark the agent not ready with a reason
            // code, then closes the window on any result.
            tv_set_busy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //暂停工作
                    arrangeDuration = 0;
                    SobotTMOpenApi.agentNotReady(getApplicationContext(), "2", new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode sobotResultCode, String s, Object o) {
                            if (SobotFloatWindow.get("call_status") != null) {
                                SobotFloatWindow.destroy("call_status");
                            }
                        }
                    });
                }
            });
            // Clearing the root click listener makes taps on the panel body do nothing, so only
            // the buttons react.
            statusFloatView.setOnClickListener(null);
        }
    }

    /**
     * Handler that drives the wrap-up countdown; created on first use in showWrapUp.
     */
    private Handler mHandler;

    /**
     * 显示提示通知
     *
     * @param mMessageTop       顶部内容
     * @param mMessage          文本内容
     * @param status 为1时，App在后台则记录下待显示的提示
     */
    private void showTipFloat(String mMessageTop, String mMessage, int status) {
        // While the app is in the background no window or toast appears; with status 1 a
        // preference flag records a pending tip, and with status 0 the tip is simply dropped.
        if (!SobotTMActivityLifeCycle.getInstance().isForground()) {
            if (status == 1) {//如果App在后台
                SobotTMSharedPreferencesUtils.getInstance(SobotTMJanusService.this).put("showTipFloat", true);
            }
            return;
        }
        // With overlay permission the tip goes into a reusable floating window 0.8 of the screen
        // wide; without it the text falls back to a long toast.
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
            IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_tip_float");
            if (mFloatWindowBuilder != null) {
                mFloatWindowBuilder.show();
            } else {
                SobotFloatWindow.B mB = SobotFloatWindow.with(getApplicationContext())
                        .setView(com.sobot.callbase.R.layout.call_dialog_common_tip)
                        .setTag("call_tip_float")
                        .setX(0, 0.1f)
                        .setY(1, 0.36f)
                        .setWidth(0, 0.8f)//宽度调整
                        .setMoveType(SobotFloatWindow.MOVE_INACTIVE)
                        .setDesktopShow(true);
                mB.build();
                if (SobotFloatWindow.get("call_tip_float") != null) {
                    SobotFloatWindow.get("call_tip_float").show();
                }
            }

            View statusFloatView = SobotFloatWindow.get("call_tip_float").getView();
            TextView tv_message_top = statusFloatView.findViewById(com.sobot.callbase.R.id.tv_message_top);
            TextView tv_message = statusFloatView.findViewById(com.sobot.callbase.R.id.tv_message);
            // Both texts pass through the null-check helper before display, so a null title or
            // message is never handed to setText directly.
            tv_message_top.setText(SobotStringUtils.checkStringIsNull(mMessageTop));
            tv_message.setText(SobotStringUtils.checkStringIsNull(mMessage));
            // The cancel button destroys the window, so the next tip builds a fresh one.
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
            // The toast carries only one text: the message when it is non-empty, otherwise the
            // title; for example a title with an empty message toasts the title.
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

    /**
     * 通话处理
     */
    private Observer<CallStompMsgModel> socketIoMsgObserver;

    /**
     * 监听stomp推送的消息
     */

    private void receiveStompMsg() {
        // The null check registers the observer once per service instance even though
        // onStartCommand calls this method on every start.
        if (socketIoMsgObserver == null) {
            socketIoMsgObserver = new Observer<CallStompMsgModel>() {
                @Override
                public void onChanged(CallStompMsgModel stompMsgModel) {
                    if (stompMsgModel == null) return;
                    SobotLogUtils.i("SobotTMJanusService 收到SobotSocketIoClient 消息:" + SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
                    String stompMessageID = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID());
                    String stompMessageContent = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageContent());
                    //坐席状态推送
                    String agentStatusInfoStr = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentStatusInfo());
                    //通话状态推送
                    String agentCallStatusInfo = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentCallStatusInfo());
                    // Agent status, call status and client type are read only by the web-socket
                    // session branch at the end.
                    String clientType = SobotStringUtils.checkStringIsNull(stompMsgModel.getClientType());

                    SobotStringUtils.checkStringIsNull(stompMsgModel.getRetMsg());
                    // Messages without an id or content are dropped before dispatch; each known id
                    // is handled by one branch that returns, and unknown ids reach the end
                    // unhandled.
                    if (TextUtils.isEmpty(stompMessageContent)
                            || TextUtils.isEmpty(stompMessageID)) return;

                    // Logout or a connection change ends any call UI: ringing stops and both the
                    // status and incoming-call windows close. A forced change by another agent
                    // also shows a tip naming that agent and the offline status.
                    if ("EventAgentLogout".equals(stompMessageID)
                            || "EventAgentConnectionChanged".equals(stompMessageID)) {
                        stopRinging();
                        if (SobotFloatWindow.get("call_status") != null) {
                            SobotFloatWindow.destroy("call_status");
                        }
                        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                            SobotFloatWindow.destroy("tm_float_incoming_notice");
                        }
                        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                        if (event != null) {
                            Map<String, String> attachedDataMap = event.getAttachedData();
                            boolean isForce = false;
                            String operationAgentName = "";
                            if (attachedDataMap != null) {
                                // The force flag uses Boolean.parseBoolean, so only the text true
                                // in any letter case counts; a missing key leaves it false and the
                                // operator name empty.
                                for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                    if ("force".equals(map.getKey())) {
                                        isForce = Boolean.parseBoolean(map.getValue());
                                    }
                                    if ("operationAgentName".equals(map.getKey())) {
                                        operationAgentName = map.getValue();
                                    }
                                }
                            }
                            if (isForce) {
                                String mMessageTop = getString("call_force_offline");
                                // The tip template has two placeholders replaced as plain text:
                                // the operator's name and the localized offline status.
                                String mMessage = getString("call_force_tip").replace("#name#", operationAgentName).replace("#status#", getString("sobot_custom_offline"));
                                showTipFloat(mMessageTop, mMessage, 0);
                            }
                        }

                        return;
                    } else if ("EventRinging".equals(stompMessageID) || "EventDialing".equals(stompMessageID)) {
                        isCalling = true;
                        arrangeDuration = 0;
                        intent = SobotTMStatusActivity.initCallMeIntent(getApplicationContext(), "");
                        // The status activity opens immediately only when the stored SDK model
                        // type is 0, which is also the default when nothing is stored; it carries
                        // the raw event, the call direction and the last Janus jsep.
                        if (SobotTMSharedPreferencesUtils.getInstance(SobotTMJanusService.this).get("sp_key_sdk_model_type", 0) == 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("stompMessageID", stompMessageID);
                            intent.putExtra("stompMessageContent", stompMessageContent);
                            intent.putExtra("inComingcallType", callType);// 0 呼入；1 外呼
                            intent.putExtra("incomimgJsep", SobotStringUtils.checkStringIsNull(jsepStr));
                            // currentStatus is 0 for a ringing event and 1 for a dialing event.
                            if ("EventRinging".equals(stompMessageID)) {
                                intent.putExtra("currentStatus", 0);  //来电振铃中
                            } else {
                                intent.putExtra("currentStatus", 1);  //外拨通话中
                            }
                            startActivity(intent);
                        }
                        // When the app is in the background an incoming-call banner is shown as
                        // well, filled from the event's attached data.
                        if (!SobotTMActivityLifeCycle.getInstance().isForground()) {
                            SobotLogUtils.d("显示启动浮窗来电");
                            SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                            if (event != null) {
                                Map<String, String> attachedDataMap = event.getAttachedData();
                                String customerNick = "";
                                String customerPhone = "";
                                String customerProvince = "";
                                String customerCity = "";
                                // Taken when the banner is built, so a later tap passes the time
                                // the event arrived as the call start.
                                long callDurationStart = System.currentTimeMillis();

                                if (attachedDataMap != null) {
                                    for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                        if ("customerNick".equals(map.getKey())) {
                                            customerNick = map.getValue();
                                        }
                                        if ("_otherAgentName".equals(map.getKey())) {
                                            _otherAgentName = map.getValue();
                                        }
                                        if ("customerProvince".equals(map.getKey())) {
                                            customerProvince = map.getValue();
                                        }
                                        if ("customerCity".equals(map.getKey())) {
                                            customerCity = map.getValue();
                                        }
                                    }
                                }
                                // An empty nickname falls back to the localized unknown-customer
                                // label.
                                if (SobotStringUtils.isEmpty(customerNick)) {
                                    customerNick = getString("call_unknown_customer");
                                }
                                String customerAddress = "";
                                // The address joins province and city with a dash when both exist,
                                // so A and B give A-B; otherwise whichever one is present is used,
                                // or it stays empty.
                                if (!TextUtils.isEmpty(customerProvince) && !TextUtils.isEmpty(customerCity)) {
                                    customerAddress = customerProvince + "-" + customerCity;
                                } else if (!TextUtils.isEmpty(customerProvince)) {
                                    customerAddress = customerProvince;
                                } else if (!TextUtils.isEmpty(customerCity)) {
                                    customerAddress = customerCity;
                                }

                                // For internal calls between agents the banner shows the other
                                // agent's name in place of a customer nickname.
                                if ("Internal".equals(SobotStringUtils.checkStringIsNull(event.getCallType()))) {
                                    //内拨
                                    customerNick = _otherAgentName;
                                }
                                if (!SobotStringUtils.isEmpty(event.getOtherDN())) {
                                    customerPhone = event.getOtherDN();
                                }
                                // The banner needs overlay permission; without it nothing is shown
                                // for a background call. It is placed by the fractions 0.01 and
                                // 0.02 and spans 0.99 of the width.
                                if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
                                    IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("tm_float_incoming_notice");
                                    if (mFloatWindowBuilder != null) {
                                        mFloatWindowBuilder.show();
                                    } else {
                                        SobotFloatWindow.with(getApplicationContext())
                                                .setView(R.layout.tm_float_incoming_notice)
                                                .setTag("tm_float_incoming_notice")
                                                .setX(0, 0.01f)
                                                .setY(1, 0.02f)
                                                .setWidth(0, 0.99f)
                                                .setMoveType(SobotFloatWindow.MOVE_INACTIVE)
                                                .setDesktopShow(true)
                                                .build();
                                        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                            SobotFloatWindow.get("tm_float_incoming_notice").show();
                                        }
                                    }
                                    View statusFloatView = SobotFloatWindow.get("tm_float_incoming_notice").getView();
                                    if (statusFloatView != null) {
                                        ImageView iv_logo = statusFloatView.findViewById(R.id.iv_logo);
                                        // The app icon is shown only when a non-zero resource id
                                        // is found for the package; otherwise the logo view is
                                        // hidden.
                                        if (CommonUtils.getAppIcon(getApplicationContext(), CommonUtils.getPackageName(getApplicationContext())) != 0) {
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
                                        // For services started with callType 1 the accept and
                                        // hang-up buttons are hidden, leaving only the tap-to-open
                                        // banner.
                                        if (callType == 1) {
                                            tv_accept.setVisibility(View.GONE);
                                            tv_hung.setVisibility(View.GONE);
                                        }
                                        tv_customer_nick.setText(SobotStringUtils.checkStringIsNull(customerNick));
                                        tv_customer_no.setText(SobotStringUtils.checkStringIsNull(customerPhone));
                                        tv_address.setText(SobotStringUtils.checkStringIsNull(customerAddress));
                                        // Final copies let the click listeners capture this
                                        // event's values; jsepStr, by contrast, is read from the
                                        // field at click time.
                                        final String finalStompMessageID = stompMessageID;
                                        final String finalStompMessageContent = stompMessageContent;
                                        final long finalCallDurationStart = callDurationStart;
                                        // Tapping the banner opens the status activity with this
                                        // event and its start time, then closes the banner.
                                        statusFloatView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = SobotTMStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent.putExtra("stompMessageID", finalStompMessageID);
                                                intent.putExtra("stompMessageContent", finalStompMessageContent);
                                                intent.putExtra("incomimgJsep", jsepStr);
                                                intent.putExtra("callDurationStart", finalCallDurationStart);
                                                intent.putExtra("inComingcallType", 1);// 0 呼入；1 外呼
                                                startActivity(intent);
                                                if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                                    SobotFloatWindow.destroy("tm_float_incoming_notice");
                                                }
                                            }
                                        });

                                        tv_accept.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both buttons pass a 2000 millisecond window to the
                                                // fast-click guard and act only when it allows the
                                                // click.
                                                if (CallFastClickUtils.isCanClick(2 * 1000)) {
                                                    Intent intent = SobotTMStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    intent.putExtra("stompMessageID", finalStompMessageID);
                                                    intent.putExtra("stompMessageContent", finalStompMessageContent);
                                                    intent.putExtra("inComingcallType", 1);// 0 呼入；1 外呼
                                                    intent.putExtra("incomimgJsep", jsepStr);
                                                    intent.putExtra("callDurationStart", finalCallDurationStart);
                                                    // Unlike a tap on the banner body, accepting adds
                                                    // the auto-accept extra set to true.
                                                    intent.putExtra("isAutoAccept", true);
                                                    startActivity(intent);
                                                    if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                                        SobotFloatWindow.destroy("tm_float_incoming_notice");
                                                    }
                                                }
                                            }
                                        });
                                        tv_hung.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (CallFastClickUtils.isCanClick(2 * 1000)) {
                                                    // Hang-up goes through the open API with no result
                                                    // callback, and the banner closes straight away
                                                    // rather than on a result.
                                                    SobotTMOpenApi.hangup(getApplicationContext(), null);
                                                    if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                                        SobotFloatWindow.destroy("tm_float_incoming_notice");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        return;
                    } else if ("EventPartyChanged".equals(stompMessageID)) {
                        // A party change edits the status snapshot stored as JSON in the window's
                        // hidden data view: a ConferenceBy role sets status 6, a TransferBy role
                        // sets status 7, and the snapshot is written back.
                        stopRinging();
                        IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_status");
                        if (mFloatWindowBuilder != null) {
                            View statusFloatView = mFloatWindowBuilder.getView();
                            TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                            // Only a window that already holds a snapshot is edited; with no
                            // status window or empty data the event changes nothing visible.
                            if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                CallCurrentStatusModel mStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                if (mStatusModel != null) {
                                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                    if (event != null) {
                                        String eventStatus = event.getThirdDNRole();
                                        if (!TextUtils.isEmpty(eventStatus)) {
                                            if (eventStatus.equals(SobotTMCallStage.ConferenceBy.getValue())) {
                                                mStatusModel.setCurrentStatus(6);
                                            }
                                            if (eventStatus.equals(SobotTMCallStage.TransferBy.getValue())) {
                                                mStatusModel.setCurrentStatus(7);
                                            }
                                        }
                                    }
                                }
                                String jsonStr = SobotGsonUtil.beanToJson(mStatusModel);
                                if (tv_data != null && !SobotStringUtils.isEmpty(jsonStr)) {
                                    tv_data.setText(jsonStr);
                                }
                            }
                        }
                        return;
                    } else if ("EventPartyDeleted".equals(stompMessageID)) {
                        // A deleted party maps a DeletedBy role to status 7 and a BargeinTo role
                        // to status 4 in the same stored snapshot.
                        stopRinging();
                        IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_status");
                        if (mFloatWindowBuilder != null) {
                            View statusFloatView = mFloatWindowBuilder.getView();
                            TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                            if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                CallCurrentStatusModel mStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                if (mStatusModel != null) {
                                    SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                    if (event != null) {
                                        String eventStatus = event.getThirdDNRole();
                                        if (!TextUtils.isEmpty(eventStatus)) {
                                            if (eventStatus.equals(SobotTMCallStage.DeletedBy.getValue())) {
                                                mStatusModel.setCurrentStatus(7);
                                            } else if (eventStatus.equals(SobotTMCallStage.BargeinTo.getValue())) {
                                                mStatusModel.setCurrentStatus(4);
                                            }
                                        }
                                    }
                                }
                                String jsonStr = SobotGsonUtil.beanToJson(mStatusModel);
                                if (tv_data != null && !SobotStringUtils.isEmpty(jsonStr)) {
                                    tv_data.setText(jsonStr);
                                }
                            }
                        }
                        return;
                    } else if ("EventPartyAdded".equals(stompMessageID)) {
                        // A joined third party records that agent's name, restarts the third-party
                        // timer at the current time and sets status 9, then shows a tip naming the
                        // agent.
                        stopRinging();
                        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                        String agentName = "";
                        if (event != null) {
                            Map<String, String> attachedDataMap = event.getAttachedData();
                            if (attachedDataMap != null) {
                                for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                    if ("_otherAgentName".equals(map.getKey())) {
                                        agentName = map.getValue();
                                    }
                                }
                            }
                        }
                        IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_status");
                        if (mFloatWindowBuilder != null) {
                            View statusFloatView = mFloatWindowBuilder.getView();
                            TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                            if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                CallCurrentStatusModel mStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                if (mStatusModel != null) {
                                    mStatusModel.set_otherAgentName(agentName);
                                    mStatusModel.setCurrentThirdDuration(System.currentTimeMillis());
                                    mStatusModel.setCurrentStatus(9);
                                }
                                String jsonStr = SobotGsonUtil.beanToJson(mStatusModel);
                                if (tv_data != null && !SobotStringUtils.isEmpty(jsonStr)) {
                                    tv_data.setText(jsonStr);
                                }
                            }
                        }
                        String top = getString("call_str_intrusion_call");
                        String tempName = String.format(getString("call_str_joined_third_party"), SobotStringUtils.checkStringIsNull(agentName));
                        showTipFloat(top, tempName, 0);
                        return;
                    } else if ("EventDelayCallAfterWork".equals(stompMessageID)) {
                        // A delay event adds 60 seconds to the running countdown, so a panel at 5
                        // seconds continues from 65, and toasts the extension.
                        arrangeDuration += 60;
                        String tip = String.format(getString("call_str_extend_tip"), "60");
                        SobotToastUtil.showCustomToast(SobotTMJanusService.this, tip);
                        return;
                    } else if ("EventAgentNotReady".equals(stompMessageID)) {
                        // Not-ready stores the reason code as the login-status preference; the
                        // system-busy code also shows the lock tip with status 1 so it is recorded
                        // while in the background, and a forced change shows who set the agent
                        // busy.
                        stopRinging();
                        SobotEventAgentLogin mAgentLogin = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);
                        if (mAgentLogin != null) {
                            if (!SobotStringUtils.isEmpty(mAgentLogin.getReasonCode())) {
                                SobotTMSharedPreferencesUtils.getInstance(getApplicationContext()).put("sobot_call_loginStatus", "" + SobotStringUtils.checkStringIsNull(mAgentLogin.getReasonCode()));
                                if (SobotTMStatusUtils.SYSYTEM_BUSY.equals(mAgentLogin.getReasonCode())) {
                                    String mMessageTop = getString("call_str_system_Lock");
                                    String mMessage = getString("call_str_system_Lock_tip");
                                    showTipFloat(mMessageTop, mMessage, 1);
                                }
                            }
                            Map<String, String> attachedDataMap = mAgentLogin.getAttachedData();
                            boolean isForce = false;
                            String operationAgentName = "";
                            if (attachedDataMap != null) {
                                for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                    if ("force".equals(map.getKey())) {
                                        isForce = Boolean.parseBoolean(map.getValue());
                                    }
                                    if ("operationAgentName".equals(map.getKey())) {
                                        operationAgentName = map.getValue();
                                    }
                                }
                            }
                            if (isForce) {
                                String mMessageTop = getString("call_force_busy");
                                String mMessage = getString("call_force_tip").replace("#name#", operationAgentName).replace("#status#", getString("sobot_custom_do_not_disturb"));
                                showTipFloat(mMessageTop, mMessage, 0);
                            }
                        }

                        return;
                    } else if ("EventAgentReady".equals(stompMessageID)) {
                        // Ready stores login status 1, zeroes the countdown and closes the status
                        // window; the pending countdown tick then sees zero and stops itself. A
                        // forced change shows who set the agent free.
                        stopRinging();
                        SobotTMSharedPreferencesUtils.getInstance(SobotTMJanusService.this).put("sobot_call_loginStatus", "1");
                        arrangeDuration = 0;
                        if (SobotFloatWindow.get("call_status") != null) {
                            SobotFloatWindow.destroy("call_status");
                        }
                        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                        if (event != null) {
                            Map<String, String> attachedDataMap = event.getAttachedData();
                            boolean isForce = false;
                            String operationAgentName = "";
                            if (attachedDataMap != null) {
                                for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                    if ("force".equals(map.getKey())) {
                                        isForce = Boolean.parseBoolean(map.getValue());
                                    }
                                    if ("operationAgentName".equals(map.getKey())) {
                                        operationAgentName = map.getValue();
                                    }
                                }
                            }
                            if (isForce) {
                                String mMessageTop = getString("call_force_online");
                                String mMessage = getString("call_force_tip").replace("#name#", operationAgentName).replace("#status#", getString("sobot_custom_v6_free"));
                                showTipFloat(mMessageTop, mMessage, 0);
                            }
                        }
                        return;
                    } else if ("EventReleased".equals(stompMessageID)) {   //通话结束
                        // A released call clears the call flag, stops ringing and closes the peer
                        // connection before wrap-up handling starts.
                        isCalling = false;
                        stopRinging();
                        if (peerConnection != null) {
                            peerConnection.close();
                            peerConnection = null;
                        }

                        SobotCallEvent eventAgent = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                        if (eventAgent != null) {
                            // A positive wrap-up length from the event starts the countdown panel
                            // from that value; zero or less closes the status window instead.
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

                            // An InterceptBy role means another agent took the call; the tip names
                            // that agent from the third-agent name in attached data, or from the
                            // third party's number when the name is absent.
                            Map<String, String> attachedDataMap = eventAgent.getAttachedData();
                            //被别人拦截到
                            if (!SobotStringUtils.isEmpty(eventAgent.getThirdDNRole())
                                    && SobotTMCallStage.InterceptBy.getValue().equals(eventAgent.getThirdDNRole())) {
                                String agentName_snatched = "";
                                if (attachedDataMap != null) {
                                    for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                        if ("_thirdAgentName".equals(map.getKey())) {
                                            agentName_snatched = map.getValue();
                                        }
                                    }
                                }
                                if (SobotStringUtils.isEmpty(agentName_snatched)) {
                                    agentName_snatched = eventAgent.getThirdDN();
                                }
                                String mMessage = String.format(getString("call_str_be_snatched_tip"), SobotStringUtils.checkStringIsNull(agentName_snatched));
                                String mMessageTop = getString("call_str_be_snatched");
                                showTipFloat(mMessageTop, mMessage, 0);
                            }
                            // The campaign record id, empty when absent, and the bridge epoch are
                            // posted on the released-call channel for listeners elsewhere in the
                            // app.
                            String campaignRecordId = "";
                            if (attachedDataMap != null) {
                                for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {
                                    if ("campaignRecordId".equals(map.getKey())) {
                                        campaignRecordId = map.getValue();
                                    }
                                }
                            }
                            Map<String, Object> updateData = new HashMap<>();
                            updateData.put("campaignRecordId", campaignRecordId);
                            updateData.put("bridgeUepoch", eventAgent.getBridgeUepoch());
                            SobotLiveEventBus.get("sobot_action_tm_released").post(updateData);
                        }
                        // The incoming banner is closed last, after any wrap-up window has been
                        // set up.
                        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                            SobotFloatWindow.destroy("tm_float_incoming_notice");
                        }
                        return;
                    } else if ("EventUnreachable".equals(stompMessageID)) {  //外拨失败
                        // An unreachable outbound call only shows a tip; the call UI is left as it
                        // is.
                        String mMessageTop = getString("call_str_tip");
                        String mMessage = getString("call_str_telephone_strip_error");
                        showTipFloat(mMessageTop, mMessage, 0);
                        return;
                    } else if ("EventEstablished".equals(stompMessageID)) {//电话建立成功
                        // An established call clears the call flag, stops ringing and relabels the
                        // status window as in call.
                        isCalling = false;
                        stopRinging();
                        IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_status");
                        if (mFloatWindowBuilder != null) {
                            View statusFloatView = mFloatWindowBuilder.getView();
                            if (statusFloatView != null) {
                                TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
                                if (tv_call_statue != null) {
                                    tv_call_statue.setText(getString("sobot_custom_tonghuazhong"));
                                }
                                //实时更新浮窗中的通话数据
                                TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                // The snapshot gets status 4 and all three timers set to one
                                // current time, then call type, call id and other-agent name from
                                // the event; a ConsultBy role overrides the status to 5 and
                                // restarts the third-party timer.
                                if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                    CallCurrentStatusModel mStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                    if (mStatusModel != null) {
                                        mStatusModel.setCurrentStatus(4);
                                        long currentTime = System.currentTimeMillis();
                                        mStatusModel.setCurrentCallDuration(currentTime);
                                        mStatusModel.setCurrentUserDuration(currentTime);
                                        mStatusModel.setCurrentThirdDuration(currentTime);
                                        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                                        if (event != null) {
                                            mStatusModel.setCallType(SobotStringUtils.checkStringIsNull(event.getCallType()));
                                            mStatusModel.setCallId(SobotStringUtils.checkStringIsNull(event.getCallID()));
                                            Map<String, String> attachedDataMap = event.getAttachedData();
                                            if (attachedDataMap != null) {
                                                for (Map.Entry<String, String> map : attachedDataMap.entrySet()) {

                                                    if ("_otherAgentName".equals(map.getKey())) {
                                                        mStatusModel.set_otherAgentName(SobotStringUtils.checkStringIsNull(map.getValue()));
                                                    }
                                                }
                                            }

                                            String eventStatus = event.getOtherDNRole();
                                            if (!TextUtils.isEmpty(eventStatus) && eventStatus.equals(SobotTMCallStage.ConsultBy.getValue())) {
                                                mStatusModel.setCurrentStatus(5);
                                                mStatusModel.setCurrentThirdDuration(System.currentTimeMillis());
                                            }
                                        }

                                    }
                                    String jsonStr = SobotGsonUtil.beanToJson(mStatusModel);
                                    if (tv_data != null && !SobotStringUtils.isEmpty(jsonStr)) {
                                        tv_data.setText(jsonStr);
                                    }
                                }
                            }
                        }
                        // In the background with callType 1, an existing incoming banner is turned
                        // into an in-call banner: the buttons are hidden and a tap opens the
                        // status activity with customer details read back from the banner's text
                        // views. No banner is created here if none exists.
                        if (!SobotTMActivityLifeCycle.getInstance().isForground()) {
                            if (callType == 1) {
                                SobotLogUtils.d("显示启动浮窗通话中");
                                if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getApplicationContext())) {
                                    IFloatWindow mFloatWindowBuilder1 = SobotFloatWindow.get("tm_float_incoming_notice");
                                    if (mFloatWindowBuilder1 != null) {
                                        View statusFloatView = mFloatWindowBuilder1.getView();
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
                                                    // Start time and current duration are both taken at
                                                    // tap time, not when the call was established.
                                                    long callDurationStart = System.currentTimeMillis();
                                                    Intent intent = SobotTMStatusActivity.initCallMeIntent(getApplicationContext(), "");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    long currentTime = System.currentTimeMillis();
                                                    intent.putExtra("stompMessageID", stompMessageID);
                                                    intent.putExtra("stompMessageContent", stompMessageContent);
                                                    intent.putExtra("incomimgJsep", jsepStr);
                                                    intent.putExtra("callDurationStart", callDurationStart);
                                                    intent.putExtra("inComingcallType", 1);// 0 呼入；1 外呼
                                                    intent.putExtra("customerNick", tv_customer_nick != null ? tv_customer_nick.getText().toString() : "");
                                                    intent.putExtra("customerPhone", tv_customer_no != null ? tv_customer_no.getText().toString() : "");
                                                    intent.putExtra("customerAddress", tv_address != null ? tv_address.getText().toString() : "");
                                                    intent.putExtra("currentCallDuration", currentTime);
                                                    startActivity(intent);
                                                    if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                                        SobotFloatWindow.destroy("tm_float_incoming_notice");
                                                    }
                                                }
                                            });
                                            tv_accept.setVisibility(View.GONE);
                                            tv_hung.setVisibility(View.GONE);
                                        }
                                        mFloatWindowBuilder1.show();
                                    }
                                }
                            }
                        }
                        return;
                    } else if ("EventWebSocketSession".equals(stompMessageID)) {//接收SysAppAndroid 系统消息
                        // Session messages are handled only for the SysAppAndroid client type with
                        // non-empty agent status; the work status wins over the agent state, and
                        // the call-status JSON supplies wrap-up timing.
                        if ("SysAppAndroid".equals(clientType) && !TextUtils.isEmpty(agentStatusInfoStr)) {
                            SobotAgentStatusInfo agentStatusInfo = SobotGsonUtil.jsonToBean(agentStatusInfoStr, SobotAgentStatusInfo.class);
                            if (agentStatusInfo != null) {
                                //优先获取话务状态
                                String statusId = "";
                                if (!SobotStringUtils.isEmpty(agentStatusInfo.getWorkStatus())) {
                                    statusId = agentStatusInfo.getWorkStatus();
                                } else {
                                    statusId = agentStatusInfo.getAgentState();
                                }
                                SobotCallStatusEntity statusEntity = SobotGsonUtil.jsonToBean(agentCallStatusInfo, SobotCallStatusEntity.class);
                                if (!SobotStringUtils.isEmpty(statusId)) {
                                    // Ringing states are left to the ringing and dialing events
                                    // and change nothing here.
                                    if (SobotTMStatusUtils.OUTBOUND_RINGING.equals(statusId) || SobotTMStatusUtils.INCOMING_RING.equals(statusId)) {
                                        return;
                                    } else if (SobotTMStatusUtils.DURING.equals(statusId)
                                            || SobotTMStatusUtils.HOLD.equals(statusId)) {
                                        // During a call or on hold the status window is relabelled
                                        // and its snapshot status set to 4; without a status
                                        // window nothing changes.
                                        stopRinging();
                                        IFloatWindow mFloatWindowBuilder = SobotFloatWindow.get("call_status");
                                        if (mFloatWindowBuilder != null) {
                                            View statusFloatView = mFloatWindowBuilder.getView();
                                            if (statusFloatView != null) {
                                                TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
                                                if (tv_call_statue != null) {
                                                    tv_call_statue.setText(getString("sobot_custom_tonghuazhong"));
                                                }
                                                //实时更新浮窗中的通话数据
                                                TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                                                if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                                                    CallCurrentStatusModel mStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                                                    if (mStatusModel != null) {
                                                        mStatusModel.setCurrentStatus(4);
                                                    }
                                                    String jsonStr = SobotGsonUtil.beanToJson(mStatusModel);
                                                    if (tv_data != null && !SobotStringUtils.isEmpty(jsonStr)) {
                                                        tv_data.setText(jsonStr);
                                                    }
                                                }
                                            }
                                            return;
                                        }
                                    } else if (SobotTMStatusUtils.SYSYTEM_BUSY.equals(statusId)) {//系统锁定
                                        // A system lock tears the call down: the peer connection
                                        // closes, the lock tip appears without background
                                        // recording, and both windows close.
                                        stopRinging();
                                        if (peerConnection != null) {
                                            peerConnection.close();
                                            peerConnection = null;
                                        }
                                        String mMessageTop = getString("call_str_system_Lock");
                                        String mMessage = getString("call_str_system_Lock_tip");

                                        showTipFloat(mMessageTop, mMessage, 0);
                                        if (SobotFloatWindow.get("call_status") != null) {
                                            SobotFloatWindow.destroy("call_status");
                                        }
                                        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                            SobotFloatWindow.destroy("tm_float_incoming_notice");
                                        }
                                        return;
                                    } else if (SobotTMStatusUtils.FINISHING.equals(statusId)) {  //小结中
                                        // In wrap-up the countdown resumes from the server's
                                        // remaining time only when both the total and the
                                        // remaining time are positive; a total of 30 with 12 left
                                        // shows a 12-second countdown. Otherwise the status window
                                        // closes.
                                        stopRinging();
                                        if (peerConnection != null) {
                                            peerConnection.close();
                                            peerConnection = null;
                                        }
                                        if (statusEntity != null) {
                                            if (statusEntity.getWrapUpDuration() > 0 && statusEntity.getAcwRemainTime() > 0) {
                                                wrapUpDuration = statusEntity.getWrapUpDuration();
                                                arrangeDuration = statusEntity.getAcwRemainTime();
                                                showWrapUp();
                                                return;
                                            }
                                            if (SobotFloatWindow.get("call_status") != null) {
                                                SobotFloatWindow.destroy("call_status");
                                            }
                                            return;
                                        }
                                        // Without call-status data both windows are closed.
                                        if (SobotFloatWindow.get("call_status") != null) {
                                            SobotFloatWindow.destroy("call_status");
                                        }
                                        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                            SobotFloatWindow.destroy("tm_float_incoming_notice");
                                        }
                                        return;
                                    } else {
                                        // Any other status ends the call UI the same way: ringing
                                        // stops, the peer connection closes and both windows
                                        // close.
                                        stopRinging();
                                        if (peerConnection != null) {
                                            peerConnection.close();
                                            peerConnection = null;
                                        }
                                        if (SobotFloatWindow.get("call_status") != null) {
                                            SobotFloatWindow.destroy("call_status");
                                        }
                                        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
                                            SobotFloatWindow.destroy("tm_float_incoming_notice");
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                        return;
                    }

                }
            };
            // observeForever keeps the observer active without any lifecycle owner, which is why
            // onDestroy removes it explicitly.
            SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observeForever(socketIoMsgObserver);
        }


    }

    @Override
    public void onDestroy() {
        SobotLogUtils.d("SobotTMJanusService onDestroy");
        // The bus observer is removed first so no event reaches a service that is being torn down.
        if (socketIoMsgObserver != null)
            SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).removeObserver(socketIoMsgObserver);
        try {
            isServiceRunning = false;//服务停止
            isRegistedSuccess = false;//置为false
            // Teardown order: stomp disconnect, network listeners removed, ringing stopped, peer
            // connection closed, WebRTC tracer stopped, then the Janus socket closed and the
            // default web socket cleared.
            if (SobotStompClient.getInstance(this) != null
                    && SobotStompClient.getInstance(this).isConnected()) {
                SobotStompClient.getInstance(this).disconnect();
            }
            SobotNetStateChangeReceiver.unRegisterObserver(this);
            SobotNetStateChangeReceiver.unRegisterReceiver(getApplicationContext());
            abandonAudioFocus();
            stopRinging();
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }

            // Stops the internal tracer that createPeerConnectionFactory enabled at
            // initialization.
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();

            //断开janus连接
            SobotJanusClient.getInstance().disConnect();
            WebSocketHandler.setDefaultWebSocket(null);
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    /**
     * 以广播发出通话问题日志
     */
    public void uploadCallProblem(String content) {
        // Empty or null content is ignored; otherwise the text is logged and broadcast with the
        // text in the callinfo extra for any registered receiver.
        if (SobotStringUtils.isNoEmpty(content)) {
            SobotLogUtils.d(content);
            Intent intent = new Intent();
            intent.setAction("sobot_broadcast_call_problem");
            intent.putExtra("callinfo", content);
            sendBroadcast(intent);
        }
    }
    /**
     * EGL context handed to the video codec factories; created in onStartCommand just before the
     * factory.
     */
    EglBase.Context eglBaseContext;

    /**
     * Factory for audio sources, tracks and peer connections; null until a start command opens the
     * Janus connection.
     */
    PeerConnectionFactory peerConnectionFactory;
    /* 对端连接 */
    PeerConnection peerConnection;
    /**
     * Stream ids passed to addTrack; recreated as an empty list for every new peer connection.
     */
    List streamList;

    /**
     * Builds the factory during Janus connection setup; eglBaseContext has to be set before this
     * runs.
     */
    private PeerConnectionFactory createPeerConnectionFactory() {
        // Video codec factories are supplied to the builder although every offer and answer here
        // asks for audio only.
        VideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, false, true);
        VideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
        // Global WebRTC initialization with the internal tracer on; onDestroy stops and shuts down
        // that tracer.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setEnableInternalTracer(true)
                .createInitializationOptions());
        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // A mask of zero ignores no network adapter type, so every interface can carry ICE
        // candidates.
        options.networkIgnoreMask = 0;
        builder.setOptions(options);
        return builder.createPeerConnectionFactory();
    }

    /**
     * 初始化 peerConnection
     */
    private PeerConnection createPeerConnection() {
        // Each new connection gets a fresh stream id list and an empty ICE server list, so no STUN
        // or TURN server is configured and candidates are exchanged only through Janus trickle.
        streamList = new ArrayList();
        List<PeerConnection.IceServer> ICEServers = new ArrayList();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(ICEServers);
        // The shared observer relays ICE events to Janus; local audio capture starts before the
        // connection is returned, so the first offer or answer already includes the microphone
        // track.
        PeerConnection peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerConnectionObserver);
        startLocalAudioCapture(peerConnection);
        return peerConnection;
    }

    private void startLocalAudioCapture(PeerConnection peerConnection) {
        // A null connection, for example when the factory fails to create one, skips capture
        // entirely.
        if (peerConnection == null) {
            return;
        }
        MediaConstraints audioConstraints = new MediaConstraints();
        // Echo cancellation, gain control, high-pass filtering and noise suppression are requested
        // as mandatory constraints on the microphone source.
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        MediaStream localMediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_AUDIO_STREAM);
        localMediaStream.addTrack(audioTrack);
        // The audio manager is looked up once and kept for later focus requests and for the hangup
        // release.
        if (audioManager == null) {
            audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // 定义音频属性对象
            AudioAttributes playbackAttributes =
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();

            // Transient focus with voice-communication attributes; the request is kept in a field
            // so the hangup event can abandon exactly this request.
            focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(playbackAttributes)
                            .setOnAudioFocusChangeListener(
                                    new AudioManager.OnAudioFocusChangeListener() {
                                        @Override
                                        public void onAudioFocusChange(int focusChange) {
                                            // Focus changes are reported through
                                            // uploadCallProblem; only gain and transient loss
                                            // touch the track, re-enabling or muting the
                                            // microphone, while permanent loss and ducking leave
                                            // it as it is.
                                            SobotLogUtils.d("语音通话焦点变化：" + focusChange);
                                            // 处理焦点变化
                                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                                uploadCallProblem("永久失去焦点");
                                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                                                uploadCallProblem("获得焦点");
                                                audioTrack.setEnabled(true);
                                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                                                uploadCallProblem("短暂失去焦点，暂停播放等待恢复");
                                                audioTrack.setEnabled(false);
                                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                                uploadCallProblem("短暂失去焦点，降低音量（如通知音）");
                                            }
                                        }
                                    })
                            .build();
            // Focus is requested each time a local audio track is created for a new peer
            // connection.
            audioManager.requestAudioFocus(focusRequest);
        }
        // The track is added with the stream ids, and the whole local stream is added as well.
        peerConnection.addTrack(audioTrack, streamList);
        peerConnection.addStream(localMediaStream);
    }

    /**
     * Bindable helper service whose binder hands back the instance itself, letting a connection
     * call startForeground and stopForeground on it directly.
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
     * On connection both services enter the foreground with the same notification id; stopping the
     * helper's foreground with removal takes that notification away, and the connection then
     * unbinds itself and drops its reference.
     */
    private class AssistServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AssistService assistService = ((AssistService.LocalBinder) service).getService();
            SobotTMJanusService.this.startForeground(PID, getNotification());
            assistService.startForeground(PID, getNotification());
            assistService.stopForeground(true); // 去除AssistService的通知
            unbindService(mAssistConnection); // 解除Bindging
            mAssistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Shared observer for every peer connection: it logs state changes, restarts ICE on failure,
     * and relays local candidates and the end of gathering to the Janus client.
     */
    private PeerConnection.Observer peerConnectionObserver = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            SobotLogUtils.d(LOG_TAG + " onSignalingChange " + newState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            SobotLogUtils.d(LOG_TAG + " onIceConnectionChange " + newState);
            // Only the FAILED ICE state triggers a restart; iceRestart itself does nothing unless
            // a connection exists and Janus is connected.
            if (newState != null && newState == PeerConnection.IceConnectionState.FAILED) {
                //ice重启
                iceRestart();
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            SobotLogUtils.d(LOG_TAG + " onIceConnectionReceivingChange " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            SobotLogUtils.d(LOG_TAG + " onIceGatheringChange " + newState);
            // When gathering completes, Janus is told that no more local candidates will follow.
            if (newState == PeerConnection.IceGatheringState.COMPLETE) {
                SobotJanusClient.getInstance().trickleCandidateComplete();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            SobotLogUtils.d(LOG_TAG + " onIceCandidate");
            // Each local candidate is trickled to Janus as soon as it is found.
            SobotJanusClient.getInstance().trickleCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            SobotLogUtils.d(LOG_TAG + " onIceCandidatesRemoved");
            // Uses the field rather than the connection that raised the event, so removal applies
            // to whichever connection is current.
            if(peerConnection!=null) {
                peerConnection.removeIceCandidates(candidates);
            }
        }

        @Override
        public void onAddStream(MediaStream stream) {
            SobotLogUtils.d(LOG_TAG + " onAddStream:" + stream);
            // Only the first audio track of a remote stream gets the gain; streams without audio
            // tracks are left untouched.
            List<AudioTrack> audioTracks = stream.audioTracks;
            if (audioTracks != null && audioTracks.size() > 0) {
                AudioTrack audioTrack = audioTracks.get(0);
                if(audioTrack!=null) {
                    audioTrack.setVolume(VOLUME);
                }
            }
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            SobotLogUtils.d(LOG_TAG + " onRemoveStream");

        }

        @Override
        public void onDataChannel(DataChannel channel) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            SobotLogUtils.d(LOG_TAG + " onAddTrack ");
        }
    };

    /**
     * Result of the answer step, called only once the answer has been set as the local description
     * or that step failed.
     */
    interface CreateAnswerCallback {
        void onSetAnswerSuccess(SessionDescription sdp);

        void onSetAnswerFailed(String error);
    }

    /**
     * Result of the offer step that ICE restarts use.
     */
    interface CreateOfferCallback {
        void onCreateOfferSuccess(SessionDescription sdp);

        void onCreateFailed(String error);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start re-enters the foreground and reapplies the language; a null intent, as on a
        // sticky restart, keeps the Start action and the current callType.
        try {
            isServiceRunning = true;
            changeAppLanguage();
            setForeground();
        } catch (Exception e) {
        }

        String action = "Start";
        if (intent == null) {
            SobotLogUtils.d(LOG_TAG + " onStartCommand with null intent");
        } else {
            action = intent.getAction();
            SobotLogUtils.d(LOG_TAG + " onStartCommand action " + action);
            // callType falls back to 0 when the extra is missing.
            callType = intent.getIntExtra("callType", 0);
        }

        // 创建Janus 连接
        if (callType != 1 && !SobotJanusClient.getInstance().isConnected()) {
            // Setup runs only when callType is not 1 and Janus is not already connected: network
            // listeners first, then the EGL context and the factory that createPeerConnection
            // needs, then the callback before connect so no Janus event is missed.
            SobotNetStateChangeReceiver.registerReceiver(getApplicationContext());
            SobotNetStateChangeReceiver.registerObserver(this);
            eglBaseContext = EglBase.create().getEglBaseContext();
            peerConnectionFactory = createPeerConnectionFactory();
            SobotJanusClient.getInstance().setJanusCallback(janusCallback);
            SobotJanusClient.getInstance().connect(this, SobotCallBaseUrl.getJanusSocketUri());
        }
        // The stomp observer is registered on every path, including callType 1.
        receiveStompMsg();

        // An intent without an action skips the switch; accept is the only action handled.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "accept": {
                    try {
                        // The accept action carries the remote offer as a jsep JSON string with
                        // sdp and type fields.
                        String jsepStr = intent.getStringExtra("jsep");
                        JSONObject jsep = new JSONObject(jsepStr);
                        // A missing connection is created; an existing one is reused only when its
                        // signaling state is STABLE, otherwise it is reported, closed and replaced
                        // so the new offer is not applied mid-negotiation.
                        if (peerConnection == null) {
                            peerConnection = createPeerConnection();
                        } else {
                            if (peerConnection.signalingState() != PeerConnection.SignalingState.STABLE) {
                                uploadCallProblem(LOG_TAG + " peerConnection.signalingState() = " + peerConnection.signalingState());
                                peerConnection.close();
                                peerConnection = createPeerConnection();
                            }
                        }
                        if (peerConnection != null) {
                            String sdp = jsep.getString("sdp");
                            final SessionDescription.Type sessionDescriptionType =
                                    SessionDescription.Type.fromCanonicalForm(jsep.optString("type"));
                            // The answer is created only after the remote offer is applied, and
                            // Janus receives it only after it is set locally; failures at each
                            // step are broadcast as call problems.
                            peerConnection.setRemoteDescription(new SdpObserver() {
                                @Override
                                public void onCreateSuccess(SessionDescription sessionDescription) {
                                    SobotLogUtils.d(LOG_TAG + " setRemoteDescription onCreateSuccess");
                                }

                                @Override
                                public void onSetSuccess() {
                                    SobotLogUtils.d(LOG_TAG + " setRemoteDescription onSetSuccess");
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
                                    uploadCallProblem(LOG_TAG + " setRemoteDescription onCreateFailure " + s);
                                }

                                @Override
                                public void onSetFailure(String s) {
                                    uploadCallProblem(LOG_TAG + " setRemoteDescription onSetFailure " + s);
                                }
                            }, new SessionDescription(sessionDescriptionType, sdp));
                        } else {
                            // Reached only when createPeerConnection returned null; the report
                            // notes when the jsep string was also empty.
                            uploadCallProblem("========" + LOG_TAG + " service peerConnection 为空" + (SobotStringUtils.isEmpty(jsepStr) ? "jsepStr 为空" : ""));
                            if (SobotStringUtils.isEmpty(jsepStr)) {
                                uploadCallProblem("========" + LOG_TAG + " service jsepStr 为空");
                            }
                        }
                    } catch (Exception e) {

                    }

                }
                break;
            }
        }

        // Returns the default Service start mode, which is what makes a null-intent restart
        // possible above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Renegotiates ICE by sending Janus a fresh offer with the restart flag; called on ICE failure
     * and after a Janus claim when no call is flagged.
     */
    void iceRestart() {
        if (peerConnection != null && SobotJanusClient.getInstance().isConnected()) {
            SobotLogUtils.i(LOG_TAG + " IceRestart");
            createOffer(peerConnection, new CreateOfferCallback() {
                @Override
                public void onCreateOfferSuccess(SessionDescription sdp) {
                    // The new offer goes to Janus as an update of the existing session.
                    SobotJanusClient.getInstance().update(sdp);
                }

                @Override
                public void onCreateFailed(String error) {

                }
            });
        }
    }

    /**
     * Creates an audio-only offer with ICE restart, starts setting it locally and hands it to the
     * callback in the same step, without waiting for the local description to finish.
     */
    private void createOffer(final PeerConnection peerConnection, final CreateOfferCallback callback) {
        if (peerConnection == null) {
            return;
        }
        final MediaConstraints mediaConstraints = new MediaConstraints();
        // Asks to receive audio but not video and to generate new ICE credentials.
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                SobotLogUtils.d(LOG_TAG + " createOffer onCreateSuccess " +  sessionDescription.toString());

                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        SobotLogUtils.d(LOG_TAG + " createOffer setLocalDescription onCreateSuccess");
                    }

                    @Override
                    public void onSetSuccess() {
                        SobotLogUtils.d(LOG_TAG + " createOffer setLocalDescription onSetSuccess");
                    }

                    @Override
                    public void onCreateFailure(String error) {
                        uploadCallProblem(LOG_TAG + " createOffer setLocalDescription onCreateFailure " + error);
                    }

                    @Override
                    public void onSetFailure(String error) {
                        uploadCallProblem(LOG_TAG + " createOffer setLocalDescription onSetFailure " + error);
                    }
                }, sessionDescription);

                // The callback runs right after setLocalDescription is started; local-description
                // failures are only broadcast, while create or set failures of the offer itself
                // also reach onCreateFailed.
                if (callback != null) {
                    callback.onCreateOfferSuccess(sessionDescription);
                }
            }

            @Override
            public void onSetSuccess() {
                SobotLogUtils.d(LOG_TAG + " createOffer onSetSuccess");
            }

            @Override
            public void onCreateFailure(String error) {
                uploadCallProblem(LOG_TAG + " createOffer onCreateFailure " + error);
                if (callback != null) {
                    callback.onCreateFailed(error);
                }
            }

            @Override
            public void onSetFailure(String error) {
                uploadCallProblem(LOG_TAG + " createOffer onSetFailure " + error);
                if (callback != null) {
                    callback.onCreateFailed(error);
                }
            }
        }, mediaConstraints);
    }

    /**
     * Creates an answer to an applied remote offer and reports it through the callback only once
     * it is the local description; a failure to create the answer is broadcast but does not reach
     * the callback.
     */
    private void createAnswer(final PeerConnection peerConnection, final CreateAnswerCallback callback) {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        // DTLS-SRTP key agreement is requested as an optional constraint.
        mediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                SobotLogUtils.d(LOG_TAG + " createAnswer onCreateSuccess");
                // The full answer SDP is written to the debug log.
                SobotLogUtils.d(sessionDescription.type + "-------------------------" + sessionDescription.description);
                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                    }

                    @Override
                    public void onSetSuccess() {
                        SobotLogUtils.d(LOG_TAG + " createAnswer setLocalDescription onSetSuccess");
                        if (callback != null) {
                            callback.onSetAnswerSuccess(sessionDescription);
                        }
                    }

                    @Override
                    public void onCreateFailure(String error) {
                        uploadCallProblem(LOG_TAG + " createAnswer setLocalDescription onCreateFailure " + error);
                        if (callback != null) {
                            callback.onSetAnswerFailed(error);
                        }
                    }

                    @Override
                    public void onSetFailure(String error) {
                        uploadCallProblem(LOG_TAG + " createAnswer setLocalDescription onSetFailure " + error);
                        if (callback != null) {
                            callback.onSetAnswerFailed(error);
                        }
                    }
                }, sessionDescription);
            }

            @Override
            public void onSetSuccess() {
                SobotLogUtils.d(LOG_TAG + " createAnswer onSetSuccess");
            }

            @Override
            public void onCreateFailure(String error) {
                uploadCallProblem(LOG_TAG + " createAnswer onCreateFailure " + error);
            }

            @Override
            public void onSetFailure(String error) {
                uploadCallProblem(LOG_TAG + " createAnswer onSetFailure " + error);
            }
        }, mediaConstraints);
    }

    @Override
    public void onNetDisconnected() {

    }

    private long lastConnectivitytime = 0;

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Reconnects web sockets after the network returns, except on the first callback and when
        // callType is 1, and at most once per 2000 milliseconds. With callbacks at t, t+5000,
        // t+6000 and t+7500, the first is skipped as the initial one, t+5000 reconnects, t+6000 is
        // only 1000 later and is skipped, and t+7500 reconnects.
        if (connectivity_action_count > 0 && callType != 1) {
            long c_time = Calendar.getInstance().getTimeInMillis();
            if (c_time - lastConnectivitytime > 2000L) {
                lastConnectivitytime = c_time;
                //重连websocket
                if (WebSocketHandler.getDefault() != null) {
                    // Only sockets whose settings opt in to reconnect on network change are
                    // reconnected: the default one first, then every registered one.
                    if (WebSocketHandler.getDefault().getSetting().reconnectWithNetworkChanged()) {
                        WebSocketHandler.getDefault().reconnect();
                    }
                }
                if (!WebSocketHandler.getAllWebSocket().isEmpty()) {
                    Map<String, SobotWebSocketManager> connects = WebSocketHandler.getAllWebSocket();
                    for (String url : connects.keySet()) {
                        SobotWebSocketManager manager = connects.get(url);
                        if (manager != null) {
                            if (manager.getSetting().reconnectWithNetworkChanged()) {
                                manager.reconnect();
                            }
                        }
                    }
                }
            }
        }
        // The counter grows on every callback, including throttled ones.
        connectivity_action_count++;
    }

    /**
     * Static accessors let other code read the running and registration flags without binding.
     */
    public static final boolean isServiceRunning() {
        return isServiceRunning;
    }

    public static final boolean isRegistedSuccess() {
        return isRegistedSuccess;
    }

    private AssistServiceConnection mAssistConnection;

    /**
     * Puts the service in the foreground under the fixed notification id; called from onCreate and
     * every start command.
     */
    public void setForeground() {
        startForeground(PID, getNotification());
    }

    /**
     * Creates or refreshes the notification channel and builds a plain notification on it; returns
     * null only when the notification manager is unavailable.
     */
    private Notification getNotification() {

        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context
                .NOTIFICATION_SERVICE);
        if (nm != null) {
            Notification.Builder bulider = new Notification.Builder(getApplicationContext(), SOBOT_CHANNEL_ID);
            NotificationChannel mChannel = new NotificationChannel(SOBOT_CHANNEL_ID, SOBOT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(mChannel);
            return bulider.build();
        }
        return null;
    }

    /**
     * Audio manager and focus request are set in startLocalAudioCapture; the hangup event abandons
     * focus with this request.
     */
    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;

    private final String LOG_TAG = "SobotTMJanusService";


    /**
     * Janus callbacks: session creation leads to attaching the SIP plugin, attaching may trigger
     * SIP login, and messages carry registration, incoming-call, accepted and hangup events
     * together with the remote jsep.
     */
    private SobotJanusClient.JanusCallback janusCallback = new SobotJanusClient.JanusCallback() {
        @Override
        public void onCreateSession(BigInteger sessionId, boolean isAutoRegister) {
            //create 成功后再attach插件
            SobotJanusClient.getInstance().attachPlugin("janus.plugin.sip", isAutoRegister);
        }

        @Override
        public void onDestroySession(BigInteger sessionId) {

        }

        //claim 成功
        @Override
        public void onClaimSuccess() {
          // After a claim, an ICE restart runs only when no call is flagged as ringing or dialing.
          if ( !isCalling) {
              iceRestart();
          }
        }

        @Override
        public void onAttached(BigInteger handle, boolean isAutoRegister) {
            // Login happens only for sessions created with auto-register, which is also how error
            // recovery creates them.
            SobotLogUtils.d(LOG_TAG + " onAttached ,isAutoRegister =" + isAutoRegister);
            //自动注册时登录
            if (isAutoRegister) {
                SobotTMJanusSipPhoneUtils.login(getApplicationContext());
            }
        }

        @Override
        public void onSubscribeAttached(BigInteger handle, BigInteger feedId) {

        }

        @Override
        public void onDetached(BigInteger id) {
        }

        @Override
        public void onHangup() {

        }

        @Override
        public void onMessage(BigInteger sender, BigInteger handleId,
                              JSONObject msg, JSONObject jsep) {
            // Only SIP plugin messages are handled; any jsep in them is saved as text so later
            // activity launches can pass the latest remote description.
            if (!msg.has("sip")) return;
            try {
                if (jsep != null) {
                    jsepStr = jsep.toString();
                }
                String sip = msg.optString("sip", "");
                if ("event".equals(sip)) { // sip:'event' 事件
                    JSONObject result = null;
                    // A null or missing result, or one without an event, falls to the error-code
                    // branch below.
                    if (msg.has("result") && !msg.isNull("result")) {
                        result = msg.getJSONObject("result");
                    }
                    if (result != null && result.has("event")) {
                        String eventStr = result.optString("event", "");
                        if (TextUtils.isEmpty(eventStr)) return;
                        if ("registered".equals(eventStr)) {  //event:'registered' 注册成功
                            //stomp未连接时重新连接
                            SobotServiceInfoModel mServiceInfoModel = SobotLoginTools.getInstance().getServiceInfo();
                            if (mServiceInfoModel != null) {
                                if (!SobotStompClient.getInstance(SobotTMJanusService.this).isConnected()) {
                                    SobotStompClient.getInstance(SobotTMJanusService.this).connectStomp(1);
                                    SobotLogUtils.i("janus stomp 再次链接");
                                }
                            }
                            SobotLogUtils.d("janus=========注册成功");
                            isRegistedSuccess = true;
                            if (2 == SobotTMSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_model_type", 3)) {
                                SobotTMRegistrationListener.getInstance().registrationOK();
                            }
                        } else if ("unregistered".equals(eventStr)) { //event:'unregistered' 取消注册
                            // Unregistration and registration failure both clear the flag and
                            // always notify the registration listener.
                            SobotLogUtils.e("janus=========取消注册");
                            isRegistedSuccess = false;
                            SobotTMRegistrationListener.getInstance().registrationCleared();
                        } else if ("registration_failed".equals(eventStr)) { //event:'registration_failed' 注册失败
                            SobotLogUtils.e("janus=========注册失败");
                            isRegistedSuccess = false;
                            SobotTMRegistrationListener.getInstance().registrationFailed();
                        } else if ("hangup".equals(eventStr)) {  //event:'hangup' 通话挂断

                            // A hangup stops ringing, notifies the phone listener, gives up audio
                            // focus if a request was made and closes the peer connection.
                            SobotLogUtils.d("janus=========通话挂断");
                            stopRinging();
                            SobotTMPhoneStatusListener.getInstance().callEnd();
                            if (audioManager == null) {
                                audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
                            }
                            if (focusRequest != null) {
                                SobotLogUtils.d("通话结束，释放音频焦点");
                                audioManager.abandonAudioFocusRequest(focusRequest);
                            }
                            if (peerConnection != null) {
                                peerConnection.close();
                                peerConnection = null;
                            }

                        } else if ("accepted".equals(eventStr)) {  //event:'accepted' 通话已经建立

                            // Accepted means the other side answered: the status window is
                            // relabelled and, when a jsep and a connection exist, the remote
                            // description from Janus is applied.
                            SobotLogUtils.d("janus=========通话已经建立");
                            stopRinging();
                            SobotTMPhoneStatusListener.getInstance().callConnected();
                            IFloatWindow mIFloatWindow = SobotFloatWindow.get("call_status");
                            if (mIFloatWindow != null) {
                                View statusFloatView = mIFloatWindow.getView();
                                TextView tv_call_statue = statusFloatView.findViewById(R.id.tv_call_statue);
                                tv_call_statue.setText(getString("sobot_custom_tonghuazhong"));
                            }

                            if (jsep != null && peerConnection != null) {
                                String sdp = jsep.getString("sdp");
                                final SessionDescription.Type sessionDescriptionType =
                                        SessionDescription.Type.fromCanonicalForm(jsep.optString("type"));
                                peerConnection.setRemoteDescription(new SdpObserver() {
                                    @Override
                                    public void onCreateSuccess(SessionDescription sessionDescription) {
                                        SobotLogUtils.d(LOG_TAG + " setRemoteDescription onCreateSuccess");
                                    }

                                    @Override
                                    public void onSetSuccess() {
                                        SobotLogUtils.d(LOG_TAG + " setRemoteDescription onSetSuccess");
                                    }

                                    @Override
                                    public void onCreateFailure(String s) {
                                        uploadCallProblem(LOG_TAG + " setRemoteDescription onCreateFailure " + s);
                                    }

                                    @Override
                                    public void onSetFailure(String s) {
                                        uploadCallProblem(LOG_TAG + " setRemoteDescription onSetFailure " + s);
                                    }
                                }, new SessionDescription(sessionDescriptionType, sdp));
                            }
                        } else if ("incomingcall".equals(eventStr)) { // event:'incomingcall' 有来电

                            if (jsep != null) {

                                // Double quotes are stripped from the display name, so a name sent
                                // wrapped in quotes is passed on without them.
                                String phoneNumber = result.optString("displayname", "");
                                SobotLogUtils.d("janus=========来电了: " + phoneNumber);
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    phoneNumber = phoneNumber.replace("\"", "");
                                }

                                // The intent field is rebuilt with the caller's number and this
                                // jsep; the listener calls below carry the same jsep text.
                                intent = SobotTMStatusActivity.initCallMeIntent(getApplicationContext(), phoneNumber);

                                if (jsep != null) {
                                    intent.putExtra("incomimgJsep", jsep.toString());
                                }

                                String callInfo = result.optString("call_info", "");
                                if (!TextUtils.isEmpty(callInfo)) {
                                    // A call_info containing answer-after=0 is reported to the
                                    // listener as auto-answer without ringing; any other
                                    // call_info, or none at all, starts the ring tone, switches
                                    // the play category and reports a normal incoming call.
                                    if (callInfo.contains("answer-after=0")) {
                                        SobotLogUtils.d("janus=========外呼来电不响铃");
                                        //点击外呼不响铃的弹起界面
                                        if (jsep != null) {
                                            SobotTMPhoneStatusListener.getInstance().incomingCall(jsep.toString(), true, phoneNumber);
                                        }
                                    } else {
                                        startRinging();
                                        if (jsep != null) {
                                            SobotTMOpenApi.changedPlayCategory(getApplicationContext(), true, null);
                                            //这个是来电了 需要振铃的
                                            SobotTMPhoneStatusListener.getInstance().incomingCall(jsep.toString(), false, phoneNumber);
                                        }
                                    }
                                } else {
                                    startRinging();
                                    if (jsep != null) {
                                        SobotTMOpenApi.changedPlayCategory(getApplicationContext(), true, null);
                                        //这个是来电了 需要振铃的
                                        SobotTMPhoneStatusListener.getInstance().incomingCall(jsep.toString(), false, phoneNumber);
                                    }
                                }
                                // A new peer connection is created for every incoming call after
                                // the listener has been told, ready for the accept command to
                                // reuse while its state is STABLE.
                                peerConnection = createPeerConnection();

                            }
                        }
                    } else {
                        //445 视为注册成功
                        if (msg.has("error_code") && msg.optString("error_code", "").equals("445")) {
                            // Error code 445 in a SIP message is handled like a registered event,
                            // including the call-model-type 2 listener check.
                            isRegistedSuccess = true;
                            if (2 == SobotTMSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_model_type", 3)) {
                                SobotTMRegistrationListener.getInstance().registrationOK();
                            }
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Error codes 458 and 457 both start a new session with auto-register on, which
            // attaches the SIP plugin and logs in again.
            if (code == 458) {
                SobotJanusClient.getInstance().createSession(true);
            } else if (code == 457) {
                SobotJanusClient.getInstance().createSession(true);
            }
        }

        @Override
        public void onIceCandidate(BigInteger sessionId, JSONObject candidates) {
            try {
                // Remote candidates from Janus are added to the current connection; the completed
                // marker and candidates arriving with no connection are ignored.
                if (!candidates.has("completed")) {
                    if (peerConnection != null) {
                        peerConnection.addIceCandidate(new IceCandidate(candidates.getString("sdpMid"),
                                candidates.getInt("sdpMLineIndex"), candidates.getString("candidate")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Stops any current tone first so at most one player exists, then loops the bundled ring tone
     * at half volume on both channels.
     */
    private final void startRinging() {
        // 先停止仍在播放的铃声
        stopRinging();
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.bell_ring);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.prepare();
            // The asset descriptor is closed once the player has been prepared from it.
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setVolume(0.5f, 0.5f);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Stopping, releasing and clearing the field makes repeated calls do nothing, which lets every
     * event handler call it without checking.
     */
    private final void stopRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Latest remote jsep from any Janus SIP message, passed to the status activity as the incoming
     * jsep extra.
     */
    private String jsepStr;

    private MediaPlayer mediaPlayer;

    private final void requestAudioFocus(int stateType) {
    }

    /**
     * 释放焦点
     */
    private final void abandonAudioFocus() {
    }
}
