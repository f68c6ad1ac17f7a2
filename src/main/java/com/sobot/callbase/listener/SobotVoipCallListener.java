/*
 * The callback contract an app implements to learn when a VoIP call connects, ends or arrives.
 */
package com.sobot.callbase.listener;

/**
 * Call lifecycle events. onCallIncoming gets the offer (jsep), whether the call is for this agent,
 * and the caller's number.
 */
public interface SobotVoipCallListener {
    public void onCallDisconnected();

    public void onCallConnected();

    public void onCallIncoming(String jsep, boolean isCallMe, String phone);
}
