/*
 * Receives the result of a shot: a photo bitmap, or a video path with its first frame.
 */
package com.sobot.custom.widget.camera.listener;

import android.graphics.Bitmap;

//对相机的相关监听
public interface StCameraListener {

    void captureSuccess(Bitmap bitmap);//拍照成功

    void recordSuccess(String url, Bitmap firstFrame);//录制视频成功

}
