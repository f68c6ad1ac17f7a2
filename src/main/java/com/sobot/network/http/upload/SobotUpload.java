/*
 * Keeps one process-wide table of upload tasks, keyed by tag. request registers a new task on
 * first use and returns the same task for later calls with that tag. The task stays until it
 * removes itself when its upload ends.
 */
package com.sobot.network.http.upload;

import com.sobot.network.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传任务表，按 tag 登记
 */
public class SobotUpload {
    private static final Map<String, SobotUploadTask> TASKS = new LinkedHashMap<>();

    public static synchronized SobotUploadTask request(String tag, RequestCall requestCall) {
        SobotUploadTask task = TASKS.get(tag);
        if (task == null) {
            // While a task exists for the tag, the requestCall passed by later calls is ignored.
            task = new SobotUploadTask(tag, requestCall);
            TASKS.put(tag, task);
        }
        return task;
    }

    static synchronized void remove(String tag) {
        TASKS.remove(tag);
    }
}
