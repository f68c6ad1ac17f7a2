/*
 * Callback reporting VoIP registration success, failure or clearing.
 */
package com.sobot.callsdk.listener;

public interface SobotVoipRegisterListener {
    public void registrationOK();
    public void registrationFailed();
    public void registrationCleared();
}
