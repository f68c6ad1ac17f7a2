/*
 * Holds the string keys for call events. Interface fields are implicitly public static final
 * constants. Each value is its constant's name in lower case.
 */
package com.sobot.callsdk.v6.constant;

public interface SobotCallLiveDataBusV6Key {
    String SOBOT_ACTION_CALL_RELEASED = "sobot_action_call_released";
    /*改变话务状态*/
    String SOBOT_CALL_CHANGE_AGENT_STATUS_OFFLINE = "sobot_call_change_agent_status_offline";

    /*改变话务规则*/
    String SOBOT_CALL_CHANGE_RULES = "sobot_call_change_rules";
    /*坐席服务请求刷新最后一条记录*/
    String SOBOT_ACTION_REFRESH_LAST_CALL = "sobot_action_refresh_last_call";
    /*刷新全部任务*/
    String SOBOT_ACTION_REFRESH_ALL_TASK = "sobot_action_refresh_all_task";
    /**
     * Each of the three refresh keys has a TAG partner whose value is the same string with "_tag"
     * appended.
     */
    String SOBOT_ACTION_REFRESH_ALL_TASK_TAG = "sobot_action_refresh_all_task_tag";
    /*刷新未执行任务*/
    String SOBOT_ACTION_REFRESH_UNEXECUTED_TASK = "sobot_action_refresh_unexecuted_task";
    String SOBOT_ACTION_REFRESH_UNEXECUTED_TASK_TAG = "sobot_action_refresh_unexecuted_task_tag";
    /*刷新已执行任务*/
    String SOBOT_ACTION_REFRESH_EXECUTED_TASK = "sobot_action_refresh_executed_task";
    String SOBOT_ACTION_REFRESH_EXECUTED_TASK_TAG = "sobot_action_refresh_executed_task_tag";

}
