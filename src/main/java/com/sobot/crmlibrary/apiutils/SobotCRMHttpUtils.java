/*
 * Sends CRM HTTP requests through SobotOkHttpUtils and hands raw results back through the two
 * nested callback interfaces. Every request method first applies the same two-step URL rewrite and
 * then sets "from" and "version" headers. doPost, doPostByJson, doPostWithFile, doGet and
 * uploadFile run the request at once and also add the bearer token and service language, read from
 * SobotLoginTools on each call. Of these, doPostWithFile is the one that omits the temp-id header.
 * Response bodies are passed on as unparsed strings, and each error callback receives the call's
 * text and id -1. addUploadFileTask, addDownloadFileTask and obtainGetRequest instead return task
 * or call objects.
 */
package com.sobot.crmlibrary.apiutils;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.crmlibrary.api.SobotCRMUrlApi;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.builder.PostFormBuilder;
import com.sobot.network.http.builder.PostMultipartFormBuilder;
import com.sobot.network.http.callback.StringCallback;
import com.sobot.network.http.download.SobotDownload;
import com.sobot.network.http.download.SobotDownloadTask;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.network.http.request.RequestCall;
import com.sobot.network.http.upload.SobotUpload;
import com.sobot.network.http.upload.SobotUploadTask;

import java.io.File;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 所有SobotHttpUtils类的外观类
 */
public class SobotCRMHttpUtils {

    /**
     * Created lazily by getInstance on its first call. The class keeps no other instance state, so
     * each method depends only on its arguments and on SobotLoginTools.
     */
    private static SobotCRMHttpUtils client = null;

    private SobotCRMHttpUtils() {
    }

    public static SobotCRMHttpUtils getInstance() {
        if (client == null) {
            client = new SobotCRMHttpUtils();
        }
        return client;
    }

    /**
     * 获取登录token
     */
    private static String getTokenId(Context context) {
        // Looked up on every request and never cached, so a token changed in SobotLoginTools
        // applies from the next call on.
        return SobotLoginTools.getInstance().getToken();
    }

    /**
     * 获取客服语言
     */
    private static String getLanguage(Context context) {
        return SobotLoginTools.getInstance().getServicLang();
    }

