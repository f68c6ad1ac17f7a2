/*
 * Declares a single no-argument onClick callback for click handling.
 */
package com.sobot.custom.camera.listener;

public interface StClickListener {
    void onClick();
}
