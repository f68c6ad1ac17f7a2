/*
 * Receives a request's success result, failure with message, or transfer progress.
 */
package com.sobot.custom.api;

public interface ResultCallBack<T> {
    void onSuccess(T t);

    void onFailure(Exception e, String msg);

    void onLoading(long count, long current, boolean isUpload);
}
