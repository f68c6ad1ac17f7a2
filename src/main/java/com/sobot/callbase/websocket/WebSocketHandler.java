/*
 * Static registry of socket managers: one default slot plus a map keyed by string. Whenever a
 * manager is replaced or removed, the old one is disconnected, so each slot owns a single live
 * socket. Map access goes through the map's own lock.
 */
package com.sobot.callbase.websocket;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app's sockets: a default one and others by key.
 */
public class WebSocketHandler {

    private static SobotWebSocketManager defaultWebSocket;
    private static final Map<String, SobotWebSocketManager> allWebSocket = new HashMap<>();

    public static SobotWebSocketManager getDefault() {
        return defaultWebSocket;
    }

    /**
     * Replaces the default socket; the one it replaces is closed.
     */
    public static void setDefaultWebSocket(SobotWebSocketManager manager) {
        SobotWebSocketManager old = defaultWebSocket;
        defaultWebSocket = manager;
        // Setting the same manager again leaves it connected.
        if (old != null && old != manager) {
            old.disConnect();
        }
    }

    public static SobotWebSocketManager registerWebSocket(String key, SobotWebSocketManager manager) {
        synchronized (allWebSocket) {
            // Registering a different manager under an existing key disconnects the one it
            // replaces.
            SobotWebSocketManager old = allWebSocket.put(key, manager);
            if (old != null && old != manager) {
                old.disConnect();
            }
        }
        return manager;
    }

    public static SobotWebSocketManager getWebSocket(String key) {
        synchronized (allWebSocket) {
            return allWebSocket.get(key);
        }
    }

    public static void removeWebSocket(String key) {
        synchronized (allWebSocket) {
            SobotWebSocketManager old = allWebSocket.remove(key);
            if (old != null) {
                old.disConnect();
            }
        }
    }

    public static Map<String, SobotWebSocketManager> getAllWebSocket() {
        synchronized (allWebSocket) {
            // Returns a snapshot copy, so later changes to the registry do not show in it and
            // editing it does not change the registry.
            return new HashMap<>(allWebSocket);
        }
    }
}
