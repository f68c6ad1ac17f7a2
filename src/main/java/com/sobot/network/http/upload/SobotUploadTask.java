/*
 * One upload, identified by its tag. Chainable setters record options. start() executes the
 * prepared request with a string callback, which logs the outcome with the file path. On success
 * or on error, the callback drops the task from SobotUpload's table, so a later request with the
 * same tag builds a fresh task.
 */
package com.sobot.network.http.upload;

import com.sobot.network.http.callback.StringCallback;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.network.http.request.RequestCall;

import okhttp3.Call;

/**
 * 一个上传任务：start() 发出请求
 */
public class SobotUploadTask {
    public final String tag;
    private final RequestCall requestCall;
    private int priority;
    private String tmpTag;
    private String filePath;

    SobotUploadTask(String tag, RequestCall requestCall) {
        this.tag = tag;
        this.requestCall = requestCall;
    }

    public SobotUploadTask priority(int priority) {
        this.priority = priority;
        return this;
    }

    public SobotUploadTask tmpTag(String tmpTag) {
        this.tmpTag = tmpTag;
        return this;
    }

    public SobotUploadTask filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Each call starts a new execution of the same RequestCall and returns at once; the outcome
     * arrives later in the callback.
     */
    public SobotUploadTask start() {
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The response text and file path reach the log only when network debug logging is
                // switched on.
                SobotNetLogUtils.i("上传完成 " + filePath + " --> " + response);
                SobotUpload.remove(tag);
            }

            @Override
            public void onError(Call call, Exception e) {
                SobotNetLogUtils.i("上传失败 " + filePath + " --> " + e);
                SobotUpload.remove(tag);
            }
        });
        return this;
    }
}
