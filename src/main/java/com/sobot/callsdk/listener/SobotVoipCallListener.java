/*
 * Callback for VoIP call events: incoming call with caller and video flag, connected,
 * disconnected.
 */
package com.sobot.callsdk.listener;

public interface SobotVoipCallListener {
    public void onCallDisconnected();
    public void onCallConnected();
    public void onCallIncoming(String from, boolean isVideoCall);
}