    public void doPost(Object tag, final Context context, String url_str, Map<String, Object> map, final StringCallBack callback) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        String finalUrl_str = url_str;
        // authorization carries "Bearer " plus the token and temp-id the bare token. language is
        // the service language from SobotLoginTools, and from and version come from
        // SobotCRMUrlApi.
        SobotOkHttpUtils.post().tag(tag).url(url_str).params(map)
                .addHeader(SobotCRMConstant.SOBOT_AUTHORIZATION, "Bearer " + getTokenId(context)).addHeader(SobotCRMConstant.KEY_TEMP_ID,getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION)
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                // The body is forwarded as a raw string, and any parsing or success check is left
                // to the callback.
                callback.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                SobotNetLogUtils.i(call.toString());
                e.printStackTrace();
                // The call's text stands in for the response, and the id is always -1, so callers
                // cannot tell failures apart by id.
                callback.onError(e, call.toString(), -1);
            }
        });
    }

    /**
     * Uses the same headers and timeouts as doPost, but sends the map as a JSON string body with
     * media type application/json. map2Json logs the parameters, so they are not logged again
     * here. A null or empty map yields an empty body rather than "{}".
     */
    public void doPostByJson(Object tag, final Context context, String url_str, Map<String, Object> map, final StringCallBack callback) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        String finalUrl_str = url_str;
        SobotOkHttpUtils.postString().tag(tag).url(url_str)
                .addHeader(SobotCRMConstant.SOBOT_AUTHORIZATION, "Bearer " + getTokenId(context)).addHeader(SobotCRMConstant.KEY_TEMP_ID,getTokenId(context))
                .mediaType(MediaType.get("application/json"))
                .content(map2Json(map))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION)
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
     * 带凭证上传文件方法
     *
     * @param tag
     * @param context
     * @param url_str
     * @param map
     * @param path
     * @param callback
     */
    public void doPostWithFile(Object tag, final Context context, String url_str, Map<String, Object> map, String path, final StringCallBack callback) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        // Builds a multipart form rather than the plain form that doPost and uploadFile use.
        PostMultipartFormBuilder post = SobotOkHttpUtils.postMultipart();
        // The "file" part is added only when path is non-empty and names an existing regular file.
        // Otherwise the form is sent without it and no error is raised.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                post.addFile("file", file.getName(), file);
            }
        }
        String finalUrl_str = url_str;
        post.tag(tag).url(url_str).params(map)
                .addHeader(SobotCRMConstant.SOBOT_AUTHORIZATION, "Bearer " + getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION)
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

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
                // Progress is scaled by 100 and truncated to an int, so 0.456 is reported as 45.
                callback.inProgress((int) (progress * 100));
            }
        });
    }

    public void doGet(Object tag, final Context context, String url_str, Map<String, Object> map, final StringCallBack callback) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage(context));
        String finalUrl_str = url_str;
        // Uses the same header set as doPost but with 20000 timeouts. The map goes to params() as
        // in the form POST.
        SobotOkHttpUtils.get().tag(tag).url(url_str).params(map)
                .addHeader(SobotCRMConstant.SOBOT_AUTHORIZATION, "Bearer " + getTokenId(context)).addHeader(SobotCRMConstant.KEY_TEMP_ID,getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION)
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
     * 下载文件
     *
     * @param url_str  地址
     * @param file     下载后保存的文件
     * @param callback 回调
     */
    public void download(String url_str, File file, Map<String, String> map, FileCallBack callback) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("下载地址：" + url_str);
        // Download requests carry only the from and version headers, with no token or language.
        SobotOkHttpUtils.get().url(url_str)
                .addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION)
                .build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new com.sobot.network.http.callback.FileCallBack(file.getAbsolutePath()) {
            @Override
            public void onError(Call call, Exception e) {
                callback.onError(e, call.toString(), -1);
            }

            @Override
            public void onResponse(File response) {
                callback.onResponse(response);
            }

            @Override
            public void inProgress(float progress, long total) {
                callback.inProgress((int) (progress * 100));
            }
        });
    }

    public void uploadFile(Object tag, final Context context, String url_str, Map<String, Object> map, String path, final StringCallBack callback) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        // Builds a plain form post, not a multipart one, and attaches the same existence-checked
        // "file" part. It sends both authorization and temp-id, and logs nothing on response or
        // error.
        PostFormBuilder post = SobotOkHttpUtils.post();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                post.addFile("file", file.getName(), file);
            }
        }
        post.url(url_str).params(map).tag(tag)
                .addHeader(SobotCRMConstant.SOBOT_AUTHORIZATION, "Bearer " + getTokenId(context)).addHeader(SobotCRMConstant.KEY_TEMP_ID,getTokenId(context))
                .addHeader("language", getLanguage(context))
                .addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION)
                .build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(e, call.toString(), -1);
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
                callback.inProgress((int) (progress * 100));
            }
        });
    }

    /**
     * 创建上传文件
     *
     * @param tag
     * @param url_str
     * @param map
     * @param path
     * @param imageFile
     * @return
     */
    @SuppressWarnings("null")
    public SobotUploadTask addUploadFileTask(String tag, String url_str, Map<String, Object> map, String path, String imageFile) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        SobotNetLogUtils.i("上传文件 请求URL: --> " + url_str);
        SobotNetLogUtils.i("上传文件 请求参数: --> " + map);
        PostFormBuilder post = SobotOkHttpUtils.post();
        // Unlike doPostWithFile, the file parts here are attached without checking that the files
        // exist. imageFile adds a second part named "imageFile", and the request carries no token
        // or language headers.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            post.addFile("file", file.getName(), file);
        }
        if (!TextUtils.isEmpty(imageFile)) {
            File file1 = new File(imageFile);
            post.addFile("imageFile", file1.getName(), file1);
        }
        RequestCall requestCall = post.url(url_str).params(map).addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION).build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000);
        Random random = new Random();
        // The task is registered under tag, with a priority drawn at random from 0 to 99 on each
        // call. start() is called before the task is returned.
        return SobotUpload.request(tag, requestCall).priority(random.nextInt(100)).tmpTag(tag).filePath(path).start();
    }

    /**
     * 创建下载文件
     *
     * @param tag
     * @param url_str
     * @param path
     * @param map
     * @return
     */
    @SuppressWarnings("null")
    public SobotDownloadTask addDownloadFileTask(String tag, String url_str, String path, Map<String, Object> map) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        // Returns null when tag or the rewritten URL is empty, so callers must check the result
        // before using the task.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(url_str)) {
            return null;
        }
        Random random = new Random();
        // obtainGetRequest repeats the rewrite, and a second pass leaves an already rewritten URL
        // as it is. path becomes the saved file name, and save() is called before the task is
        // returned.
        return SobotDownload.request(tag, obtainGetRequest(url_str, map)).priority(random.nextInt(100)).fileName(path).save();
    }

    /**
     * 创建GET请求
     *
     * @param url_str
     * @param map
     * @return
     */
    public RequestCall obtainGetRequest(String url_str, Map<String, Object> map) {
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/") ? url_str.replace("/text", "") : url_str;
        url_str = url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") ? url_str.replace("api-c.", "www.") : url_str;
        // Builds the call without executing it. It sets only the from and version headers, with
        // 30000 timeouts.
        return SobotOkHttpUtils.get().url(url_str).params(map).addHeader("from", SobotCRMUrlApi.SOBOT_FROM)
                .addHeader("version", SobotCRMUrlApi.VERSION).build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000);
    }

    public static String map2Json(Map<String, Object> map) {
        // A null or empty map gives an empty string, not "{}". Otherwise org.json's JSONObject
        // serializes the map, so {name=a, n=1} becomes {"name":"a","n":1}, with no guaranteed key
        // order.
        if (map != null && map.size() > 0) {
            JSONObject json = new JSONObject(map);
            SobotNetLogUtils.i("请求参数: --> " + json.toString());
            return json.toString();
        }
        return "";
    }

    public interface StringCallBack {
        /**
         * Each method here that takes this callback reports failure with the call's text as
         * response and id -1. inProgress receives 0 to 100 and is called only by doPostWithFile
         * and uploadFile.
         */
        void onError(Exception e, String response, int id);

        void onResponse(String response);

        void inProgress(int progress);
    }

    /**
     * Used by download: onResponse gets the saved File, inProgress a value from 0 to 100, and
     * onError the call's text with id -1.
     */
    public interface FileCallBack {
        void onError(Exception e, String response, int id);

        void onResponse(File response);

        void inProgress(int progress);
    }
}
