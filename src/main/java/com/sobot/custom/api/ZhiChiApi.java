/*
 * Declares the asynchronous server operations of an agent-side customer-service client. They cover
 * login and account recovery, agent status, session handling, customer records, service summaries,
 * quick replies, monitoring charts, place-name lookups and ticket work. Every method returns void,
 * and results come back only through a callback argument. The callback is one of four families:
 * OkGo's AbsCallback over a response envelope (SobotResponse, SobotWResponse, SobotW2Response,
 * SobotCall2Response or SobotCall3Response), ResultCallBack, SobotResultCallBack, or JsonCallback.
 * Callers therefore act inside the callback, not on return. The first argument is a
 * caller-supplied tag, typed Object in all but two methods, which take a Context instead.
 */
package com.sobot.custom.api;

import android.content.Context;

import com.lzy.okgo.callback.AbsCallback;
import com.sobot.common.login.model.HostModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.AISmartReplyDocInfosModel;
import com.sobot.custom.model.AdminInfoModel;
import com.sobot.custom.model.AdminStatusInfoModel;
import com.sobot.custom.model.BaseModel;
import com.sobot.custom.model.ChatMessageListModelResult;
import com.sobot.custom.model.CidsModelResult;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.CommonModelResult;
import com.sobot.custom.model.CompanyInfoModel;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.model.ConversationConfigModel;
import com.sobot.custom.model.CusFieldConfigList;
import com.sobot.custom.model.CusFieldDataInfoList;
import com.sobot.custom.model.EnterPriseModel;
import com.sobot.custom.model.GetCodeModel;
import com.sobot.custom.model.MarkServiceModel;
import com.sobot.custom.model.MsgNotification;
import com.sobot.custom.model.OfflineMsgResult;
import com.sobot.custom.model.OnLineService;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.QueueUserModel;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.QuickReplyModelListResult;
import com.sobot.custom.model.QuickReplyModelResult;
import com.sobot.custom.model.ReplyGroupInfoModel;
import com.sobot.custom.model.ServiceGroupModelResult;
import com.sobot.custom.model.ServiceModelResult;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.model.ServiceSummaryModel;
import com.sobot.custom.model.ServiceSummaryTemplateModel;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.SummaryModel;
import com.sobot.custom.model.SynChronousModel;
import com.sobot.custom.model.TicketTimeModel;
import com.sobot.custom.model.UnitInfoModel;
import com.sobot.custom.model.UnitTypeInfoModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.UserInfoModel;
import com.sobot.custom.model.UserRuleInfoModel;
import com.sobot.custom.model.UserUserConversationModelResult;
import com.sobot.custom.model.ViewGroupModel;
import com.sobot.custom.model.VisitCidsModelResult;
import com.sobot.custom.model.VisitTrailModelResult;
import com.sobot.custom.model.VisitUserModelResult;
import com.sobot.custom.model.WorkOrderFrom;
import com.sobot.custom.model.ResponseModel;
import com.sobot.custom.model.ResultListBase;
import com.sobot.custom.model.TaskListModel;
import com.sobot.custom.model.TicketDetailModel;
import com.sobot.custom.model.TicketEventListModel;
import com.sobot.custom.model.TicketListModel;
import com.sobot.custom.model.WorkOrderSearchParam;
import com.sobot.custom.model.base.SobotSimpleResponse;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.custom.model.WorkOrderUserList;
import com.sobot.custom.model.base.SobotItemsModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.model.base.SobotW2Response;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.model.call.CallCenterStatus;
import com.sobot.custom.model.call.SobotCall2Response;
import com.sobot.custom.model.call.SobotCall3Response;
import com.sobot.custom.model.monitorstatistic.CallLineChartModel;
import com.sobot.custom.model.monitorstatistic.CallMonitoringNewModel;
import com.sobot.custom.model.monitorstatistic.CallSatisfactionMonitorModel;
import com.sobot.custom.model.monitorstatistic.ConversationMonitorModel;
import com.sobot.custom.model.monitorstatistic.EffectiveTalkTimeBaseModel;
import com.sobot.custom.model.monitorstatistic.MonitoringSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorBaseModel;
import com.sobot.custom.model.monitorstatistic.OrderSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.PieDataBaseModel;
import com.sobot.custom.model.monitorstatistic.RobotSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.SatisfactionDegreeBaseModel;
import com.sobot.custom.model.monitorstatistic.SeatDetailModel;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.model.monitorstatistic.SessionStatisticsBaseModel;
import com.sobot.custom.model.monitorstatistic.StaffDetailBaseModel;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertModel;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertNumModel;
import com.sobot.custom.model.monitorstatistic.TalkStatisticBaseModel;
import com.sobot.custom.model.monitorstatistic.WorkQualityBaseModel;
import com.sobot.custom.model.placename.AreaModel;
import com.sobot.custom.model.placename.CityModel;
import com.sobot.custom.model.placename.CountryModel;
import com.sobot.custom.model.placename.ProvinceModel;
import com.sobot.network.http.callback.SobotResultCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API
 */
