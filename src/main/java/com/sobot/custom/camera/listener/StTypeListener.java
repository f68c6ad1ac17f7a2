/*
 * Declares a pair of no-argument callbacks: cancel and confirm.
 */
package com.sobot.custom.camera.listener;

public interface StTypeListener {
    void cancel();

    void confirm();
}
