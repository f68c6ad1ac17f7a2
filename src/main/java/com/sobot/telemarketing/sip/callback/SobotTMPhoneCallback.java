/*
 * Base class for call events whose four methods do nothing, so a subclass overrides only the
 * events it needs.
 */
package com.sobot.telemarketing.sip.callback;

public class SobotTMPhoneCallback {
    public SobotTMPhoneCallback() {
    }

    public void incomingCall(String jsep, boolean isCallPhone, String phoneNumber) {
    }

    public void callConnected() {
    }

    public void rejected() {
    }

    public void callEnd() {
    }
}
