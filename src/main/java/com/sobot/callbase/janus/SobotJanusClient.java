/*
 * Drives one Janus session over a single WebSocket for SIP calling. connect opens the socket, and
 * onConnected then either claims the existing session or sends create. Replies are matched to
 * requests through the transactions map, so a create success sets sessionId and an attach success
 * sets handleId. Plugin requests (register, accept, update, hangup, trickle) need handleId;
 * without it they are logged or dropped. Every callback is posted to the main looper, and a
 * keepalive repeats every 25 s on the main handler while a session exists.
 */
package com.sobot.callbase.janus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sobot.callbase.websocket.SobotWebSocketManager;
import com.sobot.callbase.websocket.WebSocketHandler;
import com.sobot.callbase.websocket.WebSocketSetting;
import com.sobot.utils.SobotLogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.math.BigInteger;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Janus gateway client over WebSocket ("janus-protocol"): one session with the SIP plugin.
 * On connect it creates a session (or claims the old one after a reconnect), attaches
 * janus.plugin.sip, keeps the session alive, and hands plugin events to the JanusCallback
 * on the main thread.
 */
public class SobotJanusClient {

    public interface JanusCallback {
        void onCreateSession(BigInteger sessionId, boolean isAutoRegister);

        void onDestroySession(BigInteger sessionId);

        void onClaimSuccess();

        void onAttached(BigInteger handleId, boolean isAutoRegister);

        void onSubscribeAttached(BigInteger handleId, BigInteger feedId);

        void onDetached(BigInteger handleId);

        void onHangup();

        /**
         * msg is the plugin's data ({"sip":"event","result":{...}} or with "error_code").
         */
        void onMessage(BigInteger sender, BigInteger handleId, JSONObject msg, JSONObject jsep);

        void onError(int code, String reason);

        void onIceCandidate(BigInteger handleId, JSONObject candidate);
    }

    /**
     * The interval between keepalive messages. The first one goes out 25 s after a create or claim
     * succeeds, and one follows every 25 s after that.
     */
    private static final long KEEP_ALIVE_MS = 25 * 1000;
    /**
     * volatile works together with the double-checked lock in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile SobotJanusClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the requests whose success reply needs handling (create, attach, claim), keyed by
     * transaction id. Plain messages get an id but are not stored. An entry leaves on its matching
     * success or error, or all entries leave at once in disConnect.
     */
    private final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    private SobotWebSocketManager socket;
    private JanusCallback janusCallback;
    /**
     * A create success sets sessionId, and an attach success sets handleId. Both are cleared on
     * error code 457 or 458, on disConnect, and when connect switches to another url; handleId
     * alone is cleared when its detached event arrives.
     */
    private BigInteger sessionId;
    private BigInteger handleId;
    private String url;

    /**
     * Records what a stored request was and whether the follow-up should register automatically.
     * isAutoRegister is passed back through onCreateSession or onAttached.
     */
    private static class Transaction {
        final String type;
        final boolean isAutoRegister;

        Transaction(String type, boolean isAutoRegister) {
            this.type = type;
            this.isAutoRegister = isAutoRegister;
        }
    }

    public static SobotJanusClient getInstance() {
        if (instance == null) {
            synchronized (SobotJanusClient.class) {
                if (instance == null) {
                    instance = new SobotJanusClient();
                }
            }
        }
        return instance;
    }

    private SobotJanusClient() {
    }

    /** A session made while no callback was set: handed to the next callback set (the service sets its own after the sign-in screen connects). */
    private Runnable pendingSession;

    /**
     * If a create succeeded while no callback was set, that delivery is replayed now on the main
     * thread, once. Setting a null callback leaves it pending.
     */
    public void setJanusCallback(JanusCallback callback) {
        this.janusCallback = callback;
        if (callback != null && pendingSession != null) {
            Runnable r = pendingSession;
            pendingSession = null;
            post(r);
        }
    }

    /**
     * True when the socket is open and the SIP plugin is attached.
     */
    public boolean isConnected() {
        return socket != null && socket.isConnect() && sessionId != null && handleId != null;
    }

    public BigInteger getSessionId() {
        return sessionId;
    }

    public BigInteger getHandleId() {
        return handleId;
    }

