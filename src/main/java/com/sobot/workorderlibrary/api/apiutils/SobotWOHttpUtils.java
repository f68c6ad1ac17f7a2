/*
 * Sends the work-order client's HTTP requests and reports results through the nested callback
 * interfaces. Every request method except the byte upload first rewrites the URL by path segment
 * and logs it. All of them add the from and version headers from SobotOrderUrlApi, and most also
 * add the login token and language, read from SobotLoginTools at call time. The request then runs
 * through the wrapper library, or through a plain OkHttp client for byte uploads. On success,
 * onResponse receives the body string or the saved file; transport failures reach onError with the
 * exception, the call's text and -1, and the wrapper-driven file methods also forward progress as
 * a whole percentage. The class keeps no state beyond its lazily created singleton.
 */
package com.sobot.workorderlibrary.api.apiutils;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.common.login.SobotLoginTools;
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
import com.sobot.workorderlibrary.api.SobotOrderUrlApi;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @desc Http请求
 */
public class SobotWOHttpUtils {


    /**
     * Private so callers go through getInstance; the instance has no fields, so every instance
     * would behave the same.
     */
    private SobotWOHttpUtils() {
    }

    private static SobotWOHttpUtils client = null;

    public static SobotWOHttpUtils getInstance() {
        if (client == null) {
            client = new SobotWOHttpUtils();
        }
        return client;
    }

    // 获取tmptokenId信息
    private static String getTokenId() {
        // Read on every request instead of being cached, so a changed token is picked up by the
        // next call. The same value fills both the token header and the temp-id header.
        return SobotLoginTools.getInstance().getToken();
    }

    // 获取语言信息
    private static String getLanguage() {
        // This value is sent as the language header and is also logged with each request.
        return SobotLoginTools.getInstance().getServicLang();
    }

