/*
 * Sends the logged-in agent's HTTP requests through SobotOkHttpUtils. Each public method builds a
 * form, JSON or multipart request and attaches the header set from headers(). It then sets the
 * timeouts and hands the call to execute(), which logs the request and passes the result to the
 * caller's StringCallBack. The token and language are read from SobotLoginTools on every request,
 * so a new login takes effect on the next call without rebuilding anything.
 */
package com.sobot.common.login;

import android.content.Context;

import com.google.gson.Gson;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.builder.PostFormBuilder;
import com.sobot.network.http.callback.StringCallback;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.network.http.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Requests made as the logged-in agent: each carries the agent's token, language, the client
 * marker and the app version as headers. Answers and failures arrive on the main thread.
 */
public class SobotCommonHttpUtils {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile SobotCommonHttpUtils instance;

    private SobotCommonHttpUtils() {
    }

    public static SobotCommonHttpUtils getInstance() {
        if (instance == null) {
            synchronized (SobotCommonHttpUtils.class) {
                if (instance == null) {
                    instance = new SobotCommonHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh map for each request, and the version argument fills the version header as
     * given.
     */
    private Map<String, String> headers(String version) {
        String token = SobotLoginTools.getInstance().getToken();
        Map<String, String> headerMap = new HashMap<>();
        // The same token goes out twice: raw under temp-id and as a Bearer credential under
        // authorization.
        headerMap.put("temp-id", token);
        headerMap.put("authorization", "Bearer " + token);
        headerMap.put("language", SobotLoginTools.getInstance().getServicLang());
        headerMap.put("from", "2");
        headerMap.put("version", version);
        return headerMap;
    }

    /** Form POST of params. */
    public void doPost(Object tag, Context context, String url, Map<String, Object> params, String version, StringCallBack callBack) {
        RequestCall call = SobotOkHttpUtils.post().tag(tag).url(url).params(params).headers(headers(version)).build();
        // Plain form posts allow 8000 ms each for connect, read and write.
        execute(call.connTimeOut(8000).readTimeOut(8000).writeTimeOut(8000), url, callBack);
    }

    /** POST of params as one JSON body. */
    public void doPostByJson(Object tag, Context context, String url, Map<String, Object> params, String version, StringCallBack callBack) {
        // A null params map is sent as "{}". This new Gson escapes HTML characters in values,
        // unlike SobotGsonUtil's shared instance.
        String content = new Gson().toJson(params == null ? new HashMap<String, Object>() : params);
        RequestCall call = SobotOkHttpUtils.postString().tag(tag).url(url).headers(headers(version))
                .mediaType(MEDIA_TYPE_JSON).content(content).build();
        execute(call.connTimeOut(8000).readTimeOut(8000).writeTimeOut(8000), url, callBack);
    }

    /** Multipart POST of params with the file at filePath as part "file". */
    public void uploadFile(Object tag, Context context, String url, Map<String, Object> params, String version, String filePath, StringCallBack callBack) {
        PostFormBuilder builder = SobotOkHttpUtils.post().tag(tag).url(url).params(params).headers(headers(version));
        // A null path or a missing file sends the form without a file part, and no error is
        // raised.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                builder.addFile("file", file.getName(), file);
            }
        }
        // Allows 30000 ms per phase, well over the 8000 ms of plain posts, to give time for a file
        // body.
        execute(builder.build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000), url, callBack);
    }

    /**
     * Every request passes through here: the address is logged before sending and the answer text
     * after it arrives. With a null callBack the request still runs, but its result goes nowhere.
     */
    private void execute(RequestCall call, final String url, final StringCallBack callBack) {
        SobotNetLogUtils.i("请求URL: --> " + url);
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i(url + " ----请求返回结果: --> " + response);
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onError(Call c, Exception e) {
                if (callBack != null) {
                    // No HTTP status reaches the caller. Every failure reports -1 as responseCode,
                    // with the exception's message as msg.
                    callBack.onError(e, e.getMessage(), -1);
                }
            }

            @Override
            public void inProgress(float progress) {
                if (callBack != null) {
                    // The progress fraction is multiplied by 100 and truncated, so 0.456 becomes
                    // 45.
                    callBack.inProgress((int) (progress * 100));
                }
            }
        });
    }

    /**
     * Callback on the caller's side. From execute, onError always gets -1 as its code, and
     * inProgress gets whole percent values.
     */
    public interface StringCallBack {
        void onResponse(String response);

        void onError(Exception e, String msg, int responseCode);

        void inProgress(int progress);
    }
}
