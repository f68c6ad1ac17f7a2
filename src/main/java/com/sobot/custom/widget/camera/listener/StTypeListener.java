/*
 * Two callbacks that split the outcome of a shot into cancel and confirm.
 */
package com.sobot.custom.widget.camera.listener;

/* 拍摄类型：拍照/录制视频 监听 */
public interface StTypeListener {
    void cancel();

    void confirm();
}
