/*
 * Builds the server URLs the app calls by joining a process-wide current host with fixed endpoint
 * paths. The host lives in the static field mHost. setHost stores it and resetHost clears it.
 * getHost refills an empty one with the default host plus a "/text" suffix. Because of this, the
 * Url methods read the latest host at call time rather than caching a full address. A second
 * static host, set through setOpenApiHost, feeds the summary endpoints and, via getDocApiHost, the
 * AI document endpoints. A persisted boolean flag records host-login success, and resetHost clears
 * it together with the host.
 */
package com.sobot.custom.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.custom.application.MyApplication;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

/**
 * 配置接口地址
 */
public class BaseUrl {
    /**
     * SharedPreferences key for the host-login flag. resetHost writes false under it, and
     * isHostLoginSuccessed reads it with false as the default, so a key never written reads as not
     * logged in.
     */
    private static final String HOST_LOGIN_SUCCESSED = "HOST_LOGIN_SUCCESSED"; //host 是否登录成功

    /**
     * Default host. It is public and non-final, so any assignment changes what initHost and
     * checkServiceAccountNew use from then on. getHost appends "/text" to it when it fills an
     * empty host.
     */
    public static String API_HOST_ALI = "https://api-c.sobot.com";
    /**
     * Holds the host with no trailing slash when set through setHost. It is null before first use
     * and "" after resetHost; getHost rebuilds it in both cases.
     */
    private static String mHost;//当前域名
    /**
     * Stays null until setOpenApiHost is called; nothing in this class fills it in.
     */
    private static String mOpenApiHost;

    /**
     * The Context argument is not read. The host is set to API_HOST_ALI with no "/text" suffix;
     * only getHost adds that afterwards.
     */
    public static void initHost(Context ctx) {
        mHost = API_HOST_ALI;
    }

    /**
     * Clears both the persisted flag and the in-memory host, so the next getHost call falls back
     * to the default host. The Context is needed because the flag is written through
     * SharedPreferencesUtil.
     */
    public static void resetHost(Context ctx) {
        SharedPreferencesUtil.saveBooleanData(ctx, HOST_LOGIN_SUCCESSED, false);
        mHost = "";
    }

    public static boolean isHostLoginSuccessed(Context ctx) {
        return SharedPreferencesUtil.getBooleanData(ctx, HOST_LOGIN_SUCCESSED, false);
    }

    /**
     * 获取开放接口域名
     *
     * @return
     */
    public static String getOpenApiHost() {
        // Returned as stored: no trailing-slash trimming, no "/text" suffix, and null until set.
        // The summary endpoints append paths that start with '/' directly to it.
        return mOpenApiHost;
    }

    /**
     * Stored as given, unlike setHost, which trims a trailing slash. A value ending in '/'
     * therefore yields a double slash in getSummaryConfig and the other open-API URLs.
     */
    public static void setOpenApiHost(String openApiHost) {
        mOpenApiHost = openApiHost;
    }

    /**
     * 设置当前域名
     *
     * @param host
     */
    public static void setHost(String host) {
        LogUtils.d("apphost BaseUrl setHost called with: " + host + ", old value: " + mHost);
        // Only one trailing slash is removed, because endpoint paths bring their own leading
        // slash: a value ending in "/" loses that character, while one ending in "//" keeps one. A
        // null host throws NullPointerException here. No "/text" suffix is added, so the value is
        // used as given.
        if (host.endsWith("/")) {
            mHost = host.substring(0, host.length() - 1);
        } else {
            mHost = host;
        }
    }

