package com.sobot.telemarketing.listener;

/**
 * 任务状态
 */
public interface SobotTMTaskStatusListener {

    void editStatus();
    void normalStatus();
    //taskId 哪个任务 taskName 任务名 taskStatus 任务的状态
    void refreshList(String taskId,String taskName, String taskStatus);
}
