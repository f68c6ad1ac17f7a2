/*
 * Declares a single no-argument callback method named callback.
 */
package com.sobot.custom.camera.listener;

public interface StResultListener {
    void callback();
}
