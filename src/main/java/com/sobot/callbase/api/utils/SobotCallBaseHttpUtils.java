/*
 * Sends the call module's HTTP requests through the SobotOkHttpUtils builders and hands the
 * results back through the two callback interfaces declared at the bottom. Each request method
 * first rewrites the URL for certain path segments, then logs the request with credentials masked.
 * It then attaches fixed headers (bearer authorization, temp-id token, language, from, version and
 * a millisecond idempotency key), sets timeouts and forwards the library's success or error to the
 * caller's callback. The token comes from SobotLoginTools, which getTokenId first refills from
 * shared preferences when no service info is loaded. The only state is that login singleton plus
 * this class's own lazily created instance.
 */
package com.sobot.callbase.api.utils;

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

public class SobotCallBaseHttpUtils {
    /**
     * Created on the first getInstance call and then reused; the instance holds only the two
     * header constants, so no request data is shared between calls.
     */
    private static SobotCallBaseHttpUtils client = null;

    /**
     * Sent as the "version" header on every request this class builds.
     */
    String VERSION = "3.0.2";
    /**
     * Sent as the "from" header on every request, including doPostWithHeader, which skips the
     * other fixed headers.
     */
    String SOBOT_FROM = "2";

    private SobotCallBaseHttpUtils() {

    }

    public static SobotCallBaseHttpUtils getInstance() {
        if (client == null) {
            client = new SobotCallBaseHttpUtils();
        }
        return client;
    }


    /**
     * Returns the login token after making sure a service info is loaded: when a context is given
     * and SobotLoginTools has none, it reads the model saved under "sobot_login_user_info" and
     * installs it. With a null context, or a service info already present, it goes straight to
     * getToken. Most request methods call this in a log line before building headers, so the
     * restore has already run by the time getAccessToken builds the authorization header.
     */
    private static String getTokenId(Context context){
        //从SP里面取

        if(context!=null&& SobotLoginTools.getInstance().getServiceInfo()==null){
            //开始尝试去sp中获取
            SobotServiceInfoModel mServiceInfoModel=SobotSharedPreferencesUtil.getInstance(context).get("sobot_login_user_info",SobotServiceInfoModel.class);
            // Only a stored model is installed, so an empty preference entry leaves the login
            // state untouched and getToken decides what to return.
            if(mServiceInfoModel!=null){
                SobotLoginTools.getInstance().setServiceInfo(mServiceInfoModel);
            }
        }
        return SobotLoginTools.getInstance().getToken();
    }

    /**
     * The context is not used; the header value is whatever language the login service info holds.
     */
    private static String getLanguage(Context context){

        return SobotLoginTools.getInstance().getServicLang();
    }
    /**
     * Prefixes the raw token with "Bearer " and does not call getTokenId, so it never refills the
     * login state itself. Java string concatenation turns a null token into "Bearer null".
     */
    private static String getAccessToken(Context context){
        return "Bearer "+SobotLoginTools.getInstance().getToken();
    }

    /**
     * 日志中隐藏凭证内容
     */
    private static String maskSecret(String value) {
        // Null and empty values pass through unchanged, so the log still shows whether a
        // credential was absent.
        if (value == null || value.isEmpty()) {
            return value;
        }
        // Any non-empty value, of any length, becomes the same three asterisks; the access token
        // always takes this branch because of its "Bearer " prefix.
        return "***";
    }