public interface ZhiChiApi {

    //登录
    void login(Object tag, String companyId, String userName, String password, String token, String sysNum, AbsCallback<SobotResponse<SobotServiceInfoModel>> callback);

    //账号校验
    void checkServiceAccount(Object tag, String account, final Locale locale, ResultCallBack<List<HostModel>> callback);


    //获取验证码
    void getCode(Object tag, String account, String useTarget, AbsCallback<SobotResponse<GetCodeModel>> callback);

    //用户找回密码
    void findPasswd(Object tag, String adminAccount, String useridentity, String code, String pwd, AbsCallback<SobotResponse<CommonModel>> callback);


    /**
     *  获取服务状态列表
     * @param tag
     * @param callback
     */
    void getServiceStatus(Object tag, AbsCallback<SobotResponse<List<ServiceStatus>>> callback);

    /**
     * Takes both an adminStatusId and a presetStatus string. The callback carries only a
     * CommonModel in the SobotResponse envelope, so no updated status object is delivered by this
     * call.
     */
    void adminChangeStatus(Object tag, String adminStatusId, String presetStatus, AbsCallback<SobotResponse<CommonModel>> callback);


    /**
     * 转接
     *
     * @param tag
     * @param cid
     * @param groupId
     * @param visitorid 访客id
     * @param callback
     */
    void transfer(Object tag, String cid, String groupId, String visitorid, AbsCallback<SobotResponse<CommonModel>> callback);

    /**
     * 邀请评价
     *
     * @param tag
     * @param cid
     * @param callback
     */
    void invite(Object tag, String cid, AbsCallback<SobotResponse<CommonModel>> callback);

    /**
     * 留言
     *
     * @param tag
     * @param cid
     * @param kinds
     * @param callback
     */
    void leave(Object tag, String cid, String kinds, AbsCallback<SobotResponse<CommonModel>> callback);

    /**
     * 结束会话
     *
     * @param tag
     * @param cid
     * @param callback
     */
    void out(Object tag, String cid, AbsCallback<SobotResponse<CommonModel>> callback);

    //获取用户资料
    void getUserInfo(Object tag, String userId, AbsCallback<SobotResponse<UserInfoModel>> callback);

    //修改资料
    void modifyUserInfo(Object tag, UserInfoModel userBaseInfo, AbsCallback<SobotResponse<CommonModel>> callback);

    //获取用户规则
    void getUserRuleInfo(Object tag, String token, AbsCallback<SobotResponse<UserRuleInfoModel>> callback);

    /**
     * 获取会话服务
     * @param tag
     * @param dateType  1表示今日   -1表示昨日  -2表示本月
     * @param callback
     */
    void queryConversationList(Object tag, int dateType, int pageNo, int pageSize, AbsCallback<SobotResponse<List<UserInfo>>> callback);


    //查询客户全部信息
    void queryConversation(Object tag, String cid, AbsCallback<SobotResponse<SummaryInfoModel>> callback);

