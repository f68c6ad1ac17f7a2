/*
 * Receives capture-button events: photo taps, recording start, normal and too-short ends, zoom and
 * errors.
 */
package com.sobot.custom.widget.camera.listener;

//捕获相关监听
public interface StCaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

}
