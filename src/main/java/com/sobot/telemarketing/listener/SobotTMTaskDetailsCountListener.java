/*
 * Callback pair reporting updated unexecuted and executed task counts.
 */
package com.sobot.telemarketing.listener;

/**
 * 任务执行进度 数量修改
 */
public interface SobotTMTaskDetailsCountListener {

    void onUpdateTaskUnexecutedCount(int count);

    void onUpdateTaskExecutedCount(int count);
}
