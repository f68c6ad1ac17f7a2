/*
 * Callback for reporting updated counts of executed and unexecuted task details.
 */
package com.sobot.callsdk.v6.listener;

/**
 * 任务详情总数更新
 * 
 */
public interface CallTaskDetailsCountListener {

    void onUpdateTaskExecutedCount(int executed);

    void onUpdateTaskUnexecutedCount(int unexecuted);

}
