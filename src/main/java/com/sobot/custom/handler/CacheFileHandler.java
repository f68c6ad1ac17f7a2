/*
 * Maps a URL to a local file under a fixed record folder, named by the MD5 of the URL, and
 * downloads it with OkGo only when that file is missing. Callers get the single instance from
 * getInstance and call handlerFile. handlerFile reports through a CacheFileCallBack, either at
 * once with the existing file or when the download ends. The shared downloadQueue holds the names
 * of downloads in progress, so a repeated request for the same URL is dropped until onFinish
 * clears its entry.
 */
package com.sobot.custom.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sobot.custom.api.callback.DialogFileCallback;
import com.sobot.custom.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 检测本地文件是否已缓存
 */
public class CacheFileHandler {

    /**
     * Keyed by the hashed file name, with the URL as value; an entry lives from the start of a
     * download until its onFinish.
     */
    private HashMap<String, String> downloadQueue = new HashMap<>();//下载列表，防止短时间内重复下载

    private static CacheFileHandler mInstance;

    private CacheFileHandler() {

    }

    /**
     * Creates the instance lazily and checks again inside the lock, so two first callers do not
     * both construct one.
     */
    public static CacheFileHandler getInstance() {
        if (mInstance == null) {
            synchronized (CacheFileHandler.class) {
                if (mInstance == null) {
                    mInstance = new CacheFileHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null or empty url, or a URL whose download is still running, returns without any callback.
     */
    public void handlerFile(String url, final CacheFileCallBack callBack, final Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL always yields the same name, which is what lets an existing file count as
        // cached.
        final String fileName = MD5Util.encode(url);
        String filePath = "/sdcard/MyVoiceForder/Record/" + fileName;
        File parentFile = new File(filePath).getParentFile();
        if (!parentFile.exists()) {
            boolean isExist = parentFile.mkdirs();
            if (!isExist) {
                try {
                    parentFile.createNewFile();
                } catch (IOException e) {
                }
            }
        }
        final File localFile = new File(filePath);
        if (!localFile.exists()) {
            if (downloadQueue.containsKey(fileName)) {
                return;
            }
            downloadQueue.put(fileName, url);
            ((GetRequest) OkGo.get(url).tag(null)).execute(new DialogFileCallback(activity, "/sdcard/MyVoiceForder/Record/", fileName) {
                @Override
                public void onSuccess(Response<File> response) {
                    if (callBack != null) {
                        callBack.onSuccess(response.body());
                    }
                }

                @Override
                public void onError(Response<File> response) {
                    if (callBack != null) {
                        callBack.onError(response.getException());
                    }
                }

                @Override
                public void downloadProgress(Progress progress) {
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dropping the name here lets a later call for this URL start a fresh
                    // download.
                    downloadQueue.remove(fileName);
                }
            });
        } else {
            // A cached file is reported on the caller's thread without any network request.
            if (callBack != null) {
                callBack.onSuccess(localFile);
            }
        }


    }


    /**
     * Only onSuccess must be implemented; onError defaults to doing nothing.
     */
    public static abstract class CacheFileCallBack {
        public abstract void onSuccess(File file);

        public void onError(Throwable e) {
        }
    }
}
