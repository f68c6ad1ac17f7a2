/*
 * Sends the call module's HTTP requests through SobotOkHttpUtils and hands each reply back through
 * a small callback interface. Every request method first rewrites the URL for certain path
 * keywords, then logs it, builds the request with shared headers (login token, language, client
 * tag and version) and a fixed timeout, and runs it with an anonymous library callback. That
 * callback logs the result and forwards it to the caller's StringCallBack or FileCallBack, so
 * callers see only a raw response string, a file, or an exception with error code -1. The class
 * keeps no request state of its own, and the helpers read login and language values at the moment
 * each request is built.
 */
package com.sobot.callsdk.api.utils;

import android.content.Context;

import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.gson.SobotGsonUtil;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.log.SobotNetLogUtils;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class SobotCallHttpUtils {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static SobotCallHttpUtils client = null;

    private SobotCallHttpUtils(){

    }

    /**
     * Lazily builds the single instance; because the class holds no per-request fields, any caller
     * can share it for all methods.
     */
    public static SobotCallHttpUtils getInstance() {
        if (client == null) {
            client = new SobotCallHttpUtils();
        }
        return client;
    }

    /**
     * The context argument is not used; the token comes from the login singleton and is sent as
     * the temp-id header.
     */
    private static String getTokenId(Context context) {
        return SobotLoginTools.getInstance().getToken();
    }

    /**
     * Reads the saved language under the key "SobotLanguageStr"; when nothing is stored it returns
     * "", so the language header is then sent empty.
     */
    private static String getLanguage(Context context) {
        return CallSharedPreferencesUtils.getInstance(context).get("SobotLanguageStr", "");
    }

    /**
     * Builds the authorization header value by prefixing "Bearer " to the login access token; by
     * string concatenation a null token would produce "Bearer null".
     */
    private static String getAccessToken(Context context){
        String accessToken="Bearer " +SobotLoginTools.getInstance().getAccessToken();
        return accessToken;
    }

    /**
     * Sends a POST whose body comes from the params map, with the standard headers and 8-second
     * timeouts, and reports the outcome through the caller's StringCallBack.
     */
    public void doPost(Object cancelTag,final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        // The anonymous callback may only capture an effectively final variable, and url_str was
        // reassigned above, so the rewritten URL is copied here for the result log.
        final String finalUrl_str = url_str;
        // The idempotency-key is the current time in milliseconds, so two requests built in the
        // same millisecond carry the same key; the cancel tag lets the caller cancel the request
        // through the library by that object.
        SobotOkHttpUtils.post()
                .tag(cancelTag)
                .url(url_str)
                .params(map)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .build()
                .readTimeOut(8000)//8秒
                .writeTimeOut(8000)//8秒
                .connTimeOut(8000)//8秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        // The body is passed on as received; parsing and checking the server's own
                        // status codes is up to the caller.
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        // Error code is always -1 here, and the second argument is the call's
                        // description, not a response body.
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }

    /**
     * Like doPost, but the string map is turned into a JSON text with SobotGsonUtil and sent as
     * the raw PUT body instead of as separate params.
     */
    public void doPut(Object cancelTag,final Context context, String url_str, final Map<String, String> map, final StringCallBack callback) {

        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        // Serialized before logging so the log shows the exact body that is sent.
        String content = SobotGsonUtil.beanToJson(map);
        SobotNetLogUtils.i("请求参数: --> " + content);
        final String finalUrl_str = url_str;
        SobotOkHttpUtils.put()
                .tag(cancelTag)
                .url(url_str)
                .requestBody(content)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .build()
                .readTimeOut(8000)//8秒
                .writeTimeOut(8000)//8秒
                .connTimeOut(8000)//8秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }



    /**
     * Sends the caller's content string unchanged as the PATCH body, so the caller must pass JSON
     * text already; only this method sets an explicit media type on a raw body with a charset.
     */
    public void doPatch(Object cancelTag, final Context context, String url_str, final String content, final StringCallBack callback) {
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求参数: --> " + content);
        final String finalUrl_str = url_str;
        // The mediaType call labels the body as UTF-8 JSON for the server.
        SobotOkHttpUtils.patch()
                .tag(cancelTag)
                .url(url_str)
                .requestBody(content)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .readTimeOut(8000)//8秒
                .writeTimeOut(8000)//8秒
                .connTimeOut(8000)//8秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }

    /**
     * Posts the map as a JSON string body with media type application/json, using map2Json for the
     * conversion.
     */
    public void doPostByJson(Object cancelTag, final Context context, String url_str, Map<String, Object> paramMap, final StringCallBack callback) {

        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + paramMap);
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        final String finalUrl_str = url_str;

        // A null or empty paramMap becomes "" through map2Json, so the request goes out with an
        // empty body rather than "{}".
        SobotOkHttpUtils.postString()
                .tag(cancelTag)
                .url(url_str)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .mediaType(MediaType.get("application/json"))
                .content(map2Json(paramMap))
                .build()
                .readTimeOut(8000)//8秒
                .writeTimeOut(8000)//8秒
                .connTimeOut(8000)//8秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }

    /**
     * Takes no Context, so the authorization, idempotency-key, temp-id and language headers are
     * not added; the caller's headerMap must supply whatever the server needs, and only from and
     * version are appended to it.
     */
    public void doPostWithHeader(Object cancelTag,String url_str, final Map<String, String> headerMap, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        final String finalUrl_str = url_str;
        // URL rewriting and the 8-second timeouts match doPost; only the header source differs.
        SobotOkHttpUtils.post()
                .tag(cancelTag)
                .url(url_str)
                .params(map)
                .headers(headerMap)
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .build()
                .readTimeOut(8000)//8秒
                .writeTimeOut(8000)//8秒
                .connTimeOut(8000)//8秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }


    /**
     * Sends a GET with the params map, the standard headers and a longer 20-second timeout for
     * connect, read and write.
     */
    public void doGet(Object cancelTag,final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);

            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        final String finalUrl_str = url_str;
        // Same header set as the POST methods, so the server sees an identical client identity on
        // reads and writes.
        SobotOkHttpUtils.get()
                .tag(cancelTag)
                .url(url_str)
                .params(map)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .build()
                .readTimeOut(20000)//20秒
                .writeTimeOut(20000)//20秒
                .connTimeOut(20000)//20秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }

    /**
     * Builds exactly the same GET request as doGet: same URL rewriting, params map, headers and
     * 20-second timeouts.
     */
    public void doGetByJson(Object cancelTag,final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")||url_str.contains("callservice")){
            url_str=url_str.replace("/text", "");
        }
        if (url_str.contains("basic-set")||url_str.contains("call-data")||url_str.contains("basic")||url_str.contains("call-report")){
            url_str=url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        final String finalUrl_str = url_str;
        SobotOkHttpUtils.get()
                .tag(cancelTag)
                .url(url_str)
                .params(map)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .build()
                .readTimeOut(20000)//20秒
                .writeTimeOut(20000)//20秒
                .connTimeOut(20000)//20秒
                .execute(new com.sobot.network.http.callback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        SobotNetLogUtils.i(finalUrl_str+"----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        callback.onError(e, call.toString(),-1);
                    }
                });
    }

    /**
     * Downloads the URL into the given file with the standard headers and 30-second timeouts;
     * unlike the other methods it skips URL rewriting and sets no cancel tag.
     */
    public void download(Context context,String url_str, File file,final Map<String, String> map , final FileCallBack callback){
        SobotNetLogUtils.i("下载地址：" + url_str);
            SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // The library's FileCallBack is given the file's absolute path, which tells it where to
        // write the downloaded data.
        SobotOkHttpUtils
                .get()
                .url(url_str)
                .addHeader("authorization",getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id",getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", "2")
                .addHeader("version", "2.1.1")
                .build()
                .connTimeOut(30000)//30秒
                .readTimeOut(30000)//30秒
                .writeTimeOut(30000)//30秒
                .execute(new com.sobot.network.http.callback.FileCallBack(file.getAbsolutePath()) {
                    // Errors are forwarded without logging, again with code -1 and the call's
                    // description as the second argument.
                    @Override
                    public void onError(Call call, Exception e) {
                        callback.onError(e, call.toString(),-1);
                    }

                    @Override
                    public void onResponse(File response) {
                        // The file handed back is the one the library wrote, passed to the caller
                        // as is.
                        callback.onResponse(response);

                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // Library progress is a fraction from 0 to 1 and is scaled to a whole
                        // percent; the int cast truncates, so 0.5 gives 50 and 0.999 gives 99.
                        callback.inProgress((int) (100 * progress));
                    }
                });
    }

    /**
     * Caller-side callback for string requests; every request method here calls onResponse with
     * the raw body or onError with the exception, the call description and -1.
     */
    public interface StringCallBack {
        void onResponse(String response);

        void onError(Exception e, String response,int errorCode);

        void inProgress(int progress);
    }


    /**
     * Caller-side callback for download, which calls all three methods: progress as a 0 to 100
     * integer, the written file on success, and the exception with -1 on failure.
     */
    public interface FileCallBack {
        void onResponse(File o);

        void inProgress(int progress);

        void onError(Exception e, String response,int errorCode);
    }

    /**
     * Converts a map to JSON text with org.json; a null or empty map returns "" instead of "{}",
     * and otherwise {"id": 5} becomes the string {"id":5}.
     */
    public static String map2Json(Map<String, Object> map) {
        if (map == null || map.size() <= 0) {
            return "";
        }
        // JSONObject copies the entries at construction, so later changes to the map do not alter
        // the returned string.
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
