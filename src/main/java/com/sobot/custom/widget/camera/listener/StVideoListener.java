/*
 * Recording lifecycle callbacks: start, normal end, cancellation and failure.
 */
package com.sobot.custom.widget.camera.listener;

//录制视频监听
public interface StVideoListener {

   void onStart();
   void onEnd();
   void onCancel();
   void onError();

}
