package com.sobot.callsdk.v6.listener;

/**
 * 任务状态listener
 * 
 */
public interface CallTaskStatusListener {

    void editStatus(  );//编辑状态

    void normalStatus(  );//非编辑状态

    //id 跟新某一项 单个
    void refreshList(String s, String id, String status);
}
