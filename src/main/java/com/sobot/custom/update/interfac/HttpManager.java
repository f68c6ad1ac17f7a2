/*
 * An asynchronous HTTP abstraction for GET, POST and file download. None of the methods returns a
 * value; results and errors arrive through the nested Callback or FileCallback. It extends
 * Serializable, so an implementation can be passed wherever a serializable object is required.
 */
package com.sobot.custom.update.interfac;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callback);

    void asyncPost(String url, Map<String, String> params, Callback callback);

    /**
     * Unlike the GET and POST calls, download reports a start, progress updates and a File result
     * through FileCallback rather than a response string.
     */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onError(String error);
        void onResponse(String result);
    }

    interface FileCallback {
        /**
         * @param progress  当前进度
         * @param totalSize 总进度
         */

        void onProgress(float progress, long totalSize);

        void onError(String error);

        void onBefore();

        void onResponse(File file);
    }
}
