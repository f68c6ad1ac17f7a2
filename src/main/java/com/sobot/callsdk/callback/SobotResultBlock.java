/*
 * Callback contract that delivers an operation's result code, message text and untyped data
 * object.
 */
package com.sobot.callsdk.callback;

public interface SobotResultBlock {
    void resultBolok(SobotResultCode code, String message, Object data);
}
