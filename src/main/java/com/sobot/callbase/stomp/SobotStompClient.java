/*
 * A single shared STOMP client runs over an OkHttp WebSocket and feeds incoming call events into
 * the app. connect builds the provider with the token and language in the query string. On socket
 * open it sends CONNECT, and when the server answers CONNECTED it subscribes to a topic whose path
 * carries the same timestamp as the Subscribe-Path header. Incoming frames go from the provider
 * through a heartbeat filter into one message subject, and each topic stream filters that subject
 * by path. Topic payloads are ACKed, parsed into CallStompMsgModel, cached and posted on the event
 * bus. CLOSED and ERROR events retry with exponential backoff, and send waits until the connection
 * subject turns true.
 */
package com.sobot.callbase.stomp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.stomp.dto.LifecycleEvent;
import com.sobot.callbase.stomp.dto.StompHeader;
import com.sobot.callbase.stomp.dto.StompMessage;
import com.sobot.callbase.stomp.pathmatcher.PathMatcher;
import com.sobot.callbase.stomp.pathmatcher.SimplePathMatcher;
import com.sobot.callbase.stomp.provider.ConnectionProvider;
import com.sobot.callbase.stomp.provider.OkHttpConnectionProvider;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 客户端
 */
public class SobotStompClient {
    /**
     * Builds subscription ids as "sub-" plus this value in subscribePath.
     */
    private int subscribeId = 0;
    public static final String DEFAULT_ACK = "client";
    private List<StompHeader> headers;
    private Disposable lifecycleDisposable;
    private Disposable messagesDisposable;
    private CompositeDisposable compositeDisposable;
    private ConnectionProvider connectionProvider;
    /**
     * Maps each destination to its subscription id; subscribePath creates it on first use and uses
     * it to skip repeat SUBSCRIBE frames.
     */
    private ConcurrentHashMap<String, String> topics;
    /**
     * Every non-heartbeat frame from the provider is pushed here, and topic streams filter it by
     * path; disconnect completes it and getMessageStream replaces a completed one.
     */
    private PublishSubject<StompMessage> messageStream;
    /**
     * Starts false and turns true when a CONNECTED frame arrives; send and sendHeartBeat hold
     * their frames until it is true.
     */
    private BehaviorSubject<Boolean> connectionStream;
    /**
     * Caches one shared Flowable per destination, so repeated topic calls for the same path return
     * the same stream and send SUBSCRIBE once.
     */
    private ConcurrentHashMap<String, Flowable<StompMessage>> streamMap;
    /**
     * Outward lifecycle feed: OPENED after CONNECT is written, ERROR as received, CLOSED from
     * disconnect, and FAILED_SERVER_HEARTBEAT from the heartbeat task.
     */
    private PublishSubject<LifecycleEvent> lifecyclePublishSubject;
    private HeartBeatTask heartBeatTask;
    private PathMatcher pathMatcher;
    private boolean legacyWhitespace;
    private Context mContext;
    private static final String TAG = "SobotStompClient";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile SobotStompClient instance;
    /**
     * Synchronized list, but the size check and remove in addToCache are separate calls on it.
     */
    private List<CallStompMsgModel> msgsCacheList = Collections.synchronizedList(new ArrayList<CallStompMsgModel>());
    private static final int MAX_CACHE_SIZE = 50;//缓存消息数量
    /**
     * 0 after a socket opens, then raised once per retry; -1 means connectStomp has cancelled
     * retries, and at 7 retrying stops.
     */
    private int reConCount = 0;//初始化重连次数
    public final static String SUPPORTED_VERSIONS = "1.1,1.2";
    /**
     * Set true only when the first topic message arrives, so isConnected stays false until the
     * server has actually delivered on the subscription.
     */
    private boolean isSubscribed = false;

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public static SobotStompClient getInstance(Context mContext) {
        // Only the first caller's context is used; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            synchronized (SobotStompClient.class) {
                if (instance == null) {
                    instance = new SobotStompClient(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Always builds an OkHttp provider whatever type is passed; a null client is replaced by a new
     * default OkHttpClient.
     */
    public void over(ConnectionProviderType type, String uri, Map<String, String> httpHeaders, OkHttpClient okHttpClient) {
        //Stomp over OkHttp
        setConnectionProvider(new OkHttpConnectionProvider(uri, httpHeaders,
                okHttpClient == null ? new OkHttpClient() : okHttpClient));
    }

    private SobotStompClient(Context context) {
        streamMap = new ConcurrentHashMap<>();
        lifecyclePublishSubject = PublishSubject.create();
        pathMatcher = new SimplePathMatcher();
        // The task sends pings through sendHeartBeat and, on a missed server heartbeat, pushes
        // FAILED_SERVER_HEARTBEAT into the lifecycle feed.
        heartBeatTask = new HeartBeatTask(this::sendHeartBeat,
                () -> lifecyclePublishSubject.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT)));
        // Keeps the application context so the singleton does not hold on to the caller's screen.
        mContext = context.getApplicationContext();
    }

    public void setConnectionProvider(ConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    public SobotStompClient withServerHeartbeat(int ms) {
        heartBeatTask.setServerHeartbeat(ms);
        return this;
    }

    public SobotStompClient withClientHeartbeat(int ms) {
        heartBeatTask.setClientHeartbeat(ms);
        return this;
    }

    private synchronized BehaviorSubject<Boolean> getConnectionStream() {
        // Synchronized and recreated after completion, so after a disconnect the next connection
        // starts from false, not from a finished stream.
        if (connectionStream == null || connectionStream.hasComplete()) {
            connectionStream = BehaviorSubject.createDefault(false);
        }
        return connectionStream;
    }

    private synchronized PublishSubject<StompMessage> getMessageStream() {
        // Recreated once completed, because a completed subject would drop every later frame.
        if (messageStream == null || messageStream.hasComplete()) {
            messageStream = PublishSubject.create();
        }
        return messageStream;
    }

    public void send(String data) {
        // Fire-and-forget send to the fixed request destination; failures are only logged.
        send(new StompMessage(
                "SEND",
                Collections.singletonList(new StompHeader("destination", "/cc/app/request")),
                data
        )).subscribe(() -> {
        }, throwable -> Log.e(TAG, "Send error", throwable));
    }

    public Completable send(String destination, String data) {
        StompMessage message = new StompMessage(
                "SEND",
                Collections.singletonList(new StompHeader("destination", destination)),
                data
        );
        return send(message);
    }

    public Completable send(StompMessage stompMessage) {
        // Deferred so the frame is compiled with the legacyWhitespace value current at
        // subscription time, not at call time.
        Completable completable = Completable.defer(() -> connectionProvider.send(stompMessage.compile(legacyWhitespace)));
        // Completes when the connection subject first emits true; startWith makes the actual send
        // wait for it, so a send before CONNECTED stays pending.
        CompletableSource connectionComplete = getConnectionStream()
                .filter(isConnected -> isConnected)
                .firstElement()
                .ignoreElement();
        return completable.startWith(connectionComplete);
    }

    private void sendHeartBeat(String pingMessage) {
        // Same wait as send, but onErrorComplete drops any send error so a failed ping never
        // surfaces as an error.
        Completable completable = connectionProvider.send(pingMessage);
        CompletableSource connectionComplete = getConnectionStream()
                .filter(isConnected -> isConnected)
                .firstElement()
                .ignoreElement();
        completable
                .startWith(connectionComplete)
                .onErrorComplete()
                .subscribe();
    }

    public Flowable<LifecycleEvent> lifecycle() {
        // BUFFER keeps every lifecycle event for slow subscribers instead of dropping them.
        return lifecyclePublishSubject.toFlowable(BackpressureStrategy.BUFFER);
    }

    public void reconnect(int isForeground) {
        showStompLog("开始重连，类型: " + isForeground);
        // Cleared first so the isConnected check inside connect returns false and the new
        // connection really starts.
        isSubscribed = false;
        // connect runs only after the old provider has finished disconnecting.
        disconnectCompletable().subscribe(() -> connect(isForeground), throwable -> Log.e(TAG, "Disconnect error", throwable));
    }

    public void disconnect() {
        // Any exception thrown while building the disconnect is swallowed, including the first
        // connectStomp call, when no provider exists yet.
        try {
            disconnectCompletable().subscribe(() -> {
            }, throwable -> Log.e(TAG, "Disconnect error", throwable));
        } catch (Exception ignored) {
        }
    }


    public Completable disconnectCompletable() {
        // The heartbeat and both subscriptions are stopped before the provider disconnects, so the
        // CLOSED event this causes never reaches the retry logic in connect.
        heartBeatTask.shutdown();
        if (lifecycleDisposable != null) {
            lifecycleDisposable.dispose();
        }
        if (messagesDisposable != null) {
            messagesDisposable.dispose();
        }
        // Completing both subjects in doFinally happens even if the disconnect fails, and the
        // getters then hand out fresh subjects for the next connect.
        return connectionProvider.disconnect().doFinally(() -> {
            showStompLog("Stomp disconnected");
            try {
                getConnectionStream().onComplete();
                getMessageStream().onComplete();
                lifecyclePublishSubject.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            } catch (Exception e) {
                showStompLog("===StompClient===Not connected=======");
            }
        });
    }

    /**
     * Because the symbol `.` isn't a special symbol in the Stomp protocol.
     * But we can override it to support other matches like ant-style
     *
     * @param pathMatcher matcher
     */
    public void setPathMatcher(PathMatcher pathMatcher) {
        // Replaces the matcher used by topic streams created after this call; streams already
        // cached in streamMap keep the matcher they captured.
        this.pathMatcher = pathMatcher;
    }

    /**
     * Whether the topic subscription is active and the socket is connected
     */
    public boolean isConnected() {
        // Needs both a received topic message and a true connection subject; getValue cannot be
        // null because the subject is created with a default of false.
        if (!isSubscribed()) {
            showStompLog("===stomp====== 订阅失败 = 未连上");
            return false;
        }
        showStompLog("===stomp======isConnected==" + getConnectionStream().getValue());
        return getConnectionStream().getValue();
    }


    /**
     * Set whether lines will be ended with just a `\n` or a combination of `\r\n`
     */
    public void setLegacyWhitespace(boolean enabled) {
        legacyWhitespace = enabled;
    }

    /**
     * Private API access
     */
    public String getTopicId(String destination) {
        // Reads the id that subscribePath recorded for this destination.
        return topics.get(destination);
    }

    public void connectStomp(int isForeground) {
        // Skips the reconnect when a subscription is already live.
        if (isConnected()) {
            showStompLog("已经连接，不需要继续连接");
            return;
        }
        // Mode 0 checks one permission key and mode 1 another; any other value connects without a
        // permission check.
        if (isForeground == 0) {
            if (!CallPermissionManager.isHasPermission("app-cccv6-dht-dht")) {
                showStompLog("呼叫没有电话条权限，不连接stomp");
                return;
            }
        } else {
            if (isForeground == 1) {
                if (!CallPermissionManager.isHasPermission("scc-dht")) {
                    showStompLog("电销没有电话条权限，不连接stomp");
                    return;
                }
            }
        }
        //连接开始，取消正在进行的重连
        if (reConCount > 0) {
            showStompLog("取消正在重连" + reConCount + "的逻辑");
            // -1 makes any CLOSED or ERROR handled before the next OPENED skip retrying; OPENED
            // resets it to 0.
            reConCount = -1;
        }
        // Tears down any earlier provider and subscriptions so the new connection starts from
        // scratch.
        disconnect();
        connect(isForeground);
    }

    public void connect(int isForeground) {
        showStompLog("start connect");
        if (isConnected()) {
            showStompLog("start connect,but already connected, ignore and return");
            return;
        }
        // A new connection is not subscribed until its own topic delivers a message.
        isSubscribed = false;
        String accesstoken = SobotLoginTools.getInstance().getToken();
        String languageStr = SobotLoginTools.getInstance().getServicLang();
        // A new provider is built on every call, so the current token and language go into the
        // handshake URL.
        SobotStompClient.this.over(ConnectionProviderType.OKHTTP, SobotCallBaseUrl.getStompSocketUri() + "?authorization=Bearer " + accesstoken + "&language="+languageStr, null, null);
        showStompLog("链接地址====="+SobotCallBaseUrl.getStompSocketUri());

        List<StompHeader> headers = new ArrayList<>();
        // This timestamp ties the Subscribe-Path header to the topic path built in doSubscribe, so
        // each connection gets its own topic.
        String current = System.currentTimeMillis() + "";
        headers.add(new StompHeader("Subscribe-Path", "androidcallsdk" + current));
        headers.add(new StompHeader("Origin-Client-Id", "UI_SDK"));
        headers.add(new StompHeader("Client-Type", "SysAppAndroid"));
        headers.add(new StompHeader("Support-Repeat-Message", true));

        //客户端与服务端心跳间隔均为4秒
        withClientHeartbeat(4000);
        withServerHeartbeat(4000);
        List<StompHeader> finalListHeaders = headers;

        this.headers = headers;
        // Disposes topic subscriptions from the previous connection before new ones are added.
        resetSubscriptions();
        lifecycleDisposable = connectionProvider
                .lifecycle()
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            showStompLog("通道 opend");
                            // A successful open ends the backoff sequence, so the next failure
                            // waits 1 s again.
                            reConCount = 0;
                            final List<StompHeader> connectHeaders = new ArrayList<>();
                            connectHeaders.add(new StompHeader("accept-version", SUPPORTED_VERSIONS));
                            connectHeaders.add(new StompHeader("heart-beat", heartBeatTask.getClientHeartbeat() + "," + heartBeatTask.getServerHeartbeat()));

                            if (finalListHeaders != null) {
                                connectHeaders.addAll(finalListHeaders);
                            }

                            // CONNECT carries the version and heartbeat headers, then the custom
                            // headers; OPENED is passed on to outside listeners only after this
                            // frame is written.
                            connectionProvider
                                    .send(new StompMessage(
                                            "CONNECT",
                                            connectHeaders,
                                            null)
                                            .compile(legacyWhitespace))
                                    .subscribe(() -> {
                                        showStompLog("发送连接请求了");
                                        lifecyclePublishSubject.onNext(lifecycleEvent);
                                    });
                            // -1 on this channel signals that the socket opened.
                            SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end").post(-1);
                            break;
                        case CLOSED:
                            showStompLog("Socket closed");
                            //主动调用disconnect 此处不需要走重连
                            if (reConCount == -1) {
                                showStompLog("Socket closed 停止重连");
                            } else {
                                disconnect();
                                showStompLog("Socket closed 重连 第" + reConCount + "次");
                                if (reConCount < 7) {
                                    // The delay doubles per attempt: 0 waits 1 s, 3 waits 8 s, and
                                    // 6 waits 64 s, about two minutes over the seven attempts.
                                    long delay = (long) Math.pow(2, reConCount);
                                    // The sleep blocks the thread delivering lifecycle events for
                                    // the whole delay.
                                    Thread.sleep(1000 * delay);
                                    // Another path may have reconnected during the sleep; if so,
                                    // the count resets and no retry runs.
                                    if (isConnected()) {//过程中判断是否重连上
                                        showStompLog("通道 CLOSED： stomp已经连接，不需要重连了");
                                        reConCount = 0;
                                        break;
                                    } else {
                                        reconnect(isForeground);
                                    }
                                    // Posts the attempt number just started, then counts up; for
                                    // example 3 is posted and reConCount becomes 4.
                                    SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end").post(reConCount);
                                    reConCount++;
                                } else {
                                    // 7 signals that retries are exhausted; reConCount stays at 7
                                    // until a later OPENED resets it.
                                    SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end").post(7);
                                }
                            }
                            break;
                        case ERROR:
                            // Unlike CLOSED, the error is broadcast as a problem report and passed
                            // on to outside listeners before the same backoff retry runs.
                            uploadLog("Socket closed with error:" + lifecycleEvent.getException());
                            lifecyclePublishSubject.onNext(lifecycleEvent);
                            if (reConCount == -1) {
                                showStompLog("Socket error 停止重连");
                            } else {
                                disconnect();
                                showStompLog("Socket error ,重连 第" + reConCount + "次");
                                if (reConCount < 7) {
                                    long delay = (long) Math.pow(2, reConCount);
                                    Thread.sleep(1000 * delay);
                                    if (isConnected()) {//过程中判断是否重连上
                                        showStompLog("通道 ERROR： stomp已经连接，不需要重连了");
                                        reConCount = 0;
                                        break;
                                    } else {
                                        reconnect(isForeground);
                                    }
                                    SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end").post(reConCount);
                                    reConCount++;
                                } else {
                                    SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end").post(7);
                                }
                            }
                            break;
                        case FAILED_SERVER_HEARTBEAT:
                            // Only reported; this case does not reconnect.
                            uploadLog("检测服务端心跳连接失败");
                            break;
                    }
                });

