/*
 * Saves a 2xx response body to destFilePath in 8 KB chunks on the worker thread, creating missing
 * parent folders, and returns the written File as the result. After each chunk it posts the
 * fraction written so far and the total size to the main thread through SobotOkHttpUtils' handler.
 */
package com.sobot.network.http.callback;

import com.sobot.network.http.SobotOkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应答体写到 destFilePath，返回该文件；写入过程中按比例回调 inProgress(float,long)
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFilePath;

    public FileCallBack(String destFilePath) {
        this.destFilePath = destFilePath;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            // A reply without a body turns into onError through SobotOkHttpUtils.execute.
            throw new IOException("empty body");
        }
        File file = new File(destFilePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folder still cannot be made, opening the FileOutputStream below throws and
            // the failure goes to onError.
            dir.mkdirs();
        }
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        int len;
        // try-with-resources closes both streams on success and on failure. Any file already at
        // the path is overwritten.
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // An unknown length (-1) keeps progress at 0. For example, a total of 16384 after
                // one full 8192-byte read gives 0.5.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                // progress and total are final copies for this chunk, so each posted Runnable
                // reports its own value while later chunks keep writing.
                SobotOkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
            fos.flush();
        }
        return file;
    }
}
