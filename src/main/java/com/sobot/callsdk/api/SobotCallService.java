package com.sobot.callsdk.api;

import android.content.Context;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.SobotStringResultCallBack;
import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.CanSubmitSummaryModel;
import com.sobot.callbase.model.EnterPriseModel;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotAgentInfoEntity;
import com.sobot.callbase.model.SobotAgentPreferencesEntity;
import com.sobot.callbase.model.SobotAgentsEntity;
import com.sobot.callbase.model.SobotBusyStatusEntity;
import com.sobot.callbase.model.SobotCallListSecondEntity;
import com.sobot.callbase.model.SobotCallStatusEntity;
import com.sobot.callbase.model.SobotConnectionInfosEntity;
import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotExtEntity;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callbase.model.SobotQueuesEntity;
import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.callbase.model.SobotSummaryEntity;
import com.sobot.callbase.model.SobotSummaryProgress;
import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.callbase.model.SobotTerminalStatusEntity;
import com.sobot.callbase.model.callinfo.CallDetailEntity;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.callbase.model.placename.CountryModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.callsdk.model.SobotAgentEntity;
import com.sobot.callsdk.model.SobotCall3Response;
import com.sobot.callsdk.model.SobotCallCenterStatus;
import com.sobot.callsdk.model.SobotCallRecordDetailEntity;
import com.sobot.callsdk.model.SobotCallRecordEntity;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallContactPlan;
import com.sobot.callsdk.v1.entity.v1.SobotCallRecordV1;
import com.sobot.callsdk.v1.entity.v1.SobotCallSeatCurrentStatus;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskDetailsModel;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskModel;
import com.sobot.callsdk.v1.entity.v1.SobotWorkOrderUser;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.crmlibrary.model.SobotCreateUserModelResult;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;

import java.util.List;

/**
 * 多客呼叫中心接口
 */
public interface SobotCallService {

    /**
     * 设置座席状态
     *
     * @param debugTag   debug tag
     * @param context
     * @param busyStatus
     * @param callback
     */
    void appSetAgentStatus(Object debugTag, Context context, String busyStatus, SobotResultCallBack<SobotCallBaseCode> callback);

    /**
     * Reads the agent's current seat status, the read-side counterpart of appSetAgentStatus. It
     * takes no debugTag, so this request cannot be grouped or matched by tag the way the other
     * calls can. The method returns void, so the status only arrives through the callback as a
     * SobotCallSeatCurrentStatus. Callers must not expect a value to be ready when the call
     * returns.
     */
    void appGetAgentStatus(Context context, SobotResultCallBack<SobotCallSeatCurrentStatus> callback);

    /**
     * 查询座席小休状态
     *
     * @param debugTag
     * @param callBack
     */
    void getLoginStatus(Object debugTag, SobotResultCallBack<List<SobotLoginStatusEntity>> callBack);

    /**
     * 查询座席sip参数信息
     *
     * @param debugTag
     * @param context
     * @param common_key
     * @param callback
     */
    void appGetSipMsg(Object debugTag, Context context, String common_key, SobotResultCallBack<CallSipModel> callback);

    /**
     * 分机号签入
     *
     * @param debugTag
     * @param context
     * @param callBack
     */
    void appAgentLoginModel(Object debugTag, Context context, SobotResultCallBack<SobotCallBaseCodeThird> callBack);


    /**
     * 座席签入
     *
     * @param debugTag
     * @param context
     * @param markType 0是非多客1是多客
     * @param common_id
     * @param callBack
     */
    void appAgentLogin(Object debugTag, Context context, int markType, String common_id, SobotResultCallBack<SobotCallBaseCode> callBack);

    /**
     * 座席签出
     *
     * @param debugTag
     * @param context
     * @param markType 0是非多客1是多客
     * @param common_id
     * @param callBack
     */
    void appAgentLogout(Object debugTag, Context context, int markType, String common_id, SobotResultCallBack<SobotCallBaseCode> callBack);

    /**
     * APP 坐席恢复到之前的状态(包括 忙闲 状态和 小休 状态)
     *
     * @param debugTag
     * @param context
     * @param common_id
     * @param userId
     * @param callBack
     */
    void recoverAgentStatus(Object debugTag, Context context, String common_id, String userId, SobotResultCallBack<SobotAgentInfoEntity> callBack);

