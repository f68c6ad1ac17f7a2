/*
 * Downloads a URL into a given file and reports progress and the result through the small callback
 * interfaces declared here, which carry plain ints and no OkHttp types. The work runs through
 * SobotOkHttpUtils with the library's file callback. Its per-chunk progress fraction is turned
 * into whole percent. A download whose length the server does not state reports 0 percent until
 * onResponse.
 */
package com.sobot.network.http;

import com.sobot.network.http.log.SobotNetLogUtils;

import java.io.File;

import okhttp3.Call;

/**
 * 下载等基础请求；回调在主线程，进度为 0~100
 */
public class HttpBaseUtils {
    private static HttpBaseUtils instance;

    private HttpBaseUtils() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized HttpBaseUtils getInstance() {
        if (instance == null) {
            instance = new HttpBaseUtils();
        }
        return instance;
    }

    /**
     * 下载 url 到 file
     */
    public void download(String url, File file, final FileCallBack callback) {
        SobotNetLogUtils.i("下载地址：" + url);
        // Each download sets all three timeouts to 30000 on its own call and leaves the shared
        // client unchanged.
        SobotOkHttpUtils.get().url(url).build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new com.sobot.network.http.callback.FileCallBack(file.getAbsolutePath()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (callback != null) {
                            // Failures report code -1 and the exception's message, the same as
                            // SobotHttpUtils.
                            callback.onError(e, e.getMessage(), -1);
                        }
                    }

                    @Override
                    public void onResponse(File response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        if (callback != null) {
                            // Truncates the 0..1 fraction to a whole percent: 0.5 becomes 50.
                            callback.inProgress((int) (progress * 100));
                        }
                    }
                });
    }

    public interface StringCallBack {
        void onResponse(String result);

        void onError(Exception e, String msg, int code);

        void inProgress(int progress);
    }

    public interface FileCallBack {
        void onResponse(File file);

        void onError(Exception e, String msg, int code);

        void inProgress(int progress);
    }
}
