/*
 * Wraps the SobotOkHttpUtils builders into one-call GET, form POST and JSON POST helpers that log
 * the URL, the parameters and the result. Every request goes through execute, which adapts the
 * library callback to HttpBaseUtils.StringCallBack. It forwards the text reply, turns any failure
 * into onError with the exception's message and code -1, and scales progress from 0..1 to whole
 * percent. The tag passed in is set on the request, so SobotOkHttpUtils.cancelTag(tag) can cancel
 * all calls sharing it. A null callBack is allowed: the request still runs, and only the log
 * records the outcome.
 */
package com.sobot.network.apiUtils;

import android.app.Application;

import com.google.gson.Gson;
import com.sobot.network.http.HttpBaseUtils;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.StringCallback;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.network.http.request.RequestCall;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 静态请求入口：表单 POST、GET、JSON POST；回调在主线程，失败时 msg 为异常信息、code 为 -1
 */
public class SobotHttpUtils {
    /**
     * Body type for doPostByJsonString, which replaces the string builder's text/plain default.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
    private static String baseUrl;

    public static void init(Application application, String url) {
        SobotHttpGlobalContext.init(application);
        baseUrl = url;
    }

    public static void doPost(Object tag, String url, long timeout, Map<String, Object> params, Map<String, String> headers, HttpBaseUtils.StringCallBack callBack) {
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + params);
        RequestCall call = SobotOkHttpUtils.post().tag(tag).url(url).params(params).headers(headers).build();
        // A timeout of 0 or less leaves the request on the client's default timeouts.
        execute(withTimeout(call, timeout), url, callBack);
    }

    public static void doGet(Object tag, String url, long timeout, Map<String, Object> params, Map<String, String> headers, HttpBaseUtils.StringCallBack callBack) {
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + params);
        RequestCall call = SobotOkHttpUtils.get().tag(tag).url(url).params(params).headers(headers).build();
        execute(withTimeout(call, timeout), url, callBack);
    }

    public static void doGet(Object tag, String url, Map<String, Object> params, Map<String, String> headers, HttpBaseUtils.StringCallBack callBack) {
        // 0 means no per-request timeout, as decided in withTimeout.
        doGet(tag, url, 0, params, headers, callBack);
    }

    /**
     * params 转成 JSON 作为请求体
     */
    public static void doPostByJsonString(Object tag, String url, Map<String, Object> params, Map<String, String> headers, HttpBaseUtils.StringCallBack callBack) {
        // Null params send an empty JSON object instead of the text null that Gson would give.
        String content = params == null ? "{}" : new Gson().toJson(params);
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + content);
        RequestCall call = SobotOkHttpUtils.postString().tag(tag).url(url).headers(headers)
                .mediaType(MEDIA_TYPE_JSON).content(content).build();
        // There is no timeout parameter here, so JSON posts always use the client defaults.
        execute(call, url, callBack);
    }

    private static RequestCall withTimeout(RequestCall call, long timeout) {
        if (timeout > 0) {
            // One value is used for connect, read and write alike. For example, 5000 sets all
            // three to 5000.
            call.connTimeOut(timeout).readTimeOut(timeout).writeTimeOut(timeout);
        }
        return call;
    }

    private static void execute(RequestCall call, final String url, final HttpBaseUtils.StringCallBack callBack) {
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i(url + "----请求返回结果: --> " + response);
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onError(Call c, Exception e) {
                SobotNetLogUtils.i(url + "----请求失败: --> " + e);
                if (callBack != null) {
                    // msg is e.getMessage(), which is null for exceptions created without a
                    // message, so the exception itself is passed too.
                    callBack.onError(e, e.getMessage(), -1);
                }
            }

            @Override
            public void inProgress(float progress) {
                if (callBack != null) {
                    // The value is truncated, not rounded: 0.376 becomes 37, and 100 is reached
                    // only when progress is exactly 1.
                    callBack.inProgress((int) (progress * 100));
                }
            }
        });
    }
}
