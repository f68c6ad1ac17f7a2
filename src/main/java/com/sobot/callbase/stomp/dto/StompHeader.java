/*
 * Immutable key/value pair used as one STOMP frame header.
 */
package com.sobot.callbase.stomp.dto;

/**
 * One STOMP frame header, "key:value".
 */
public class StompHeader {
    private final String mKey;
    private final String mValue;

    public StompHeader(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * Stores the boolean as its text form, so true becomes the value "true".
     */
    public StompHeader(String key, boolean value) {
        this(key, String.valueOf(value));
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "StompHeader{" + mKey + '=' + mValue + '}';
    }
}
