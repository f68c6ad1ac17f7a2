/*
 * Reports a general failure and, separately, a missing audio permission.
 */
package com.sobot.custom.widget.camera.listener;

//出错监听
public interface StErrorListener {

    void onError();

    void AudioPermissionError();
}