    /**
     * 根据id查询坐席呼叫的状态
     *
     * @param debugTag
     * @param context
     * @param common_id
     * @param userId
     * @param callBack
     */
    void recoverAgentCallStatus(Object debugTag, Context context, String common_id, String userId, SobotResultCallBack<SobotCallStatusEntity> callBack);

    /**
     * 获取全部任务详情
     *
     * @param debugTag
     * @param context
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    void getAllTaskDetails(Object debugTag, Context context, int currentPage, int pageSize,
                           SobotResultCallBack<List<SobotCallTaskModel>> callBack);

    /**
     * 获取一个任务详情
     *
     * @param debugTag
     * @param context
     * @param taskId
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    void getOneTaskDetails(Object debugTag, Context context, String taskId, int currentPage, int pageSize,
                           SobotResultCallBack<List<SobotCallTaskDetailsModel>> callBack);

    /**
     * 根据呼叫号码获取客户列表
     *
     * @param debugTag
     * @param context
     * @param id
     * @param callBack
     */
    void getAppUserListByCallNum(Object debugTag, Context context, String id, SobotResultCallBack<List<SobotWorkOrderUser>> callBack);

    /**
     * 查询是否使用SocketIO
     *
     * @param context
     * @param callBack
     */
    void isUseSocketIO(Context context, SobotResultCallBack<Boolean> callBack);

    /**
     * 查询所有联系计划
     *
     * @param debugTag
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */
    void getAllCallContactPlan(Object debugTag, Context context, int pageIndex, int pageSize, SobotResultCallBack<List<SobotCallContactPlan>> callBack);

    /**
     * 删除联系计划
     *
     * @param debugTag
     * @param account
     * @param id
     * @param callBack
     */
    void deleteCallContactPlanInfo(Object debugTag, Context account, String id, SobotResultCallBack<SobotCallBaseResult> callBack);

    /**
     * 新增联系计划
     *
     * @param debugTag
     * @param account
     * @param orgCode
     * @param name
     * @param callTaskPlan
     * @param callBack
     */
    void addCallContactPlanInfo(Object debugTag, Context account, String orgCode, String name,
                                SobotCallContactPlan callTaskPlan, SobotResultCallBack<SobotCallBaseCode> callBack);

    /**
     * 更新联系计划
     *
     * @param debugTag
     * @param account
     * @param callTaskPlan
     * @param callBack
     */
    void updateCallContactPlanInfo(Object debugTag, Context account, SobotCallContactPlan callTaskPlan, SobotResultCallBack<SobotCallBaseCode> callBack);

    /**
     * 呼出
     *
     * @param debugTag
     * @param context
     * @param fromType   0是多客1是融云
     * @param common_key
     * @param caller     主叫
     * @param callee     被叫
     * @param display_Number
     * @param callBack
     */
    void callOut(Object debugTag, Context context, int fromType, String common_key, String caller, String callee, String display_Number, SobotResultCallBack<SobotCallBaseResult> callBack);

    /**
     * Looks up what is known about a phone number for a given company, with the result delivered
     * as a SobotAgentEntity. Unlike callOut and most calls here, it takes no Context. The company
     * identifier is passed in explicitly rather than taken from the caller's environment. The
     * returned void means the result is only available through the callback.
     */
    void phoneTypes(Object debugTag, String companyId, String phone, SobotResultCallBack<SobotAgentEntity> callback);

    /**
     * 根据号码查询通话记录
     *
     * @param debugTag
     * @param account
     * @param pageIndex
     * @param pageSize
     * @param phone
     * @param callBack
     */
    void getAppServiceCallRecordByPhone(Object debugTag, Context account, int pageIndex, int pageSize, String phone, SobotResultCallBack<SobotCallBaseCodeRecord> callBack);

    /**
     * 查询分机列表
     *
     * @param debugTag
     * @param companyId
     * @param id
     * @param extensionNum
     * @param currentPage
     * @param pageSize
     * @param sobotResultCallBack
     */
    void getExtensionList(Object debugTag, String companyId, String id, String extensionNum, int currentPage, int pageSize, SobotResultCallBack<List<SobotExtensionEntity>> sobotResultCallBack);

