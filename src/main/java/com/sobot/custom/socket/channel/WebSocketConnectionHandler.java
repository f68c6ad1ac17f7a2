/*
 * Adapter whose four callbacks do nothing, so a subclass overrides only the events it needs and
 * ignores the rest.
 */
package com.sobot.custom.socket.channel;

/**
 * ConnectionHandler with empty methods; override the events you need.
 */
public class WebSocketConnectionHandler implements ConnectionHandler {

    @Override
    public void onOpen() {
    }

    @Override
    public void onTextMessage(String payload) {
    }

    @Override
    public void onClose(int code, String reason) {
    }

    @Override
    public void alreadyConnected() {
    }
}
