/*
 * Declares two no-argument callbacks: a general error and an audio-permission error.
 */
package com.sobot.custom.camera.listener;

public interface StErrorListener {
    void onError();

    void AudioPermissionError();
}
