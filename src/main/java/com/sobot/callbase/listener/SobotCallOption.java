/*
 * A static holder for the app's VoIP call and registration listeners. Both are null until the app
 * assigns them.
 */
package com.sobot.callbase.listener;

/**
 * Holds the listeners an app hands to the call SDK.
 */
public class SobotCallOption {
    /**
     * Static and shared process-wide; assigning one replaces any earlier listener.
     */
    public static SobotVoipCallListener voipCallListener;
    public static SobotVoipRegisterListener voipRegisterListener;
}