    /**
     * 获取当前域名
     */
    public static String getHost() {
        // TextUtils.isEmpty treats both null and "" as empty, so this covers the first call and
        // the state after resetHost. A host stored by setHost is returned unchanged and never gets
        // the "/text" suffix here.
        if (TextUtils.isEmpty(mHost)) {
            initHost(MyApplication.context);
            // The suffix is added only to a host that contains "api-c" and has no "/text" yet. The
            // default API_HOST_ALI gains "/text", so login() then yields API_HOST_ALI +
            // "/text/chat-sdk/sdk/admin/v2/login.action".
            if (mHost.contains("api-c") && !mHost.contains("/text")) {
                // Handles the host either with or without a trailing slash, so only one separator
                // comes before "text"; endpoint paths supply their own leading slash.
                if (!mHost.endsWith("/")) {
                    mHost = mHost + "/text";
                } else {
                    mHost = mHost + "text";
                }
            }
        }
        return mHost;
    }

    /**
     * AI 文档接口使用的域名
     */
    public static String getDocApiHost() {
        // Reads mHost directly instead of calling getHost, so an empty host is not refilled. A
        // null mHost throws NullPointerException at the contains check below, and a null
        // mOpenApiHost does the same once it is swapped in.
        String docApiHost = mHost;
        // When the current host is on the default domain, the document endpoints go to the open
        // API host instead; any other host is kept. For example, a current host of API_HOST_ALI +
        // "/text" is replaced by mOpenApiHost.
        if (docApiHost.contains("api-c.sobot.com")) {
            docApiHost = mOpenApiHost;
        }
        // Applies the same "/text" rule as getHost to whichever host was chosen. A chosen host
        // containing "api-c" but lacking "/text" gets the suffix, with the slash check keeping a
        // single separator; other hosts pass through unchanged.
        if (docApiHost.contains("api-c") && !docApiHost.contains("/text")) {
            if (!docApiHost.endsWith("/")) {
                docApiHost = docApiHost + "/text";
            } else {
                docApiHost = docApiHost + "text";
            }
        }
        return docApiHost;
    }

    /**
     * Most methods build their URL at call time from BaseUrl.getHost(), so a host change takes
     * effect on the next call. A few use another base or return a bare path. Methods without the
     * public modifier are callable only from classes in this package.
     */
    public static class Url {
        //chat-sdk
        private static final String baseIP = "/chat-sdk/sdk/admin/v2/";
        String getCode = baseIP + "getCode.action"; //获取验证码

        /**
         * baseIP both starts and ends with '/'. This returns the admin v2 prefix with a trailing
         * slash, so callers append an action name without a leading slash, as the methods below
         * do.
         */
        public static String chatScheme() {
            return BaseUrl.getHost() + baseIP;
        }

        public static String login() {
            return BaseUrl.getHost() + baseIP + "login.action";
        }

        public static String synChronous() {
            return BaseUrl.getHost() + baseIP + "synChronous.action";
        }

        public static String getCode() {
            return BaseUrl.getHost() + baseIP + "getCode.action";
        }

        public static String findPasswd() {
            return BaseUrl.getHost() + baseIP + "findPasswd.action";
        }

        public static String updateAgentPwd() {
            // Skips baseIP and builds host + "/basic-login/setServiceNewPwd/4". Many endpoints
            // below follow this host + service path form rather than the admin v2 prefix.
            return BaseUrl.getHost() + "/basic-login/setServiceNewPwd/4";
        }

        public static String send() {
            return BaseUrl.getHost() + baseIP + "send.action";
        }

        /**
         * The upload service prefix goes before baseIP, giving host +
         * "/chat-sdk-upload/chat-sdk/sdk/admin/v2/fileUpload.action". sendOfflineFile uses the
         * same layout.
         */
        public static String fileUpload() {
            return BaseUrl.getHost() + "/chat-sdk-upload" + baseIP + "fileUpload.action";
        }

        public static String sendOfflineFile() {
            return BaseUrl.getHost() + "/chat-sdk-upload" + baseIP + "sendOfflineFile.action";
        }

        public static String getOtherAdminList() {
            return BaseUrl.getHost() + baseIP + "getOtherAdminList.action";
        }

        public static String transfer() {
            return BaseUrl.getHost() + baseIP + "transfer.action";
        }

        public static String transferAudit() {
            return BaseUrl.getHost() + baseIP + "transferAudit.action";
        }

