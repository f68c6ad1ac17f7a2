/*
 * Contract of the channel connection; the second connect variant also takes WebSocketOptions,
 * connect throws WebSocketException when setup fails, and sendTextMessage sends a packet of the
 * given type.
 */
package com.sobot.custom.socket.channel;

/**
 * The message channel: a TCP connection carrying length-prefixed packets (see WebSocketWriter).
 */
public interface WebSocket {

    void connect(String wsHost, int wsPort, String wsAuth, ConnectionHandler wsHandler) throws WebSocketException;

    void connect(String wsHost, int wsPort, String wsAuth, ConnectionHandler wsHandler, WebSocketOptions options) throws WebSocketException;

    void disconnect();

    boolean isConnected();

    void sendTextMessage(int type, String payload);

    void sendPing();
}
