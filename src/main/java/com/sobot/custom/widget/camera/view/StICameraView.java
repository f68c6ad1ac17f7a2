/*
 * What camera logic asks of its view: resetting or confirming UI state by type, showing a picture
 * or video, tips, preview and focus.
 */
package com.sobot.custom.widget.camera.view;

import android.graphics.Bitmap;

public interface StICameraView {

    void resetState(int type);

    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);
}