    /**
     * 查询分机列表
     *
     * @param debugTag            debug tag
     * @param companyId           uniqueid
     * @param groupId             分组id
     * @param sobotResultCallBack
     */
    void getExtensionList(Object debugTag, String companyId, String groupId, SobotResultCallBack<List<SobotExtensionEntity>> sobotResultCallBack);

    /**
     * 编辑内线
     *
     * @param debugTag            debug tag
     * @param companyId           uniqueid
     * @param extId               分机号
     * @param trunkState          设置修改的状态码
     * @param extensionNum        原分机号吗
     * @param sobotResultCallBack
     */
    void editExtsLangCode(Object debugTag, String companyId, String extId, String trunkState, String extensionNum, SobotResultCallBack<SobotExtensionEntity> sobotResultCallBack);

    /**
     * 获取工单任务列表
     *
     * @param debugTag
     * @param context
     * @param ordiType
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    void getTaskListV6(Object debugTag, Context context, String ordiType, int currentPage, int pageSize, SobotResultCallBack<List<SobotCallTaskEntity>> callBack);

    /**
     * 获取工单任务详情列表
     *
     * @param debugTag
     * @param context
     * @param taskId
     * @param create_time_start
     * @param create_time_end
     * @param state
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    void getTaskDetailsV6(Object debugTag, Context context, String taskId, String create_time_start, String create_time_end, String state,
                          int currentPage, int pageSize, SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>> callBack);

    /**
     * 新增客户信息
     *
     * @param debugTag
     * @param sobotCustomerModel
     * @param callBack
     */
    void addAppUserInfo(Object debugTag, SobotCustomerModel sobotCustomerModel, SobotResultCallBack<SobotCreateUserModelResult> callBack);

    /**
     * 通话状态回调
     *
     * @param context
     * @param uniqueId
     * @param callId
     * @param callerTransState
     * @param calleeTransState
     * @param callBack
     */
    void callbacks(Context context, String uniqueId, String callId, String callerTransState, String calleeTransState, SobotResultCallBack callBack);

    /**
     * 任务呼出V6
     *
     * @param debugTag
     * @param context
     * @param callId
     * @param taskId
     * @param callBack
     */
    void taskCallV6(Object debugTag, Context context, String callId, String taskId, SobotResultCallBack<String> callBack);

    /**
     * 任务摘要
     *
     * @param context
     * @param uniqueId
     * @param taskId
     * @param taskSummary
     * @param callBack
     */
    void updateTaskSummary(Context context, String uniqueId, String taskId, String taskSummary, SobotResultCallBack callBack);

    /**
     * 查询座席状态列表
     *
     * @param context
     * @param uniqueId
     * @param keyword
     * @param loginStatus      0 全部, 1：忙碌, 2：空闲, 3：自由
     * @param loginStatusType
     * @param sobotResultCallBack
     */
    void searchAgentsState(Context context, String uniqueId, String keyword, String loginStatus, int loginStatusType, SobotResultCallBack<List<SobotAgentsEntity>> sobotResultCallBack);

    /**
     * 查询座席配置状态列表
     *
     * @param context
     * @param sobotResultCallBack
     */
    void seachAgentsPreferences(Context context, SobotResultCallBack<SobotAgentPreferencesEntity> sobotResultCallBack);

    /**
     * 保存配置信息
     *
     * @param context
     * @param uniqueId            uniqueid
     * @param configStr           json字符串
     * @param sobotResultCallBack
     */
    void saveAgentsPreferences(Context context, String uniqueId, String configStr, SobotResultCallBack<String> sobotResultCallBack);

    /**
     * 更新连接信息
     *
     * @param context                     context
     * @param sobotConnectionInfosEntitie 连接信息
     * @param sobotResultCallBack         callback
     */
    void updateConnectionInfo(Context context, List<SobotConnectionInfosEntity> sobotConnectionInfosEntitie, SobotResultCallBack<String> sobotResultCallBack);

    /**
     * 查询国际区号
     *
     * @param context             context
     * @param sobotResultCallBack callback
     */
    void searchCallingCodeV6(Context context, SobotResultCallBack<String> sobotResultCallBack);

    /**
     * 查询所有区域
     *
     * @param context             context
     * @param sobotResultCallBack callback
     */
    void searchAreaListV6(Context context, SobotResultCallBack<List<SobotCountryRegion>> sobotResultCallBack);

