package com.sobot.telemarketing.constant;

/**
 * 事件通知的的key
 */
public interface SobotTMLiveDataBusKey {
    /**
     * 规则变更
     */
    String SOBOT_ACTION_TM_CHANGE_RULES = "sobot_tm_change_rules";
    //已执行任务更新
    String SOBOT_ACTION_TM_REFRESH_EXECUTED_TASK = "sobot_action_tm_refresh_executed_task";
    //已执行任务更新
    String SOBOT_ACTION_TM_REFRESH_EXECUTED_TASK_TAG = "sobot_action_tm_refresh_executed_task_tag";
    //未执行任务更新
    String SOBOT_ACTION_TM_REFRESH_UNEXECUTED_TASK = "sobot_action_tm_refresh_unexecuted_task";
    //未执行任务更新
    String SOBOT_ACTION_TM_REFRESH_UNEXECUTED_TASK_TAG = "sobot_action_tm_refresh_unexecuted_task_tag";
    //全部任务更新
    String SOBOT_ACTION_TM_REFRESH_ALL_TASK = "sobot_action_tm_refresh_all_task";//刷新全部任务列表
    //全部任务更新
    String SOBOT_ACTION_TM_REFRESH_ALL_TASK_TAG = "sobot_action_tm_refresh_all_task_tag";//刷新全部任务列表
    //释放对象
    String SOBOT_ACTION_TM_RELEASED = "sobot_action_tm_released";
    //上次通话信息刷新
    String SOBOT_ACTION_TM_REFRESH_LAST_CALL = "sobot_action_tm_refresh_last_call";

}
