/*
 * Lazily creates one WebSocketConnection behind the WebSocket interface; the synchronized getter
 * keeps two threads from building two.
 */
package com.sobot.custom.socket.channel;

/**
 * The one message channel connection of the app.
 */
public class ConnectionManager {
    private static WebSocket instance;

    public static synchronized WebSocket getInstance() {
        if (instance == null) {
            instance = new WebSocketConnection();
        }
        return instance;
    }
}
