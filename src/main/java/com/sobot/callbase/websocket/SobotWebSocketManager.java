/*
 * Owns one OkHttp text WebSocket built from a WebSocketSetting and turns its events into
 * SocketListener calls. start opens a socket only when none is open or opening; reconnect and
 * disConnect drop the current socket and null the webSocket field. Every OkHttp callback first
 * checks that its socket is still the current one, so late events from a replaced or closed socket
 * never reach the listener. connected and connecting are volatile flags read without the lock, and
 * are written while holding the instance lock.
 */
package com.sobot.callbase.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One text WebSocket (OkHttp) that can be reconnected.
 */
public class SobotWebSocketManager {

    public interface SocketListener {
        void onConnected();

        void onConnectFailed(Throwable e);

        void onDisconnect();

        void onMessage(String message);
    }

    /**
     * One client shared by every manager; OkHttp pings each socket every 20 seconds and fails it
     * if the pong does not come back in time.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();

    private final WebSocketSetting setting;
    private final SocketListener listener;
    private WebSocket webSocket;
    private volatile boolean connected;
    private volatile boolean connecting;

    public SobotWebSocketManager(WebSocketSetting setting, SocketListener listener) {
        this.setting = setting;
        this.listener = listener;
    }

    public WebSocketSetting getSetting() {
        return setting;
    }

    public boolean isConnect() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public synchronized void start() {
        // Calling start again while a socket is open or opening does nothing.
        if (connected || connecting) {
            return;
        }
        Request.Builder request;
        try {
            request = new Request.Builder().url(setting.getConnectUrl());
        } catch (IllegalArgumentException e) {
            // OkHttp rejects a malformed url with IllegalArgumentException; this reports it as a
            // failed connect and leaves both flags false.
            listener.onConnectFailed(e);
            return;
        }
        connecting = true;
        // The sub-protocol is sent as the standard WebSocket protocol header only when one is set.
        if (setting.getProtocol() != null) {
            request.addHeader("Sec-WebSocket-Protocol", setting.getProtocol());
        }
        webSocket = CLIENT.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (SobotWebSocketManager.this) {
                    // A stale socket replaced by reconnect or disConnect is ignored, and the flags
                    // are left as they are.
                    if (ws != webSocket) {
                        return;
                    }
                    connecting = false;
                    connected = true;
                }
                // The listener is called after the lock is released.
                listener.onConnected();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (ws == webSocket) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws != webSocket) {
                    return;
                }
                // disConnect clears webSocket before closing, so its own close hits the check
                // above and never reports onDisconnect.
                connecting = false;
                connected = false;
                listener.onDisconnect();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                boolean wasConnected;
                synchronized (SobotWebSocketManager.this) {
                    if (ws != webSocket) {
                        return;
                    }
                    wasConnected = connected;
                    connecting = false;
                    connected = false;
                }
                // A failure after a successful open counts as a disconnect; a failure during the
                // handshake is reported as a failed connect with its cause.
                if (wasConnected) {
                    listener.onDisconnect();
                } else {
                    listener.onConnectFailed(t);
                }
            }
        });
    }

    /**
     * Sends a text frame; false when the socket is not open.
     */
    public boolean send(String text) {
        WebSocket ws = webSocket;
        // OkHttp's send itself also returns false when the socket is closing or its outgoing queue
        // is full.
        return connected && ws != null && ws.send(text);
    }

    public synchronized void reconnect() {
        if (webSocket != null) {
            // cancel drops the socket at once with no close handshake, and clearing the field
            // makes its late callbacks fail the identity check before start opens a new socket.
            webSocket.cancel();
        }
        webSocket = null;
        connected = false;
        connecting = false;
        start();
    }

    /**
     * Clears the state before closing with code 1000, so callers see it disconnected at once and
     * no onDisconnect follows.
     */
    public synchronized void disConnect() {
        WebSocket ws = webSocket;
        webSocket = null;
        connected = false;
        connecting = false;
        if (ws != null) {
            ws.close(1000, "");
        }
    }
}
