/*
 * Declares the operations a camera state object must accept: starting, stopping, switching and
 * restarting preview on a SurfaceHolder with a screen proportion, focusing at a point with a
 * CameraInterface.FocusCallback, capture, recording into a Surface, cancel, confirm, zoom and
 * flash mode.
 */
package com.sobot.custom.camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.sobot.custom.camera.CameraInterface;

public interface State {

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int state);

    void flash(String mode);

}
