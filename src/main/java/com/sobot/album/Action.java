package com.sobot.album;

/**
 * <p>
 * Callback.
 * </p>
 */

public interface Action<T> {

    /**
     * Callback.
     */
    void onAction(T result);

}