        public static String transferAuditApproval() {
            return BaseUrl.getHost() + baseIP + "transferAuditApproval.action";
        }

        /**
         * The path built is "leave.action", and logout below builds "out.action".
         */
        public static String removeUser() {
            return BaseUrl.getHost() + baseIP + "leave.action";
        }

        public static String logout() {
            return BaseUrl.getHost() + baseIP + "out.action";
        }

        public static String adminChangeStatus() {
            // Unlike most admin v2 endpoints, this path has no ".action" suffix.
            return BaseUrl.getHost() + baseIP + "toChangeStatus";
        }

        public static String modifyAdminConfig() {
            // Returns a format pattern, not a ready URL. The "%s" must be filled in, for example
            // with String.format, before the request; otherwise the literal "%s" is sent as the
            // query value.
            return BaseUrl.getHost() + baseIP + "modifyAdminConfig?defaultAppLoginStatus=%s";
        }

        public static String getUserInfo() {
            return BaseUrl.getHost() + baseIP + "getUserInfo.action";
        }

        public static String modifyUserInfo() {
            return BaseUrl.getHost() + baseIP + "modifyUserInfo.action";
        }

        public static String queryAdminInfo() {
            return BaseUrl.getHost() + baseIP + "queryAdminInfo.action";
        }

        /**
         * Profile writes go to "/basic-public/agent/" directly on the host, while the user info
         * reads above stay under baseIP.
         */
        public static String updatePersonalInfo() {
            return BaseUrl.getHost() + "/basic-public/agent/updatePersonalInfo";
        }

        public static String addBlackList() {
            return BaseUrl.getHost() + baseIP + "addBlackList.action";
        }

        public static String deleteBlackList() {
            return BaseUrl.getHost() + baseIP + "deleteBlackList.action";
        }

        public static String queryBlackList() {
            return BaseUrl.getHost() + baseIP + "queryBlackList.action";
        }

        public static String addMarkList() {
            return BaseUrl.getHost() + baseIP + "addMarkList.action";
        }

        public static String deleteMarkList() {
            return BaseUrl.getHost() + baseIP + "deleteMarkList.action";
        }

        public static String queryMarkList() {
            return BaseUrl.getHost() + baseIP + "queryMarkList.action";
        }

        public static String uploadImage() {
            return BaseUrl.getHost() + "/basic-public/common/uploadImage";
        }

        public static String updateServiceImage() {
            return BaseUrl.getHost() + "/basic-public/agent/updateServiceImage";
        }

        public static String getHistoryUser() {
            return BaseUrl.getHost() + baseIP + "getHistroryUser.action";
        }

        public static String queryWaitUser() {
            return BaseUrl.getHost() + baseIP + "queryWaitUser.action";
        }

        /**
         * The path built is "queryVisitUser.action".
         */
        public static String qeryVisitUserList() {
            return BaseUrl.getHost() + baseIP + "queryVisitUser.action";
        }

        public static String invite() {
            return BaseUrl.getHost() + baseIP + "invite.action";
        }

        public static String conversationConfig() {
            // The conversation endpoints nest a "conversation/" segment after baseIP, for example
            // host + "/chat-sdk/sdk/admin/v2/conversation/conversationConfig.action".
            return BaseUrl.getHost() + baseIP + "conversation/conversationConfig.action";
        }

        public static String queryUnit() {
            return BaseUrl.getHost() + baseIP + "conversation/queryUnit.action";
        }

        public static String queryUnitTypeInfo() {
            return BaseUrl.getHost() + baseIP + "conversation/queryUnitTypeInfo.action";
        }

        public static String summarySubmit() {
            return BaseUrl.getHost() + baseIP + "conversation/summarySubmit.action";
        }

        /**
         * The actual paths built are "reComment.action" here and "isComment.action" for
         * evaluateSubmitOff below.
         */
        public static String evaluateSubmit() {
            return BaseUrl.getHost() + baseIP + "reComment.action";
        }

