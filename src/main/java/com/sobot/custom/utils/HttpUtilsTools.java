/*
 * Sends authenticated HTTP requests to the service through OkGo, or through SobotHttpUtils for the
 * one Object-map variant. Every public method reads the language, token and, for the JSON
 * variants, the Bno value from the SobotLoginTools singleton on each call, so each request carries
 * the session current at call time. The target URL is first rewritten by gethost, which picks the
 * host and path prefix from the path. A shared header set (language, bearer authorization,
 * temp-id, from, version) is attached, and the caller's tag lets OkGo cancel requests as a group.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.network.apiUtils.SobotHttpUtils;
import com.sobot.network.http.HttpBaseUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络 请求的封装类
 *
 */
public class HttpUtilsTools {
    /**
     * 网络请求放下封装
     * @param tag         请求的标识 一般都是当前类的实例
     * @param context     请求所需要的上下文
     * @param url         请求的地址  括号里面填写各自的地址
     * @param jsonObject  请求的参数封装
     * @param callBack    请求完成的回调
     * @param <T>
     */
    public static <T> void getDataWithHeader(Object tag, Context context, String url,
                                              Map<String, String> jsonObject, AbsCallback<T> callBack) {
        // The token is read once and reused for both the bearer authorization header and temp-id,
        // so the two headers always carry the same value.
        String language = getLanguage();
        String tokenId = getTokenId();
        // The map goes out as ordinary form parameters; the callBack receives the result
        // asynchronously once execute is called.
        OkGo.<T>post(gethost(url))
                .params(jsonObject)
                .headers("language", language)
                .headers("authorization", "Bearer " + tokenId)
                .headers("temp-id", tokenId)
                .headers("from", "2")
                .headers("version", VersionUtils.getVersionName(context.getApplicationContext()))//版本
                .tag(tag)
                .execute(callBack);
        // Only a masked placeholder is logged, so the token itself never reaches the log output.
        LogUtils.d("-----------------------:authorization:Bearer ***");

    }

    /**
     * Builds the same header set as a plain map and hands it, with the Object-valued parameters,
     * to SobotHttpUtils.doPost instead of OkGo.
     */
    public static <T> void getDataWithHeaderNew(Object tag, Context context, String url,
                                           Map<String, Object> jsonObject, HttpBaseUtils.StringCallBack callBack) {
        String language = getLanguage();
        String tokenId = getTokenId();
        Map<String, String> headers = new HashMap<>();
        headers.put("language", language);
        headers.put("authorization", "Bearer " + tokenId);
        headers.put("temp-id", tokenId);
        headers.put("from", "2");
        headers.put("version", VersionUtils.getVersionName(context.getApplicationContext()));
        LogUtils.d("-----------------------:authorization:Bearer ***");
        // The URL is rewritten by gethost here too, so this path resolves hosts exactly like the
        // OkGo methods.
        SobotHttpUtils.doPost(tag, gethost(url), 8000L, jsonObject, headers, callBack);

    }


    /**
     * 以 multipart 表单方式发送 POST 请求
     *
     * @param tag 请求的标识
     */
    public static <T> void getDataWithFrom(Object tag, Context context, String url,
                                              Map<String, String> jsonObject, AbsCallback<T> callBack) {
        String language = getLanguage();
        String tokenId = getTokenId();
        // isMultipart(true) makes OkGo send multipart form data even though no file part is added,
        // for endpoints that accept only that encoding.
        OkGo.<T>post(gethost(url))
                .isMultipart(true)
                .params(jsonObject)
                .headers("language", language)
                .headers("authorization", "Bearer " + tokenId)
                .headers("temp-id", tokenId)
                .headers("from", "2")
                .headers("version", VersionUtils.getVersionName(context.getApplicationContext()))
                .tag(tag)
                .execute(callBack);
        LogUtils.d("-----------------------:authorization:Bearer ***");
    }

    private static String getLanguage() {
        return SobotLoginTools.getInstance().getServicLang();
    }

    private static String getBno() {
        return SobotLoginTools.getInstance().getBno();
    }

    private static String getTokenId() {
        return SobotLoginTools.getInstance().getToken();
    }

    // 按接口路径改写请求地址：部分接口去掉 "/text" 前缀并把 "api-c." 换成 "www."
    private static String gethost(String url_str) {
        String url = url_str;

        // For these paths /text is dropped, but /callservice/ keeps its api-c. host because the
        // host rule below leaves it out.
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");
        }

