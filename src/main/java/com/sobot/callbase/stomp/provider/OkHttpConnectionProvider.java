/*
 * Runs STOMP frames over one OkHttp WebSocket, feeding two PublishSubjects that subscribers read.
 * Subscribing to messages opens the socket; OkHttp's listener then pushes received text into
 * messagesStream and state changes into lifecycleStream. openSocket is the shared state: set when
 * the connection is requested, cleared on close or failure, and read by send and disconnect.
 * Because PublishSubjects drop events emitted before anyone subscribes, lifecycle should be
 * subscribed before messages, or the OPENED event can be missed.
 */
package com.sobot.callbase.stomp.provider;

import com.sobot.callbase.stomp.dto.LifecycleEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * STOMP over an OkHttp WebSocket.
 */
public class OkHttpConnectionProvider implements ConnectionProvider {

    private final String mUri;
    private final Map<String, String> mConnectHttpHeaders;
    private final OkHttpClient mOkHttpClient;
    private final PublishSubject<LifecycleEvent> lifecycleStream = PublishSubject.create();
    private final PublishSubject<String> messagesStream = PublishSubject.create();
    /**
     * Volatile because the OkHttp listener thread clears it while callers of send and disconnect
     * read it.
     */
    private volatile WebSocket openSocket;

    public OkHttpConnectionProvider(String uri, Map<String, String> connectHttpHeaders, OkHttpClient okHttpClient) {
        mUri = uri;
        // A null header map becomes an empty one, so createWebSocketConnection can always iterate
        // it.
        mConnectHttpHeaders = connectHttpHeaders != null ? connectHttpHeaders : new HashMap<>();
        mOkHttpClient = okHttpClient;
    }

    @Override
    public Observable<String> messages() {
        // The Completable runs createWebSocketConnection at subscribe time and emits nothing, then
        // frames flow from messagesStream; a second subscription while a socket is open fails with
        // the IllegalStateException from createWebSocketConnection.
        return messagesStream.startWith(Completable.fromAction(this::createWebSocketConnection).<String>toObservable());
    }

    @Override
    public Completable send(String stompMessage) {
        // Reading openSocket inside the callable defers the check to subscribe time, so an
        // unconnected socket surfaces as onError rather than at call time.
        return Completable.fromCallable(() -> {
            WebSocket socket = openSocket;
            if (socket == null) {
                throw new IllegalStateException("Not connected");
            }
            socket.send(stompMessage);
            return null;
        });
    }

    @Override
    public Observable<LifecycleEvent> lifecycle() {
        return lifecycleStream;
    }

    @Override
    public Completable disconnect() {
        // Close code 1000 is a normal closure; openSocket stays set until OkHttp reports onClosed
        // or onFailure.
        return Completable.fromAction(() -> {
            WebSocket socket = openSocket;
            if (socket != null) {
                socket.close(1000, "");
            }
        });
    }

    private void createWebSocketConnection() {
        // Guards against opening a second socket while one is still tracked.
        if (openSocket != null) {
            throw new IllegalStateException("Already have connection to web socket");
        }
        Request.Builder requestBuilder = new Request.Builder().url(mUri);
        // Every configured HTTP header goes onto the upgrade request.
        for (Map.Entry<String, String> header : mConnectHttpHeaders.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        openSocket = mOkHttpClient.newWebSocket(requestBuilder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                LifecycleEvent openEvent = new LifecycleEvent(LifecycleEvent.Type.OPENED);
                // OkHttp's Headers.get returns the last value for a name, so a repeated header
                // keeps one value; the TreeMap orders names by case-sensitive string order.
                TreeMap<String, String> headersAsMap = new TreeMap<>();
                Headers headers = response.headers();
                for (String key : headers.names()) {
                    headersAsMap.put(key, headers.get(key));
                }
                openEvent.setHandshakeResponseHeaders(headersAsMap);
                lifecycleStream.onNext(openEvent);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                messagesStream.onNext(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are decoded as UTF-8 and joined to the same stream as text frames.
                messagesStream.onNext(bytes.utf8());
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Clearing the reference lets a later messages() subscription open a new socket.
                openSocket = null;
                lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                openSocket = null;
                // The Throwable is wrapped because LifecycleEvent only takes an Exception.
                lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close so the handshake completes and onClosed follows.
                webSocket.close(code, reason);
            }
        });
    }
}