    /**
     * post请求
     */
    public void doPost(Object cancelTag, final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }

        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage());
        // url_str is reassigned above, so the anonymous callback needs this final copy in order to
        // log the rewritten URL.
        final String finalUrl_str = url_str;
        // Form-style POST: the map goes through params, and 8000 is set for the read, write and
        // connect timeouts alike.
        SobotOkHttpUtils.post().tag(cancelTag).url(url_str)
                .params(map)
                .addHeader(SobotWOConstant.SOBOT_TOKEN, getTokenId())
                .addHeader(SobotWOConstant.KEY_TEMP_ID, getTokenId())
                .addHeader("language", getLanguage())
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build().readTimeOut(8000).writeTimeOut(8000).connTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The raw body is handed to the caller unparsed; this method does not check any
                // result code.
                SobotNetLogUtils.i(finalUrl_str + "----请求返回结果: --> " + response);
                callback.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // onError always receives -1 as the error code and the call's text as the message,
                // whatever the failure was.
                SobotNetLogUtils.i(call.toString());
                e.printStackTrace();
                callback.onError(e, call.toString(), -1);
            }
        });
    }

    /**
     * post请求  参数集合放入body
     */
    public void doPostByJson(Object cancelTag, final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }

        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage());
        final String finalUrl_str = url_str;
        // The map is sent as a JSON string body instead of form fields. map2Json turns a null or
        // empty map into an empty string, so such a request goes out with an empty body under the
        // application/json type.
        SobotOkHttpUtils.postString().tag(cancelTag).url(url_str)
                .addHeader(SobotWOConstant.SOBOT_TOKEN, getTokenId())
                .addHeader(SobotWOConstant.KEY_TEMP_ID, getTokenId())
                .mediaType(MediaType.get("application/json"))
                .content(map2Json(map))
                .addHeader("language", getLanguage())
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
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
     * post请求 上传文件
     *
     * @param cancelTag
     * @param context
     * @param url_str
     * @param map
     * @param path
     * @param callback
     */
    public void doPostWithFile(Object cancelTag, final Context context, String url_str, final Map<String, Object> map, final String path, final StringCallBack callback) {
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }

        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage());
        // The multipart builder lets form fields and an optional file travel in one body.
        PostMultipartFormBuilder post = SobotOkHttpUtils.postMultipart();
        // A missing path, a nonexistent file or a directory adds no file part, and the request
        // still goes out carrying only the map fields.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                post.addFile("file", file.getName(), file);
            }
        }
        final String finalUrl_str = url_str;
        // Unlike doPost, this sets only the token header and not temp-id.
        post.tag(cancelTag).url(url_str).params(map)
                .addHeader(SobotWOConstant.SOBOT_TOKEN, getTokenId())
                .addHeader("language", getLanguage())
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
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
                // Progress is multiplied by 100 and truncated, so 0.457 reaches the caller as 45.
                callback.inProgress((int) (progress * 100));
            }
        });
    }

    /**
     * get请求
     */
    public void doGet(Object cancelTag, final Context context, String url_str, final Map<String, Object> map, final StringCallBack callback) {
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }

        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        SobotNetLogUtils.i("请求language: --> " + getLanguage());
        final String finalUrl_str = url_str;
        // The map goes through params as in doPost, but the timeouts here are 20000 instead of the
        // 8000 the POST methods use.
        SobotOkHttpUtils.get().tag(cancelTag).url(url_str)
                .params(map)
                .addHeader(SobotWOConstant.SOBOT_TOKEN, getTokenId())
                .addHeader(SobotWOConstant.KEY_TEMP_ID, getTokenId())
                .addHeader("language", getLanguage())
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build()
                .readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000)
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
     * 以字节数组上传文件
     */
    public void uploadFileByBytes(String url_str, Map<String, Object> map, byte[] fileData, String fileName, final StringCallBack callback) {

        // Logs a one-line summary. The substring drops the last two characters, which are the
        // trailing comma and space after the last entry, or the two spaces after fileName when the
        // map is empty.
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("sobot---请求参数： url = " + url_str + ", fileName=" + fileName + "  ");
            for (String key : map.keySet()) {
                sb.append(key + "=" + map.get(key) + ", ");

            }
            SobotNetLogUtils.i(sb.toString().substring(0, sb.toString().length() - 2));
        }
        // The multipart body is built directly with OkHttp instead of the wrapper, and the URL is
        // used as given, without the segment rewrite.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // 添加文件数据
        if (fileData != null && fileData.length > 0) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileData);
            multipartBuilder.addFormDataPart("file", fileName, fileBody);
        }

        // 添加其他表单参数
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Entries with null values are left out, and every other value is sent as its
                // toString text.
                if (entry.getValue() != null) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        // 创建 Request
        Request request = new Request.Builder()
                .url(url_str)
                .post(multipartBuilder.build())
                .addHeader(SobotWOConstant.SOBOT_TOKEN, getTokenId())
                .addHeader(SobotWOConstant.KEY_TEMP_ID, getTokenId())
                .addHeader("language", getLanguage())
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build();

        // 发送请求
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        // Each call builds a new client with 60-second timeouts. enqueue runs the request
        // asynchronously, and OkHttp invokes both callbacks on its own background thread, so
        // callers that update views must post back to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e, call.toString(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx response with a body counts as success. string() reads and closes the
                // body, so the body can be read only once.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onResponse(response.body().string());
                } else {
                    // Any other status reaches onError with the real HTTP code. For example, a 413
                    // reply gives errorCode 413, an exception whose message is Upload failed: 413,
                    // and the response text as msg.
                    callback.onError(new IOException("Upload failed: " + response.code()), response.toString(), response.code());
                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url_str  文件地址
     * @param saveFile 文件存储位置
     */
    public void download(String url_str, File saveFile, Map<String, String> headerMaps, final FileCallBack callback) {
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }

        SobotNetLogUtils.i("下载地址：" + url_str);
        // Only the from and version headers are sent, with no token or language. saveFile must be
        // non-null, because its absolute path is read here as the target that the wrapper's file
        // callback writes to.
        SobotOkHttpUtils.get().url(url_str)
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new com.sobot.network.http.callback.FileCallBack(saveFile.getAbsolutePath()) {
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
                        // The total size is dropped, and only the truncated percentage reaches the
                        // caller.
                        callback.inProgress((int) (progress * 100));
                    }
                });

    }

    /**
     * post请求  支持文件上传
     *
     * @param cancelTag
     * @param context
     * @param url_str
     * @param map
     * @param filePath
     * @param callback
     */
    public void uploadFile(Object cancelTag, final Context context, String url_str, final Map<String, Object> map, String filePath, final StringCallBack callback) {
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }

        SobotNetLogUtils.i("请求URL: --> " + url_str);
        SobotNetLogUtils.i("请求参数: --> " + map);
        // Uses the form builder rather than the multipart one in doPostWithFile. It logs neither
        // the language nor the response, and it attaches the file only if the path names an
        // existing regular file.
        PostFormBuilder post = SobotOkHttpUtils.post();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                post.addFile("file", file.getName(), file);
            }
        }
        // Unlike the task builders below, this sends the token, temp-id and language headers, with
        // 30000 timeouts.
        post.url(url_str).params(map).tag(cancelTag)
                .addHeader(SobotWOConstant.SOBOT_TOKEN, getTokenId())
                .addHeader(SobotWOConstant.KEY_TEMP_ID, getTokenId())
                .addHeader("language", getLanguage())
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new StringCallback() {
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
     * Builds a tagged upload task, starts it immediately and returns it; the request carries only
     * the from and version headers.
     */
    public SobotUploadTask addUploadFileTask(String tag, String url_str, final Map<String, Object> map, String filePath, String imagePath) {

        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }
        SobotNetLogUtils.i("上传文件 请求URL: --> " + url_str);
        SobotNetLogUtils.i("上传文件 请求参数: --> " + map);
        PostFormBuilder request = SobotOkHttpUtils.post();
        // Each non-empty path is attached as given: filePath under the part name file, and
        // imagePath under imageFile.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            request.addFile("file", file.getName(), file);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            request.addFile("imageFile", file.getName(), file);
        }
        RequestCall requestCall = request.url(url_str).params(map)
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000);

        // The priority is drawn at random from 0 to 99 on each call. The same tag is also set as
        // tmpTag, and filePath is recorded on the task.
        Random random = new Random();
        return SobotUpload.request(tag, requestCall).priority(random.nextInt(100)).tmpTag(tag).filePath(filePath).start();

    }

    public SobotDownloadTask addDownloadFileTask(String tag, String url_str, String filePath, final Map<String, Object> map) {

        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }
        // An empty tag or URL returns null instead of a task, so callers must check the result.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(url_str)) {
            Random random = new Random();
            // The URL rewritten above is passed to obtainGetRequest, which applies the rewrite
            // steps to it a second time; filePath becomes the task's file name.
            return SobotDownload.request(tag, obtainGetRequest(url_str, map)).priority(random.nextInt(100)).fileName(filePath).save();

        }

        return null;
    }


    /**
     * Builds a GET call but does not execute it. The call carries only the from and version
     * headers and 30000 timeouts, and addDownloadFileTask passes it to SobotDownload.request.
     */
    public RequestCall obtainGetRequest(String url_str, final Map<String, Object> map) {

        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/") || url_str.contains("/callservice/")) {
            url_str = url_str.replace("/text", "");
        }
        if (url_str.contains("/basic-set/") || url_str.contains("/call-data/") || url_str.contains("/basic/") || url_str.contains("/call-report/")) {
            url_str = url_str.replace("api-c.", "www.");
        }
        RequestCall requestCall = SobotOkHttpUtils.get()
                .url(url_str)
                .params(map)
                .addHeader("from", SobotOrderUrlApi.SOBOT_FROM)
                .addHeader("version", SobotOrderUrlApi.VERSION)
                .build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000);

        return requestCall;
    }


    /**
     * Map keys become JSON member names. A null or empty map yields an empty string rather than
     * {}, and doPostByJson sends that string as its body.
     */
    public static String map2Json(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        }
        return "";
    }



    public interface SobotRequestCallBack {
        /**
         * 成功回调方法
         *
         * @param o
         */
        void onSuccess(String o);

        /**
         * 失败回调方法
         *
         * @param msg
         */
        void onFailure(String msg);
    }


    /**
     * Result contract for the string-returning methods. errorCode is -1 for transport failures,
     * and is an HTTP status only when uploadFileByBytes gets a non-2xx reply. Only doPostWithFile
     * and uploadFile call inProgress, passing progress times 100 truncated to an int. For
     * uploadFileByBytes, these callbacks arrive on an OkHttp background thread.
     */
    public interface StringCallBack {
        /**
         * 请求成功
         *
         * @param o
         */
        public void onResponse(String o);

        /**
         * 请求失败
         *
         * @param e
         * @param msg
         */
        public void onError(Exception e, String msg, int errorCode);

        /**
         * 加载进度
         *
         * @param progress
         */
        public void inProgress(int progress);
    }

    /**
     * Contract used by download: onResponse receives the saved file, errors always carry -1, and
     * inProgress receives the truncated percentage.
     */
    public interface FileCallBack {
        /**
         * 请求成功
         *
         * @param o
         */
        public void onResponse(File o);

        /**
         * 请求失败
         *
         * @param e
         * @param msg
         */
        public void onError(Exception e, String msg, int errorCode);

        /**
         * 加载进度
         *
         * @param progress
         */
        public void inProgress(int progress);
    }
}
