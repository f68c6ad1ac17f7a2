/*
 * Immutable-type event that a connection provider sends on its lifecycle stream when the socket
 * opens, closes or fails; consumers switch on getType and read the exception, message or handshake
 * headers that go with it.
 */
package com.sobot.callbase.stomp.dto;

import java.util.TreeMap;

/**
 * State change of the STOMP socket.
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type mType;
    /**
     * Set only by the Exception constructor; null for events built any other way.
     */
    private Exception mException;
    /**
     * Set only by the String constructor; null otherwise.
     */
    private String mMessage;
    /**
     * Starts as an empty map, so getters never see null unless the setter is given null; the
     * OkHttp provider fills it only on OPENED.
     */
    private TreeMap<String, String> handshakeResponseHeaders = new TreeMap<>();

    public LifecycleEvent(Type type) {
        mType = type;
    }

    public LifecycleEvent(Type type, Exception exception) {
        mType = type;
        mException = exception;
    }

    public LifecycleEvent(Type type, String message) {
        mType = type;
        mMessage = message;
    }

    public Type getType() {
        return mType;
    }

    public Exception getException() {
        return mException;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setHandshakeResponseHeaders(TreeMap<String, String> headers) {
        this.handshakeResponseHeaders = headers;
    }

    public TreeMap<String, String> getHandshakeResponseHeaders() {
        return handshakeResponseHeaders;
    }
}
