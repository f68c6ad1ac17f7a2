package com.sobot.callbase.stomp.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A STOMP frame: command line, headers, blank line, body, NUL.
 */
public class StompMessage {

    public static final String TERMINATE_MESSAGE_SYMBOL = "\u0000";
    public static final String UNKNOWN = "UNKNOWN";

    private final String mStompCommand;
    private final List<StompHeader> mStompHeaders;
    private final String mPayload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        mStompCommand = stompCommand;
        mStompHeaders = stompHeaders;
        mPayload = payload;
    }

    public List<StompHeader> getStompHeaders() {
        return mStompHeaders;
    }

    public String getPayload() {
        return mPayload;
    }

    public String getStompCommand() {
        return mStompCommand;
    }

    public String findHeader(String key) {
        if (mStompHeaders == null) {
            return null;
        }
        for (StompHeader header : mStompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String compile() {
        return compile(false);
    }

    public String compile(boolean legacyWhitespace) {
        StringBuilder builder = new StringBuilder();
        builder.append(mStompCommand).append('\n');
        if (mStompHeaders != null) {
            for (StompHeader header : mStompHeaders) {
                builder.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            }
        }
        builder.append('\n');
        if (mPayload != null) {
            builder.append(mPayload);
            if (legacyWhitespace) {
                builder.append("\n\n");
            }
        }
        builder.append(TERMINATE_MESSAGE_SYMBOL);
        return builder.toString();
    }

    /**
     * Parses one frame. An empty frame (a heart-beat) gives command UNKNOWN.
     */
    public static StompMessage from(String data) {
        if (data == null || data.trim().isEmpty()) {
            return new StompMessage(UNKNOWN, null, data);
        }
        String text = data;
        int nul = text.indexOf(TERMINATE_MESSAGE_SYMBOL);
        if (nul >= 0) {
            text = text.substring(0, nul);
        }
        // Leading heart-beat newlines may precede a frame.
        int start = 0;
        while (start < text.length() && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) {
            start++;
        }
        text = text.substring(start);
        int headEnd = text.indexOf("\n\n");
        int bodyStart = headEnd + 2;
        int crlfEnd = text.indexOf("\r\n\r\n");
        if (crlfEnd >= 0 && (headEnd < 0 || crlfEnd < headEnd)) {
            headEnd = crlfEnd;
            bodyStart = crlfEnd + 4;
        }
        String head = headEnd >= 0 ? text.substring(0, headEnd) : text;
        String body = headEnd >= 0 ? text.substring(bodyStart) : null;
        String[] lines = head.split("\r?\n");
        String command = lines[0].trim();
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(lines[i].substring(0, colon), lines[i].substring(colon + 1)));
            }
        }
        return new StompMessage(command, headers, body);
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + mStompCommand + "', headers=" + mStompHeaders + ", payload='" + mPayload + "'}";
    }
}
