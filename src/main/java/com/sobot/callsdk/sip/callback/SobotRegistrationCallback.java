/*
 * Registration listener with empty default methods. Subclasses override only the outcomes they
 * need.
 */
package com.sobot.callsdk.sip.callback;

public class SobotRegistrationCallback {
    public void registrationOK() {

    }

    public void registrationFailed() {

    }

    public void registrationCleared() {

    }
}
