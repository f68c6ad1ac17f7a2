/*
 * Call-state listener whose methods all do nothing by default. Subclasses override only the events
 * they care about, such as incomingCall.
 */
package com.sobot.callsdk.sip.callback;

public class SobotPhoneCallback {

    public void callConnected() {

    }

    public void callEnd() {

    }

    public void rejected() {

    }

    public void incomingCall(String callId,boolean videoCall,String fromUser) {

    }
}
