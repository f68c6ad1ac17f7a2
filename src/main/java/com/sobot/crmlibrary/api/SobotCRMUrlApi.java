/*
 * Collects the relative endpoint paths of the CRM backend, plus the version and client-origin
 * values that SobotCRMHttpUtils sends on every request as its "version" and "from" headers.
 */
package com.sobot.crmlibrary.api;

/**
 * CRM接口管理类
 */
public interface SobotCRMUrlApi {

    String VERSION = "1.0.1";
    String SOBOT_FROM = "2";

    //登录
    String api_login = "basic-login/serviceAppLogin/4";
    //获取国家信息
    String api_crm_country = "basic-config-service/customField/getCountryList";
    //语言
    String api_crm_language = "/basic-public/getGlobalLanguage?language=%s";
    //时区
    String api_crm_timeZone = "basic-public/getTimezoneDict?language=%s";
    //获取客户来源
    String api_get_source = "basic-config-service/queryDictDataList?dictCode=2021";
    //工单配置
    String api_ticketStatusConfig = "ws-service/ticketStatusConfig/getTicketStatusInfoList";
    //获取国家信息
    String api_call_country="basic-config-service/customField/getCountryList";

    //获取省份信息
    String api_call_province="basic-config-service/customField/getProvinceListByCountryId";

    //获取城市信息
    String api_call_city="basic-config-service/customField/getCityList";
    //获取县区
    String api_call_area="basic-config-service/customField/getAreaList";

    //获取企业列表
    String api_call_enterprise="crm-user-service/appEnterprise/getAppEnterpriseList";

    //获取客户列表
    String getAppUserList="crm-user-service/appUser/getAppUserList";


    //获取客户信息
    String getCustomById = "crm-user-service/appUser/getAppUserDetail";

    //获取联系记录
    String api_crm_contact_record = "user-dynamic-service/appUser/getAppUserDynamicByPage";

    //获取自定义字段
    String api_crm_custom_cusFieldConfigInfoList = "basic-config-service/getAppCusFieldConfigInfoList/4";
    //合并客户
    String api_crm_custom_merge = "crm-user-service/appUser/solveConflict";
    //添加客户
    String api_crm_add_customer = "crm-user-service/appUser/appUpsert";

    //获取客户级别
     String api_crm_user_Level = "basic-config-service/getAppUserLevelDataInfo/4";

    //根据数据ID获取自定义字段数据
    String getCusFieldDataInfoByDataId = "basic-config-service/getCusFieldDataInfoByDataId/4";

    // 通过客户ID 获取已经绑定的工单
    String getUserCorrespondTicketInfo = "ws-service/getUserCorrespondTicketInfo/4";

    //上传文件
    String uploadAppFile="ws-service/uploadAppFile/4";
}
