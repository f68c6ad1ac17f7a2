/*
 * Lists the operations every camera state must handle. The caller can forward preview start and
 * stop, zoom, focus, camera switch, flash, capture, recording, restart, cancle and confirm
 * requests to the current state without branching on which state that is.
 */
package com.sobot.custom.widget.camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.sobot.custom.widget.camera.CameraInterface;

public interface State {

    void zoom(float zoom, int type);

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void flash(String mode);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

}
