/*
 * Declares the camera view's hooks: resetting and confirming by an int type, focus handling that
 * returns a boolean, showing a picture or video, stopping video, setting a tip and starting a
 * preview callback.
 */
package com.sobot.custom.camera.view;

import android.graphics.Bitmap;

public interface StICameraView {
    void resetState(int type);

    boolean handlerFoucs(float x, float y);

    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();
}
