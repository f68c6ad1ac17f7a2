/*
 * Checked exception with message-only and message-plus-cause constructors, thrown by the connect
 * methods.
 */
package com.sobot.custom.socket.channel;

/**
 * A message channel connection could not be set up.
 */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