        public static String evaluateSubmitOff() {
            return BaseUrl.getHost() + baseIP + "isComment.action";
        }

        public static String queryConversation() {
            return BaseUrl.getHost() + baseIP + "conversation/queryConversation.action";
        }

        public static String getStatusNow() {
            return BaseUrl.getHost() + baseIP + "getStatusNow.action";
        }

        public static String getOnlineStatusNow() {
            return BaseUrl.getHost() + baseIP + "getOnlineStatusNow.action";
        }

        public static String privateReplyGroupList() {
            return BaseUrl.getHost() + baseIP + "replyGroupList.action";
        }

        public static String privateQuickReplyList() {
            return BaseUrl.getHost() + baseIP + "quickReplyList.action";
        }

        public static String publicReplyGroupList() {
            return BaseUrl.getHost() + baseIP + "pubReplyGroupList.action";
        }

        public static String publicQuickReplyList() {
            return BaseUrl.getHost() + baseIP + "pubQuickReplyList.action";
        }

        /**
         * The path built is "searchReplyGroup.action".
         */
        public static String searchQickReplyList() {
            return BaseUrl.getHost() + baseIP + "searchReplyGroup.action";
        }

        public static String secSearchReplyGroup() {
            return BaseUrl.getHost() + baseIP + "secSearchReplyGroup.action";
        }

        // 查询会话历史消息
        public static String queryConMsg() {
            return BaseUrl.getHost() + baseIP + "queryConMsg.action";
        }

        // 查询当前会话的cids
        public static String queryCids() {
            return BaseUrl.getHost() + baseIP + "queryCids.action";
        }

        // 查询历史会话信息列表
        public static String queryHistoryRecords() {
            // The path is queryNewHistoryRecords, with no ".action" suffix.
            return BaseUrl.getHost() + baseIP + "queryNewHistoryRecords";
        }

        public static String sortSetting() {
            return BaseUrl.getHost() + baseIP + "sortSetting.action";
        }

        public static String getServiceStatus() {
            return BaseUrl.getHost() + baseIP + "getServiceStatus.action";
        }

        public static String getVisitTrackCids() {
            return BaseUrl.getHost() + baseIP + "getVisitTrackCids.action";
        }

        public static String getVisitTrackLogListByCid() {
            return BaseUrl.getHost() + baseIP + "getVisitTrackLogListByCid.action";
        }

        public static String getOnceData() {
            return BaseUrl.getHost() + baseIP + "getOnceData.action";
        }

        public static String revokeMsg() {
            return BaseUrl.getHost() + baseIP + "revokeMsg.action";
        }

        public static String queryOnlineGroupListByCompanyId() {
            // The basic-public group endpoints skip baseIP and hang directly off the host.
            return BaseUrl.getHost() + "/basic-public/group/queryOnlineGroupListByCompanyId";
        }

        public static String queryServicesList() {
            return BaseUrl.getHost() + "/basic-public/group/queryServicesList";
        }

        public static String uploadAppFile() {
            // The trailing "/4" in this and many later endpoints is part of the literal path, not
            // a parameter filled in here.
            return BaseUrl.getHost() + "/ws-service/uploadAppFile/4";
        }

        public static String getAppUserInfoByUserId() {
            return BaseUrl.getHost() + "/crm-user-service/appUser/getAppUserDetail";
        }

        // 用户评价
        public static String getSessionSurvey() {
            // The chat-wb statistics endpoints below share the form host + "/chat-wb/" + module +
            // "/" + action + "/4".
            return BaseUrl.getHost() + "/chat-wb/sessionStatistics/sessionSurvey/4";
        }

        // 机器人满意度
        public static String getSatisfaction() {
            return BaseUrl.getHost() + "/chat-wb/robotSatisfactionApp/robotData/4";
        }

        // 访客轨迹查询
        public static String getVsittrackSurvey() {
            return BaseUrl.getHost() + "/chat-wb/visittrackStatistics/visittrackSurvey/4";
        }

