/*
 * Describes one download by its tag and prepared request, with chainable setters for priority and
 * file name. save() hands the task to SobotDownload's table under its tag, which replaces any task
 * already kept for that tag.
 */
package com.sobot.network.http.download;

import com.sobot.network.http.request.RequestCall;

/**
 * 一个下载任务：save() 登记任务
 */
public class SobotDownloadTask {
    public final String tag;
    private final RequestCall requestCall;
    private int priority;
    private String fileName;

    /**
     * Package-private, so tasks are created only through SobotDownload.request.
     */
    SobotDownloadTask(String tag, RequestCall requestCall) {
        this.tag = tag;
        this.requestCall = requestCall;
    }

    public SobotDownloadTask priority(int priority) {
        this.priority = priority;
        return this;
    }

    public SobotDownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public SobotDownloadTask save() {
        SobotDownload.save(this);
        return this;
    }
}
