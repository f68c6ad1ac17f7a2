/*
 * Declares two callbacks: one receiving a Bitmap, one receiving a url string plus a first-frame
 * Bitmap.
 */
package com.sobot.custom.camera.listener;

import android.graphics.Bitmap;

public interface StCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