    /**
     * 根据区域名称和国家编码切换区域和地区
     *
     * @param context                context
     * @param countryNameAndAreaName 国家和区域名称
     * @param sobotResultCallBack    callback
     */
    void updateAreaV6(Context context, String countryNameAndAreaName, SobotResultCallBack sobotResultCallBack);

    /**
     * 通话设备信息
     *
     * @param context
     * @param uniqueId            uniqueid
     * @param fromCallType
     * @param user_id
     * @param context_name
     * @param sobotResultCallBack
     */
    void callDiviceInfo(Context context, String uniqueId, String fromCallType, String user_id, String context_name, SobotResultCallBack<String> sobotResultCallBack);

    /**
     * 获取企业列表
     *
     * @param context
     * @param currentPage         页码
     * @param pageSize            每页数量
     * @param name
     * @param sobotResultCallBack
     */
    void getEnterpriseList(Context context, int currentPage, int pageSize, String name, SobotResultCallBack<List<EnterPriseModel>> sobotResultCallBack);

    /**
     * 获取省市列表
     *
     * @param context
     * @param parentId            上级id 如果为空 查询全部省市
     * @param sobotResultCallBack
     */
    void getProvinceListByCountryId(Context context, String parentId, SobotResultCallBack<List<ProvinceModel>> sobotResultCallBack);

    /**
     * 获取国家列表
     *
     * @param context
     * @param sobotResultCallBack
     */
    void getCountryList(Context context, SobotResultCallBack<List<CountryModel>> sobotResultCallBack);

    /**
     * 获取城市列表
     *
     * @param context
     * @param parentId            上级id
     * @param sobotResultCallBack
     */
    void getCityList(Context context, String parentId, SobotResultCallBack<List<CityModel>> sobotResultCallBack);

    /**
     * 获取区县列表
     *
     * @param context
     * @param parentId            上级id
     * @param sobotResultCallBack
     */
    void getAreaList(Context context, String parentId, SobotResultCallBack<List<AreaModel>> sobotResultCallBack);


    /**
     * 查询坐席绑定信息
     *
     * @param context             context
     * @param uniqueId            uniqueId
     * @param sobotResultCallBack callback
     */
    void queryLoginBindingInfo(Context context, String uniqueId, SobotResultCallBack<SobotLoginBindEntity> sobotResultCallBack);

    /**
     * 查询坐可用分机
     *
     * @param context             context
     * @param uniqueId            uniqueId
     * @param sobotResultCallBack callback
     */
    void queryAvailableExts(Context context, String uniqueId, SobotResultCallBack<List<SobotExtEntity>> sobotResultCallBack);

    /**
     * 查询可用忙闲状态
     *
     * @param context             context
     * @param uniqueId            uniqueId
     * @param sobotResultCallBack callback
     */
    void queryBusyStatuses(Context context, String uniqueId, SobotResultCallBack<List<SobotBusyStatusEntity>> sobotResultCallBack);


    /**
     * 查询可用队列
     *
     * @param context             context
     * @param uniqueId            uniqueId
     * @param sobotResultCallBack callback
     */
    void queryAvailableQueues(Context context, String uniqueId, SobotResultCallBack<List<QueueAgentCheckin>> sobotResultCallBack);

    /**
     * 编辑任务详情
     *
     * @param context             context
     * @param uniqueId            uniqueId
     * @param detailsId           详情id
     * @param remarkMsg           备注信息
     * @param sobotResultCallBack callback
     */
    void editTaskDetail(Context context, String uniqueId, String detailsId, String remarkMsg, SobotResultCallBack sobotResultCallBack);

    /**
     * 查询任务详情
     *
     * @param context
     * @param uniqueId            uniqueId
     * @param taskId              任务id
     * @param sobotResultCallBack callback
     */
    void taskDetail(Context context, String uniqueId, String taskId, SobotResultCallBack<CallTaskContactModel> sobotResultCallBack);

    /**
     * 查询任务摘要
     *
     * @param context
     * @param uniqueId            uniqueId
     * @param taskId              任务id
     * @param sobotResultCallBack callback
     */
    void taskSummary(Context context, String uniqueId, String taskId, SobotResultCallBack<CallTaskContactModel> sobotResultCallBack);

