/*
 * A single callback that is invoked with no argument or result data.
 */
package com.sobot.custom.widget.camera.listener;

/**
 * 确认与返回监听
 */
public interface StResultListener {
    void callback();
}
