/*
 * Wraps the SDK's OkHttp-based client so that telemarketing API calls go out with the logged-in
 * agent's token, language and client tags, and report back through a plain string or file
 * callback. Each public request method first rewrites the URL with gethost. It then logs the URL
 * and parameters with tokens masked, builds the request with a fixed header set and a timeout, and
 * relays the async result to the caller's callback. Login state lives in SobotLoginTools, and
 * getTokenId refills it from shared preferences when it is empty. doPostWithHeader is the one
 * request method that takes caller-supplied headers instead of the login ones.
 */
package com.sobot.telemarketing.api;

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

import org.json.JSONObject;

public class SobotTmHttpUtils {
    /**
     * Sent unchanged as the "version" header on every request this class builds, downloads
     * included.
     */
    String VERSION = "1.1.2";
    /**
     * Sent as the "from" header on every request this class builds.
     */
    String SOBOT_FROM = "2";

    private SobotTmHttpUtils() {
    }

    /**
     * Single shared instance, created by getInstance on its first call and returned on every later
     * call.
     */
    private static SobotTmHttpUtils client = null;

    public static SobotTmHttpUtils getInstance() {
        if (client == null) {
            client = new SobotTmHttpUtils();
        }
        return client;
    }

    /**
     * Returns the login token. When no service info is held in memory and a context is given, it
     * first restores that info from the "sobot_login_user_info" preference. With a null context or
     * nothing stored, the token is read as it stands.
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
     * 获取当前登录客服的语言
     *
     * @param context
     * @return
     */
    private static String getLanguage(Context context) {
        // The context argument is not used; the language comes from the in-memory login info.
        return SobotLoginTools.getInstance().getServicLang();
    }

    /**
     * Prefixes the token with "Bearer " for the authorization header. Because of the concatenation
     * the result is never null, so maskSecret logs it as "***".
     */
    private static String getAccessToken(Context context) {
        return "Bearer " + SobotLoginTools.getInstance().getToken();
    }

    // 日志中隐藏令牌内容
    private static String maskSecret(String secret) {
        // Replaces any non-null secret with a fixed "***" so token values stay out of the log,
        // while a null still logs as null to show the value was absent.
        return secret == null ? null : "***";
    }