        // 会话统计
        public static String sessionLineChart() {
            return BaseUrl.getHost() + "/chat-wb/sessionStatistics/sessionLineChart/4";
        }

        // 来源渠道/会话转入
        public static String sessionPie() {
            return BaseUrl.getHost() + "/chat-wb/sessionStatistics/sessionPie/4";
        }

        // 客服实时监控
        public static String monitoringSurvey() {
            return BaseUrl.getHost() + "/chat-wb/monitoringStatistics/monitoringSurvey/4";
        }

        public static String monitoringLineChart() {
            return BaseUrl.getHost() + "/chat-wb/monitoringStatistics/monitoringLineChart/4";
        }

        // 知识库统计
        public static String robotSurvey() {
            return BaseUrl.getHost() + "/chat-wb/robotStatistics/robotSurvey/4";
        }

        // 留言统计
        public static String orderSurvey() {
            return BaseUrl.getHost() + "/chat-wb/orderStatistics/orderSurvey/4";
        }

        public static String callMonitoringDataNew() {
            // Call statistics are split across two services. "/call-data" serves live monitoring
            // and group reports, and "/call-report" serves survey, line chart and satisfaction
            // data.
            return BaseUrl.getHost() + "/call-data/agentAppCurrentMonitoring/4";
        }

        public static String getAppCallStaffGroupReport() {
            return BaseUrl.getHost() + "/call-data/getAppCallStaffGroupReport/4";
        }

        public static String callSurvey() {
            return BaseUrl.getHost() + "/call-report/appCallReportData/4";
        }

        public static String callLineChart() {
            return BaseUrl.getHost() + "/call-report/appCallLineChart/4";
        }

        public static String callSatisfactionData() {
            return BaseUrl.getHost() + "/call-report/appCallSatisfactionData/4";
        }

        public static String staffDetailSurvey() {
            return BaseUrl.getHost() + "/chat-wb/staffDetail/staffDetailSurvey/4";
        }

        public static String callStaffDetailSurvey() {
            return BaseUrl.getHost() + "/call-data/getAppCallStaffGroupDeailReport/4";
        }

        public static String offlineAdmin() {
            // Back under baseIP: host + "/chat-sdk/sdk/admin/v2/offlineAdmin.action".
            return BaseUrl.getHost() + baseIP + "offlineAdmin.action";
        }

        public static String callUpdateStatus() {
            // The call agent control endpoints use the "/call" service path.
            return BaseUrl.getHost() + "/call/monitorSetAgentStatus/4";
        }

        public static String callAgentForceLoginOut() {
            return BaseUrl.getHost() + "/call/agentForceLoginOut/4";
        }

        // 不/满意原因统计
        public static String orderSurveyStatis() {
            return BaseUrl.getHost() + "/chat-wb/orderStatistics/orderSurveyStatis/4";
        }

        // 所有工单列表 --新增工单
        public static String getUserCorrespondTicketInfo() {
            return BaseUrl.getHost() + "/ws-service/getUserCorrespondTicketInfo/4";
        }

        // 留言审核列表
        public static String queryAppMsgInfoList() {
            // The message review endpoints use the "/basic-message" service.
            return BaseUrl.getHost() + "/basic-message/queryAppMsgInfoList/4";
        }

        // 留言审核-提交跟进记录
        public static String updateAppCusMsgLogInfo() {
            return BaseUrl.getHost() + "/basic-message/updateAppCusMsgLogInfo/4";
        }

        // 修改/重置密码
        public static String getServicePwdCheckPwd() {
            return BaseUrl.getHost() + "/basic-login/getServicePwdCheckPwd/4";
        }

        // 客户资质--修改用户信息
        public static String addOrUpdadateAppUserInfo() {
            return BaseUrl.getHost() + "/crm-user-service/appUser/appUpsert";
        }

        // 客户资料--获取动态接触记录
        public static String getAppCustomerContactRecord() {
            return BaseUrl.getHost() + "/user-dynamic-service/appUser/getAppUserDynamicByPage";
        }

