/*
 * Defines the relative endpoint paths and two header values for the work-order client's requests.
 * Paths carry no leading slash, so they can follow a host that ends in a slash, such as the one
 * SobotOrderBaseUrl returns. Entries containing %s are format templates, and the placeholder must
 * be filled before the path is requested. None of these paths contains the /basic-set/,
 * /call-data/, /basic/, /call-report/ or /callservice/ segments that SobotWOHttpUtils rewrites.
 * For example, basic-login and basic-config-service do not match /basic/, because that check needs
 * a slash on both sides.
 */
package com.sobot.workorderlibrary.api;

/**
 * API集合
 */
public interface SobotOrderUrlApi {

    /**
     * Every request helper in SobotWOHttpUtils sends this unchanged as the version header,
     * including downloads and upload tasks that send no token.
     */
    String VERSION = "2.1.2";// 接口版本
    /**
     * SobotWOHttpUtils sends this as the from header, next to VERSION, on every request it builds.
     */
    public static final String SOBOT_FROM = "2";

    // 登录退出
    String api_login = "basic-login/serviceAppLogin/4"; // 登录
    String api_logout = "basic-login/serviceLogOut/4"; // 退出登录


    // 工单接口
    // 工单中心列表
    String api_wo_center_list = "ws-service/queryAppNewTaskList/4";//工单中心列表
    // 二级界面查询
    String api_wo_second_list = "ws-service/queryAppTicketListByTaskId/4";
    // 工单中心页面
    String api_wo_center_list_new = "ws-service/filterConfig/getTicketFilterLists/4";
    // 工单中心列表数量
    String api_wo_center_list_num = "ws-service/filterConfig/getFilterTicketNum";
    // 工单二级界面查询
    String api_wo_second_list_new = "ws-service/queryAppTicketListByFilterId/4";
    // 新增工单
    String addNewAppServiceTicket = "ws-service/addNewAppServiceTicket/4";
    // 搜索工单
    String api_wo_search_order = "ws-service/searchNewAppTicketList/4";
    // 工单详情
    String api_wo_order_detail = "ws-service/queryNewAppTicketById/4";

    // 工单操作记录
    String api_wo_operation_history = "ws-service/queryAppTicketAllEventList/4";
    /**
     * This path sits under the basic-config-service prefix rather than ws-service, although it is
     * grouped with the ticket paths.
     */
    String getTicketAuthInfo = "basic-config-service/common/getTicketAuthInfo/4";

    // 添加回复
    String addNewAppTicketReplyInfo = "ws-service/addNewAppTicketReplyInfo/4";

    // 详情关联用户
    String api_wo_relationUser = "ws-service/appRelationUserInfo/4";
    // 接单
    String api_wo_accept_order = "ws-service/updateAppTicketDealInfo/4";
    // 催一催删除工单
    String api_wo_delete_order = "ws-service/updateAppTicketStatus/4";
    // 关注工单
    String api_wo_concern_order = "ws-service/concernAppTicket/4";
    // 激活/完成工单
    String api_wo_activate_order = "ws-service/activateAppTicket/4";
    // 取消关注工单
    String api_wo_unconcern_order = "ws-service/unconcernAppTicket/4";
    // 删除回复
    String api_wo_delete_reply = "ws-service/deleteAppTicketReply/4";
    // 工单自定义字段
    String api_wo_custom_field = "basic-config-service/customField/queryFieldInfoList";
    // 可转接客服
    String queryAppServiceList = "basic-public/queryAppAgentList/4";
    // 可转接技能组
    String queryAppServiceGroupList = "basic-public/queryAppAgentGroupList/4";
    // 获取工单模板
    String getTicketTemplateList = "ws-service/template/appGetTicketTemplateList/4";
    // 获取工单模板自定义字段
    String queryAppTemplateFiledInfoByTypeId = "ws-service/queryAppTemplateFiledInfoByTypeId/4";
    // 获取工单模板根据工单id自定义字段
    String queryAppTemplateFiledInfoByTemplateId = "ws-service/queryAppTemplateFiledInfoByTemplateId/4";

    // 查看客户用户信息
    String api_wo_getCustomById = "crm-user-service/user/appDetail/%s";
    //查询系统字典接口
    String queryDictDataList = "basic-config-service/queryDictDataList";
    String queryTicketTypeInfoListByPid = "ws-service/queryTicketTypeInfoListByPid/4";
    //获取职责范围接口
    String getUserCorrespondTicketInfo = "ws-service/getUserCorrespondTicketInfo/4";
    //获取数据配置
    String getCusFieldDataInfoByDataId = "basic-config-service/getCusFieldDataInfoByDataId/4";
    /**
     * Unlike most neighbouring paths, this one has no trailing /4 segment.
     */
    String getIframe = "basic-config-service/getIframeConfigListByModel";
    //查询工单转接的工单组列表
    String queryNewAppServiceList = "ws-service/queryAppDealServiceList";
    //获取时区字典
    String api_wo_timeZone = "basic-public/getTimezoneDict?language=%s";
    /**
     * This path and addAppUserInfo use the crm-user-service prefix, the same as
     * api_wo_getCustomById and api_wo_search_user.
     */
    String getAppUserList = "crm-user-service/appUser/getAppUserList";

    String addAppUserInfo= "crm-user-service/appUser/appUpsert";
    //搜索工单区域
    String api_wo_searchTicketRegion = "ws-service/searchTicketRegion/4";
    //获取工单区域列表
    String api_wo_ticketRegion = "ws-service/getTicketRegionList/%s";
    //工单状态映射
    String api_ticketStatusConfig = "ws-service/ticketStatusConfig/getTicketStatusInfoList";

    String api_wo_field_cusfig = "basic-config-service/getAppCusFieldConfigInfoList/4";

    String api_wo_search_user = "crm-user-service/user/listByPage";




    /**
     * These three resumable-upload paths share one prefix, and their names mark an opening step, a
     * per-part step and a completing step.
     */
    String api_upload_init = "ws-service/resumable/upload/openInit";
    String api_upload_part = "ws-service/resumable/upload/part";
    String api_upload_complete = "ws-service/resumable/upload/complete";

    /**
     * Attachment upload and delete use fixed /4 paths that are separate from the resumable upload
     * paths above.
     */
    String uploadAppFile = "ws-service/uploadAppFile/4";

    String deleteAppFile = "ws-service/deleteAppFile/4";

    // 获取控制台权限配置接口
    String queryAppAgentMenus = "basic-config-service/consoleAuth/queryAppAgentMenus";


}
