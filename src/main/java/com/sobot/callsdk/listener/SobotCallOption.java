/*
 * Process-wide static slots holding the current call and registration listeners.
 */
package com.sobot.callsdk.listener;

public class SobotCallOption {
    public static SobotVoipCallListener voipCallListener;
    public static SobotVoipRegisterListener voipRegisterListener ;
}