    //查询会话提醒列表
    void querySessionList(Object tag, WorkOrderUserList workOrderUserList, AbsCallback<SobotCall2Response<TalkSessionAlertNumModel, List<TalkSessionAlertModel>>> callback);

    //查询服务线路
    void queryServicesList(Object tag, String kindName, AbsCallback<SobotWResponse<List<ServiceModelResult>>> callback);

    //查询客户信息
    void getAppUserInfoByUserId(Object tag, String userId, AbsCallback<SobotW2Response<SobotCustomerModel>> callback);

    //工单列表
    void orderSurveyStatis(Object tag, Date startTimer, Date endTimer, AbsCallback<SobotResponse<SobotItemsModel<WorkOrderFrom>>> callback);

    //查询排队用户
    void queryWaitUser(Object tag, int type, int dateType, AbsCallback<SobotResponse<QueueUserModel>> callback);

    /**
     * 新增或更新用户信息
     * @param tag
     * @param workOrderUser
     */
    void addOrUpdateAppUserInfo(Object tag, WorkOrderUser workOrderUser, String type, ResultCallBack<WorkOrderUser> submitCallBack);

    /**
     * Keyed only by attrType. The result arrives in the SobotW2Response envelope rather than
     * SobotResponse, so callers read TicketTimeModel through that envelope type.
     */
    void getUserCorrespondTicketInfo(Object tag,String attrType, AbsCallback<SobotW2Response<TicketTimeModel>> callback);

     /**
      * Takes nothing but the tag and delivers AdminInfoModel. getAdminInfo below has the same
      * inputs but delivers AdminStatusInfoModel instead.
      */
     void queryAdminInfo(Object tag, AbsCallback<SobotResponse<AdminInfoModel>> callback);

    void getAdminInfo(Object tag, AbsCallback<SobotResponse<AdminStatusInfoModel>> callback);

     /**
      * Takes a mobile number and a companyId and reports a bare String through ResultCallBack,
      * with no envelope. By contrast, getCode takes an account and a useTarget and delivers
      * GetCodeModel.
      */
     void sendVerifyCode(Object tag, String mobile, String companyId, ResultCallBack<String> resultCallBack);

    /**
     * callSurvey and callSatisfactionData share the same companyId, adminId and type strings. They
     * differ only in the model handed to the callback.
     */
    void callSurvey(Object tag, String companyId, String adminId, String type, ResultCallBack<ConversationMonitorModel> resultCallBack);

    void callSatisfactionData(Object tag, String companyId, String adminId, String type, ResultCallBack<CallSatisfactionMonitorModel> resultCallBack);

    /**
     * Takes companyId and adminId but no type or time argument, unlike callSurvey.
     * getVsittrackSurvey below has the same shape.
     */
    void getSessionSurvey(Object tag, String companyId, String adminId, ResultCallBack<TalkStatisticBaseModel> resultCallBack);

    void getVsittrackSurvey(Object tag, String companyId, String adminId, ResultCallBack<WorkQualityBaseModel> resultCallBack);

    /**
     * monitoringSurvey, robotSurvey and orderSurvey each take an inputTimeType string.
     * monitoringLineChart takes an inputTime string instead.
     */
    void monitoringSurvey(Object tag, String companyId, String inputTimeType, ResultCallBack<MonitoringSurveyBaseModel> resultCallBack);

    void monitoringLineChart(Object tag, String companyId, String inputTime, ResultCallBack<EffectiveTalkTimeBaseModel> resultCallBack);

    void robotSurvey(Object tag, String companyId, String inputTimeType, ResultCallBack<RobotSurveyBaseModel> resultCallBack);

    /**
     * The only scoping input is companyid. The staff detail comes back as StaffDetailBaseModel.
     */
    void staffDetailSurvey(Object tag,String companyid, ResultCallBack<StaffDetailBaseModel> resultCallBack);

    void orderSurvey(Object tag, String companyId, String inputTimeType, ResultCallBack<OrderSurveyBaseModel> resultCallBack);