    /**
     * Sends the map as form parameters in a POST with the full login header set and 8000 timeouts,
     * then forwards the response string or the error to callback.
     */
    public void doPost(Object cancelTag, Context context, String url_str, Map<String, Object> map, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        // Calling getTokenId here, before the request is built, restores any cached login info.
        // The authorization header built next then reads the restored token.
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // The idempotency key is the current time in milliseconds, so two requests started in the
        // same millisecond carry the same key.
        SobotOkHttpUtils.post().tag(cancelTag).url(finalUrl_str).params(map)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                // The full response body is logged next to the URL before it is handed to the
                // caller.
                callback.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                SobotNetLogUtils.i(call.toString());
                e.printStackTrace();
                // Errors reach the caller with code -1 and the call's string form as the message,
                // the same as in every other request method here.
                callback.onError(e, call.toString(), -1);
            }

        });
    }

    /**
     * Serialises the string map to JSON text with SobotGsonUtil and sends it as the PUT body, with
     * the same headers and 8000 timeouts as doPost.
     */
    public void doPut(Object cancelTag, Context context, String url_str, Map<String, String> map, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        String content = SobotGsonUtil.beanToJson(map);
        SobotNetLogUtils.i("请求参数: --> " + content);
        SobotOkHttpUtils.put().tag(cancelTag).url(finalUrl_str).requestBody(content)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {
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
     * Sends the caller's ready-made string as a PATCH body declared as UTF-8 JSON; content is
     * passed through unchanged and only logged.
     */
    public void doPatch(Object cancelTag, Context context, String url_str, String content, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        SobotNetLogUtils.i("请求参数: --> " + content);
        SobotOkHttpUtils.patch().tag(cancelTag).url(finalUrl_str).requestBody(content)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {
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
     * Turns paramMap into JSON object text via map2Json and posts it as an application/json body.
     * A null or empty map yields an empty body rather than "{}".
     */
    public void doPostByJson(Object cancelTag, Context context, String url_str, Map<String, Object> paramMap, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + paramMap);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求temp-id: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        // postString() takes content() as the raw body, so the server receives JSON text rather
        // than form fields.
        SobotOkHttpUtils.postString().tag(cancelTag).url(finalUrl_str)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .mediaType(MediaType.get("application/json"))
                .content(map2Json(paramMap))
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {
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
     * Needs no context. The caller supplies headers in headerMap and only "from" and "version" are
     * added, so no login token is looked up or logged.
     */
    public void doPostWithHeader(Object cancelTag, String url_str, Map<String, String> headerMap, Map<String, Object> map, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotOkHttpUtils.post().tag(cancelTag).url(finalUrl_str).params(map).headers(headerMap)
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {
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
     * Passes the map through params() on a GET builder with the login headers. Timeouts are 20000
     * here, against the 8000 used by the POST, PUT and PATCH methods.
     */
    public void doGet(Object cancelTag, Context context, String url_str, Map<String, Object> map, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        SobotOkHttpUtils.get().tag(cancelTag).url(finalUrl_str).params(map)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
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
     * Builds the same GET as doGet, with the map passed through params(), the same headers and
     * 20000 timeouts; only the order of the log lines differs.
     */
    public void doGetByJson(Object cancelTag, Context context, String url_str, Map<String, Object> map, StringCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("请求URL: --> " + finalUrl_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        SobotOkHttpUtils.get().tag(cancelTag).url(finalUrl_str).params(map)
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build().readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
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
     * Writes the response of an authenticated GET to the given file's absolute path, with 30000
     * timeouts. The map argument is not sent and no cancel tag is set.
     */
    public void download(Context context, String url_str, final File file, Map<String, String> map, final SobotTmHttpUtils.FileCallBack callback) {
        final String finalUrl_str = gethost(url_str);
        SobotNetLogUtils.i("下载地址：" + finalUrl_str);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotOkHttpUtils.get().url(finalUrl_str).addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", "" + System.currentTimeMillis())
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .connTimeOut(30000).readTimeOut(30000)
                .writeTimeOut(30000)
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
                        // Turns the fractional progress into a whole percentage by truncation,
                        // e.g. 0.456 becomes 45.
                        callback.inProgress((int) (progress * 100));
                    }

                });
    }

    /**
     * Rewrites a request URL to the path and host prefix the backend expects. Up to three
     * substitutions run in order, and each one sees the result of the previous one.
     */
    private static String gethost(String urlStr) {
        // For the listed service paths, and for telemarketing URLs right after a ".com" host,
        // every "/text" occurrence is removed. For example, a URL with host prefix "api-c." and
        // path "/text/basic-set/list" keeps its host and gets the path "/basic-set/list".
        if (urlStr.contains("/basic-set/")
                || urlStr.contains("/call-data/")
                || urlStr.contains("/basic/")
                || urlStr.contains("/call-report/")
                || urlStr.contains("/callservice/")
                || urlStr.contains("/chat-wb/")
                || urlStr.contains(".com/text/telemarketing")) {
            urlStr = urlStr.replace("/text", "");
        }

        if (urlStr.contains("/basic-set/")
                || urlStr.contains("/call-data/")
                || urlStr.contains("/basic/")
                || urlStr.contains("/call-report/")
                || urlStr.contains("/chat-wb/")
        ) {
            urlStr = urlStr.replace("api-c.", "www.");
        }
        // 更换部分接口域名
        if (urlStr.contains("/text/call/")) {
            urlStr = urlStr.replace("/text/call/", "/call/");
            urlStr = urlStr.replace("api-c.", "www.");
        }

        return urlStr;
    }

    /**
     * Serialises a map with org.json's JSONObject. A null or empty map returns an empty string
     * rather than "{}".
     */
    public static String map2Json(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            JSONObject json = new JSONObject(map);
            return json.toString();
        }
        return "";
    }

    /**
     * Callback used by download: inProgress gets the truncated percentage and onResponse gets the
     * written file.
     */
    public interface FileCallBack {
        void inProgress(int progress);

        /**
         * When called from this class, code is -1 and msg is the failed call's string form.
         */
        void onError(Exception e, String msg, int code);

        void onResponse(File file);
    }

    /**
     * Callback for the string requests; the methods here call only its onResponse and onError.
     */
    public interface StringCallBack {
        void inProgress(int progress);

        void onError(Exception e, String msg, int code);

        void onResponse(String response);
    }
}
