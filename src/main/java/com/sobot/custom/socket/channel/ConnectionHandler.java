package com.sobot.custom.socket.channel;

/**
 * Events of the message channel, delivered on the main thread (text) or the connector thread.
 */
public interface ConnectionHandler {

    /** The connection is open (the handshake has been queued). */
    void onOpen();

    /** A message packet arrived; payload is its JSON text. */
    void onTextMessage(String payload);

    /**
     * The connection closed: 1 normal, 2 could not connect, 3 lost, 5 internal error, 6 server
     * error.
     */
    void onClose(int code, String reason);

    /** A connect was asked for while already connected. */
    void alreadyConnected();
}
