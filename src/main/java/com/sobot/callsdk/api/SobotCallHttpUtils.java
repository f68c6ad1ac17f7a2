/*
 * Sends authenticated HTTP requests for the call module through SobotOkHttpUtils and hands each
 * result to a caller-supplied callback. Every public request method first runs the URL through
 * gethost, which rewrites the path and host prefix for certain service paths. It then logs the
 * request with token values masked, attaches the shared header set (bearer authorization, a
 * millisecond idempotency key, temp-id, language, from and version) and sets timeouts. Token and
 * language come from the SobotLoginTools singleton; getTokenId reloads its service info from
 * shared preferences when none is held in memory.
 */
package com.sobot.callsdk.api;

import android.content.Context;

import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.StringCallback;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Single shared instance with no per-request state; every request method reads the login data
 * fresh from SobotLoginTools at call time.
 */
public class SobotCallHttpUtils {
    /**
     * Created lazily by getInstance on its first call and returned unchanged afterwards.
     */
    private static SobotCallHttpUtils client = null;
    /**
     * Sent as the "version" header on every request built here.
     */
    String VERSION = "3.0.3";
    /**
     * Sent as the "from" header on every request, including doPostWithHeader, which adds no other
     * fixed headers.
     */
    String SOBOT_FROM = "2";


    private SobotCallHttpUtils() {
    }

    public static SobotCallHttpUtils getInstance() {
        if (client == null) {
            client = new SobotCallHttpUtils();
        }
        return client;
    }


    /**
     * With a context and no service info in memory, restores the saved SobotServiceInfoModel from
     * the "sobot_login_user_info" preference before reading the token. A null context skips the
     * restore, so the token is whatever SobotLoginTools already holds. Each request method calls
     * this several times, but only the first call can do the restore.
     */
    private static String getTokenId(Context context) {
        if (context != null && SobotLoginTools.getInstance().getServiceInfo() == null) {
            SobotServiceInfoModel mServiceInfoModel = SobotSharedPreferencesUtil.getInstance(context).get("sobot_login_user_info", SobotServiceInfoModel.class);
            if (mServiceInfoModel != null) {
                SobotLoginTools.getInstance().setServiceInfo(mServiceInfoModel);
            }
        }
        return SobotLoginTools.getInstance().getToken();
    }

    /**
     * The context is not used; the language comes only from the login singleton.
     */
    private static String getLanguage(Context context) {
        return SobotLoginTools.getInstance().getServicLang();
    }

    /**
     * Builds the value of the authorization header by prefixing the current token with "Bearer ".
     * It does not call getTokenId, so it never triggers the preference restore itself.
     */
    private static String getAccessToken(Context context) {
        return "Bearer " + SobotLoginTools.getInstance().getToken();
    }

    // Hides credential values so they never reach the log output
    private static String mask(String value) {
        // Null and empty values are returned unchanged, so the log can still show a missing token.
        // Any other value becomes "***". The result of getAccessToken is never empty because of
        // its "Bearer " prefix, so it always logs as "***".
        return value == null || value.isEmpty() ? value : "***";
    }

    /**
     * 适配语音端功能
     */
    private static String gethost(final String urlStr) {
        // url_str must not be null, because the contains checks would throw. Each replace changes
        // every occurrence, not only the first.
        String url = urlStr;
        if (url.contains("/basic-set/")
                || url.contains("/call-data/")
                || url.contains("/basic/")
                || url.contains("/call-report/")
                || url.contains("/callservice/")
                || url.contains("/chat-wb/")) {
            url = url.replace("/text", "");
        }
        if (url.contains("/basic-set/")
                || url.contains("/call-data/")
                || url.contains("/basic/")
                || url.contains("/call-report/")
                || url.contains("/chat-wb/")) {
            url = url.replace("api-c.", "www.");
        }
        if (url.contains("/text/call/")) {
            url = url.replace("/text/call/", "/call/").replace("api-c.", "www.");
        }
        return url;
    }


