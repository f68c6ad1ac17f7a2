/*
 * Owns the single OkHttpClient and a main-thread Handler, hands out a fresh builder per request,
 * and runs built calls asynchronously. In execute, a 2xx reply is parsed by the callback on the
 * OkHttp worker thread and the result is posted to the main thread. Network errors, non-2xx
 * replies and parse exceptions are all posted to onError instead. cancelTag cancels every queued
 * or running call whose request carries an equal tag. The response is always closed once parsing
 * returns, so a callback must read everything it needs inside parseNetworkResponse.
 */
package com.sobot.network.http;

import android.os.Handler;
import android.os.Looper;

import com.sobot.network.http.builder.GetBuilder;
import com.sobot.network.http.builder.OtherRequestBuilder;
import com.sobot.network.http.builder.PostFormBuilder;
import com.sobot.network.http.builder.PostMultipartFormBuilder;
import com.sobot.network.http.builder.PostStringBuilder;
import com.sobot.network.http.callback.Callback;
import com.sobot.network.http.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * OkHttp 3 的请求入口：get/post/postString/postMultipart/put/patch 取得构造器，
 * 结果统一回到主线程；非 2xx 应答按失败回调，异常信息里带应答码和应答体。
 */
public class SobotOkHttpUtils {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile SobotOkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private SobotOkHttpUtils(OkHttpClient okHttpClient) {
        // The constructor is only called from getInstance with null, so the shared client always
        // has 10-second connect, read and write timeouts as its defaults.
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Main-looper Handler: every result posted below runs on the UI thread, whichever thread
        // finished the call.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static SobotOkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (SobotOkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new SobotOkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostMultipartFormBuilder postMultipart() {
        return new PostMultipartFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder patch() {
        return new OtherRequestBuilder("PATCH");
    }

    /**
     * 执行请求；已取消的请求不再回调
     */
    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        // enqueue returns at once. The methods below then run on OkHttp's dispatcher threads.
        final Call call = requestCall.getCall(callback);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFailResult(c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A call cancelled after its reply arrived delivers nothing. The finally block
                    // still closes the response.
                    if (c.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // The error body is read here, before finally closes the response, so it
                        // can go into the message. For example, a 404 with body x gives "request
                        // failed, response's code is : 404, body: x".
                        String body = response.body() == null ? "" : response.body().string();
                        sendFailResult(c, new IOException("request failed, response's code is : " + response.code() + ", body: " + body), callback);
                        return;
                    }
                    // With no callback, a 2xx reply is dropped without its body being read.
                    if (callback == null) {
                        return;
                    }
                    // Parsing runs on this worker thread, so it may block on the body stream. Any
                    // exception it throws falls to the catch and becomes onError.
                    T result = callback.parseNetworkResponse(response);
                    sendSuccessResult(c, result, callback);
                } catch (Exception e) {
                    // This also catches a failure while reading the error body above.
                    sendFailResult(c, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void sendFailResult(final Call call, final Exception e, final Callback<T> callback) {
        // A null callback is allowed throughout execute and only stops delivery. The cancel check
        // here happens before posting.
        if (callback == null || call.isCanceled()) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    private <T> void sendSuccessResult(final Call call, final T result, final Callback<T> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread just before delivery, so a cancel made after parsing
                // but before this runs still drops the result.
                if (!call.isCanceled()) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * 取消 tag 相同的排队中和进行中的请求
     */
    public void cancelTag(Object tag) {
        // A null tag returns at once and cancels nothing.
        if (tag == null) {
            return;
        }
        // Queued and running calls sit in separate dispatcher lists, so both are scanned. A
        // cancelled call then ends in onFailure or in the isCanceled checks above.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
