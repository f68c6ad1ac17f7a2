/*
 * Click listener base class that passes a click on to onNoDoubleClick only when more than a second
 * has passed since the last accepted click.
 */
package com.sobot.custom.utils;

import android.view.View;

/**
 * Click listener that ignores a second click within one second.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Kept per listener instance; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Strictly greater: after a click accepted at t, one at t+1000 ms is dropped and one at
        // t+1001 is passed on. Dropped clicks do not move the timer.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
