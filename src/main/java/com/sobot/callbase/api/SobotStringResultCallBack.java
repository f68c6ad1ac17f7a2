/*
 * Delivers either a typed result or an exception with a description.
 */
package com.sobot.callbase.api;

/**
 * Result of a call API request.
 */
public interface SobotStringResultCallBack<T> {
    void onSuccess(T result);

    void onFailure(Exception e, String des);
}