        // contains("www") matches anywhere in the string, including the path, not just the host.
        if (url.contains("www")) {
            url = url.replace("/text", "");
        }

        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/chat-wb/")) {
            url = url.replace("api-c.", "www.");
        }

        // The whole /text/call/ segment is matched so that only call paths under /text are
        // remapped; the host is swapped in the same step.
        if (url.contains("/text/call/")) {
            url = url.replace("/text/call/", "/call/");
            url = url.replace("api-c.", "www.");
        }

        // This repeat is needed because the host swaps above can add "www" after the first check
        // ran; without it a chat-wb URL would keep its /text prefix.
        if (url.contains("www")) {
            url = url.replace("/text", "");
        }


        return url;
    }

    /**
     * 网络请求放下封装
     * @param tag         请求的标识 一般都是当前类的实例
     * @param context     请求所需要的上下文
     * @param url         请求的地址  括号里面填写各自的地址
     * @param jsonObject  请求的参数封装
     * @param callBack    请求完成的回调
     * @param <T>
     */
    public static <T> void getDataWithHeaderByGet(Object tag, Context context, String url,
                                                  Map<String, String> jsonObject, AbsCallback<T> callBack) {
        try {
            String language = getLanguage();
            String tokenId = getTokenId();
            // The map becomes query-string parameters on the GET URL.
            OkGo.<T>get(gethost(url))
                    .params(jsonObject)
                    .headers("authorization", "Bearer " + tokenId)
                    .headers("temp-id", tokenId)
                    .headers("language", language)
                    .headers("from", "2")
                    .headers("version", VersionUtils.getVersionName(context.getApplicationContext()))//版本
                    .tag(tag)
                    .execute(callBack);
            LogUtils.d("-----------------------:authorization:Bearer ***");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络请求放下封装
     * @param tag         请求的标识 一般都是当前类的实例
     * @param context     请求所需要的上下文
     * @param url         请求的地址  括号里面填写各自的地址
     * @param jsonObject  请求的参数封装
     * @param callBack    请求完成的回调
     * @param <T>
     */
    public static <T> void getDataWithHeaderByJson(Object tag, Context context, String url,
                                                   JSONObject jsonObject, AbsCallback<T> callBack) {
        try {
            String language = getLanguage();
            String tokenId = getTokenId();
            // Unlike the form-based methods, both JSON variants also send the Bno header and post
            // the object as a JSON request body.
            OkGo.<T>post(gethost(url))
                    .headers("authorization", "Bearer " + tokenId)
                    .headers("language", language)
                    .headers("temp-id", tokenId)
                    .headers("from", "2")
                    .headers("version", VersionUtils.getVersionName(context.getApplicationContext()))//版本
                    .headers("Bno", getBno())
                    .upJson(jsonObject)
                    .tag(tag)
                    .execute(callBack);
            LogUtils.d("-----------------------:authorization:Bearer ***");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求放下封装
     * @param tag         请求的标识 一般都是当前类的实例
     * @param context     请求所需要的上下文
     * @param url         请求的地址  括号里面填写各自的地址
     * @param jsonArray   请求的参数封装
     * @param callBack    请求完成的回调
     * @param <T>
     */
    public static <T> void getDataWithHeaderByJson(Object tag, Context context, String url,
                                                   JSONArray jsonArray, AbsCallback<T> callBack) {
        try {
            String language = getLanguage();
            String tokenId = getTokenId();
            // Same as the JSONObject overload, but the top-level body is a JSON array.
            OkGo.<T>post(gethost(url))
                    .headers("authorization", "Bearer " + tokenId)
                    .headers("language", language)
                    .headers("temp-id", tokenId)
                    .headers("from", "2")
                    .headers("version", VersionUtils.getVersionName(context.getApplicationContext()))//版本
                    .headers("Bno", getBno())
                    .upJson(jsonArray)
                    .tag(tag)
                    .execute(callBack);
            LogUtils.d("-----------------------:authorization:Bearer ***");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送文件到远程服务器
     *
     * @param tag        所有请求相关Activity
     * @param jsonObject 参数
     * @param callBack   回调
     * @param <T>        返回的dataBean
     */
    public static <T> void sendFile(Object tag, Context context, String url,
                                    Map<String, String> jsonObject, String fileUri, AbsCallback<T> callBack) {
        String language = getLanguage();
        String tokenId = getTokenId();
        // The request is kept in a variable so the file part can be added conditionally before it
        // is executed.
        PostRequest<T> upRequest = OkGo.<T>post(gethost(url))
                .tag(tag)
                .headers("authorization", "Bearer " + tokenId)
                .headers("language", language)
                .headers("temp-id", tokenId)
                .headers("from", "2")
                .headers("version", VersionUtils.getVersionName(context.getApplicationContext()))
                .params(jsonObject);
        // An empty or null fileUri sends only the form fields; otherwise the path is sent as a
        // "file" part, which makes OkGo encode the request as multipart.
        if(!TextUtils.isEmpty(fileUri)) {
            upRequest.params("file", new File(fileUri));
        }
        // execute must come after the optional file part is added, or the file would be left out
        // of the request.
        upRequest.execute(callBack);
        LogUtils.d("-----------------------:authorization:Bearer ***");
    }

}
