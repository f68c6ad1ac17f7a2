/*
 * Declares four no-argument video callbacks: start, end, cancel and error.
 */
package com.sobot.custom.camera.listener;

public interface StVideoListener {
    void onStart();

    void onEnd();

    void onCancel();

    void onError();
}