    /**
     * addOrDeleteMarkList has this exact parameter list and callback type. In both, addType is the
     * only argument that goes beyond the session identifiers cid and companySid.
     */
    void addOrDeleteBlackList(Object tag, String cid, String companySid, String addType, AbsCallback<SobotResponse<CommonModel>> callback);


    /**
     * Takes only the tag and delivers CallMonitoringNewModel through ResultCallBack.
     */
    void callMonitoringDataNew(Object tag, ResultCallBack<CallMonitoringNewModel> resultCallBack);

    /**
     * The only method here that uses SobotCall3Response, parameterised with CallCenterStatus.
     */
    void getCallServiceStatus(Object tag, AbsCallback<SobotCall3Response<CallCenterStatus>> callback);

    void getSatisfaction(Object tag, String companyId, String userId, ResultCallBack<SatisfactionDegreeBaseModel> resultCallBack);

    /**
     * sessionLineChart and sessionPie share a Date range and an int type and differ only in their
     * result model. callLineChart takes its type as a String instead.
     */
    void sessionLineChart(Object tag, Date startTimer, Date endTimer, int type, ResultCallBack<SessionStatisticsBaseModel> resultCallBack);

    void sessionPie(Object tag, Date startTimer, Date endTimer, int type, ResultCallBack<PieDataBaseModel> resultCallBack);

    void synChronous(Object tag, AbsCallback<SobotResponse<SynChronousModel>> callback);

    /**
     * The only method declared with JsonCallback. Its payload is an Integer inside
     * SobotW2Response.
     */
    void appAgentLoginModel(Object tag, JsonCallback<SobotW2Response<Integer>> callback);

    /**
     * callAgentForceLoginOut, callUpdateStatus and offlineAdmin pass a token explicitly, as only
     * login and getUserRuleInfo also do. All three report through an untyped ResultCallBack of
     * BaseModel.
     */
    void callAgentForceLoginOut(Object tag,String adminId,String token,ResultCallBack<BaseModel> callback);
    void callUpdateStatus(Object tag, String adminId, String token, String status, String statusCode, ResultCallBack<BaseModel> callback);
    void offlineAdmin(Object tag,String token, ResultCallBack<BaseModel> callback);

    /**
     * Takes a single paramId and delivers CompanyInfoModel.
     */
    void getParamByCompanyId(Object tag, String paramId, ResultCallBack<CompanyInfoModel> resultCallBack);

    /**
     * Filters by cId and a type string and delivers a list of MsgNotification.
     */
    void queryAppMsgInfoList(Object tag, String cId, String type, ResultCallBack<List<MsgNotification>> resultCallBack);

    /**
     * batchSendMessage has the same parameter list. Both deliver a bare String, so success details
     * must be read from that string.
     */
    void batchSendOfflineMessage(Object tag, ArrayList<PushMessageModel> msgList,
                                 String cid, ResultCallBack<String> resultCallBack);

    void sortSetting(Object tag, String companyId, String cid, ResultCallBack<String> resultCallBack);

    /**
     * Takes no filter and delivers OnLineService items. getOtherAdminListV2 near the end adds a
     * keyword and delivers a String instead.
     */
    void getOtherAdminList(Object tag,AbsCallback<SobotResponse<List<OnLineService>>> callback);

    /**
     * A message is identified by three strings together: cid, companySid and chatId.
     */
    void revokeMsg(Object tag,String cid, String companySid, String chatId, AbsCallback<SobotResponse<CommonModel>> callback);

    /**
     * The message ids are passed as an org.json JSONArray. The AbsCallback is untyped, so no
     * response model is fixed by this declaration.
     */
    void markRead(Object tag, String companySid, JSONArray ids, AbsCallback callback);

    /**
     * Takes a uid and delivers CidsModelResult. queryConMsg below takes a single cid plus
     * companySid.
     */
    void queryCids(Object tag, String uid, ResultCallBack<CidsModelResult> result);