        // Frames are parsed, then filtered by consumeHeartBeat; those that pass all reach the
        // message subject, and only CONNECTED goes further.
        messagesDisposable = connectionProvider
                .messages()
                .map(StompMessage::from)
                .filter(heartBeatTask::consumeHeartBeat)
                .doOnNext(getMessageStream()::onNext)
                .filter(msg -> msg.getStompCommand().equals("CONNECTED"))
                .subscribe(stompMessage -> {
                    if (stompMessage.getStompCommand().equals("CONNECTED")) {
                        // Subscribes before the connection subject turns true; the SUBSCRIBE send
                        // waits on that subject, so it goes out right after.
                        doSubscribe(current);
                    }
                    getConnectionStream().onNext(true);
                }, throwable -> Log.e(TAG, "Error parsing message", throwable));
    }

    private void doSubscribe(String current) {
        // Matches the Subscribe-Path header sent in CONNECT through the shared timestamp.
        String destPath = "/cc/topic/request-event/androidcallsdk" + current;
        // Subscribed on the io scheduler and delivered on the main thread, so the bus posts and
        // cache updates below run there.
        Disposable dispTopic = topic(destPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> {
                    // The first delivered message is what makes isConnected report true.
                    if (!isSubscribed) {
                        isSubscribed = true;
                        showStompLog("订阅成功，收到第一条消息");
                    }
                    if (topicMessage != null) {
                        SobotLogUtils.i("收到订阅消息：" + topicMessage.toString());
                    }
                    if (topicMessage == null || TextUtils.isEmpty(topicMessage.getPayload())) {
                        return;
                    }
                    // A payload that is not a JSON object throws here; RxJava then cancels this
                    // subscription, calls the error handler and clears isSubscribed, and that
                    // message is never ACKed.
                    JSONObject json = new JSONObject(topicMessage.getPayload());
                    // ACK echoes the message's id and subscription headers, as the "client" ack
                    // mode set in subscribePath requires.
                    String id = topicMessage.findHeader("id");
                    String subscription = topicMessage.findHeader("subscription");
                    List<StompHeader> headers = new ArrayList<>();
                    headers.add(new StompHeader("id", id));
                    headers.add(new StompHeader("subscription", subscription));
                    send(new StompMessage(
                            "ACK",
                            headers,
                            null
                    )).subscribe(() -> {
                    }, throwable -> Log.e(TAG, "Ack error", throwable));
                    CallStompMsgModel msg = new CallStompMsgModel();
                    // Fields are copied only when present; missing keys leave the model's
                    // defaults.
                    if (json.has("messageID")) {
                        msg.setStompMessageID(json.get("messageID").toString());
                    }
                    if (json.has("callState")) {
                        msg.setCallState(json.get("callState").toString());
                    }
                    if (json.has("currentInstanceId")) {
                        msg.setCurrentInstanceId(json.get("currentInstanceId").toString());
                    }
                    if (json.has("simpSessionId")) {
                        msg.setSimpSessionId(json.get("simpSessionId").toString());
                    }
                    if (json.has("agentCallStatusInfo")) {
                        msg.setAgentCallStatusInfo(json.get("agentCallStatusInfo").toString());
                    }
                    if (json.has("agentStatusInfo")) {
                        msg.setAgentStatusInfo(json.get("agentStatusInfo").toString());
                    }
                    if (json.has("clientType")) {
                        msg.setClientType(json.get("clientType").toString());
                    }
                    msg.setStompMessageContent(topicMessage.getPayload());
                    // A ringing or dialing event starts a new call, so the cache is emptied first
                    // and then holds only messages from that event on.
                    if (SobotStringUtils.isNoEmpty(msg.getStompMessageID()) && ("EventRinging".equals(msg.getStompMessageID()) || "EventDialing".equals(msg.getStompMessageID()))) {
                        clearMsgsCache();
                    }
                    addToCache(msg);
                    SobotLiveEventBus.get("receive_stomp_msg").post(msg);
                }, throwable -> {
                    // Errors end the topic stream, so isConnected reports false until the next
                    // connection.
                    isSubscribed = false;
                    showStompLog("订阅路径出错: " + destPath + ", 错误: " + throwable.getMessage());
                    if (mContext != null) {
                        uploadLog("=======Error on subscribe topic" + throwable);
                    }
                });
        // Held in the composite so resetSubscriptions or unSubcribe can cancel it.
        compositeDisposable.add(dispTopic);
    }

    private void uploadLog(String msg) {
        // Logs the text and sends it as the "callinfo" extra of a broadcast; empty text is ignored
        // and any failure is swallowed.
        try {
            if (SobotStringUtils.isNoEmpty(msg)) {
                showStompLog(msg);
                if (mContext != null) {
                    Intent intent = new Intent();
                    intent.setAction("sobot_broadcast_call_problem");
                    intent.putExtra("callinfo", msg);
                    mContext.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as {@link #topic(String, List)} without extra headers.
     *
     * @param destinationPath Destination Path
     * @return Stream of stomp messages that matched destination path
     */
    public Flowable<StompMessage> topic(String destinationPath) {
        // Same as the two-argument form with no extra headers.
        return topic(destinationPath, null);
    }

    /**
     * Subscribe to this STOMP server path. Multiple calls with the same `destinationPath` value will
     * return the same Flowable reference.
     *
     * @param destPath Destination Path
     * @return Stream of stomp messages that matched destination path
     */
    public Flowable<StompMessage> topic(String destPath, List<StompHeader> headerList) {
        if (destPath == null) {
            // A null path yields an error stream instead of an exception.
            return Flowable.error(new IllegalArgumentException("Topic path cannot be null"));
        }

        if (!streamMap.containsKey(destPath)) {
            // SUBSCRIBE is deferred until the first subscriber arrives; share then lets all
            // subscribers use one upstream, so the frame is sent once per cached stream.
            streamMap.put(
                    destPath,
                    Completable.defer(() -> subscribePath(destPath, headerList))
                            .andThen(getMessageStream()
                                    .filter(msg -> pathMatcher.matches(destPath, msg))
                                    .toFlowable(BackpressureStrategy.BUFFER)
                                    .share())
            );
        }

        return streamMap.get(destPath);
    }

    private Completable subscribePath(String destinationPath, List<StompHeader> extraHeaders) {
        // subscribeId never changes here, so every subscription is given the same id.
        String id = "sub-" + subscribeId;
        if (topics == null) {
            topics = new ConcurrentHashMap<>();
        }
        // A destination already recorded completes at once without a second SUBSCRIBE frame.
        if (topics.containsKey(destinationPath)) {
            showStompLog("Attempted to subscribe to already-subscribed path!");
            return Completable.complete();
        }
        topics.put(destinationPath, id);

        // The id, destination and ack headers come first and any extra headers are appended after
        // them.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("id", id));
        headers.add(new StompHeader("destination", destinationPath));
        headers.add(new StompHeader("ack", DEFAULT_ACK));

        if (extraHeaders != null) {
            headers.addAll(extraHeaders);
        }

        return send(new StompMessage(
                "SUBSCRIBE",
                headers,
                null));
    }

    private Completable unsubscribePath(String dest) {
        // The cached stream is dropped first, so even an unknown path gets a fresh stream on the
        // next topic call.
        streamMap.remove(dest);
        String topicId = topics.get(dest);
        if (topicId == null) {
            return Completable.complete();
        }

        topics.remove(dest);
        showStompLog("Unsubscribe path: " + dest + " id: " + topicId);

        // Errors are turned into completion so the caller is not failed by an unsubscribe.
        return send(new StompMessage(
                "UNSUBSCRIBE",
                Collections.singletonList(new StompHeader("id", topicId)),
                null))
                .onErrorComplete();
    }

    private void resetSubscriptions() {
        // Disposing cancels every topic subscription held, and a new composite is needed because a
        // disposed one disposes anything added later.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }

    public enum ConnectionProviderType {
        /**
         * connect passes OKHTTP, and over builds an OkHttp provider for either value.
         */
        OKHTTP, JWS
    }


    public void unSubcribe() {
        // After this the composite stays disposed, so a later doSubscribe disposes its
        // subscription at once unless connect has reset it first.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    /**
     * 往缓存消息添加消息
     */
    private void addToCache(CallStompMsgModel msg) {
        // Keeps at most 50 messages: at 50, the oldest is dropped before the new one is added, so
        // the size never grows past the limit.
        if (msgsCacheList != null
                && msg != null) {
            if (msgsCacheList.size()
                    >= MAX_CACHE_SIZE) {
                msgsCacheList.remove(0);
            }
            showStompLog("往缓存消息列表 添加消息" + msg.getStompMessageID());
            msgsCacheList.add(msg);
        }
    }

    /**
     * 从缓存消息列表获取消息
     */
    public List<CallStompMsgModel> getCacheMsgs() {
        // Returns a copy, so callers can iterate without holding the list's lock while new
        // messages arrive.
        if (msgsCacheList != null) {
            showStompLog("从缓存消息列表获取消息数=" + msgsCacheList.size());
            return new ArrayList<>(msgsCacheList);
        }
        return new ArrayList<>();
    }

    /**
     * 清理消息缓存
     */
    public void clearMsgsCache() {
        showStompLog("清理 缓存消息列表");
        // Called on ringing or dialing events and open to callers that want to drop earlier call
        // messages.
        if (msgsCacheList != null) {
            msgsCacheList.clear();
        }
    }

    private void showStompLog(String msg) {
        // Debug log line prefixed with the class tag.
        SobotLogUtils.d(TAG + " " + SobotStringUtils.checkStringIsNull(msg));
    }
}
