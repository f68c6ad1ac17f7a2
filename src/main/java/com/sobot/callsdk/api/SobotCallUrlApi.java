/*
 * Holds the request paths that the call and customer features use, as string constants on an
 * interface, so each one is implicitly public, static and final and needs no instance. Every path
 * is relative, with no host and no leading slash, so it must be joined to a base address before a
 * request is sent. Placeholders come in three forms: %s specifiers filled in order, {callID} or
 * {campaignId} segments, and a #CALLID# token, and each form needs its own substitution before
 * use. Several paths end in a fixed /4 segment, and getAppUserList and api_get_search_user hold
 * the same path.
 */
package com.sobot.callsdk.api;

/**
 * 呼叫相关接口地址
 */
public interface SobotCallUrlApi {


    /**
     * 获取accessToken
     */
    String api_get_access_token = "tokens/getToken";


    /**
     * 获取技能组
     */
    String api_app_query_group_v1 = "basic/queryGroupListByServiceId/4";


    /** 坐席状态相关接口 */
    /**
     * 获取坐席状态
     */
    String api_get_agent_status_v1 = "call-data/appGetAgentStatusNew";

    /*
     * 登录坐席信息
     */
    String api_app_agent_login_v1 = "call-data/appAgentLogin";

    /**
     * 签出坐席
     */
    String api_app_agent_logout_v1 = "call-data/appAgentLogout";

    /**
     * 修改坐席状态
     */
    String api_app_set_agent_status_v1 = "call-data/appSetAgentStatus";

    /** 呼叫相关接口 */
    /*
     * 呼出
     */
    String api_call_out = "call-data/appAgentCallOut";

    /*
     * 挂断
     */
    String api_call_hungup = "call-data/appAgentReleaseCall";

    /*
     * 获取呼叫服务状态
     */
    String api_get_call_service_status_v1 = "basic-set/getCallServiceStatus/4";

    /** 联系人登记 */
    /**
        * 搜索用户
        */
    String getAppUserList = "crm-user-service/appUser/getAppUserList";

    /*
     * 搜索用户
     */
    String api_get_search_user = "crm-user-service/appUser/getAppUserList";

    /**
     * 合并客户
     */
    String api_call_merge_custom = "crm-user-service/user/merge";

    /**
     * 获取自定义字段
     */
    String api_call_custom_field = "basic-config-service/getAppCusFieldConfigInfoList/4";

    /**
     * 添加客户
     */
    String api_crm_add_customer = "crm-user-service/appUser/appUpsert";

    /** 联系人登记 end */

    /*
     * 获取呼叫记录
     */
    String api_call_record_v1 = "call-data/getAppServiceCallRecord";

    /*
     * 根据号码获取呼叫记录
     */
    String api_call_record_detail_v1 = "call-data/getAppServiceCallRecordByPhone";

    /*
     * 获取呼叫模式
     */
    String api_phone_types_v1 = "call-data/getAppCallModelFlag/4";

    /**
     * 任务呼叫相关接口
     */
    String api_all_task_v1 = "call-data/getAppAllTaskDetails/4";
    /**
     * These paths fetch the detail of one task, then add, delete, update and list contact plans;
     * they belong to the task-call group named in the comment above and, like it, end in /4.
     */
    String api_task_details_v1 = "call-data/getAppOneTaskDetails/4";
    String api_add_call_contact_planinfo_v1 = "call-data/addAppCallContactPlanInfo/4";
    String api_delete_call_contact_planinfo_v1 = "call-data/deleteAppCallContactPlanInfo/4";
    String api_update_call_contact_planinfo_v1 = "call-data/updateAppCallContactPlanInfo/4";
    String api_get_call_contact_planList_v1 = "call-data/getAppCallContactPlanList/4";

    /**
     * 获取随机外显号码
     */
    String api_app_agent_number_v1 = "call-data/getAppAgentNumber/4";

    /** 接口地址 */
    /**
     * 话务工作轴接口
     */
    String api_callbacks = "callservice/v6/cc-console/callbacks";

    /**
     * 话务条信息接口
     */
    String api_login_status_v6 = "callservice/v6/cc-config/work-benchs/login-status";
    /**
     * These are customer lookup by phone number, then add and update; only the lookup path carries
     * the /4 suffix, so the three cannot be built with one pattern.
     */
    String api_call_get_customer_info = "crm-user-service/appUser/getAppUserInfoByPhoneNo/4";
    String api_call_add_customer_info = "crm-user-service/appUser/addAppUserInfo";
    String api_call_update_customer_info = "crm-user-service/appUser/updateAppUserInfo";

    /**
     * Both reconnect paths sit under callservice/v6/webmsg/reconnect: this one restores the
     * agent's status, and the next restores the agent's call status.
     */
    String api_recover_agent_status_v6="callservice/v6/webmsg/reconnect/recover-agent-status";
    String api_recover_agent_call_status_v6="callservice/v6/webmsg/reconnect/recover-agent-call-status";

    /**
     * 电话类型【本地座机 苹果座机 手机】
     */
    String api_phone_types_v6 = "callservice/v6/cc-config/agents/phoneTypes";
    /**
     * 可登录坐席列表
     */
    String api_call_available_exts = "callservice/v6/cc-config/api/agent/available-exts";
    /**
     * 签入
     */
    String api_call_queue_checkin = "callservice/v6/cc-config/work-benchs/call-function/queue-checkin";
    /**
     * 签出
     */
    String api_logout = "basic-login/serviceLogOut/4";