    void queryConMsg(Object tag,String cid, String companySid, ResultCallBack<UserUserConversationModelResult> resultCallBack);

    /**
     * Paged by pageNo alone, with no page size argument, and filtered by title.
     */
    void queryAllServiceList(Object tag, int pageNo, String title, ResultCallBack<List<MarkServiceModel>> resultCallBack);

    /**
     * The only method here whose parameter map holds Object values. queryHistoryRecords,
     * quickReplyList, send and sendSmartSend use Map<String, String>.
     */
    void sendMarkMessage(Object tag, Map<String, Object> params, ResultCallBack<String> resultCallBack);

    //服务总结分类
    void getSummaryClassifies(Object tag, String pageNo,String pageSize,ResultCallBack resultCallBack);

    //获取服务总结配置
    void getSummaryConfig(Object tag, ResultCallBack resultCallBack);

    /**
     *获取服务总结模版
     * @param tag
     * @param typeId
     * @param templateId
     * @param resultCallBack
     */
    void getSummaryTemplates(Object tag, int typeId, int templateId, ResultCallBack resultCallBack);

    //提交服务总结
    void summarySubmit(Object tag, SummaryModel submitSummaryModel, ResultCallBack<CommonModelResult> resultCallBack);



    /**
     * invateEvaluateInt and invateEvaluateIntOff take identical arguments and deliver
     * CommonModelResult.
     */
    void invateEvaluateInt(Object tag, String cid, ResultCallBack<CommonModelResult> resultCallBack);

    void invateEvaluateIntOff(Object tag, String cid, ResultCallBack<CommonModelResult> resultCallBack);

    /**
     * Delivers ViewGroupModel items. getViewChats below takes a viewGroupId string together with
     * pageNo and pageSize.
     */
    void queryViewShowList(Object tag, String companyid, String uid, ResultCallBack<List<ViewGroupModel>> resultCallBack);

    void getViewChats(Object tag, int pageNo, int pageSize, String viewGroupId, ResultCallBack<List<PushMessageModel>> resultCallBack);

    /**
     * Same paging pair as getViewChats, but scoped by adminId and delivering PushMessageModel
     * items.
     */
    void getAdminOutChats(Object tag, int pageNo, int pageSize, String adminId, ResultCallBack<List<PushMessageModel>> resultCallBack);

    void getOnceData(Object tag, ResultCallBack<OnLineMonitorBaseModel> resultCallBack);

    /**
     * getStatusNow further down has this exact signature and result type, OfflineMsgResult.
     */
    void getOnlineStatusNow(Object tag, String companyId, ResultCallBack<OfflineMsgResult> resultCallBack);

    /**
     * Takes a single keyword and delivers QuickReplyModelListResult. secSearchReplyGroup below
     * takes companyId and oneLevelName and delivers QuickReplyModelResult.
     */
    void searchQickReplyList(Object tag, String keyword, ResultCallBack <QuickReplyModelListResult> resultCallBack);

    void secSearchReplyGroup(Object tag, String companyId, String oneLevelName,ResultCallBack <QuickReplyModelResult> resultCallBack);



    /**
     * The private and public reply group lists share one callback type and differ only by method.
     */
    void getPrivateReplyGroupList(Object tag,AbsCallback<SobotResponse<List<ReplyGroupInfoModel>>> callback);
    void getPublicReplyGroupList(Object tag,AbsCallback<SobotResponse<List<ReplyGroupInfoModel>>> callback);

    /**
     * Paged by pageNo only. getVisitTrackCids below takes a userId, and getVisitTrackLogListByCid
     * takes a cid.
     */
    void getQueryVisitUserList(Object tag,  int pageNo, ResultCallBack<VisitUserModelResult> resultCallBack);

    void getVisitTrackCids(Object tag,String userId,ResultCallBack<VisitCidsModelResult> resultCallBack);

    void getVisitTrackLogListByCid(Object tag, String cid, ResultCallBack<VisitTrailModelResult> resultCallBack);