    /**
     * Opens the socket to url; a socket already open or opening to the same url is kept.
     */
    public synchronized void connect(Context context, String url) {
        if (url == null || url.length() == 0) {
            SobotLogUtils.e("janus url is empty");
            return;
        }
        // Calling again with the same url while the socket is open or opening does nothing, so
        // callers can connect repeatedly without churning the socket.
        if (socket != null && url.equals(this.url) && (socket.isConnect() || socket.isConnecting())) {
            return;
        }
        // Any other existing socket is closed first. The ids survive only when the url is
        // unchanged, so the new socket's onConnected then sends claim for the old session instead
        // of create.
        if (socket != null) {
            socket.disConnect();
        }
        if (socket != null && !url.equals(this.url)) {
            sessionId = null;
            handleId = null;
        }
        this.url = url;
        WebSocketSetting setting = new WebSocketSetting();
        setting.setConnectUrl(url);
        setting.setProtocol("janus-protocol");
        setting.setReconnectWithNetworkChanged(true);
        socket = new SobotWebSocketManager(setting, socketListener);
        WebSocketHandler.setDefaultWebSocket(socket);
        socket.start();
    }

    public synchronized void disConnect() {
        // The keepalive is stopped first. destroy is sent while sessionId is still set, because
        // message() adds session_id only when it is non-null. Everything is cleared afterwards, so
        // a later connect starts with create.
        mainHandler.removeCallbacks(keepAlive);
        if (socket != null && sessionId != null) {
            JSONObject msg = message("destroy");
            socket.send(msg.toString());
        }
        if (socket != null) {
            socket.disConnect();
        }
        socket = null;
        sessionId = null;
        handleId = null;
        pendingSession = null;
        transactions.clear();
    }

    /**
     * create carries no session_id, so the message is built directly instead of through message().
     * Its transaction is stored so that the success reply sets sessionId.
     */
    public void createSession(boolean isAutoRegister) {
        String transaction = newTransaction(new Transaction("create", isAutoRegister));
        JSONObject msg = new JSONObject();
        put(msg, "janus", "create");
        put(msg, "transaction", transaction);
        send(msg);
    }

    /**
     * attach relies on the session from create. Its stored transaction makes the success reply set
     * handleId.
     */
    public void attachPlugin(String pluginName, boolean isAutoRegister) {
        JSONObject msg = message("attach");
        put(msg, "plugin", pluginName);
        put(msg, "transaction", newTransaction(new Transaction("attach", isAutoRegister)));
        send(msg);
    }

    /**
     * SIP REGISTER through the plugin: username "sip:ext@domain", the proxy and the secret.
     */
    public void register(String proxy, String username, String secret) {
        JSONObject body = new JSONObject();
        put(body, "request", "register");
        put(body, "proxy", proxy);
        put(body, "username", username);
        put(body, "secret", secret);
        sendPluginMessage(body, null);
    }