        /**
         * From here the methods are package-private. The ticket endpoints use "/ws-service" and
         * the customer ones "/crm-user-service".
         */
        static String getAppCusFieldConfigInfoList() {
            return BaseUrl.getHost() + "/basic-config-service/getAppCusFieldConfigInfoList/4";
        }

        static String getAppUserLevelDataInfo() {
            return BaseUrl.getHost() + "/basic-config-service/getAppUserLevelDataInfo/4";
        }

        static String getTaskList() {
            return BaseUrl.getHost() + "/ws-service/queryAppNewTaskList/4";
        }

        static String searchNewAppTicketList() {
            return BaseUrl.getHost() + "/ws-service/searchNewAppTicketList/4";
        }

        static String queryAppTicketListByTaskId() {
            return BaseUrl.getHost() + "/ws-service/queryAppTicketListByTaskId/4";
        }

        static String queryAppTicketById() {
            return BaseUrl.getHost() + "/ws-service/queryNewAppTicketById/4";
        }

        static String updateAppTicketDealInfo() {
            return BaseUrl.getHost() + "/ws-service/updateAppTicketDealInfo/4";
        }

        static String updateAppTicketStatus() {
            return BaseUrl.getHost() + "/ws-service/updateAppTicketStatus/4";
        }

        static String deleteAppTicketReply() {
            return BaseUrl.getHost() + "/ws-service/deleteAppTicketReply/4";
        }

        static String deleteAppFile() {
            return BaseUrl.getHost() + "/ws-service/deleteAppFile/4";
        }

        static String queryAppTicketAllEventList() {
            return BaseUrl.getHost() + "/ws-service/queryAppTicketAllEventList/4";
        }

        static String getAppUserList() {
            return BaseUrl.getHost() + "/crm-user-service/appUser/getAppUserList";
        }

        static String getAppEnterpriseList() {
            // The two string literals join into host +
            // "/crm-user-service/appEnterprise/getAppEnterpriseList".
            return BaseUrl.getHost() + "/crm-user-service" + "/appEnterprise/getAppEnterpriseList";
        }

        static String getCallServiceStatus() {
            return BaseUrl.getHost() + "/basic-public/agent/getCallServiceStatus";
        }

        static String appAgentLoginModel() {
            return BaseUrl.getHost() + "/call-data/getAppCallModelFlag/4";
        }

        static String querySessionList() {
            // Session monitor endpoints sit under "/chat-wb/sessionMonitor/".
            return BaseUrl.getHost() + "/chat-wb/sessionMonitor/querySessionList/4";
        }

        static String activeRecept() {
            return BaseUrl.getHost() + "/chat-wb/sessionMonitor/activeRecept/4";
        }

        // 检查更新: the published version file (a setting at start may point it elsewhere)
        public static String APP_UPDATE_URL = "https://img.sobot.com/mobile/app/sobot_app_version.json";

        /**
         * Returns APP_UPDATE_URL as currently held and never depends on mHost. The field is public
         * and non-final, so an assignment elsewhere changes the result.
         */
        public static String getAppUpdateUrl() {
            return APP_UPDATE_URL;
        }

        public static String getParamByCompanyIdHK() {
            // Returns only a path with no host, so the caller must supply the base address.
            return "/boss-service3/company/getAccountsManagerInfo/4";
        }

        // 获取终止语配置信息（小结1.0）
        public static String getSummaryConfig() {
            // Uses the open API host, not getHost: there is no empty-host fallback and no "/text"
            // suffix. A null open host becomes the literal text "null" at the start of the URL, so
            // setOpenApiHost must run before any of the three summary config methods.
            return BaseUrl.getOpenApiHost() + "/callservice/v6/cc-config/summary/config";
        }

        // 获取小节归类（小结1.0）
        public static String getSummaryClassifies() {
            return BaseUrl.getOpenApiHost() + "/callservice/v6/cc-config/summary-classifies";
        }

