/*
 * Base for the callbacks passed to SobotOkHttpUtils.execute. parseNetworkResponse turns a 2xx
 * reply into T, and that result or the failure is then delivered on the main thread. An exception
 * thrown while parsing is delivered to onError instead of onResponse.
 */
package com.sobot.network.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调基类：parseNetworkResponse 在工作线程把应答转成 T，其余方法都在主线程回调
 */
public abstract class Callback<T> {

    /**
     * 只在 2xx 应答时调用
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * Receives network failures, non-2xx replies (as an IOException carrying the code and the
     * body) and parse exceptions.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * 上传进度，0~1
     */
    public void inProgress(float progress) {
    }

    /**
     * 下载进度，0~1；total 为总字节数（未知时 -1）
     */
    public void inProgress(float progress, long total) {
    }
}