    /**
     * Sends map as form parameters with 8-second read, write and connect timeouts. cancelTag is
     * passed to the request so the caller can cancel it by tag. Errors reach the callback with the
     * text of the call as errorMsg and type -1. These string requests never call inProgress.
     */
    public void doPost(Object cancelTag, final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        // The token is logged first, so any restore from preferences has happened before
        // getAccessToken builds the authorization header below.
        SobotNetLogUtils.i("请求token: --> " + mask(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + mask(getAccessToken(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        SobotOkHttpUtils.post()
                .tag(cancelTag)
                .url(finalUrl_str)
                .params(map)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The callback gets call.toString() rather than the exception message, so
                        // errorMsg describes the request, not the cause.
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }
                });

    }

    /**
     * Unlike doPost, the map is serialized to JSON with SobotGsonUtil and sent as the request
     * body. No media type is set here, so the body's content type is whatever the PUT builder uses
     * by default.
     */
    public void doPut(Object cancelTag, final Context context, String url_str, final Map<String, String> map, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求token: --> " + mask(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + mask(getAccessToken(context)));
        // The serialized JSON is computed once, and the same string is both logged and sent.
        String content = SobotGsonUtil.beanToJson(map);
        SobotNetLogUtils.i("请求参数: --> " + content);

        SobotOkHttpUtils.put()
                .tag(cancelTag)
                .url(finalUrl_str)
                .requestBody(content)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }

                });

    }

    /**
     * content is sent as-is, with no serialization. The caller must pass the JSON text, which is
     * labelled "application/json; charset=utf-8". Headers and the 8-second timeouts match doPut.
     */
    public void doPatch(Object cancelTag, final Context context, String url_str, final String content, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求token: --> " + mask(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + mask(getAccessToken(context)));
        SobotNetLogUtils.i("请求参数: --> " + content);
        SobotOkHttpUtils.patch()
                .tag(cancelTag)
                .url(finalUrl_str)
                .requestBody(content)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }

                });

    }


    /**
     * Returns an empty string, not "{}", for a null or empty map. Callers that send the result
     * therefore post an empty body in that case.
     */
    public static String map2Json(Map<String, Object> map) {
        String s = "";
        if (map != null && map.size() > 0) {
            s = SobotGsonUtil.beanToJson(map);
        }
        return s;
    }

    /**
     * Has no context and adds none of the login headers. The caller's headerMap supplies any
     * authorization, and only the from and version headers are appended to it. Parameters go as
     * form fields with 8-second timeouts.
     */
    public void doPostWithHeader(Object cancelTag, String url_str, Map<String, String> headerMap, Map<String, Object> map, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotOkHttpUtils.post()
                .tag(cancelTag)
                .url(finalUrl_str)
                .params(map)
                .headers(headerMap)
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }
                });
    }

    /**
     * Adds the map as query parameters and uses 20-second timeouts, longer than the 8 seconds the
     * POST, PUT and PATCH methods use. The headers and error handling match doPost.
     */
    public void doGet(Object cancelTag, final Context context, String url_str, Map<String, Object> map, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求token: --> " + mask(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + mask(getAccessToken(context)));
        SobotOkHttpUtils.get()
                .tag(cancelTag)
                .url(finalUrl_str)
                .params(map)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(20000)
                .writeTimeOut(20000)
                .connTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }
                });

    }

    /**
     * Builds the same GET request as doGet, with query parameters, 20-second timeouts and the same
     * headers. Only the order of the log lines differs.
     */
    public void doGetByJson(Object cancelTag, final Context context, String url_str, Map<String, Object> map, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求token: --> " + mask(getTokenId(context)));
        SobotNetLogUtils.i("请求accessToken: --> " + mask(getAccessToken(context)));
        SobotOkHttpUtils.get()
                .tag(cancelTag)
                .url(finalUrl_str)
                .params(map)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(20000)
                .writeTimeOut(20000)
                .connTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }
                });
    }


    /**
     * 文件下载
     */
    public void download(final Context context, String url_str, File file, Map<String, String> map,
                         final FileCallBack callback) {

        // file must not be null, since its absolute path is read to create the library callback
        // that writes the download.
        String hostUrl = gethost(url_str);
        SobotNetLogUtils.i("下载地址：" + hostUrl);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // No tag is set, so this download cannot be cancelled by tag the way the other requests
        // can. The timeouts are 30 seconds.
        SobotOkHttpUtils.get()
                .url(hostUrl)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new com.sobot.network.http.callback.FileCallBack(file.getAbsolutePath()) {

                    @Override
                    public void onError(Call call, Exception e) {
                        callback.onError(e, call.toString(), -1);
                    }

                    @Override
                    public void onResponse(File file) {
                        callback.onResponse(file);
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // Scales the library's progress to a whole-number percentage and drops the
                        // fraction: 0.257 becomes 25, and 0.999 becomes 99.
                        callback.inProgress((int) (100 * progress));
                    }

                });

    }

    /**
     * Receives the results of download. inProgress gets percentages from 0 to 100. onError always
     * gets type -1 and the call's text as errorMsg.
     */
    public interface FileCallBack {
        void inProgress(int progress);

        void onError(Exception e, String errorMsg, int type);

        void onResponse(File file);
    }

    /**
     * Receives the results of the string requests. The shown methods call only onResponse and
     * onError, the latter always with type -1. inProgress is never called by them.
     */
    public interface StringCallBack {
        /**
         * @param errorMsg 错误信息
         */
        void onError(Exception e, String errorMsg, int type);

        void inProgress(int progress);

        void onResponse(String response);
    }

    /**
     * Posts paramMap as a JSON string with media type "application/json" and 8-second timeouts.
     * map2Json is called once for the log and again for the body. A null or empty map sends an
     * empty body, not "{}".
     */
    public void doPostByJson(Object cancelTag, final Context context, String url_str, final Map<String, Object> paramMap, final StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map2Json(paramMap));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // The same token that fills the temp-id header is logged here in masked form. This call
        // also restores the login data from preferences if needed, before the headers below are
        // built.
        SobotNetLogUtils.i("请求temp-id: --> " + mask(getTokenId(context)));
        SobotNetLogUtils.i("请求accessToken: --> " + mask(getAccessToken(context)));
        SobotOkHttpUtils.postString()
                .tag(cancelTag)
                .url(finalUrl_str)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .mediaType(MediaType.get("application/json"))
                .content(map2Json(paramMap))
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(), -1);
                    }

                });

    }

}