        // 获取小结模板（小结1.0）
        public static String getSummaryTemplates() {
            return BaseUrl.getOpenApiHost() + "/callservice/v6/cc-config/templates";
        }

        // 获取自定义字段（外呼）
        public static String getCustomField() {
            // The query string is already present, so any extra parameters must be appended with
            // '&', not '?'.
            return BaseUrl.getHost() + "/basic-config-service/customField/queryFieldInfoList?openFlag=1&businessType=3";
        }

        // 提交小结（小结1.0）
        public static String serviceSummarySubmit() {
            // summarySubmitVer2 and queryConversationVer2 below carry no ".action" suffix, unlike
            // the older conversation endpoints above.
            return BaseUrl.getHost() + baseIP + "conversation/summarySubmitVer2";
        }

        //获取客服信息
        public static String getAdminInfo() {
            return BaseUrl.getHost() + baseIP + "getAdminInfo";
        }

        // 获取获取提交小结后的结果（小结1.0）
        public static String getServiceSummary() {
            return BaseUrl.getHost() + baseIP + "conversation/queryConversationVer2";
        }

        // ai agent 机器人列表接口
        public static String getRobotList() {
            // The workbench v6 endpoints share "/chat-sdk/sdk/workbench/v2/v6/" on the current
            // host instead of baseIP.
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/robotList";
        }

        // ai agent 机器人回复查询接口
        public static String robotDocSearch() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/robotDocSearch";
        }

