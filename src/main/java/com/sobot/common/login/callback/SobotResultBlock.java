/*
 * Callback that delivers a result code, a message and a payload.
 */
package com.sobot.common.login.callback;

public interface SobotResultBlock {
    public void resultBolok(SobotResultCode code,String msg,Object object);
}
