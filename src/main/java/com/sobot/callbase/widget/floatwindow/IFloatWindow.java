/*
 * Operations on one overlay window: show and hide it, read its position, set its position in
 * pixels or as a fraction of the screen size, and get its view. dismiss is package-private, so
 * code outside this package removes a window through SobotFloatWindow.destroy.
 */
package com.sobot.callbase.widget.floatwindow;

import android.view.View;

/**
 * A window floating over other apps, made by SobotFloatWindow.
 */
public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract int getX();

    public abstract int getY();

    public abstract void updateX(int x);

    /**
     * screenType 0: ratio of the screen width, 1: of the screen height.
     */
    public abstract void updateX(int screenType, float ratio);

    public abstract void updateY(int y);

    public abstract void updateY(int screenType, float ratio);

    public abstract View getView();

    abstract void dismiss();
}