    /**
     * 获取指定座机号码的号码归属地信息
     */
    String api_call_number_info = "callservice/v6/cc-console/call/%s/customer/number/info";
    /**
     * 根据电话号码查询
     */
    String api_call_search_custom = "crm-user-service/appUser/getAppUserDetail";
    /**
     * 电话记录
     */
    String api_get_record_one_v6 = "callservice/v6/cc-reports/maincdrs/{callID}/partycdrs";
    /**
     * 电话记录列表
     */
    String api_get_record_list_v6 = "callservice/v6/cc-console/party/agents/list";
    /**
     * 获取小结模板
     */
    String api_call_summary_templates = "callservice/v6/cc-config/templates";
    /**
     * 获取小结引导模板
     */
    String api_call_summary_config = "callservice/v6/cc-config/summary/config";
    /**
     * 获取小结分类
     */
    String api_call_summary_classifies = "callservice/v6/cc-config/summary-classifies";
    /**
     * 小结引导提交小结
     */
    String api_call_submit_summary = "callservice/v6/cc-console/workbench-screen/cdr/service-summary";

    /**
     * 获取小结处理进度配置项
     */
    String api_call_handleprogress = "callservice/v6/cc-config/summary/handleProgress";
    /**
     * 查询能否提交小结
     */
    String api_can_submit_summary = "callservice/v6/cc-console/workbench-screen/main/cdr/agent?callID=%s";
    /**
     * 外呼呼叫
     */
    String api_tast_call_v6 = "callservice/v6/cc-outbound/campaigns/_makecall";
    /**
     * 任务列表
     */
    String api_tasklist_v6 = "callservice/v6/cc-outbound/agents/campaigns";
    /**
     * 根据标签查询联系人列表
     */
    String api_tast_detail_v6 = "callservice/v6/cc-outbound/console/campaigns/{campaignId}/contacts";
    /**
     * 分机号查询接口v6 无限制
     */
    String api_get_extension_list = "callservice/v6/cc-config/exts/idle/search";
    /**
     * 分机号查询接口v6
     */
    String api_get_extension_list_page = "callservice/v6/cc-config/exts/idle/page/search";

    /**
     * 获取企业列表
     */
    String api_call_enterprise = "crm-user-service/appEnterprise/getAppEnterpriseList";

    /**
     * Province list filtered by a country id; the region lookups here all sit under
     * basic-config-service/customField and carry no placeholders.
     */
    String api_call_province = "basic-config-service/customField/getProvinceListByCountryId";

    /**
     * City list from the same region lookup group.
     */
    String api_call_city = "basic-config-service/customField/getCityList";

    /**
     * Country list, the top level of the region lookups.
     */
    String api_call_country = "basic-config-service/customField/getCountryList";

    /**
     * Area list, the last of the region lookups.
     */
    String api_call_area = "basic-config-service/customField/getAreaList";

    /**
     * Regional group calling-code update; this path and the two searches below are v6 paths with
     * no placeholders.
     */
    String updateAreaV6 = "callservice/v6/cc-config/regionalGroup/callingCode/_update";

    /**
     * Area search list within the regional group config.
     */
    String searchAreaListV6 = "callservice/v6/cc-config/regionalGroup/area/search/list";

    /**
     * Calling-code search within the regional group config.
     */
    String searchCallingCodeV6 = "callservice/v6/cc-config/regionalGroup/callingCode/_search";
    /**
     * 话务详情
     */
    String api_call_details = "callservice/v6/cc-reports/statistics/{callID}/details/_search";

    /**
     * 外呼详情
     */
    String api_call_task_detail = "callservice/v6/cc-outbound/campaigns/%s/details/%s?clientType=2";

    /**
     * 外呼详情编辑
     */
    String api_call_task_detail_edit = "callservice/v6/cc-outbound/campaigns/%s/template-summary/%s?clientType=2";


    /**
     * 分机语言编码
     */
    String api_ext_langCode = "callservice/v6/cc-config/exts/langCode";

    /**
     * 坐席弹屏关联用户
     */
    String api_call_association_custom = "callservice/v6/cc-console/workbench-screen/cdrinfo?callID=%s&customerID=%s";

    /**
     * 已关联之后获取小结接口
     */
    String api_call_search_summary = "callservice/v6/cc-console/workbench-screen/cdr/#CALLID#/service-summary?clientType=2";

    /**
     * 外呼任务话务记录
     */
    String api_call_task_record = "callservice/v6/cc-reports/campaigns/maincdrs/_search";

    /**
     * Agent busy statuses from the v6 agent config API.
     */
    String api_call_busy_statuses = "callservice/v6/cc-config/api/agent/busy-statuses";

    /**
     * Queues that the agent may log into.
     */
    String api_call_available_queues = "callservice/v6/cc-config/api/agent/available-login-queues";

    /**
     * Takes two %s values in order: the first fills the path segment after agents, and the second
     * fills the agentType query value, so swapping them builds a different request.
     */
    String api_call_query_outboud_routes_rules = "callservice/v6/cc-config/agents/%s/outbound-routes/rules?agentType=%s";
    /**
     * Switches outbound route rules; unlike the query path above, it takes no placeholders.
     */
    String api_call_switch_outboud_routes_rules = "callservice/v6/cc-config/api/agents/outbound-routes/rules";

    /**
     * Agent login binding info from the v6 agent config API.
     */
    String api_call_login_binding_info = "callservice/v6/cc-config/api/agent/login-binding-info";

}
