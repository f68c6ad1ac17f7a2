/*
 * Keeps one process-wide table of download tasks, keyed by tag and held in registration order.
 * request returns the task already stored for a tag, or builds a new one. A task enters the table
 * only when its save() is called.
 */
package com.sobot.network.http.download;

import com.sobot.network.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载任务表，按 tag 登记
 */
public class SobotDownload {
    private static final Map<String, SobotDownloadTask> TASKS = new LinkedHashMap<>();

    public static synchronized SobotDownloadTask request(String tag, RequestCall requestCall) {
        SobotDownloadTask task = TASKS.get(tag);
        // A new task is not stored here. Two request calls with the same tag before save() return
        // two different objects, and the later save replaces the earlier entry.
        return task != null ? task : new SobotDownloadTask(tag, requestCall);
    }

    static synchronized void save(SobotDownloadTask task) {
        TASKS.put(task.tag, task);
    }
}
