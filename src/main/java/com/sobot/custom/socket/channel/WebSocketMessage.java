/*
 * Packet type numbers of the channel and the message classes queued between threads. All carriers
 * extend Message so receivers dispatch on their class with instanceof; those with data hold it in
 * final fields set at construction.
 */
package com.sobot.custom.socket.channel;

/**
 * Messages passed between the connection, its writer thread and the main-thread handler.
 */
public class WebSocketMessage {

    /** packet types of the channel protocol */
    public static final int TYPE_HANDSHAKE = 0;
    /**
     * These numbers are written as each packet's type byte, so changing one changes what goes on
     * the wire.
     */
    public static final int TYPE_HEARTBEAT = 1;
    public static final int TYPE_RECEIPT = 2;
    public static final int TYPE_MESSAGE = 3;

    /**
     * Empty base type; it carries no data and only marks queue items.
     */
    public static class Message {
    }

    /** Stop the writer thread. */
    public static class Quit extends Message {
    }

    /** The first packet after connecting: the session JSON (agent, company, puid, msgId, type). */
    public static class ClientHandshake extends Message {
        public final String mAuth;

        public ClientHandshake(String auth) {
            mAuth = auth;
        }
    }

    /** A text packet of the given type (received messages are TYPE_MESSAGE). */
    public static class TextMessage extends Message {
        public final int mType;
        public final String mPayload;

        public TextMessage(String payload) {
            // The one-argument form sends a normal TYPE_MESSAGE packet.
            this(TYPE_MESSAGE, payload);
        }

        public TextMessage(int type, String payload) {
            mType = type;
            mPayload = payload;
        }
    }

    /** Heartbeat sent by the client. */
    public static class Ping extends Message {
    }

    /** Heartbeat answer of the server. */
    public static class Pong extends Message {
    }

    /**
     * Carries a close code and its reason text.
     */
    public static class Close extends Message {
        public final int mCode;
        public final String mReason;

        public Close(int code, String reason) {
            mCode = code;
            mReason = reason;
        }
    }

    /**
     * Signal without data that the connection dropped; the writer sends it to its master after an
     * IOException.
     */
    public static class ConnectionLost extends Message {
    }

    /**
     * Wraps any other exception raised while a queued message was handled.
     */
    public static class Error extends Message {
        public final Exception mException;

        public Error(Exception e) {
            mException = e;
        }
    }

    /**
     * A status code and message reported by the server.
     */
    public static class ServerError extends Message {
        public final int mStatusCode;
        public final String mStatusMessage;

        public ServerError(int statusCode, String statusMessage) {
            mStatusCode = statusCode;
            mStatusMessage = statusMessage;
        }
    }
}
