/*
 * Pairs a Socket.IO event name with the Emitter.Listener that should handle it, so the name and
 * its handler travel together as one object. Both fields can be replaced through setters after
 * construction.
 */
package com.sobot.callsdk.socketio;

import io.socket.emitter.Emitter;

import java.io.Serializable;

public class SobotSocketEvent implements Serializable {

    private String event; //事件
    /**
     * Handler for the event, set through the constructor or setListener. Neither path checks for
     * null.
     */
    private Emitter.Listener listener;


    public SobotSocketEvent(String event, Emitter.Listener listener) {
        this.event = event;
        this.listener = listener;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Emitter.Listener getListener() {
        return listener;
    }

    public void setListener(Emitter.Listener listener) {
        this.listener = listener;
    }
}
