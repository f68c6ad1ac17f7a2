/*
 * Base class for registration events with empty methods, so subclasses override only what they
 * need.
 */
package com.sobot.telemarketing.sip.callback;

public class SobotTMRegistrationCallback {
    public SobotTMRegistrationCallback() {
    }

    public void registrationOK() {
    }

    public void registrationFailed() {
    }

    public void registrationCleared() {
    }
}
