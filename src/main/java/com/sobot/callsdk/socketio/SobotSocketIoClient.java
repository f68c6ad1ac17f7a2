/*
 * Keeps one process-wide Socket.IO connection to the call-bar namespace of the call API host.
 * Incoming callBarEvent messages are acknowledged, parsed into CallStompMsgModel, kept in a
 * bounded cache and posted on the live event bus. initAndConnect builds an authorized URI and
 * options, tears down any earlier socket, registers listeners through addListener and then
 * connects. send emits callBarRequest with a per-connection receipt sequence, or reconnects if the
 * socket is not usable. Connects and unexpected disconnects become connection records that are
 * uploaded; a failed upload is saved in shared preferences and merged into the next upload.
 */
package com.sobot.callsdk.socketio;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.model.SobotConnectionInfosEntity;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotSocketIoClient {
    private static final String TAG = "SobotSocketIoClient ";
    private Socket mSocket;
    private Context mContext;
    /**
     * Appended directly after the API host when the connection URI is built.
     */
    private String namespace = "call-bar";
    /**
     * Pending connection records, newest first because each new record is inserted at index 0; it
     * is emptied after every upload attempt.
     */
    private List<SobotConnectionInfosEntity> connectionInfosEntityList;
    /**
     * Socket id captured on each connect and stamped into every connection record created
     * afterwards.
     */
    private String simpSessionId;
    /**
     * Listener registry read by removeEvent and disconnect; replaced with an empty list on every
     * initAndConnect.
     */
    private LinkedList<SobotSocketEvent> events;
    /**
     * Pre-incremented in send, so the first receipt after a connect ends in _1.
     */
    private int callBarRequestSeq = 0;
    // 缓存的坐席消息最大缓存条数
    private static final int MAX_CACHE_SIZE = 50;
    /**
     * Starts true and is set false by initAndConnect; while it is true, disconnect events are not
     * recorded.
     */
    private boolean isActiveDisconnect = true;
    /**
     * True from a reconnect attempt until that reconnect succeeds or finally fails; disconnects in
     * that window are not recorded.
     */
    private boolean isReConnecting;
    /**
     * Emptied at each connect and at each incoming callBarEvent, and set only when an event's
     * messageID is EventAgentConnectionChanged, so a disconnect carries that reason only if that
     * event was the last one before the disconnect.
     */
    private String extDisconnectReason;
    private List<CallStompMsgModel> msgsCacheList = Collections.synchronizedList(new ArrayList<CallStompMsgModel>());
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SobotSocketIoClient instance;
    private static final String EVENT_CALLBAR_EVENT = "callBarEvent";
    private static final String EVENT_CALLBAR_REQUEST = "callBarRequest";


    /**
     * Only the application context is held, so the singleton does not keep an Activity alive.
     */
    private SobotSocketIoClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static SobotSocketIoClient getInstance(Context context) {
        if (instance == null) {
            synchronized (SobotStompClient.class) {
                if (instance == null) {
                    instance = new SobotSocketIoClient(context);
                }
            }
        }
        return instance;
    }

    public void initAndConnect() {
        extDisconnectReason = "";
        if (isConnected()) {
            showStompLog("开始连接,但是已经连接成功了,忽略此次操作");
            return;
        }
        events = new LinkedList<>();
        //初始化的时候 连接状态与事件的映射关系也需要清空
        try {
            isActiveDisconnect=false;
            isReConnecting = false;
            if (connectionInfosEntityList == null) {
                connectionInfosEntityList = new ArrayList<SobotConnectionInfosEntity>();
            }
            String accesstoken = SobotLoginTools.getInstance().getToken();
            String languageStr = SobotLoginTools.getInstance().getServicLang();
            // Reconnects up to 8 times, with a delay starting at 1 s and capped at 16 s, and a 6 s
            // connect timeout; forceNew gives this socket its own Manager.
            IO.Options options = IO.Options.builder()
                    .setPath("/callservice/v6/cc-webmsg-socketio/socket.io")
                    .setUpgrade(true)
                    .setForceNew(true)
                    .setReconnection(true)//自动重连
                    .setReconnectionDelay(1000)
                    .setReconnectionDelayMax(16000)
                    .setReconnectionAttempts(8)
                    .setTimeout(6000)
                    .build();
            // The whole "Bearer <token>" value is URL-encoded so it survives as one query
            // parameter; the same encoded string is masked in the log below.
            String token = URLEncoder.encode("Bearer " + accesstoken, "UTF-8");
            String uri = SobotCallBaseUrl.getCallApiHost() + namespace + "?authorization="+ token + "&language="+languageStr+"&connectionIntent=Recover&clientType=SysAppAndroid&originClientId=UI_SDK&supportRepeatMessage=true";
            // 日志中不输出授权令牌
            showStompLog("链接uri = " + uri.replace(token, "***"));
            // Listeners are removed from the old socket and its Manager before it is closed, so
            // its closing events do not reach this instance's handlers or flags.
            if (mSocket != null) {
                mSocket.off();
                mSocket.io().off();
                mSocket.close();
            }
            mSocket = IO.socket(uri, options);
            addListener();
            callBarRequestSeq = 0;
            mSocket.connect();
        } catch (URISyntaxException e) {
            showStompLog("URISyntaxException 初始化异常:" + e.toString());
        } catch (Exception e) {
            showStompLog("Exception 初始化异常:" + e.toString());
        }
    }

    private void addListener() {
        if (mSocket == null) {
            return;
        }
        mSocket.on(EVENT_CALLBAR_EVENT, callBarEvent);
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Captured before addConnectInfo so the new record carries the current session id.
                simpSessionId = mSocket.id();
                addConnectInfo(true, "", args);
                uploadConnectLog();
                showArgsLog("连接成功  会话id:", simpSessionId);
            }
        });
        mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                showArgsLog("连接失败 原因：", args);
            }
        });
        mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                showArgsLog("断开连接：", args);
                // Records only disconnects that happen outside a reconnect cycle and while
                // isActiveDisconnect is false.
                if (!isReConnecting && !isActiveDisconnect) {
                    addConnectInfo(false, extDisconnectReason, args);
                    uploadConnectLog();
                }
            }
        });

        Manager manager = mSocket.io();
        manager.on(Manager.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Tells the disconnect listener to skip recording until the reconnect ends.
                isReConnecting = true;
                showArgsLog("重连中", args);
            }
        });
        manager.on(Manager.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                isReConnecting = false;
                showArgsLog("重连成功并结束", args);
            }
        });
        manager.on(Manager.EVENT_RECONNECT_FAILED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                isReConnecting = false;
                showArgsLog("重连失败结束", args);
            }
        });
    }


    /**
     * Server push handler: args[0] is the JSON payload, args[1] a receipt id and args[2] an
     * optional Ack. The receipt is echoed before parsing, so it is acknowledged even when the
     * payload later fails to parse.
     */
    private final Emitter.Listener callBarEvent = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            extDisconnectReason = "";
            if (args == null) {
                return;
            }
            String message = "";
            String ack = "";
            if (args.length > 0 && args[0] != null)
                message = args[0].toString();
            if (args.length > 1 && args[1] != null)
                ack = args[1].toString();
            showStompLog("callBarEvent 收到消息:" + message + " " + ack);

            if (args.length > 2 && args[2] instanceof Ack) {
                Ack ackRes = (Ack) args[2];
                showStompLog("发送处理结果回执:" + ack);
                ackRes.call(ack);
            }

            if (args.length > 0 && args[0] != null) {
                String jsonMsg = args[0].toString();
                try {
                    // A malformed payload is rethrown as a RuntimeException out of the listener,
                    // after the ack but before anything is cached or posted.
                    JSONObject jo = new JSONObject(jsonMsg);
                    CallStompMsgModel stompMsg = new CallStompMsgModel();

                    // Each field is copied only when present and turned into text with toString,
                    // so nested objects such as the status infos are stored as JSON strings.
                    if (jo.has("messageID")) {
                        stompMsg.setStompMessageID(jo.get("messageID").toString());
                        if (!TextUtils.isEmpty(stompMsg.getStompMessageID()) && ("EventAgentConnectionChanged".equals(stompMsg.getStompMessageID())
                                || "EventAgentConnectionChanged".equals(stompMsg.getStompMessageID())
                                || "EventAgentConnectionChanged".equals(stompMsg.getStompMessageID()))) {
                            extDisconnectReason = stompMsg.getStompMessageID();
                        }
                    }
                    if (jo.has("callState")) {
                        stompMsg.setCallState(jo.get("callState").toString());
                    }

                    if (jo.has("currentInstanceId")) {
                        stompMsg.setCurrentInstanceId(jo.get("currentInstanceId").toString());
                    }

                    if (jo.has("simpSessionId")) {
                        stompMsg.setSimpSessionId(jo.get("simpSessionId").toString());
                    }

                    if (jo.has("agentCallStatusInfo")) {
                        stompMsg.setAgentCallStatusInfo(jo.get("agentCallStatusInfo").toString());
                    }
                    if (jo.has("agentStatusInfo")) {
                        stompMsg.setAgentStatusInfo(jo.get("agentStatusInfo").toString());
                    }

                    if (jo.has("clientType")) {
                        stompMsg.setClientType(jo.get("clientType").toString());
                    }
                    if (jo.has("simpSessionId")) {
                        stompMsg.setSimpSessionId(jo.get("simpSessionId").toString());
                    }
                    // The raw JSON is kept so subscribers can read fields that are not copied
                    // above.
                    stompMsg.setStompMessageContent(jsonMsg);
                    // A ringing or dialing event starts a new call, so older cached events are
                    // dropped first; the triggering event itself is then cached below.
                    if (SobotStringUtils.isNoEmpty(stompMsg.getStompMessageID()) && ("EventRinging".equals(stompMsg.getStompMessageID()) || "EventDialing".equals(stompMsg.getStompMessageID()))) {
                        // 接收到振铃或外呼事件，清空以前的缓存消息
                        clearMsgsCache();
                    }
                    // Cached before it is posted, so a subscriber that reads getCacheMsgs on
                    // receipt already sees this message.
                    addToCache(stompMsg);
                    SobotLiveEventBus.get("receive_stomp_msg").post(stompMsg);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Also logs why the socket is not connected, telling a missing socket apart from a
     * disconnected one.
     */
    public boolean isConnected() {
        if (mSocket != null && mSocket.connected()) {
            return true;
        }
        if (mSocket == null) {
            showStompLog("未连接：mSocket = null");
        }
        if (mSocket != null && !mSocket.connected()) {
            showStompLog("未连接");
        }
        return false;
    }


    /**
     * Sends only when the socket is connected and active. Otherwise it starts initAndConnect and
     * the message is neither queued nor resent.
     */
    public void send(String message) {
        if (isConnected() && mSocket.isActive()) {
            // Receipt format is receipt-SysAppAndroid_<socket id>_<seq>; for example, the second
            // send after a connect ends in _2.
            Object[] ackMsg = new Object[]{message, "receipt-SysAppAndroid_" + mSocket.id() + "_" + (++callBarRequestSeq)};
            showStompLog("发送消息给服务端:" + Arrays.toString(ackMsg));
            // The server's ack is only logged.
            mSocket.emit(EVENT_CALLBAR_REQUEST, ackMsg, new Ack() {
                @Override
                public void call(Object... args) {
                    String ack = "";
                    String ack2 = "";
                    if (args != null) {
                        if (args.length > 0 && args[0] != null)
                            ack = args[0].toString();
                        if (args.length > 1 && args[1] != null)
                            ack2 = args[1].toString();
                    }
                    showStompLog("发送成功：" + ack + " " + ack2);
                }
            });
        } else {
            showStompLog("发送消息 未连接 开始连接");
            initAndConnect();
        }
    }

    /**
     * Detaches listeners tracked in events, first by the five named events and then any left, and
     * then disconnects. Listeners registered directly by addListener are not tracked in events and
     * stay attached.
     */
    public void disconnect(boolean isActive) {
        showStompLog("主动断开连接");
        removeEvent(Socket.EVENT_CONNECT);
        removeEvent(Socket.EVENT_CONNECT_ERROR);
        removeEvent(Socket.EVENT_DISCONNECT);
        removeEvent(EVENT_CALLBAR_EVENT);
        removeEvent(EVENT_CALLBAR_REQUEST);

        if (mSocket != null) {
            for (SobotSocketEvent event : events) {
                mSocket.off(event.getEvent(), event.getListener());
            }
            mSocket.disconnect();
        }
    }

    /**
     * Detaches and drops every tracked listener for the given event name; it does nothing for an
     * empty name, no socket or no registry.
     */
    public void removeEvent(String event) {
        if (TextUtils.isEmpty(event) || mSocket == null || events == null) {
            return;
        }
        for (SobotSocketEvent socketEvent : events) {
            if (socketEvent.getEvent().equals(event)) {
                mSocket.off(socketEvent.getEvent(), socketEvent.getListener());
                events.remove(socketEvent);
            }
        }
    }

    /**
     * Only the first two arguments are logged; missing or null ones become empty text.
     */
    private void showArgsLog(String msg, Object... args) {
        String message = "";
        String message2 = "";
        if (args != null) {
            if (args.length > 0 && args[0] != null)
                message = args[0].toString();
            if (args.length > 1 && args[1] != null)
                message2 = args[1].toString();
        }
        showStompLog(msg + message + " " + message2);
    }

    private void showStompLog(String msg) {
        SobotLogUtils.d(TAG + " " + SobotStringUtils.checkStringIsNull(msg));
    }

    /**
     * The disconnectReason field takes args[0] from the socket callback, while the extra reason is
     * kept only when it equals EventAgentConnectionChanged. The record goes to the head of the
     * pending list.
     */
    private void addConnectInfo(boolean isConnected, String disConnectReason, Object... args) {
        SobotConnectionInfosEntity connectionInfosEntity = new SobotConnectionInfosEntity();
        if (isConnected) {
            connectionInfosEntity.setConnectStatus("Connected");
        } else {
            connectionInfosEntity.setConnectStatus("Disconnected");
        }
        String disconnectReason = "";
        if (args != null && args.length > 0 && args[0] != null) {
            disconnectReason = args[0].toString();
        }
        connectionInfosEntity.setDisconnectReason(SobotStringUtils.checkStringIsNull(disconnectReason));
        connectionInfosEntity.setSessionId(SobotStringUtils.checkStringIsNull(simpSessionId));
        connectionInfosEntity.setClientType("SysAppAndroid");
        connectionInfosEntity.setEventTimestamp(System.currentTimeMillis());
        if (!TextUtils.isEmpty(disConnectReason) && ("EventAgentConnectionChanged".equals(disConnectReason)
                || "EventAgentConnectionChanged".equals(disConnectReason)
                || "EventAgentConnectionChanged".equals(disConnectReason))) {
            connectionInfosEntity.setExtDisconnectReason(disConnectReason);
        }
        if (connectionInfosEntityList == null) {
            connectionInfosEntityList = new ArrayList<SobotConnectionInfosEntity>();
        }
        connectionInfosEntityList.add(0, connectionInfosEntity);
    }

    /**
     * 上传长链接记录
     */
    private void uploadConnectLog() {
        if (mContext == null && connectionInfosEntityList == null) {
            return;
        }
        // Read back as a raw ArrayList from the same preference key the callbacks below write.
        ArrayList<SobotConnectionInfosEntity> tempList = SobotSharedPreferencesUtil.getInstance(mContext).get("socketio_connect_info_list", ArrayList.class);
        if (tempList != null && !tempList.isEmpty()) {
            connectionInfosEntityList.addAll(0, tempList);
        }
        if (connectionInfosEntityList.isEmpty()) {
            return;
        }
        showStompLog("上传连接日志内容：\n" + connectionInfosEntityList.toString());
        SobotCallService zhiChiApi = SobotCallServiceFactory.createZhiChiApi(mContext);
        zhiChiApi.updateConnectionInfo(mContext, connectionInfosEntityList, new SobotResultCallBack<String>() {
            @Override
            public void onSuccess(String stringInfoBaseResult) {
                connectionInfosEntityList.clear();
                //拿到成功的消息 清理一下缓存
                SobotSharedPreferencesUtil.getInstance(mContext).put("socketio_connect_info_list", connectionInfosEntityList);
            }

            @Override
            public void onFailure(Exception e, String s) {
                SobotSharedPreferencesUtil.getInstance(mContext).put("socketio_connect_info_list", connectionInfosEntityList);
                connectionInfosEntityList.clear();
            }
        });
    }

    /**
     * A FIFO capped at MAX_CACHE_SIZE: at 50 entries the oldest, at index 0, is removed before the
     * append, so the size stays at 50.
     */
    private void addToCache(CallStompMsgModel msg) {
        if (msgsCacheList == null || msg == null) {
            return;
        }
        if (msgsCacheList.size() >= MAX_CACHE_SIZE) {
            msgsCacheList.remove(0);
        }
        showStompLog("往缓存消息列表 添加消息" + msg.getStompMessageID());
        msgsCacheList.add(msg);
    }

    /**
     * Returns a copy, so callers can iterate it while socket callbacks keep appending to the live
     * list.
     */
    public List<CallStompMsgModel> getCacheMsgs() {
        if (msgsCacheList != null) {
            showStompLog("从缓存消息列表获取，消息数=" + msgsCacheList.size());
            return new ArrayList<>(msgsCacheList);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 清理 缓存的消息
     */
    public void clearMsgsCache() {
        showStompLog("清理 缓存消息列表");
        if (msgsCacheList != null) {
            msgsCacheList.clear();
        }
    }
}
