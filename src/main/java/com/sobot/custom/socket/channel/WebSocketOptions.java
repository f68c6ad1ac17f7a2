/*
 * Mutable settings object with defaults set in the no-argument constructor and a copy constructor
 * for taking a snapshot.
 */
package com.sobot.custom.socket.channel;

/**
 * Settings of a channel connection: protocol version byte and the largest packet body.
 */
public class WebSocketOptions {
    private int mVersion;
    private int mMaxPayloadSize;

    public WebSocketOptions() {
        mVersion = 1;
        // The default limit is 1024 * 1024 = 1,048,576 body bytes; the writer rejects larger
        // bodies.
        mMaxPayloadSize = 1024 * 1024;
    }

    /**
     * Copies both fields; other must not be null.
     */
    public WebSocketOptions(WebSocketOptions other) {
        mVersion = other.mVersion;
        mMaxPayloadSize = other.mMaxPayloadSize;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public int getMaxPayloadSize() {
        return mMaxPayloadSize;
    }

    public void setMaxPayloadSize(int size) {
        mMaxPayloadSize = size;
    }
}
