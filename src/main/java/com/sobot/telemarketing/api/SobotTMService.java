package com.sobot.telemarketing.api;

import android.content.Context;

import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.CanSubmitSummaryModel;
import com.sobot.callbase.model.EnterPriseModel;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotBusyStatusEntity;
import com.sobot.callbase.model.SobotCallListSecondEntity;
import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotExtEntity;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callbase.model.SobotSummaryEntity;
import com.sobot.callbase.model.callinfo.CallDetailEntity;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.callbase.model.placename.CountryModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.common.model.SobotCusFieldEntity;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.model.SobotTMAgentEntity;
import com.sobot.telemarketing.model.SobotTMCustomerModel;
import com.sobot.telemarketing.model.SobotTMRecordEntity;
import com.sobot.telemarketing.model.SobotTMRemarkEntity;
import com.sobot.telemarketing.model.SobotTMTaskEntity;

import java.util.List;
import java.util.Map;

/**
 * Calls to the telemarketing server. Each result is delivered through the SobotResultCallBack
 * given; the Object tag on some methods groups requests by caller.
 */
public interface SobotTMService {

    /**
     * 呼叫回调
     *
     * @param context
     * @param showMsg
     * @param customerId
     * @param companyId
     * @param callId
     * @param callBack
     */
    void callbacks(Context context, String showMsg, String customerId, String companyId, String callId, SobotResultCallBack callBack);

    /**
     * 查询服务小结
     *
     * @param context
     * @param callId
     * @param callBack
     */
    void searchSummary(Context context, String callId, SobotResultCallBack<SobotSummaryEntity> callBack);

    /**
     * 查询坐席可登录的队列列表
     *
     * @param context
     * @param agentId
     * @param callBack
     */
    void queryAvailableQueues(Context context, String agentId, SobotResultCallBack<List<QueueAgentCheckin>> callBack);

    /**
     * 获取号码属地信息
     *
     * @param context
     * @param agentId
     * @param callBack
     */
    void queueNumberInfo(Context context, String agentId, SobotResultCallBack<CallNumberCity> callBack);

    /**
     * 查询是否可提交小结
     *
     * @param context
     * @param callId
     * @param callBack
     */
    void queueCanSubmitSummary(Context context, String callId, SobotResultCallBack<CanSubmitSummaryModel> callBack);

    /**
     * 查询国际区号
     *
     * @param context
     * @param callBack
     */
    void searchCallingCodeV6(Context context, SobotResultCallBack<String> callBack);


    /**
     * 查询备注
     *
     * @param callId
     */
    void queryRemark(Object tag, String callId, SobotResultCallBack<SobotTMRemarkEntity> callBack);

    /**
     * 提交备注信息
     *
     * @param tag
     * @param msg
     * @param callId
     * @param nodeID
     * @param callBack
     */
    void submitRemark(Object tag, String msg, String callId, String nodeID, SobotResultCallBack callBack);

    /**
     * 查询呼叫外呼规则
     *
     * @param context
     * @param agentId
     * @param callBack
     */
    void queryOutBoudRoutesRules(Context context, String agentId, SobotResultCallBack<SobotOutboundRoutesEntity> callBack);

    /**
     * 切换呼叫外呼规则
     *
     * @param mAppId
     * @param mAgentIsh
     * @param groupId
     * @param mRequestBody
     * @param callBack
     */
    void switchOutBoudRoutesRules(Context context, String mAppId, String mAgentIsh, String groupId, String mRequestBody,
                                  SobotResultCallBack<SobotOutboundRoutesEntity> callBack);

    /**
     * 查询坐席登录绑定信息
     *
     * @param context
     * @param type
     * @param callBack
     */
    void queryLoginBindingInfo(Context context, String type, SobotResultCallBack<SobotLoginBindEntity> callBack);

    /**
     * 查询坐席工作示忙状态
     *
     * @param context
     * @param callId
     * @param callBack
     */
    void queryBusyStatuses(Context context, String callId, SobotResultCallBack<List<SobotBusyStatusEntity>> callBack);


    /**
     * 查询坐席可用分机
     *
     * @param context
     * @param callId
     * @param callBack
     */
    void queryAvailableExts(Context context, String callId, SobotResultCallBack<List<SobotExtEntity>> callBack);

    /**
     * 查询所有可用分机列表
     *
     * @param keyword
     * @param mId
     * @param callBack
     */
    void getExtensionList(Object tag, String keyword, String mId, SobotResultCallBack<List<SobotExtensionEntity>> callBack);


    /**
     * 查询所有可用分机列表
     *
     * @param keyword
     * @param mId
     * @param callBack
     */
    void getExtensionList(Object tag, String keyword, String mId, String phoneType, int page, int pageSize, SobotResultCallBack<List<SobotExtensionEntity>> callBack);
    /**
     * 编辑分机的语言
     *
     * @param tag
     * @param mAgentId
     * @param mCallId
     * @param hotLine
     */
    void editExtsLangCode(Object tag, String mAgentId, String mCallId, String hotLine, String langCode, SobotResultCallBack<SobotExtensionEntity> callBack);


    /**
     * 查询符合条件的仟呼用户列表
     *
     * @param context
     * @param userName
     * @param enterpriseId
     * @param callBack
     */
    void searchCustom(Context context, String userName, String enterpriseId, SobotResultCallBack callBack);

