/*
 * Runs as a foreground Android service that keeps an agent session receiving push events. When a
 * socket address is known it uses a socket link; when none is known it polls an HTTP endpoint
 * every 3 seconds instead. connChannel stores the agent identifiers and picks the transport.
 * Socket text frames and each polled item are rebroadcast with the action com.sobot.custom.msg,
 * and the service's own non-exported receiver turns them into notifications through
 * showNotification. That receiver also reacts to connectivity changes and to connect, disconnect
 * and notification-setting broadcasts. java.util.Timer tasks drive socket reconnects, a
 * main-looper Handler drives polling, and disconnChannel clears the session and stops both.
 */
package com.sobot.custom.socket.channel;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.ChatMessageEmailModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.ZhiChiReplyAnswer;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.socket.api.SobotIServiceAidl;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.NotificationUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotTCPServer extends Service {
    private static final String SOBOT_CHANNEL_ID = "sobot_custom_channel_id";
    private static final String SOBOT_CHANNEL_NAME = "重要通知";
    private PollingHandler pollingHandler;
    private AssistServiceConnection mAssistConnection;
    /**
     * Notification ID passed to startForeground both here and in AssistService, so both services
     * show the same foreground notification.
     */
    private final int PID = 99998;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Single entry point for the actions registered in initBrocastReceiver; it reads and writes
     * the outer service's connection state directly, so it must only be registered while the
     * service is alive.
     */
    public class MyMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("=======广播是  :" + intent.getAction());
            // Losing the network tears the socket down and stops both timers; regaining it cancels
            // them first so reconnect() can start a fresh timer instead of seeing a stale
            // isReconnect flag.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {//手机网络监控
                if (!Util.hasNetWork(getApplicationContext())) {
                    LogUtils.i("没有网络");
                    if (mConnection.isConnected()) {
                        mConnection.disconnect();
                    }
                    cancelCheckChannel();
                    cancelReconnect();
                    // Polling is only touched when no socket address is set, because in socket
                    // mode polling is not the active transport.
                    if (TextUtils.isEmpty(mWslinkDefault)) {
                        stopPolling();
                    }

                } else {
                    LogUtils.i("有网络");
                    cancelCheckChannel();
                    cancelReconnect();
                    // reconnect() returns at once when mWslinkDefault is empty, so in polling mode
                    // only startPolling below has an effect.
                    reconnect();
                    if (TextUtils.isEmpty(mWslinkDefault)) {
                        startPolling();
                    }

                }
            } else if ("sobot_custome_disconnchannel".equals(intent.getAction())) {//断开通道
                disconnChannel("收到广播：Const.SOBOT_CUSTOME_DISCONNCHANNEL");

            } else if ("sobot_custome_connchannel".equals(intent.getAction())) {//重新连接socket
                // Unlike onStartCommand, which defaults userType to 2, this path defaults it to 0
                // when the extra is missing; companyId is passed on as connChannel's sysnum.
                String aid = intent.getStringExtra("aid");
                String companyId = intent.getStringExtra("companyId");
                int userType = intent.getIntExtra("userType", 0);
                String puid = intent.getStringExtra("puid");
                // Overwrites the stored socket address even with null, which makes connChannel
                // choose polling.
                mWslinkDefault=intent.getStringExtra("wslinkDefault");
                connChannel(aid, companyId, puid, userType);

            } else if ("com.sobot.custom.msg".equals(intent.getAction())) {//接收消息
                //创建在线弹窗
                String msgContentJson = intent.getStringExtra("msgContent");
                // Null means the payload could not be parsed, and nothing is shown.
                PushMessageModel result = GsonUtil.jsonToPushMsg(msgContentJson);
                if (result != null) {
                    //判断类型
                    showNotification(result);
                }

            } else if ("com.sobot.custom.setting.notification".equals(intent.getAction())) {//保存通知设置
                // Stored as raw strings; showNotification only checks allow_notification against
                // the exact text "true", while the sound and vibrate values are just logged there.
                String allow_notification = intent.getStringExtra("allow_notification");
                String allow_sound = intent.getStringExtra("allow_sound");
                String allow_vibrate = intent.getStringExtra("allow_vibrate");
                LogUtils.i(allow_notification + "===========" + allow_sound + "===========" + allow_vibrate);
                SharedPreferencesUtil.saveStringData(context,"allow_notification",allow_notification) ;
                SharedPreferencesUtil.saveStringData(context,"allow_sound",allow_sound) ;
                SharedPreferencesUtil.saveStringData(context,"allow_vibrate",allow_vibrate) ;

            }

        }
    }
    /**
     * True while a reconnect timer is scheduled; it blocks reconnect() from stacking a second
     * timer until cancelReconnect clears it.
     */
    private boolean isReconnect = false;
    /**
     * Guards startCheckChannel in the same way isReconnect guards reconnect().
     */
    private boolean isCheckChannel = false;
    private Timer reconnectTimer = null;
    private TimerTask reconnectTimerTask = null;
    /**
     * Shared connection object obtained from ConnectionManager; onDestroy sets this field to null.
     */
    private WebSocket mConnection = ConnectionManager.getInstance();
    private Timer checkChannelTimer = null;
    private TimerTask checkChannelTimerTask = null;

    //通知ID
    private int tmpNotificationId = 0;
    /**
     * Created once and reused; registered in onCreate and unregistered in onDestroy.
     */
    private MyMessageReceiver receiver ;
    /**
     * True from the moment a connect call is issued until onOpen, onClose or alreadyConnected
     * runs; initSocket refuses to start another attempt while it is set.
     */
    private boolean inConn = false;
    /**
     * Language code taken from the start intent and applied to this service's resources.
     */
    private String language = "zh";
    /**
     * Any failure during setup stops the service rather than leaving it half initialised.
     */
    @Override
    public void onCreate() {
        try {
            super.onCreate();
            LogUtils.i("========SobotTCPServer==onCreate=");
            // Promotes the service to the foreground first, because callers start it with
            // startForegroundService and the system expects startForeground shortly afterwards.
            setForeground();
            initBrocastReceiver();
        } catch (Exception e) {
            LogUtils.e("SobotTCPServer onCreate error", e);
            stopSelf();
        }
    }

    /**
     * Ignores null or empty codes; otherwise the code is wrapped in a Locale and applied through
     * updateLanguage.
     */
    public void changeAppLanguage(String language) {
        if (SobotStringUtils.isNoEmpty(language)) {
            try {
                Locale locale = new Locale(language);
                updateLanguage(locale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the locale both as the single locale and as a one-item LocaleList, then pushes the
     * configuration into this service's Resources, so later getString calls here use that
     * language.
     */
    public void updateLanguage(Locale locale) {
        if (locale != null) {
            try {
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                // 应用用户选择语言
                config.setLocale(locale);
                config.setLocales(new LocaleList(locale));
                createConfigurationContext(config);
                resources.updateConfiguration(config, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Reads the session from the intent extras, falls back to the logged-in service info when any
     * of the three ids is missing, and connects only when all three are present.
     */
    @Override
    public int onStartCommand(Intent intent, int flageNumber, int startNumber) {
        String aid = "";
        String companyId = "";
        int userType = 2;
        String puid = "";
        try {
            if (intent != null) {
                aid = intent.getStringExtra("aid");
                host = intent.getStringExtra("host");
                companyId = intent.getStringExtra("companyId");
                userType = intent.getIntExtra("userType", 2);
                puid = intent.getStringExtra("puid");
                language = intent.getStringExtra("language");
                mChattoken = intent.getStringExtra("token");
                changeAppLanguage(language);
                mWslinkDefault = intent.getStringExtra("wslinkDefault");
                SobotLogUtils.i("SobotTCPServer onStartCommand   mWslinkDefault==" + mWslinkDefault + "==aid==" + aid + "==puid==" + puid + "==companyId==" + companyId);
            }
            // The fallback also replaces mWslinkDefault with the stored account's value, so a
            // missing id in the intent changes the transport choice as well.
            if (StringUtils.isEmpty(aid) || StringUtils.isEmpty(companyId) || StringUtils.isEmpty(puid)) {
                SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                if (user != null) {
                    aid = user.getServiceId();
                    companyId = user.getCompanyId();
                    puid = user.getPuid();
                    mWslinkDefault = user.getWslinkDefault();
                }
            }
            LogUtils.i("=======onStartCommand===" + userType);
            if (!StringUtils.isEmpty(aid) && !StringUtils.isEmpty(companyId) && !StringUtils.isEmpty(puid)) {
                // companyId is passed as connChannel's sysnum argument and ends up as the "s"
                // field of userInfo.
                connChannel(aid, companyId, puid, userType);
            }
        } catch (Exception e) {
            LogUtils.e("SobotTCPServer onStartCommand error", e);
            return Service.START_NOT_STICKY;
        }
        // START_REDELIVER_INTENT has the system restart the service with the last intent after the
        // process is killed; START_NOT_STICKY on failure keeps it from restarting into the same
        // error.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Unregisters the receiver first so no broadcast can restart a connection during teardown,
     * then clears the session and cancels the HTTP requests tagged with this service.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        disconnChannel(" onDestroy ");
        // Both the polling request and the ack request are tagged with this service, so this
        // cancels either one still in flight.
        OkGo.getInstance().cancelTag(this);
        stopForeground(true);
        mConnection = null;
        LogUtils.i("=======onDestroy====推送服务被销毁");
        super.onDestroy();
    }
    /**
     * Base URL for polling; filled from the start intent or, when empty, from BaseUrl.getHost()
     * inside pollingRun.
     */
    private String host;
    /**
     * Opens the socket using sn as the login payload; it does nothing while a previous attempt is
     * pending or when there is no network.
     */
    private void initSocket(String sn) {
        if (inConn) {
            return;
        }
        if (!Util.hasNetWork(getApplicationContext())) {
            return;
        }
        try{
            // Address lookup order is the in-memory link, then the saved "wslink_default"
            // preference, then "wslink_bak".
            String wslink_default = mWslinkDefault;
            if (TextUtils.isEmpty(wslink_default)) {
                wslink_default =SharedPreferencesUtil.getStringData(getApplicationContext(),  "wslink_default", "");
                if(TextUtils.isEmpty(wslink_default)) {
                    wslink_default =SharedPreferencesUtil.getStringData(getApplicationContext(),  "wslink_bak", "");
                }
            }
            // The address must be exactly host and port: "h:9000" gives host "h" and port 9000,
            // while an empty value or one with extra colons gives a split length other than 2 and
            // aborts.
            String[] hostStr = wslink_default.split(":");
            if (hostStr.length != 2) {
                return;
            }
            // Set before connect so that timer ticks arriving during the attempt return early; a
            // port that is not a number makes parseInt throw into the catch below.
            inConn = true;
            mConnection.connect(hostStr[0], Integer.parseInt(hostStr[1]), sn, new WebSocketConnectionHandler() {
                // A successful open stops the reconnect and channel-check timers, since nothing is
                // left to recover.
                @Override
                public void onOpen() {
                    LogUtils.i("============onOpen打开通道！success!");
                    inConn = false;
                    //取消定时器
                    cancelCheckChannel();
                    cancelReconnect();
                }

                // Each frame is rebroadcast unchanged as "msgContent", and this service's own
                // receiver picks it up and builds the notification.
                @Override
                public void onTextMessage(String payload) {
                    LogUtils.i("========onTextMessage:" + payload);
                    if (mConnection != null) {
                        LogUtils.i("========发送广播:" + payload);
                        Intent intent = new Intent();
                        intent.setAction("com.sobot.custom.msg");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msgContent", payload);
                        MyApplication.context.sendBroadcast(intent);
                    }
                }

                // Every close resets inConn; the close code then decides whether a reconnect timer
                // is started.
                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i("====onClose=code:" + code);
                    inConn = false;
                    switch (code) {
                        // Per the log text, code 3 means the channel was lost: any half-open state
                        // is dropped, then reconnect() schedules retries.
                        case 3:
                            LogUtils.i("===========通道丢失！");
                            if (mConnection.isConnected()) {
                                mConnection.disconnect();
                            }
                            reconnect();
                            break;
                        // For a failed connect, retries start only while a session exists, the
                        // link is down and the network is up.
                        case 2:
                            LogUtils.i("==============通道连接不上。。。。");
                            if (!TextUtils.isEmpty(userInfo) && !mConnection.isConnected() && Util.hasNetWork(getApplicationContext())) {
                                reconnect();
                            }
                            break;
                        case 1:
                            LogUtils.i("=========通道正常关闭。。。。");
                            break;
                        // Unknown codes are treated like a lost channel; code 1, a normal close,
                        // is the only case that never retries.
                        default:
                            LogUtils.i("===========通道关闭，请检查网络！");
                            if (mConnection != null && mConnection.isConnected()) {
                                mConnection.disconnect();
                            }
                            reconnect();
                            break;
                    }

                }

                // The connection reported it was already connected, so only the pending flag needs
                // clearing.
                @Override
                public void alreadyConnected() {
                   inConn =false;
                }
            });
        }catch (Exception e){
            // Exceptions from address parsing or connect are logged and swallowed, so callers see
            // no failure.
            LogUtils.e("",e);
        }
    }

    //消息重连
    private int currentReconnectNum = 0;//当前重连次数

    /**
     * Starts a repeating retry timer only when there is network, a socket address, a stored
     * session in userInfo, no connection and no timer already running.
     */
    private synchronized void reconnect() {
        if (!Util.hasNetWork(getApplicationContext())) {
            return;
        }
        //如果mwslink地址为空,不进行连接
        if(TextUtils.isEmpty(mWslinkDefault))  return;
        // Any existing timer and task are cancelled before new ones are created, so at most one
        // retry timer is ever referenced by the fields.
        if (!isReconnect && !TextUtils.isEmpty(userInfo) && !mConnection.isConnected()) {
            LogUtils.i("============开启重连");

            isReconnect = true;
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
            if (reconnectTimerTask != null) {
                reconnectTimerTask.cancel();
                reconnectTimerTask = null;
            }
            reconnectTimer = new Timer();
            reconnectTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.i("=======重连中");
                    initSocket(userInfo);
                }
            };
            // The first try runs 2300 ms after this call, then every 10 s, on the Timer's own
            // thread, until cancelReconnect runs, for example from onOpen.
            reconnectTimer.schedule(reconnectTimerTask, 2300, 1000 * 10);

        }
    }
    /**
     * 断开socket的连接
     */
    private synchronized void disconnChannel(String msg) {
        // Ends the session: disconnects, clears the identifiers and token, and stops both timers
        // and polling.
        LogUtils.i("============disconnChannel:" + msg);
        if (mConnection != null && mConnection.isConnected()) {
            mConnection.disconnect();
        }
        // With userInfo null, reconnect() and onClose code 2 no longer retry, and pollingRun loses
        // its ids and token until connChannel runs again.
        userInfo = null;
        mUid = null;
        mPuid = null;
        mSysnum = null;
        mChattoken = null;
        cancelCheckChannel();
        cancelReconnect();
        stopPolling();
    }

    /**
     * JSON login payload built by connChannel; it is resent on every reconnect attempt, so its
     * msgId is the one created at connChannel time.
     */
    private String userInfo;
    private String mUid;
    private String mPuid;
    private String mSysnum;
    /**
     * Socket address as "host:port"; when empty the service uses HTTP polling instead of the
     * socket.
     */
    private String mWslinkDefault;
    /**
     * 连接socket通道
     *
     * @param uid
     * @param sysnum
     * @param puid
     * @param t
     */
    private synchronized void connChannel(String uid, String sysnum, String puid, int t) {
        // Builds the login JSON with u, s, puid, a fresh msgId and t; a JSON error aborts before
        // any state is changed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u", uid);
            jsonObject.put("s", sysnum);
            jsonObject.put("puid", puid);
            jsonObject.put("msgId", Util.createMsgId(uid));
            jsonObject.put("t", t);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The session fields are stored before the transport is chosen, because both pollingRun
        // and reconnect read them later.
        userInfo = jsonObject.toString();
        mUid = uid;
        mPuid = puid;
        mSysnum = sysnum;
        // Without a socket address the session is served by polling, which startPolling begins by
        // disconnecting the socket.
        if (TextUtils.isEmpty(mWslinkDefault)) {
            startPolling();
            return;
        }
        LogUtils.i("=========initSocket!=======t==" + t);
        // An open link is kept as is, so calling connChannel twice does not reconnect.
        if (mConnection != null && mConnection.isConnected()) {
            LogUtils.i("============已链接");
            return;
        }
        initSocket(userInfo);
    }

    /**
     * On bind, puts this service and AssistService into the foreground with the same ID and
     * notification, then takes AssistService out of the foreground, removing its notification, and
     * unbinds it.
     */
    private class AssistServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AssistService assistService = ((AssistService.LocalBinder) service).getService();
            startForeground(PID, getNotification());
            assistService.startForeground(PID, getNotification());
            assistService.stopForeground(true);
            unbindService(mAssistConnection);
            mAssistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    // 判断是否轮询在执行中。
    private final int POLLINGST_END = 0;
    /**
     * pollingSt switches between POLLINGST_END and this value; only pollingRun sets it to START,
     * and only stopPolling sets it back.
     */
    private final int POLLINGST_START = 1;

    private int pollingSt = POLLINGST_END;

    /**
     * Polling callbacks check this before rescheduling, so after stopPolling a running request
     * ends the cycle.
     */
    public boolean isPollingStart() {
        return pollingSt == POLLINGST_START;
    }

    /**
     * Only removes queued runs. A request already in flight can still finish, but its callback
     * does not post pollingRun again.
     */
    private void stopPolling() {
        pollingSt = POLLINGST_END;
        getPollingHandler().removeCallbacks(pollingRun);
    }
    /**
     * Switches to HTTP polling: closes the socket, cancels socket retries, and queues the first
     * run 3 s later. pollingSt only becomes START when that run executes.
     */
    public void startPolling() {
        safeDisconnect();
        cancelReconnect();
        // Removing pending runs first prevents two chains of pollingRun from running at once when
        // startPolling is called repeatedly.
        getPollingHandler().removeCallbacks(pollingRun);
        getPollingHandler().postDelayed(pollingRun, 3 * 1000);
    }


    /**
     * 在线或者转接通知回调
     *
     * @param result
     */
    private void showNotification(PushMessageModel result) {
        // Turns one push event into a system notification, with the text chosen by the event type
        // and, for messages, by the message type.
        String routineString;
        // Events with pushFlag 1 are ignored entirely.
        if (result.getPushFlag() == 1) {
            return;
        }
        // Strings are read from the current activity's resources when one exists, so they follow
        // the activity's locale; otherwise this service's resources are used.
        Activity activity = MyApplication.getInstance().getCurrentActivity();
        LogUtils.i("----是否允许通知----"+ SharedPreferencesUtil.getStringData(getApplicationContext(),"allow_notification",""));
        LogUtils.i("---是否允许声音-----"+ SharedPreferencesUtil.getStringData(getApplicationContext(),"allow_sound",""));
        LogUtils.i("---是否允许震动-----"+ SharedPreferencesUtil.getStringData(getApplicationContext(),"allow_vibrate",""));
        // A missing preference counts as "true", so notifications are on until the settings
        // broadcast stores another value.
        if (SharedPreferencesUtil.getStringData(getApplicationContext(),"allow_notification","true").equals("true")) {
            String notificationTitle = "";
            if (activity != null) {
                notificationTitle = activity.getResources().getString(R.string.online_notify_title);
            } else {
                notificationTitle = getResources().getString(R.string.online_notify_title);
            }
            String notifyStr = "";
            // routineString is the sender name, or empty, and fills the %s slots of the format
            // strings below.
            routineString = !TextUtils.isEmpty(result.getUname()) ? result.getUname() : "";
            if (result.getType() == 124) {//转接
                // The transfer event is saved under "zhuanjieObj" before the transfer notification
                // is created with it.
                SharedPreferencesUtil.saveObject(getApplicationContext(), "zhuanjieObj", result);
                if (activity != null) {
                    notifyStr = String.format(activity.getResources().getString(R.string.app_transfer_dialog_tips), result.getOldAdminName(), SobotStringUtils.checkStringIsNull(result.getUserName()));
                } else {
                    notifyStr = String.format(getResources().getString(R.string.app_transfer_dialog_tips), result.getOldAdminName(), SobotStringUtils.checkStringIsNull(result.getUserName()));
                }
                NotificationUtils.createZhuanjieNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG, result);
            } else if (result.getType() == 102) {//上线
                // chatType 0 uses the plain online text; any other chat type uses the transfer
                // text with the agent name from getAname.
                if (result.getChatType() == 0) {
                    if (activity != null) {
                        notifyStr = String.format(activity.getResources().getString(R.string.online_notify_online), routineString);
                    } else {
                        notifyStr = String.format(getResources().getString(R.string.online_notify_online), routineString);
                    }
                    NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_USER);
                } else {
                    if (activity != null) {
                        notifyStr = String.format(activity.getResources().getString(R.string.sobot_notify_transfers), result.getAname(), routineString);
                    } else {
                        notifyStr = String.format(getResources().getString(R.string.sobot_notify_transfers), result.getAname(), routineString);
                    }
                    NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_USER);
                }
            } else if (result.getType() == 108) {//下线
                if (activity != null) {
                    notifyStr = String.format(activity.getResources().getString(R.string.online_notify_offline), routineString);
                } else {
                    notifyStr = String.format(getResources().getString(R.string.online_notify_offline), routineString);
                }
                NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_USER_OFFLINE);
            } else if (result.getType() == 103) {//消息
                // The content is converted to ZhiChiReplyAnswer first; if that conversion yields
                // null, no message notification is shown.
                ZhiChiReplyAnswer temp = null;
                if (!TextUtils.isEmpty(result.getContent().toString())) {
                    temp = GsonUtil.jsonToBean(result.getContent().toString(), ZhiChiReplyAnswer.class);
                }
                if (temp != null) {
                    LogUtils.i("result.getMsgType():" + result.getMsgType());
                    if (result.getMsgType() == 1) {//图片
                        if (activity != null) {
                            notifyStr = activity.getResources().getString(R.string.sobot_notify_send_photo);
                        } else {
                            notifyStr = getResources().getString(R.string.sobot_notify_send_photo);
                        }
                        NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
                    } else if (result.getMsgType() == 2) {//语音
                        if (activity != null) {
                            notifyStr = activity.getResources().getString(R.string.sobot_notify_send_audio);
                        } else {
                            notifyStr = getResources().getString(R.string.sobot_notify_send_audio);
                        }
                        NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
                    }else if(result.getMsgType() == 11){//邮件消息类型
                        // For email messages the notification text is the email title, or an empty
                        // string when no title can be read.
                        String lastMsg="";
                        if(result.getMessage()!=null &&result.getMessage().getContent()!=null){
                            // The message content is serialised back to JSON so it can be read
                            // again as ChatMessageEmailModel.
                            String emailTemp= SobotGsonUtil.beanToJson(result.getMessage().getContent());
                            ChatMessageEmailModel emailModel = SobotGsonUtil.jsonToBean(emailTemp, ChatMessageEmailModel.class);
                            if(emailModel!=null && SobotStringUtils.isNoEmpty(emailModel.getEmailTitle())){
                                lastMsg=emailModel.getEmailTitle();
                            }
                        }
                        NotificationUtils.createNotification(getApplicationContext(), notificationTitle, lastMsg, lastMsg, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
                    }
                    else {
                        // Both branches call getChatHintStr with isInvoke 1, so the text is
                        // "name:message" for plain text and a fixed hint otherwise.
                        if (activity != null) {
                            notifyStr = getChatHintStr(routineString, 1, result, temp.getMsg());
                        } else {
                            notifyStr = getChatHintStr(routineString, 1, result, temp.getMsg());
                        }
                        NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
                    }

                }
            } else if (result.getType() == 112) {//呼叫
                if (activity != null) {
                    notifyStr = routineString + ":" + activity.getResources().getString(R.string.sobot_notify_request_call);
                } else {
                    notifyStr = routineString + ":" + getResources().getString(R.string.sobot_notify_request_call);
                }
                NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
            } else if (result.getType() == 110) {//排队
                // A queue notification is shown only when the count is positive and reduce is
                // exactly "0".
                if (result.getCount() > 0 && "0".equals(result.getReduce())) {
                    if (activity != null) {
                        notifyStr = routineString + ":" + activity.getResources().getString(R.string.sobot_notify_queue);
                    } else {
                        notifyStr = routineString + ":" + getResources().getString(R.string.sobot_notify_queue);
                    }
                    NotificationUtils.createNotification(getApplicationContext(), notificationTitle, notifyStr, notifyStr, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
                }
            }
            else if (result.getType() == 125) {


                String text;
                //1：转接被接受；其他：转接被拒绝
                if ("1".equals(result.getState())) {
                    if (activity != null) {
                        text = "[" + SobotStringUtils.checkStringIsNull(result.getUserName()) + "]" + activity.getResources().getString(R.string.app_transfer_received);
                    } else {
                        text = "[" + SobotStringUtils.checkStringIsNull(result.getUserName()) + "]" + getResources().getString(R.string.app_transfer_received);
                    }
                } else {
                    if (activity != null) {
                        text ="[" + SobotStringUtils.checkStringIsNull(result.getUserName()) + "]"+ activity.getResources().getString(R.string.app_transfer_rejected_to_you);
                    } else {
                        text = "[" + SobotStringUtils.checkStringIsNull(result.getUserName()) + "]"+getResources().getString(R.string.app_transfer_rejected_to_you);
                    }
                }
                NotificationUtils.createNotification(getApplicationContext(), notificationTitle, text, text, getNotificationId(), NotificationUtils.SOUND_TYPE_NEW_MSG);
            }

        }
    }

    /**
     * Bearer token sent by polling and ack requests; it comes from the start intent or, when
     * empty, from SobotLoginTools.
     */
    private String mChattoken;
    /**
     * These maps are reused for every request, so each run overwrites the same keys.
     */
    private Map<String, String> pollingParams = new HashMap<>();
    private Map<String, String> ackParams = new HashMap<>();

    /**
     * One polling cycle, run on the main looper: it posts aid and puid, and the callbacks schedule
     * the next cycle 3 s after each reply.
     */
    private Runnable pollingRun = new Runnable() {
        @Override
        public void run() {
            // Marks polling active here rather than in startPolling, so the callbacks keep the
            // cycle going only after it has actually run.
            pollingSt = POLLINGST_START;
            pollingParams.put("aid", mUid);
            pollingParams.put("puid", mPuid);

            // host from the start intent wins over the default base URL.
            if (TextUtils.isEmpty(host)) {
                host = BaseUrl.getHost();
            }
            if (SobotStringUtils.isEmpty(mChattoken)) {
                mChattoken = SobotLoginTools.getInstance().getToken();
            }
            // Without a token no request is made; disconnChannel also stops polling, so the cycle
            // ends here.
            if (TextUtils.isEmpty(mChattoken)) {
                disconnChannel("mChattoken 为空");
                return;
            }
            //拼接路径
            OkGo.<SobotResponse<Object>>post(host + BaseUrl.Url.msg()).params(pollingParams).headers("temp-id", mChattoken).headers("authorization", "Bearer " + mChattoken).tag(SobotTCPServer.this).execute(new JsonCallback<SobotResponse<Object>>() {
                // Only a reply with non-null data is dispatched and rescheduled; a successful
                // reply with null data is not rescheduled, and polling pauses until startPolling
                // runs again.
                @Override
                public void onSuccess(Response<SobotResponse<Object>> response) {
                    if (response.body().data != null) {
                        LogUtils.i("轮询请求结果:" + response.body().data.toString());
                        //分发消息并回执
                        responseAck(response.body().data.toString());
                        //继续轮询
                        if (isPollingStart()) {
                            getPollingHandler().removeCallbacks(pollingRun);
                            getPollingHandler().postDelayed(pollingRun, 3 * 1000);
                        }
                    }
                }

                @Override
                public void onError(Response<SobotResponse<Object>> response) {
                    super.onError(response);
                    // While polling is active, errors reschedule after 3 s, so network failures keep polling alive.
                    if (isPollingStart()) {
                        getPollingHandler().removeCallbacks(pollingRun);
                        getPollingHandler().postDelayed(pollingRun, 3 * 1000);
                    }
                }
            });
        }
    };

    /**
     * 解析Ack消息
     *
     * @param result
     */
    private void responseAck(String result) {
        // Splits a polled JSON array into single events and rebroadcasts each one, then
        // acknowledges in one request every event that carried a msgId.
        if (!TextUtils.isEmpty(result)) {

            JSONArray array = null;
            try {
                // If the outer array cannot be parsed, array stays null and no ack is sent; a
                // failure later in the loop keeps the ids already collected, and those are still
                // acknowledged.
                JSONArray resultArray = new JSONArray(result);
                array = new JSONArray();
                for (int i = 0; i < resultArray.length(); i++) {
                    String data = resultArray.getString(i);
                    if (!TextUtils.isEmpty(data)) {
                        // Items without a msgId are still broadcast but are not added to the ack
                        // list.
                        PushMessageModel pushMessage = jsonToZhiChiPushMessage(data);
                        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getMsgId())) {
                            LogUtils.i("========发送广播:" + result);
                            Intent intent = new Intent();
                            intent.setAction("com.sobot.custom.msg");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("msgContent", data);
                            MyApplication.context.sendBroadcast(intent);
                            // Each ack entry is a JSON object holding only the msgId.
                            array.put(new JSONObject("{msgId:" + pushMessage.getMsgId() + "}"));
                        } else {
                            LogUtils.i("========发送广播:" + result);
                            Intent intent = new Intent();
                            intent.setAction("com.sobot.custom.msg");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("msgContent", data);
                            MyApplication.context.sendBroadcast(intent);
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null && array.length() > 0) {
                ackParams.put("content", array.toString());
                if (SobotStringUtils.isEmpty(mChattoken)) {
                    mChattoken = SobotLoginTools.getInstance().getToken();
                }
                // The ack URL is used as given, without the host prefix that pollingRun adds.
                OkGo.<Object>post(BaseUrl.Url.ack()).params(ackParams).headers("temp-id", mChattoken).headers("authorization", "Bearer " + mChattoken).tag(this).execute(new AbsCallback<Object>() {
                    // The response body is ignored; convertResponse returns null and onSuccess
                    // does nothing.
                    @Override
                    public Object convertResponse(okhttp3.Response response) throws Throwable {
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                    }
                });

            }

        }
    }
    /**
     * Normalises a server text field: null, empty or the literal "null" become null; otherwise
     * line breaks become "<br/>".
     */
    private static String filterNull(String msgHint) {
        if (!TextUtils.isEmpty(msgHint)) {
            if (msgHint.equals("null")) {
                msgHint = null;
            } else {
                msgHint = msgHint.replace("\n", "<br/>").replace("<br>", "<br/>");
                if (msgHint.endsWith("<br/>")) {
                    // One trailing break is removed: "hi\n" becomes "hi<br/>", then "hi", while
                    // "a<br>b" becomes "a<br/>b".
                    msgHint = msgHint.substring(0, msgHint.length() - 5);
                }
            }
        } else {
            msgHint = null;
        }
        return msgHint;
    }
    /**
     * Parses an event by hand, copying only the keys present; returns null for empty input or
     * invalid JSON.
     */
    public static PushMessageModel jsonToZhiChiPushMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PushMessageModel bean = new PushMessageModel();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("type"))
                bean.setType(jo.optInt("type"));
            if (jo.has("aname"))
                bean.setAname(filterNull(jo.optString("aname")));
            if (jo.has("content"))
                bean.setContent(filterNull(jo.optString("content")));
            if (jo.has("status"))
                bean.setStatus(filterNull(jo.optString("status")));
            if (jo.has("face"))
                bean.setFace(filterNull(jo.optString("face")));
            if (jo.has("message")) {
                ChatMessageMsgModel messageMsgModel = SobotGsonUtil.jsonToBeans(filterNull(jo.optString("message")), new TypeToken<ChatMessageMsgModel>() {
                }.getType());
                bean.setMessage(messageMsgModel);
            }
            // msgId is always set, and an absent key yields an empty string that filterNull turns
            // into null, which responseAck treats as not acknowledgeable.
            bean.setMsgId(filterNull(jo.optString("msgId")));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * Created lazily and then reused, so removeCallbacks in stopPolling and startPolling reaches
     * the same queue that pollingRun was posted to.
     */
    private PollingHandler getPollingHandler() {
        if (pollingHandler == null) {
            pollingHandler = new PollingHandler();
        }
        return pollingHandler;
    }

    /**
     * Bound to the main looper, so pollingRun and its rescheduling run on the main thread; it is
     * used only for posting and removing runnables.
     */
    private static class PollingHandler extends Handler {
        public PollingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Disconnects without checking isConnected, unlike the other call sites.
     */
    private void safeDisconnect() {
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }

    /**
     * Stops and drops the retry timer and task, then clears isReconnect so a later reconnect() may
     * schedule again.
     */
    private synchronized void cancelReconnect() {
        LogUtils.i("=====tcp===cancelReconnect!");
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        if (reconnectTimerTask != null) {
            reconnectTimerTask.cancel();
            reconnectTimerTask = null;
        }

        isReconnect = false;
        currentReconnectNum = 0;
    }

    /**
     * Registers every action MyMessageReceiver handles.
     */
    private void initBrocastReceiver() {
        //添加通知回调
        if (receiver == null) {
            receiver = new MyMessageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("sobot_custome_connchannel");
        intentFilter.addAction("sobot_custome_disconnchannel");
        intentFilter.addAction("com.sobot.custom.msg");
        intentFilter.addAction("com.sobot.custom.setting.notification");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system, which
        // covers the rebroadcasts sent through MyApplication.context.
        registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED) ;
    }

    /**
     * IDs run from 1 to 999: at 999 the counter resets to 0 and the increment returns 1.
     */
    private int getNotificationId() {
        if (tmpNotificationId == 999) {
            tmpNotificationId = 0;
        }
        tmpNotificationId++;
        return tmpNotificationId;
    }

    /**
     * With isInvoke 0, plain text falls back to getLastMsg when the content is empty and other
     * types give the rich-text placeholder; with 1, the msg argument is used. Types 1, 2 and 9 get
     * fixed Chinese hints.
     */
    private String getChatHintStr(String routineString, int isInvoke, PushMessageModel result, String msg) {
        if (result.getMsgType() == 0) {
            if (isInvoke == 0) {
                return routineString + ":" + (TextUtils.isEmpty(result.getContent().toString())? result.getLastMsg() : result.getContent());
            } else {
                return routineString + ":" + msg;
            }
        } else if (result.getMsgType() == 1) {
            return "发来一张图片";
        } else if (result.getMsgType() == 2) {
            return "发来一段语音";
        } else if (result.getMsgType() == 9) {
            return "用户" + result.getUname() + "申请语音";
        }
        // Message types with no branch above end here, and the returned text depends on isInvoke.
        if (isInvoke == 0) {
            return "[富文本]";
        } else {
            return "您有一条新消息";
        }
    }

    /**
     * 开始计时(120秒)断开重连
     */
    private void startCheckChannel() {
        // A channel check every 120 s calls reconnect() whenever the link is down; the flag keeps
        // a second timer from being created.
        if (!isCheckChannel) {
            isCheckChannel = true;
            if (checkChannelTimer != null) {
                checkChannelTimer.cancel();
                checkChannelTimer = null;
            }
            if (checkChannelTimerTask != null) {
                checkChannelTimerTask.cancel();
                checkChannelTimerTask = null;
            }
            checkChannelTimer = new Timer();
            checkChannelTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!mConnection.isConnected()) {
                        reconnect();
                    }
                }
            };
            // The first check runs after 120 s and then every 120 s until cancelCheckChannel.
            checkChannelTimer.schedule(checkChannelTimerTask, 1000 * 120, 1000 * 120);
        }
    }

    /**
     * Cancels and drops the channel-check timer and clears its flag so startCheckChannel can
     * schedule again.
     */
    private void cancelCheckChannel() {
        if (checkChannelTimer != null) {
            checkChannelTimer.cancel();
            checkChannelTimer = null;

        }

        if (checkChannelTimerTask != null) {
            checkChannelTimerTask.cancel();
            checkChannelTimerTask = null;

        }
        isCheckChannel = false;

    }

    /**
     * Declares a single callback that receives a SobotIServiceAidl instance.
     */
    public interface SobotTcpServerListener {

        public void onConnected(SobotIServiceAidl sobotIServiceAidl);

    }
    /**
     * Calls startForeground with a notification that has no content set, on the channel created by
     * getNotification.
     */
    public void setForeground() {
        Notification notification = getNotification();
        startForeground(PID, notification);
    }
    /**
     * Creates the notification channel at default importance on each call, then builds a
     * notification on it; returns null when no NotificationManager is available.
     */
    private Notification getNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        //android8.0以后通知渠道必须设置，否则不展示通知
        Notification.Builder bulider;
        if (notificationManager != null) {
            bulider = new Notification.Builder(getApplicationContext(), SOBOT_CHANNEL_ID);
            String channelName = SOBOT_CHANNEL_NAME;
            NotificationChannel mChannel = new NotificationChannel(SOBOT_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(mChannel);
            return bulider.build();
        }
        return null;
    }
    /**
     * Starts the service only when the "isSlientLogin" preference is true; if
     * startForegroundService throws, it falls back to startService, and every failure is only
     * logged.
     */
    public static void startTcpServer(Context context, Intent intent) {
        try {
            Boolean isSlientLogin = SharedPreferencesUtil.getBooleanData(context, "isSlientLogin", false);
            if (isSlientLogin) {
                LogUtils.i("=========startTcpServer!===服务是否存在：" + isServiceRunning(context));
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                    LogUtils.e("startForegroundService failed", e);
                    // 尝试降级到 startService
                    try {
                        context.startService(intent);
                    } catch (Exception e2) {
                        LogUtils.e("startService also failed", e2);
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.e("Failed to start TcpServer", e);
        }
        }
    /**
     * Scans at most 50 running services for this class name; used here only for logging.
     */
    public static boolean isServiceRunning(Context context) {
        if (context.getSystemService(ACTIVITY_SERVICE) instanceof ActivityManager) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(50)) {
                if (info.service.getClassName().equals(SobotTCPServer.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 辅助服务，用于配合前台通知
     */
    public static class AssistService extends Service {

        /**
         * Binding returns a LocalBinder so AssistServiceConnection can reach this service instance
         * directly.
         */
        @Override
        public IBinder onBind(Intent intent) {
            LogUtils.d("AssistService: onBind()");
            return new LocalBinder();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtils.d("AssistService: onDestroy()");
        }

        /**
         * Gives same-process clients the AssistService instance from the IBinder received in
         * onServiceConnected.
         */
        public class LocalBinder extends Binder {
            public AssistService getService() {
                return AssistService.this;
            }
        }
    }
}
