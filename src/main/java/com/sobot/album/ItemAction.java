package com.sobot.album;

import android.app.Activity;

/**
 * <p>
 * Item callback.
 * </p>
 */
public interface ItemAction<T> {

    /**
     * Item callback.
     */
    void onAction(Activity context, T result);

}
