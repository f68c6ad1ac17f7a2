/*
 * Business-level result callback: onSuccess receives the typed result, and onFailure receives the
 * exception with a message.
 */
package com.sobot.network.http.callback;

/**
 * 业务层结果回调
 */
public interface SobotResultCallBack<T> {

    void onSuccess(T result);

    void onFailure(Exception e, String msg);
}