    /**
     * Despite its name, delivers CusFieldDataInfoList items, the same element type as
     * getAppUserLevelDataInfo.
     */
    void queryLanguage(Object tag, String companyId, ResultCallBack< List<CusFieldDataInfoList>> resultCallBack);

    void conversationConfig(Object tag, ResultCallBack<ConversationConfigModel> resultCallBack);

    void addOrDeleteMarkList(Object tag, String cid, String companySid, String addType, AbsCallback<SobotResponse<CommonModel>> callback);


    /**
     * isReturnEmptyFiled is passed as a String, not a boolean, so callers supply its textual form.
     */
    void getAppCusFieldConfigInfoList(Object tag, String cid, String isReturnEmptyFiled, AbsCallback<SobotResponse<CusFieldConfigList>> callback);

    /**
     * Takes no company argument, only the tag, and answers in SobotWResponse.
     */
    void queryOnlineGroupListByCompanyId(Object tag, AbsCallback<SobotWResponse<List<ServiceGroupModelResult>>> callback);

    void batchSendMessage(Object tag, ArrayList<PushMessageModel> msgList, String cid, ResultCallBack<String> resultCallBack);

    //更新留言板用户信息
    void updateAppCusMsgLogInfo(Object tag, String uid, AbsCallback<SobotWResponse> callback);

    //获取留言板用户信息
    void getAppUserLevelDataInfo(Object tag, AbsCallback<SobotWResponse<List<CusFieldDataInfoList>>> callback);

    /**
     * Typed to Context rather than Object for its tag. It delivers ServiceSummaryTemplateModel
     * through SobotResultCallBack.
     */
    void getTempInfo(Context tag, String id, SobotResultCallBack<ServiceSummaryTemplateModel> resultCallBack);

    void getStatusNow(Object tag, String companyId, ResultCallBack<OfflineMsgResult> resultCallBack);


    /**
     * Place lookups go by level: getCountryList takes no key, and the next three take a countryId,
     * a provinceId and a cityId.
     */
    void getCountryList(Object tag, ResultCallBack<List<CountryModel>> resultCallBack);

    void getProvinceListByCountryId(Object tag, String countryId, ResultCallBack<List<ProvinceModel>> resultCallBack);


    void getCityList(Object tag, String provinceId, ResultCallBack<List<CityModel>> resultCallBack);

    void getAreaList(Object tag, String cityId, ResultCallBack<List<AreaModel>> resultCallBack);

    /**
     * Uses an untyped ResultCallBack, like getSummaryClassifies, getSummaryConfig and
     * getSummaryTemplates. Callers must interpret the delivered object themselves.
     */
    void getSummaryTemplatesCusField(Object tag, ResultCallBack resultCallBack);

    //巡检机构列表
    void queryUnit(Object tag, ResultCallBack<List<UnitInfoModel>> resultCallBack);
    //巡检机构类型列表
    void queryUnitTypeInfo(Object tag,String groupId,String unitTypeId, ResultCallBack<List<UnitTypeInfoModel>> resultCallBack);

    /**
     * pollingId, question, type and companyId are all plain strings, and the callback is untyped.
     */
    void robotDocSearch(Object tag, String pollingId,String question, String type, String companyId,ResultCallBack resultCallBack);
    /**
     * All query fields travel in one Map<String, String>. The result is
     * ChatMessageListModelResult.
     */
    void queryHistoryRecords(Object tag,Map<String, String> params, ResultCallBack<ChatMessageListModelResult> resultCallBack);


    /**
     * Scoped by fromAdminId and delivers PushMessageModel items, like getViewChats.
     */
    void getAdminChatSessions(Object tag,String fromAdminId,ResultCallBack<List<PushMessageModel>> resultCallBack);

    void getRobotList(Object tag, ResultCallBack resultCallBack);

