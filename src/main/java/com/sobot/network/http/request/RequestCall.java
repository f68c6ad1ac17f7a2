/*
 * Holds one built OkHttp request with optional per-call timeouts. getCall(callback) turns it into
 * a Call: it wraps the body for upload progress, and it derives a client from the shared one when
 * a timeout overrides. The Call is stored so that getCall() and cancel can reach it later. execute
 * hands this object and the callback to SobotOkHttpUtils.
 */
package com.sobot.network.http.request;

import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 构造好的请求：可单独设置超时（毫秒），execute 异步执行
 */
public class RequestCall {
    private final Request request;
    /**
     * All three timeouts are in milliseconds. A value of 0 or less keeps the shared client's
     * setting.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    /**
     * Set only by getCall(Callback), so it is null before that and cancel then does nothing.
     */
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * 按超时设置生成 Call；有请求体时把上传进度报给 callback（主线程）
     */
    public Call getCall(final Callback<?> callback) {
        Request req = request;
        RequestBody body = req.body();
        // Without a body or a callback, the request is used unchanged and no progress is reported.
        if (body != null && callback != null) {
            req = req.newBuilder().method(req.method(), new CountingRequestBody(body, new CountingRequestBody.Listener() {
                @Override
                public void onRequestProgress(final long bytesWritten, final long contentLength) {
                    // Progress is raised on the thread writing the body, so each update is posted
                    // through the delivery rather than run there.
                    SobotOkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            // Gives a fraction from 0 to 1. For example, 512 of 2048 bytes reports
                            // 0.25. An unknown (-1) or zero length reports 0.
                            callback.inProgress(contentLength > 0 ? bytesWritten * 1.0f / contentLength : 0f);
                        }
                    });
                }
            })).build();
        }
        OkHttpClient client = SobotOkHttpUtils.getInstance().getOkHttpClient();
        // A derived client is built only when some timeout is set. OkHttp's newBuilder keeps the
        // shared client's other settings, connection pool and dispatcher.
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        // Each call creates a new Call and replaces the stored one, so cancel reaches only the
        // latest.
        call = client.newCall(req);
        return call;
    }

    public Call getCall() {
        return call;
    }

    public <T> void execute(Callback<T> callback) {
        SobotOkHttpUtils.getInstance().execute(this, callback);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