    /**
     * 查询企业列表
     *
     * @param context
     * @param callBack
     */
    void getEnterpriseList(Context context, int page, int pageSize, String mKeyword, SobotResultCallBack<List<EnterPriseModel>> callBack);


    /**
     * 查询详情的仟呼用户
     *
     * @param context
     * @param customerId
     * @param callBack
     */
    void searchCustomById(Context context, String customerId, SobotResultCallBack<SobotTMCustomerModel> callBack);


    /**
     * 新建仟呼用户
     *
     * @param context
     * @param params
     * @param customerFields
     * @param callBack
     */
    void saveCustom(Context context, SobotTMCustomerModel params, Map<String, String> customerFields, SobotResultCallBack<SobotTMCustomerModel> callBack);

    /**
     * 编辑仟呼用户
     *
     * @param context
     * @param params
     * @param customerFields
     * @param callBack
     */
    void updateCustom(Context context, SobotTMCustomerModel params, Map<String, String> customerFields, SobotResultCallBack<SobotTMCustomerModel> callBack);


    /**
     * 地区查询 国家地区
     *
     * @param context
     * @param callBack
     */
    void searchAreaList(Context context, SobotResultCallBack<List<SobotCountryRegion>> callBack);

    /**
     * 查询国家列表
     *
     * @param context
     * @param callBack
     */
    void getCountryList(Context context, SobotResultCallBack<List<CountryModel>> callBack);
    /**
     * 根据国家查询省份列表
     *
     * @param context
     * @param countryId
     * @param callBack
     */
    void getProvinceListByCountryId(Context context,String countryId, SobotResultCallBack<List<ProvinceModel>> callBack);

    /**
     * 查询区域列表
     *
     * @param context
     * @param countryId
     * @param callBack
     */
    void getAreaList(Context context, String countryId, SobotResultCallBack<List<AreaModel>> callBack);

    /**
     * 查询城市列表
     *
     * @param context
     * @param provinceId
     * @param callBack
     */
    void getCityList(Context context, String provinceId, SobotResultCallBack<List<CityModel>> callBack);

    /**
     * 获取通话记录列表
     */
    void getCallRecordList(Object tag,
                           long startTime, long endTime,
                           String companyId,
                           String callTypeL,
                           String callTypeDetail,
                           String calleeNumber,
                           int pageNo, int pageSize,
                           boolean isTotal,
                           SobotResultCallBack<List<SobotTMRecordEntity>> callBack);

    /**
     * 获取通话记录详情
     */
    void getCallDetails(Object tag, String callID,
                        SobotResultCallBack<CallDetailEntity> callBack);

    /**
     * 获取坐席登录状态，和当前所选的登录分机
     *
     * @param tag
     * @param callBack
     */
    void getLoginStatus(Object tag, SobotResultCallBack<List<SobotLoginStatusEntity>> callBack);

    /**
     * 编辑任务小结
     *
     * @param context
     * @param agentId
     * @param callId
     * @param hotLineId
     * @param callBack
     */
    void editTaskDetail(Context context, String agentId, String callId, String hotLineId, SobotResultCallBack callBack);

    /**
     * 获取任务列表
     *
     * @param tag
     * @param context
     * @param content
     * @param type
     * @param pageSize
     * @param callBack
     */
    void getTaskList(Object tag, Context context, String content, int type, int pageSize, SobotResultCallBack<List<SobotTMTaskEntity>> callBack);

    /**
     * 获取任务联系人列表
     */
    void getTaskDetails(Object tag, Context context, String campaignId, String content, String callStatus, String summaryStatus, int pageNo, int pageSize, SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>> callBack);


    /**
     * 获取坐席话机类型
     *
     * @param context
     * @param agentId
     * @param hotLineId
     * @param callBack
     */
    void phoneTypes(Object context,String agentId,String hotLineId,SobotResultCallBack<SobotTMAgentEntity> callBack);

    /**
     * 获取任务详情
     */
    void taskDetail(Context context, String campaignId, String contactId, SobotResultCallBack<CallTaskContactModel> callBack);

    /**
     * 任务拨打
     *
     * @param context
     * @param mContext
     * @param campaignId
     * @param contactId
     * @param callBack
     */
    void taskCall(Object context,Context mContext, String campaignId,String contactId,SobotResultCallBack<String> callBack);

    /**
     * 获取任务通话记录
     */
    void taskRecord(Context context, String agentId, String campaignId, SobotResultCallBack<List<CallMainCDRInfo>> callBack);


    /**
     * 获取任务小结
     */
    void taskSummary(Context context, String campaignId, String recordId, SobotResultCallBack<CallTaskContactModel> callBack);

    /**
     * 更新任务小结
     *
     * @param context
     * @param agentId
     * @param hotLineId
     * @param callId
     * @param callBack
     */
    void updateTaskSummary(Context context,String agentId,String hotLineId,String callId,SobotResultCallBack callBack);

    /**
     * 查询自定义字段列表
     *
     * @param context
     * @param type
     * @param callBack
     */
    void getCusFieldInfoList(Context context, int type, SobotResultCallBack<List<SobotCusFieldEntity>> callBack);


    /**
     * 关联联系人
     *
     * @param callId
     * @param customerId
     * @param callBack
     */
    void associationCustom(Context context, String callId, String customerId, SobotResultCallBack callBack);

}