    /**
     * 任务录音
     *
     * @param context
     * @param uniqueId            uniqueId
     * @param taskId              任务id
     * @param sobotResultCallBack callback
     */
    void taskRecord(Context context, String uniqueId, String taskId, SobotResultCallBack<List<CallMainCDRInfo>> sobotResultCallBack);

    /**
     * 获取摘要模板信息
     *
     * @param context
     * @param summaryId           摘要模板id
     * @param sobotResultCallBack callback
     */
    void getSummaryInfo(Context context, String summaryId, SobotResultCallBack<SobotSummaryTemplate> sobotResultCallBack);

    /**
     * 获取模板
     *
     * @param context
     * @param currentPage         页码
     * @param pageSize            每页数量
     * @param sobotResultCallBack callback
     */
    void getSummaryTemplates(Context context, int currentPage, int pageSize, SobotResultCallBack<List<SobotSummaryTemplate>> sobotResultCallBack);

    /**
     * 获取摘要配置
     *
     * @param context
     * @param sobotResultCallBack
     */
    void getSummaryConfig(Context context, SobotResultCallBack sobotResultCallBack);

    /**
     * 获取摘要信息
     *
     * @param context
     * @param id
     * @param sobotResultCallBack
     */
    void searchSummary(Context context, String id, SobotResultCallBack<SobotSummaryEntity> sobotResultCallBack);

    /**
     * 查询分类标签信息
     *
     * @param context
     * @param companyId           公司id
     * @param summaryId           摘要ID
     * @param sobotResultCallBack
     */
    void getSummaryClassifies(Context context, String companyId, String summaryId, SobotResultCallBack<List<SobotSummaryClassifies>> sobotResultCallBack);

    /**
     * 查询处理进度
     *
     * @param context
     * @param sobotResultCallBack
     */
    void handleProgress(Context context, SobotResultCallBack<List<SobotSummaryProgress>> sobotResultCallBack);

    /**
     * 提交摘要信息
     *
     * @param context
     * @param entity              摘要
     * @param addType             新增1 修改2
     * @param sobotResultCallBack
     */
    void submitSummary(Context context, SobotSummaryEntity entity, int addType, SobotResultCallBack sobotResultCallBack);

    /**
     * 查询外呼路由规则
     *
     * @param context
     * @param uniqueId
     * @param sobotResultCallBack
     */
    void queryOutBoudRoutesRules(Context context, String uniqueId, SobotResultCallBack<SobotOutboundRoutesEntity> sobotResultCallBack);

    /**
     * 切换外呼路由规则
     *
     * @param context
     * @param uniqueId
     * @param id
     * @param status
     * @param trunkState
     * @param sobotResultCallBack
     */
    void switchOutBoudRoutesRules(Context context, String uniqueId, String id, String status, String trunkState, SobotResultCallBack<SobotOutboundRoutesEntity> sobotResultCallBack);

    /**
     * 查询分组列表
     *
     * @param debugTag
     * @param context
     * @param sobotResultCallBack
     */
    void queryGroupListV1(Object debugTag, Context context, SobotResultCallBack<SobotCallBaseCodeGroup> sobotResultCallBack);

    /**
     * 查询队列
     *
     * @param context
     * @param uniqueId
     * @param filter
     * @param sobotResultCallBack
     */
    void searchQueues(Context context, String uniqueId, String filter, SobotResultCallBack<List<SobotQueuesEntity>> sobotResultCallBack);


    /**
     * 查询自定义字段的配置
     *
     * @param context
     * @param type
     * @param sobotResultCallBack
     */
    void getCusFieldInfoList(Context context, int type, SobotResultCallBack<List<SobotCusFieldConfig>> sobotResultCallBack);

    /**
     * 查询是否可以提交摘要
     *
     * @param context
     * @param queueId
     * @param sobotResultCallBack
     */
    void queueCanSubmitSummary(Context context, String queueId, SobotResultCallBack<CanSubmitSummaryModel> sobotResultCallBack);

    /**
     * 签入接口（适用于FS和融云）
     *
     * @param context
     * @param sobotResultCallBack
     */
    void queueCheckin(Context context, SobotResultCallBack sobotResultCallBack);