        // ai agent 查看文档详情接口
        public static String docInfo() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/docInfo";
        }

        // ai agent 手动检索接口
        public static String innerDocSearch() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/innerDocSearch";
        }

        // ai agent 知识分类检索接口
        public static String innerTypeList() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/innerTypeList";
        }

        // ai agent 智能话术-实时聊天
        public static String sendMsg() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/sendNewMsg";
        }

        // ai agent 智能话术-离线聊天
        public static String sendMsgOffline() {
            // Writes out the admin v2 prefix in full, the same text as baseIP, so it resolves like
            // the other baseIP endpoints.
            return BaseUrl.getHost() + "/chat-sdk/sdk/admin/v2/sendNewOfflineMsg.action";
        }

        public static String newChatMsgScheme() {
            // These scheme methods return a service base with no trailing slash, so paths appended
            // to them must begin with '/'.
            return BaseUrl.getHost() + "/chat-msg";
        }

        public static String newChatSdkScheme() {
            return BaseUrl.getHost() + "/chat-sdk";
        }

        public static String newChatSdkUploadScheme() {
            return BaseUrl.getHost() + "/chat-sdk-upload";
        }

        public static String checkServiceAccountNew() {
            // Built from API_HOST_ALI with a hard-coded "/text" segment, bypassing mHost. It
            // yields the same URL whatever host was set and still works after resetHost.
            return API_HOST_ALI + "/text/basic-login/getServiceEnv/4";
        }

        // 只返回路径，不含域名
        public static String msg() {
            return "/chat-msg/sdk/admin/msg.action";
        }

        public static String ack() {
            // Shares the "/chat-msg/sdk/admin/msg" prefix with msg() but includes the host.
            return BaseUrl.getHost() + "/chat-msg/sdk/admin/msg/ack.action";
        }

        // 来访识别-获取国家列表
        public static String getCountryList() {
            // The four region lookups below share the "/basic-config-service/customField/" prefix.
            return BaseUrl.getHost() + "/basic-config-service/customField/getCountryList";
        }


        // 来访识别-获取省份列表
        public static String getProvinceListByCountryId() {
            return BaseUrl.getHost() + "/basic-config-service/customField/getProvinceListByCountryId";
        }

        // 来访识别-获取城市列表
        public static String getCityList() {
            return BaseUrl.getHost() + "/basic-config-service/customField/getCityList";
        }

        // 来访识别-获取地区列表
        public static String getAreaList() {
            return BaseUrl.getHost() + "/basic-config-service/customField/getAreaList";
        }

        // 公共转接请求
        static String publicForward() {
            return BaseUrl.getHost() + "/basic-public/forward";
        }

        static String markRead() {
            // Writes out the admin v2 prefix in full and has no ".action" suffix.
            return BaseUrl.getHost() + "/chat-sdk/sdk/admin/v2/realMarkReadToUser";
        }

        static String sendVerifyCode() {
            return BaseUrl.getHost() + "/basic-login/account/sendVerifyCode/4";
        }

        static String aiAnswerQuery() {
            // Goes through getDocApiHost, so on the default domain it uses the open API host.
            // mHost must already be set, since getDocApiHost does not refill it;
            // aiAnswerQueryCount below follows the same rule.
            return BaseUrl.getDocApiHost() + "/ai-agent-service/kwb/answerQuery";
        }

        static String aiAnswerQueryCount() {
            return BaseUrl.getDocApiHost() + "/ai-agent-service/kwb/centerDoc/storageDocOperations";
        }

        // ai agent 智能助手 实时 V2
        public static String sendSmartSendMsg() {
            // Builds "sendMsg", while sendMsg() above builds "sendNewMsg"; sendSmartSendOffline
            // likewise differs from sendMsgOffline.
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/sendMsg";
        }

        // ai agent 智能助手 离线 V2
        public static String sendSmartSendOffline() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/workbench/v2/v6/sendMsgOffline";
        }

        // AI 总结
        public static String aiPrecis() {
            // The path is host + "/chat-sdk/sdk/admin/v2/digest/generate", with no ".action"
            // suffix.
            return BaseUrl.getHost() + baseIP + "digest/generate";
        }

        // 获取语言配置
        public static String queryLanguage() {
            return BaseUrl.getHost() + "/basic-public/getGlobalLanguage";
        }

        // 查询自定义视图列表
        public static String queryViewShowList() {
            // The inbox view endpoints below share "/chat-sdk/inbox/view/", and the
            // internal-message endpoints use "/chat-sdk/internal/".
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/queryViewShowList";
        }

        // 门户会话列表 (只展示当前客服数据)
        public static String getAdminOutChats() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/getAdminOutChats";
        }

        // 门户会话列表 (展示全部客服数据)
        public static String getViewChats() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/getViewChats";
        }

        // 获取当前客户下，当前登陆客服对应的会话列表
        public static String getAdminChatSessions() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/getAdminChatSessions";
        }

        // 查询所有客服
        public static String queryAllServiceList() {
            return BaseUrl.getHost() + "/chat-sdk/internal/queryAllServiceList";
        }

        // 给客服发送消息
        public static String sendMarkMessage() {
            return BaseUrl.getHost() + "/chat-sdk/internal/sendMessage";
        }

        // 稍后再聊
        public static String chatSuspend() {
            // The path built is "snooze".
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/snooze";
        }

        // 批量发送消息
        public static String batchSendMessage() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchSendMessage";
        }

        // 批量发送离线消息
        public static String batchSendOfflineMessage() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchSendOfflineMessage";
        }

        // 离线文件发送
        public static String fileUploadForPostMsgBySdk() {
            return BaseUrl.getHost() + "/chat-sdk/sdk/admin/v2/fileUploadForPostMsgBySdk";
        }

        public static String internalChat() {
            return BaseUrl.getHost() + baseIP + "internalChat.action";
        }

        public static String getOtherAdminListV2() {
            return BaseUrl.getHost() + baseIP + "getOtherAdminListV2.action";
        }

        public static String batchTransfer() {
            // The batch transfer family lives under the inbox view prefix, while the
            // single-session transfer and transferAudit endpoints use baseIP.
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchTransfer";
        }

        public static String batchTransferAudit() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchTransferAudit";
        }

        public static String batchSnoozedTransfer() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchSnoozedTransfer";
        }

        public static String batchSnoozedTransferAudit() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchSnoozedTransferAudit";
        }

        public static String batchTransferAuditApproval() {
            return BaseUrl.getHost() + "/chat-sdk/inbox/view/batchTransferAuditApproval";
        }
    }
}
