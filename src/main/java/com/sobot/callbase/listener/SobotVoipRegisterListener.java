/*
 * The callback contract an app implements to follow VoIP registration outcomes.
 */
package com.sobot.callbase.listener;

/**
 * Registration state changes: succeeded, failed, or cleared.
 */
public interface SobotVoipRegisterListener {
    public void registrationOK();

    public void registrationFailed();

    public void registrationCleared();
}