    /**
     * SIP unregister; with detach true the plugin handle is released afterwards.
     */
    public void unRegister(JSONObject extra, boolean detach) {
        // Keys in extra are copied into the body after "request", so an extra "request" key would
        // replace it.
        JSONObject body = new JSONObject();
        put(body, "request", "unregister");
        if (extra != null) {
            java.util.Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(body, key, extra.opt(key));
            }
        }
        sendPluginMessage(body, null);
        // The detach is sent right after the unregister, without waiting for its result. handleId
        // is cleared only when the detached event comes back.
        if (detach && handleId != null) {
            JSONObject msg = message("detach");
            put(msg, "handle_id", handleId);
            send(msg);
        }
    }

    /**
     * Answers the incoming call with the local description.
     */
    public void accept(SessionDescription sdp) {
        JSONObject body = new JSONObject();
        put(body, "request", "accept");
        sendPluginMessage(body, jsep(sdp));
    }

    /**
     * Renegotiates the call (for example an ICE restart) with a new offer.
     */
    public void update(SessionDescription sdp) {
        JSONObject body = new JSONObject();
        put(body, "request", "update");
        sendPluginMessage(body, jsep(sdp));
    }

    public void hangUp() {
        JSONObject body = new JSONObject();
        put(body, "request", "hangup");
        sendPluginMessage(body, null);
    }

    public void trickleCandidate(IceCandidate iceCandidate) {
        JSONObject candidate = new JSONObject();
        // The fields follow the Janus trickle format: candidate, sdpMid and sdpMLineIndex, taken
        // from the WebRTC IceCandidate.
        put(candidate, "candidate", iceCandidate.sdp);
        put(candidate, "sdpMid", iceCandidate.sdpMid);
        put(candidate, "sdpMLineIndex", iceCandidate.sdpMLineIndex);
        trickle(candidate);
    }

    public void trickleCandidateComplete() {
        JSONObject candidate = new JSONObject();
        // A candidate object with completed set to true tells the gateway that no more candidates
        // will follow.
        put(candidate, "completed", true);
        trickle(candidate);
    }

    private void trickle(JSONObject candidate) {
        // Candidates gathered before attach are dropped, not queued.
        if (handleId == null) {
            return;
        }
        JSONObject msg = message("trickle");
        put(msg, "handle_id", handleId);
        put(msg, "candidate", candidate);
        send(msg);
    }

    /**
     * Wraps a plugin request: body carries the plugin request, and jsep, when given, carries the
     * local SDP.
     */
    private void sendPluginMessage(JSONObject body, JSONObject jsep) {
        if (handleId == null) {
            SobotLogUtils.e("janus plugin not attached");
            return;
        }
        JSONObject msg = message("message");
        put(msg, "handle_id", handleId);
        put(msg, "body", body);
        if (jsep != null) {
            put(msg, "jsep", jsep);
        }
        send(msg);
    }

    private JSONObject message(String janus) {
        JSONObject msg = new JSONObject();
        put(msg, "janus", janus);
        // Every message gets a fresh transaction id. Passing null stores nothing, so a success
        // reply for the message is ignored, while an error reply still reaches onError.
        put(msg, "transaction", newTransaction(null));
        if (sessionId != null) {
            put(msg, "session_id", sessionId);
        }
        return msg;
    }

    private static JSONObject jsep(SessionDescription sdp) {
        JSONObject jsep = new JSONObject();
        // type is the canonical lowercase form, such as "offer" or "answer".
        put(jsep, "type", sdp.type.canonicalForm());
        put(jsep, "sdp", sdp.description);
        return jsep;
    }

    private String newTransaction(Transaction transaction) {
        // A random UUID with the dashes removed, cut to its first 12 hex characters, for example
        // 1b4e28ba2fa1.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        if (transaction != null) {
            transactions.put(id, transaction);
        }
        return id;
    }

    private void send(JSONObject msg) {
        SobotWebSocketManager s = socket;
        // A missing socket or a failed send is only logged, and the message is not retried.
        if (s == null || !s.send(msg.toString())) {
            SobotLogUtils.e("janus send failed: " + msg.optString("janus"));
        }
    }

    /**
     * JSONObject.put throws only for a null key or a non-finite number. Such failures are
     * swallowed and the key is left out.
     */
    private static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while the session and the socket are alive, so the loop ends
            // on its own after a disconnect.
            if (sessionId != null && socket != null && socket.isConnect()) {
                send(message("keepalive"));
                mainHandler.postDelayed(this, KEEP_ALIVE_MS);
            }
        }
    };

    private final SobotWebSocketManager.SocketListener socketListener = new SobotWebSocketManager.SocketListener() {
        @Override
        public void onConnected() {
            if (sessionId != null) {
                // After a reconnect the old session is taken over.
                JSONObject msg = message("claim");
                put(msg, "transaction", newTransaction(new Transaction("claim", false)));
                send(msg);
            } else {
                // A first connection, or one after the ids were cleared, starts a fresh session
                // without auto-register.
                createSession(false);
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
            SobotLogUtils.e("janus connect failed: " + e);
        }

        @Override
        public void onDisconnect() {
            // Only the keepalive stops here. sessionId and handleId are kept so that a later
            // onConnected can claim the session.
            mainHandler.removeCallbacks(keepAlive);
            SobotLogUtils.i("janus disconnected");
        }

        @Override
        public void onMessage(String message) {
            try {
                handle(new JSONObject(message));
            } catch (JSONException e) {
                SobotLogUtils.e("janus bad message " + e.getMessage());
            }
        }
    };

    private void handle(JSONObject msg) throws JSONException {
        String janus = msg.optString("janus");
        // The null fallback gives null when the field is absent, so the map lookup is skipped.
        String transactionId = msg.optString("transaction", null);
        Transaction transaction = transactionId == null ? null : transactions.get(transactionId);
        switch (janus) {
            case "success":
                // A success reply for an unstored transaction, such as a destroy or detach reply,
                // is ignored.
                if (transaction != null) {
                    transactions.remove(transactionId);
                    onSuccess(transaction, msg);
                }
                break;
            case "error": {
                // Any error removes its transaction, whether stored or not, so a failed create or
                // attach leaves no stale entry.
                if (transactionId != null) {
                    transactions.remove(transactionId);
                }
                JSONObject error = msg.optJSONObject("error");
                // A missing error object gives code 0 and an empty reason.
                int code = error == null ? 0 : error.optInt("code");
                String reason = error == null ? "" : error.optString("reason");
                if (code == 458 || code == 457) {
                    // The session or handle is gone on the server.
                    sessionId = null;
                    handleId = null;
                }
                // The error is forwarded for every code, including 457 and 458 after the ids have
                // been cleared.
                post(() -> {
                    if (janusCallback != null) {
                        janusCallback.onError(code, reason);
                    }
                });
                break;
            }
            case "event": {
                // sender is the handle that raised the event, while the callback also receives the
                // current handleId. An event without plugin data, even one carrying a jsep, is
                // dropped.
                BigInteger sender = bigInteger(msg.opt("sender"));
                JSONObject plugindata = msg.optJSONObject("plugindata");
                JSONObject data = plugindata == null ? null : plugindata.optJSONObject("data");
                JSONObject jsep = msg.optJSONObject("jsep");
                if (data != null) {
                    post(() -> {
                        if (janusCallback != null) {
                            // handleId is read when the Runnable runs on the main thread, not when
                            // the event arrived, so it reflects any detach that happened in
                            // between.
                            janusCallback.onMessage(sender, handleId, data, jsep);
                        }
                    });
                }
                break;
            }
            case "trickle": {
                JSONObject candidate = msg.optJSONObject("candidate");
                if (candidate != null) {
                    BigInteger sender = bigInteger(msg.opt("sender"));
                    post(() -> {
                        if (janusCallback != null) {
                            janusCallback.onIceCandidate(sender, candidate);
                        }
                    });
                }
                break;
            }
            case "hangup":
                post(() -> {
                    if (janusCallback != null) {
                        janusCallback.onHangup();
                    }
                });
                break;
            case "detached": {
                BigInteger sender = bigInteger(msg.opt("sender"));
                // handleId is cleared only when the detached handle is this one, but the callback
                // fires for any handle.
                if (sender != null && sender.equals(handleId)) {
                    handleId = null;
                }
                post(() -> {
                    if (janusCallback != null) {
                        janusCallback.onDetached(sender);
                    }
                });
                break;
            }
            default:
                // ack, keepalive answers, webrtcup, media and slowlink need no action.
                break;
        }
    }

    private void onSuccess(Transaction transaction, JSONObject msg) {
        JSONObject data = msg.optJSONObject("data");
        switch (transaction.type) {
            case "create": {
                sessionId = data == null ? null : bigInteger(data.opt("id"));
                // Any older handle belonged to the replaced session, so handleId is reset and the
                // keepalive timer restarts with a full 25 s delay.
                handleId = null;
                mainHandler.removeCallbacks(keepAlive);
                mainHandler.postDelayed(keepAlive, KEEP_ALIVE_MS);
                // The id is copied for the Runnable so that a later change of session can be
                // detected.
                BigInteger id = sessionId;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (janusCallback != null) {
                            janusCallback.onCreateSession(id, transaction.isAutoRegister);
                        } else if (id != null && id.equals(sessionId)) {
                            pendingSession = this;
                        }
                    }
                });
                break;
            }
            case "attach": {
                // handleId is set before the callback is posted, so plugin requests made inside
                // onAttached already carry it.
                handleId = data == null ? null : bigInteger(data.opt("id"));
                BigInteger id = handleId;
                post(() -> {
                    if (janusCallback != null) {
                        janusCallback.onAttached(id, transaction.isAutoRegister);
                    }
                });
                break;
            }
            case "claim":
                // claim keeps the existing session and handle, so only the keepalive timer is
                // restarted.
                mainHandler.removeCallbacks(keepAlive);
                mainHandler.postDelayed(keepAlive, KEEP_ALIVE_MS);
                post(() -> {
                    if (janusCallback != null) {
                        janusCallback.onClaimSuccess();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Parses through the text form, so a JSON Long, an Integer or a numeric string all work, for
     * example 8402715463 gives 8402715463. Null or non-numeric values give null.
     */
    private static BigInteger bigInteger(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigInteger(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