    /**
     * post 请求
     */
    public void doPost(Object cancelTag, Context context, String url, Map<String, Object> map, final StringCallBack callback) {
        // Removes every "/text" from URLs whose path has one of these five segments, since
        // String.replace replaces all matches; for example ".../text/basic/list" becomes
        // ".../basic/list".
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        // url was reassigned above, so a final copy is needed for the anonymous callback to log
        // the rewritten address.
        final String finalUrl_str = url;
        SobotNetLogUtils.i("请求URL: --> " + url);
        // The parameter map is logged in full through its toString; only the token values are
        // masked.
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));

        // A new idempotency key is taken from the current millisecond on each call, so two
        // requests started in the same millisecond carry the same key. All three timeouts here are
        // 8000 ms.
        SobotOkHttpUtils.post()
                .tag(cancelTag)
                .url(url)
                .params(map)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(8000)
                .writeTimeOut(8000)
                .connTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The response is logged with the rewritten URL and forwarded as the raw
                        // string; no parsing or status check happens here.
                        SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SobotNetLogUtils.i(call.toString());
                        e.printStackTrace();
                        // Failures reach the caller with call.toString() as the id and a fixed
                        // networkCode of -1, so the HTTP status is not passed on this path.
                        callback.onError(e, call.toString(), -1);
                    }
                });

    }

    /**
     * put 请求
     */
    public void doPut(Object cancelTag, Context context, String url, Map<String, String> map, final StringCallBack callback) {
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        final String finalUrl_str = url;
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));

        // The map is turned into JSON with SobotGsonUtil and sent as a raw body instead of as
        // params; unlike doPatch, no media type is set on this builder.
        String content = SobotGsonUtil.beanToJson(map);
        SobotNetLogUtils.i("请求参数: --> " + content);
        SobotOkHttpUtils.put()
                .tag(cancelTag)
                .url(url)
                .requestBody(content)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(8000)
                .writeTimeOut(8000)
                .connTimeOut(8000)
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
     * patch 请求
     *
     * @param cancelTag
     * @param url
     * @param possMap   json 请求体
     * @param callback
     */
    public void doPatch(Object cancelTag, Context context, String url, String possMap, final StringCallBack callback) {
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            // Uses the same URL rewriting as doPost; callers of doPatch must pass an already
            // serialized JSON string.
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        final String finalUrl_str = url;
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        // The body string is logged verbatim, so anything it holds appears in the log.
        SobotNetLogUtils.i("请求参数: --> " + possMap);
        // The media type is set explicitly to JSON with UTF-8, matching the string body the caller
        // supplies.
        SobotOkHttpUtils.patch()
                .tag(cancelTag)
                .url(url)
                .requestBody(possMap)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .readTimeOut(8000)
                .writeTimeOut(8000)
                .connTimeOut(8000)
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
     * Like doPost, but the map is serialized with map2Json and sent as an application/json string
     * body. A null or empty map produces an empty body rather than "{}".
     */
    public void doPostByJson(Object cancelTag, Context context, String url, Map<String, Object> paramMap, final StringCallBack callback) {


        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        final String finalUrl_str = url;
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + paramMap);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // The token is fetched here for the log line before the header chain runs, which also
        // triggers the preference restore in getTokenId.
        SobotNetLogUtils.i("请求temp-id: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));

        SobotOkHttpUtils.postString()
                .tag(cancelTag)
                .url(url)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .mediaType(MediaType.get("application/json"))
                .content(map2Json(paramMap))
                .build()
                .readTimeOut(8000)
                .writeTimeOut(8000)
                .connTimeOut(8000)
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
     * post 请求
     * 添加header参数
     */
    public void doPostWithHeader(Object cancelTag, String url, Map<String, String> header, Map<String, Object> map, final StringCallBack callback) {
        // Takes no context, so the authorization, temp-id, language and idempotency headers are
        // not added; the caller's header map must supply whatever the server needs, and only from
        // and version are appended.
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        final String finalUrl_str = url;
        // No credentials are logged here because the header map is not printed.
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotOkHttpUtils.post()
                .tag(cancelTag)
                .url(url)
                .params(map)
                /*添加接口请求头中固定参数*/
                .headers(header)
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(8000)
                .writeTimeOut(8000)
                .connTimeOut(8000)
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
     * get 请求
     */
    public void doGet(Object cancelTag, Context context, String url, Map<String, Object> map, final StringCallBack callback) {
        // Same URL rewriting and headers as doPost, but all three timeouts are 20 seconds instead
        // of 8.
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        final String finalUrl_str = url;
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));
        // The map goes through params on the GET builder, as in doPost; the library decides how it
        // is encoded into the request.
        SobotOkHttpUtils.get()
                .tag(cancelTag)
                .url(url)
                .params(map)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(20 * 1000)
                .writeTimeOut(20 * 1000)
                .connTimeOut(20 * 1000)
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
     * Despite its name, builds exactly the same request as doGet: the map is passed through
     * params, not converted to JSON, and the timeouts are also 20 seconds.
     */
    public void doGetByJson(Object cancelTag, Context context, String url, Map<String, Object> map, final StringCallBack callback) {
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/") || url.contains("/callservice/")) {
            url = url.replace("/text", "");//这里需要根据后台定义的参数调整
        }
        if (url.contains("/basic-set/") || url.contains("/call-data/") || url.contains("/basic/") || url.contains("/call-report/")) {
            url = url.replace("api-c.", "www.");//这里需要根据后台定义的参数调整
        }
        final String finalUrl_str = url;
        SobotNetLogUtils.i("请求URL: --> " + url);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        SobotNetLogUtils.i("请求token: --> " + maskSecret(getTokenId(context)));
        SobotNetLogUtils.i("请求accessToken: --> " + maskSecret(getAccessToken(context)));

        SobotOkHttpUtils.get()
                .tag(cancelTag)
                .url(url)
                .params(map)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .readTimeOut(20 * 1000)
                .writeTimeOut(20 * 1000)
                .connTimeOut(20 * 1000)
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
     * 下载文件到本地
     * 使用get请求
     *
     * @param downUrl 文件地址
     * @param fileDir 本地文件
     * @param params  未使用
     */
    public void download(Context context, String downUrl, final File fileDir, final Map<String, String> params, final FileCallBack fileCallback) {
        // Unlike the other methods, the URL is not rewritten and no cancel tag is set on this
        // request.
        SobotNetLogUtils.i("下载地址：" + downUrl);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // Timeouts are 30 seconds, the longest in this class. The library's file callback is built
        // with the absolute path of fileDir, and the params argument is never used.
        SobotOkHttpUtils.get()
                .url(downUrl)
                /*添加接口请求头中固定参数*/
                .addHeader("authorization", getAccessToken(context))
                .addHeader("idempotency-key", System.currentTimeMillis() + "")
                .addHeader("temp-id", getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SOBOT_FROM)
                .addHeader("version", VERSION)
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new com.sobot.network.http.callback.FileCallBack(fileDir.getAbsolutePath()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors are forwarded without being logged, again with the call's text as
                        // id and -1 as the network code.
                        fileCallback.onError(e, call.toString(), -1);
                    }

                    @Override
                    public void onResponse(File response) {

                        fileCallback.onResponse(response);
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // The library's fractional progress is scaled to a whole percent and
                        // truncated; for example 0.456 becomes 45.6 and the cast yields 45.
                        fileCallback.inProgress((int) (100 * progress));
                    }
                });
    }


    /**
     * @param map map
     * @return json
     */
    public static String map2Json(Map<String, Object> map) {
        // Returns an empty string for a null or empty map, which doPostByJson then sends as the
        // body; otherwise the map is wrapped in an org.json JSONObject, so {a=1} becomes {"a":1}.
        if (map == null || map.size() <= 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }


    /**
     * Receives the text results of doPost, doPut, doPatch, doPostByJson, doPostWithHeader, doGet
     * and doGetByJson. None of these methods calls inProgress, so only onResponse and onError are
     * ever used.
     */
    public interface StringCallBack {
        void onResponse(String response);

        /**
         * Called from this class only with the library call's toString as id and -1 as
         * networkCode.
         */
        void onError(Exception e, String id, int networkCode);

        void inProgress(int progress);
    }


    /**
     * Used only by download: onResponse gets the downloaded file, and inProgress gets a whole
     * percent derived from the library's fractional progress.
     */
    public interface FileCallBack {
        void onResponse(File response);

        void onError(Exception e, String id, int networkCode);

        void inProgress(int progress);
    }
}