    /**
     * Takes the same message list as the batch send methods plus a long time value. The outcome is
     * reported as a String.
     */
    void chatSuspend(Object tag, ArrayList<PushMessageModel> msgList, long time, ResultCallBack<String> resultCallBack);
    /**
     * The time window is a Date pair, as in sessionLineChart, but the type is a String and the
     * result is a list of CallLineChartModel.
     */
    void callLineChart(Object tag,Date startTimer, Date endTimer, String type, ResultCallBack<List<CallLineChartModel>> resultCallBack);

    /**
     * The file is passed as a String, not a java.io.File, together with a nick. The callback is
     * untyped.
     */
    void sendFileByWorkOrder(Object tag,String file, String nick, ResultCallBack resultCallBack);

    void callStaffDetailSurvey(Object tag, String userId, String type, ResultCallBack<SeatDetailModel> resultCallBack);

    /**
     * Query fields travel in paramsMap, with a separate type string. The reply list arrives in the
     * SobotResponse envelope.
     */
    void quickReplyList(Object tag,  Map<String, String> paramsMap,String type, AbsCallback<SobotResponse<List<QuickReplyModel>>> callBack);

    /**
     * groupId is an int here, whereas most group ids in this interface are strings.
     */
    void getAppCallStaffGroupReport(Object tag, int groupId, ResultCallBack<List<SeatMonitorModel>> resultCallBack);

    /**
     * Takes comanyId, uid and cid. The SobotWResponse is untyped, so no payload type is declared.
     */
    void activeRecept(Object tag, String comanyId, String uid, String cid, final AbsCallback<SobotWResponse> callback);

    /**
     * getServiceSummary takes cid and uid. submitServiceSummary below sends a ServiceSummaryModel.
     * Both use untyped callbacks.
     */
    void getServiceSummary(Object tag, String cid, String uid, ResultCallBack resultCallBack);

    void submitServiceSummary(Object tag, ServiceSummaryModel serviceSummaryModel, ResultCallBack resultCallBack);

    void docInfo(Object tag, String param, ResultCallBack resultCallBack);

    /**
     * modifyAdminInfo and modifyAdminForPwd report through an untyped SobotResultCallBack rather
     * than ResultCallBack.
     */
    void modifyAdminInfo(Object tag, String adminHead, String adminNickname, String adminMobile, String adminEmail, SobotResultCallBack resultCallBack);

    void modifyAdminForPwd(Object tag, String oldPwd, String newPwd, String propwd, SobotResultCallBack resultCallBack);

    /**
     * aiPrecis, innerDocSearch and innerTypeList all use untyped callbacks. innerDocSearch also
     * takes a raw Map.
     */
    void aiPrecis(Object tag, String type,String param,ResultCallBack resultCallBack);
    void innerDocSearch(Object tag, Map map, ResultCallBack resultCallBack);

    void innerTypeList(Object tag, ResultCallBack resultCallBack);

    /**
     * All settings travel as one params String. The result is a CommonModel in SobotResponse.
     */
    void modifyAdminConfig(Object tag, String params, AbsCallback<SobotResponse<CommonModel>> callback);

    /**
     * The count arrives as a String, not a number, for a keyword scoped by companyid.
     */
    void aiInnerDocSearchCount(Object tag, String companyid, String keyword, ResultCallBack<String> resultCallBack);

    /**
     * The only method here whose parameters are an org.json JSONObject. The result is
     * AISmartReplyDocInfosModel.
     */
    void aiInnerDocSearch(Object tag, JSONObject paramsMap, ResultCallBack<AISmartReplyDocInfosModel> resultCallBack);

    /**
     * transferAudia and transferAuditApproval share groupId, isQuene, content and type strings.
     * The approval call adds fromAgentId, state and cid.
     */
    void transferAudia(Object tag, String isQuene, String groupId, String clientId, String content,String type,AbsCallback<SobotResponse<CommonModel>> callback);

    void transferAuditApproval(Object tag, String fromAgentId, String groupId, String isQuene, String content,String type, String state, String cid,AbsCallback<SobotResponse<CommonModel>> callback);

