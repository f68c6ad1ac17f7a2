/*
 * Declares a single no-argument onReturn callback for return handling.
 */
package com.sobot.custom.camera.listener;

public interface StReturnListener {
    void onReturn();
}
