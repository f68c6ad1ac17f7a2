/*
 * Holds the relative request paths for the telemarketing service calls, grouped under the
 * callservice/tm, crm-user-service and basic-config-service prefixes with no host part. The paths
 * use three placeholder styles: %s slots for String.format-style filling, the #CALLID# token, and
 * brace tokens such as {callID} and {campaignId}. A caller must replace each path's tokens in the
 * style that path uses. Where a path has several %s slots, they are filled in order: for
 * api_call_association_custom the call id comes first and the customer id second, and for the
 * outbound routes rules query the agent id comes before the agent type.
 */
package com.sobot.telemarketing.api;

/**
 * As interface constants, these strings are implicitly public, static and final. Some paths carry
 * their own query string, such as api_can_submit_summary with ?callID=%s, so any extra parameters
 * must be appended with & rather than ?. api_call_search_custom ends in a slash, so an identifier
 * can be appended directly. api_call_update_custom and both campaign paths under tm-outbound take
 * their ids through %s. The two extension searches differ only in the page segment, which selects
 * the paged variant.
 */
public interface SobotTMUrlApi {


    /**
     * 呼叫回调
     */
    String api_callbacks = "callservice/tm/tm-console/callbacks";

    /**
     * 查询是否可提交小结
     */
    String api_can_submit_summary = "callservice/tm/tm-console/workbench-screen/main/cdr/agent?callID=%s";

    /**
     * 编辑分机语言
     */
    String api_ext_langCode = "callservice/tm/tm-config/exts/langCode";


    /**
     * 通话记录列表
     */
    String api_get_record_list = "callservice/tm/tm-console/party/agents/list";

    /**
     * 查询空闲分机列表
     */
    String api_get_extension_list = "callservice/tm/tm-config/exts/idle/search";

    /**
     * 分页查询空闲分机列表
     */
    String api_get_extension_list_page = "callservice/tm/tm-config/exts/idle/page/search";


    /**
     * 获取号码属地信息
     */
    String api_call_number_info = "callservice/tm/tm-console/call/%s/customer/number/info";

    /**
     * 关联联系人
     */
    String api_call_association_custom = "callservice/tm/tm-console/workbench-screen/cdrinfo?callID=%s&customerID=%s";

    /**
     * 查询用户列表
     */
    String api_get_search_user = "crm-user-service/appUser/getAppUserList";

    /**
     * 查询企业列表
     */
    String api_call_enterprise = "crm-user-service/appEnterprise/getAppEnterpriseList";


    /**
     * 查询服务小结
     */
    String api_call_search_summary = "callservice/tm/tm-console/workbench-screen/cdr/#CALLID#/service-summary";


    /**
     * 坐席获取所有可用队列列表
     */
    String api_call_available_queues = "callservice/tm/tm-config/api/agent/available-login-queues";
    /**
     * 查询国际区号
     */
    String searchCallingCodeV6 = "callservice/tm/tm-config/regionalGroup/callingCode/_search";

    /**
     * 地区查询 国家地区
     */
    String searchAreaListV6 = "callservice/tm/tm-config/regionalGroup/area/search/list";

    /**
     * 查询备注
     */
    String api_call_query_remark = "callservice/tm/tm-console/workbench-screen/cdr/{callID}/remark";

    /**
     * 提交备注
     */
    String api_call_submit_remark = "callservice/tm/tm-console/workbench-screen/cdr/remark";


    /**
     * 查询外呼路由规则
     */
    String api_call_query_outboud_routes_rules = "callservice/tm/tm-config/agents/%s/outbound-routes/rules?agentType=%s";


    /**
     * 切换外呼路由规则
     */
    String api_call_switch_outboud_routes_rules = "callservice/tm/tm-config/api/agents/outbound-routes/rules";

    /**
     * 查询坐席登录绑定信息
     */
    String api_call_login_binding_info = "callservice/tm/tm-config/api/agent/login-binding-info";

    /**
     * 查询示忙状态
     */
    String api_call_busy_statuses = "callservice/tm/tm-config/api/agent/busy-statuses";

    /**
     * 查询可用分机
     */
    String api_call_available_exts = "callservice/tm/tm-config/api/agent/available-exts";

    /**
     * 通话记录详情
     */
    String api_call_details = "callservice/tm/tm-reports/statistics/{callID}/details/_search";

    /**
     * 坐席登录状态
     */
    String api_login_status = "callservice/tm/tm-config/work-benchs/login-status";

    /**
     *所有任务列表
     */
    String api_tasklist = "callservice/tm/tm-outbound/agents/campaigns";

    /**
     *编辑任务小结
     */
    String api_call_task_detail_edit = "callservice/tm/tm-outbound/campaigns/%s/template-summary/%s";

    /**
     *任务详情
     */
    String api_call_task_detail = "callservice/tm/tm-outbound/campaigns/%s/details/%s";

    /**
     *任务联系人列表
     */
    String api_tast_detail = "callservice/tm/tm-outbound/console/campaigns/{campaignId}/contacts";

    /**
     *拨打
     */
    String api_tast_call = "callservice/tm/tm-outbound/campaigns/_makecall";

    /**
     *记录
     */
    String api_call_task_record = "callservice/tm/tm-reports/campaigns/maincdrs/_search";

    /**
     *获取坐席话机类型
     */
    String api_phone_types = "callservice/tm/tm-config/agents/phoneTypes";

    /**
     * 城市列表
     */
    String api_call_city = "basic-config-service/customField/getCityList";

    /**
     * 国家列表
     */
    String api_call_country = "basic-config-service/customField/getCountryList";

    /**
     * 区域列表
     */
    String api_call_area = "basic-config-service/customField/getAreaList";

    /**
     * 省份列表
     */
    String api_call_province = "basic-config-service/customField/getProvinceListByCountryId";

    /**
     *搜索用户
     */
    String api_call_search_custom = "crm-user-service/user/detail/";

    /**
     * 自定义字段列表
     */
    String api_call_custom_field = "basic-config-service/customField/queryFieldInfoList";

    /**
     * 新建用户
     */
    String api_call_save_custom = "crm-user-service/user/save";

    /**
     * 编辑用户
     */
    String api_call_update_custom = "crm-user-service/user/update/%s";

}