    /**
     * send and sendSmartSend have identical signatures. Each carries the isEvaluateCompleted flag
     * apart from the params map and reports a String.
     */
    void send(Object tag, boolean isEvaluateCompleted, Map<String, String> params, ResultCallBack<String> resultCallBack);

    void sendSmartSend(Object tag, boolean isEvaluateCompleted, Map<String, String> params, ResultCallBack<String> resultCallBack);
    //关系维护
    void getAppCustomerContactRecord(Object tag, int pageNum, int pageSize, String customerNumbers, String searchOption, String callId, ResultCallBack<List<ContactRecord>> resultCallBack);

    /**
     * Reuses WorkOrderUserList as its query object, as querySessionList and getAppUserList do. The
     * result is EnterPriseModel items in SobotWResponse.
     */
    void getAppEnterpriseList(Object tag, WorkOrderUserList workOrderUserList, AbsCallback<SobotWResponse<List<EnterPriseModel>>> callback);


    /**
     * Takes adminHelpId and pwd. The SobotWResponse is untyped.
     */
    void getServicePwdCheckPwd(Object tag, String adminHelpId, String pwd, AbsCallback<SobotWResponse> callback);


    /**
     * The image is passed as a String with a partnerId. Results come through an untyped
     * SobotResultCallBack.
     */
    void fileUploadLogo(Object tag, String imageFile, String partnerId, SobotResultCallBack sobotResultCallBack);

    /**
     * Takes file, partnerId and companyId strings and reports a String through ResultCallBack.
     */
    void fileUploadForPostMsgBySdk(Object tag, String file, String partnerId, String companyId, ResultCallBack<String> resultCallBack);
    //工单中心：任务分组
    void getTaskList(Object tag, ResultCallBack<ResultListBase<TaskListModel>> callback);

    //工单搜索
    void searchNewAppTicketList(Object tag, WorkOrderSearchParam param, ResultCallBack<BaseModel<TicketListModel>> callback);

    //工单详情
    void queryAppTicketById(Object tag, String ticketId, ResultCallBack<BaseModel<TicketDetailModel>> callback);

    //接单
    void updateAppTicketDealInfo(Object tag, String ticketId, AbsCallback<SobotSimpleResponse> callback);

    //删除工单
    void updateAppTicketStatus(Object tag, String ticketId, ResultCallBack<BaseModel<ResponseModel>> callback);

    //删除工单回复
    void deleteAppTicketReply(Object tag, String ticketId, String dealLogId, ResultCallBack<BaseModel<ResponseModel>> callback);

    //删除工单附件
    void deleteAppFile(Object tag, String fileNumKey, String url, ResultCallBack<BaseModel<ResponseModel>> callback);

    //任务分组下的工单
    void queryAppTicketListByTaskId(Object tag, String taskId, int pageNo, int pageSize, ResultCallBack<BaseModel<TicketListModel>> callback);

    //工单操作历史
    void queryAppTicketAllEventList(Object tag, String ticketId, int pageNo, int pageSize, ResultCallBack<BaseModel<TicketEventListModel>> callback);

    //客户列表
    void getAppUserList(Object tag, WorkOrderUserList param, ResultCallBack<List<WorkOrderUser>> callback);

    //转接坐席列表(部门树或平铺),返回原始 JSON
    void getOtherAdminListV2(Object tag, String keyword, ResultCallBack<String> resultCallBack);

    //批量转接
    void batchTransfer(Object tag, String tid, String joinUid, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack);

    //批量转接(需审核)
    void batchTransferAudit(Object tag, String tid, String joinUid, String reasonText, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack);

    //挂起会话批量转接
    void batchSnoozedTransfer(Object tag, String tid, String joinUid, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack);

    //挂起会话批量转接(需审核)
    void batchSnoozedTransferAudit(Object tag, String tid, String joinUid, String reasonText, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack);

    //批量转接审核: state 1 接受, 其他拒绝
    void batchTransferAuditApproval(Context context, String tid, String joinUid, String fromAdminId, String state, String dataKey, ResultCallBack<String> resultCallBack);
}
