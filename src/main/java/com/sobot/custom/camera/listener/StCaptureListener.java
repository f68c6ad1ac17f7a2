/*
 * Declares callbacks for taking pictures, recording start, end, short-record, zoom and error.
 */
package com.sobot.custom.camera.listener;

public interface StCaptureListener {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