    /**
     * 查询终端状态
     *
     * @param context
     * @param companyId
     * @param terminalId
     * @param sobotResultCallBack
     */
    void getTerminalStatus(Context context, String companyId, String terminalId, SobotResultCallBack<SobotTerminalStatusEntity> sobotResultCallBack);

    /**
     * 查询号码归属地
     *
     * @param context
     * @param keywords            关键字
     * @param sobotResultCallBack
     */
    void queueNumberInfo(Context context, String keywords, SobotResultCallBack<CallNumberCity> sobotResultCallBack);

    /**
     * 请求挂断接口
     *
     * @param debugTag
     * @param context
     * @param callBack
     */
    void hungUp(Object debugTag, Context context, SobotStringResultCallBack<SobotCallBaseResult> callBack);

    /**
     * 搜索客户
     *
     * @param context
     * @param content
     * @param customPhoneOrName
     * @param sobotResultCallBack
     */
    void searchCustom(Context context, String content, String customPhoneOrName, SobotResultCallBack sobotResultCallBack);

    /**
     * 关联客户
     *
     * @param context
     * @param customerId
     * @param customerPhoneOrName
     * @param sobotResultCallBack
     */
    void associationCustom(Context context, String customerId, String customerPhoneOrName, SobotResultCallBack sobotResultCallBack);

    /**
     * 合并客户信息
     *
     * @param context
     * @param customerModel
     * @param sobotResultCallBack
     */
    void mergeCustom(Context context, SobotCustomerModel customerModel, SobotResultCallBack<SobotCustomerModel> sobotResultCallBack);

    /**
     * 更新客户信息
     *
     * @param debugTag
     * @param customerModel
     * @param callBack
     */
    void updateCustomerInfo(Object debugTag, SobotCustomerModel customerModel, SobotResultCallBack<SobotCustomerModel> callBack);

    /**
     * 根据客户ID和企业标识获取客户信息
     *
     * @param context
     * @param id
     * @param callBack
     */
    void searchCustomById(Context context, String id, SobotResultCallBack<SobotCustomerModel> callBack);

    /**
     * 根据客户号码获取客户信息
     *
     * @param debugTag
     * @param phone
     * @param callBack
     */
    void getCustomerInfoByPhone(Object debugTag, String phone, SobotResultCallBack<SobotCustomerModel> callBack);

    /**
     * 新增客户信息
     *
     * @param debugTag
     * @param customerModel
     * @param isAutoChange
     * @param callBack
     */
    void addCustomerInfo(Object debugTag, SobotCustomerModel customerModel, boolean isAutoChange, SobotResultCallBack<SobotCustomerModel> callBack);

    /**
     * @param debugTag
     * @param modTime
     * @param time
     * @param companyId           租户标识
     * @param groupId             查询坐席分组id
     * @param agentId             查询坐席id
     * @param loginStatus         坐席状态 1：登录 0 ：退出 -1 ：异常
     * @param pageNum             页码
     * @param pageSize            每页数量
     * @param isTimeOrder
     * @param sobotResultCallBack 结果
     */
    void getCallRecordList(Object debugTag, long modTime, long time, String companyId, String groupId, String agentId, String loginStatus, int pageNum, int pageSize, boolean isTimeOrder, SobotResultCallBack<List<SobotCallRecordEntity>> sobotResultCallBack);

    /**
     * @param debugTag
     * @param groupId             分机id或组id
     * @param sobotResultCallBack 结果
     */
    void getCallRecordOne(Object debugTag, String groupId, SobotResultCallBack<List<SobotCallRecordDetailEntity>> sobotResultCallBack);

    /**
     * 查询通话详情
     *
     * @param debugTag
     * @param callId
     * @param callBack
     */
    void getCallDetails(Object debugTag, String callId, SobotResultCallBack<CallDetailEntity> callBack);

    /**
     * 查询通话记录
     *
     * @param debugTag
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */
    void getCallRecord(Object debugTag, Context context, int pageIndex, int pageSize, SobotResultCallBack<List<SobotCallRecordV1>> callBack);

    /**
     * 查询客服状态接口
     *
     * @param debugTag
     * @param context
     * @param callBack
     */
    void getCallServiceStatus(Object debugTag, Context context, SobotResultCallBack<SobotCall3Response<SobotCallCenterStatus>> callBack);
}
