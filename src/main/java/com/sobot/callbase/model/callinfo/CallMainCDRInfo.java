/*
 * Holds one main call detail record as a mutable, serializable bag of fields: call and customer
 * identifiers, timestamps and durations, satisfaction, billing, first, last and belong agent and
 * queue routing, summary, distribution module, answer flags, reporting dimensions, callback,
 * follow-up and campaign data. Every method is a plain getter or setter that reads or assigns one
 * field, with no validation, no derived values and no cross-field updates, so keeping related
 * fields consistent falls to whoever fills the record. No call order is required. The only mutable
 * shared object is the leave-message list, which is stored and returned by reference. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or retyping a field breaks reading streams written before the change.
 */
package com.sobot.callbase.model.callinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 主话单
 */
public class CallMainCDRInfo implements Serializable {
    //主话单标识
    private int mainFlag;
    //主话单号
    private String callID;
    //业务流水号
    private String fromCallID;
    //渠道
    private String fromChannel;
    //客户号码
    private String customerNumber;
    //客户昵称
    private String customerNick;
    //显号
    private String screenNumber;
    //加密的客户号
    private String encryptCustomerNumber;
    // 区域前缀
    private String areaPrefix;
    // 区号
    private String areaCode;
    // 省份
    private String areaProvince;
    // 市
    private String areaCity;
    //网关号码
    private String gatewayNumber;
    //网关显号
    private String gatewayNumberNick;
    //网关所属的组织
    private String departmentId;
    //网关所属的所有组织ID
    private String departmentIds;
    //附加信息
    private String attachedData;
    //录音url地址
    private String recordUrl;
    //录音的时长
    private long duration;
    /**
     * 评价开始时间
     */
    private long satisfyStartTime;
    /**
     * 评价结束时间
     */
    private long satisfyEndTime;
    /**
     * 第一次评价结果
     */
    private String firstSatisfyDigit;
    /**
     * 第二次评价结果
     */
    private String secondSatisfyDigit;
    //满意度评价
    private String satisfyResult;
    //是否评价(0:否 1:是)
    private int satisfyFlag;
    //满意度模板ID
    private String satisfyTemplateId;
    //满意度模板名称
    private String satisfyTemplateName;
    //平台ID
    private String platformId;
    //号码类型
    private int numberType;
    //客户ID
    private String customerId;
    //租户ID
    private String companyId;
    //播放速度
    private float tmpSpeed = 1f;
    //呼叫类型
    private int callType;
    //UTC时间戳
    private long userStartTime;
    //CallService中提交的UTC时间戳
    private long startTime;
    //振铃时间
    private long alertTime;
    //接通时间
    private long bridgeTime;
    //通话结束时间
    private long endTime;
    //振铃时长
    private long alertDuration;
    //通话时长
    private long totalDuration;
    //通话结果
    private int callResult;
    //通话的挂机方
    private int hangupDisposition;
    //挂机原因
    private String hangupCause;
    //随路数据
    private String userData;
    //来源ID
    private String sourceId;
    //来源类型
    private int sourceType;
    //来源编码
    private String sourceCode;

    /****************************************************************************
     * **************************接通结果话单保留字段 开始****************************
     ****************************************************************************/

    //客户号码运营商
    private String customerNumberOperator = "";
    //计费部门ID
    private String chargeDepartmentId = "";
    //计费秒数
    private int feeSeconds;
    //计费分钟 (总时长/60秒)
    private int feeMinutes;
    //费用(分钟 * 费率)
    private double fee;
    //服务商
    private String serviceProvider;
    //中继类型
    private String trunkType = "";
    //下行计费类型
    private String downBillType = "";

    /****************************************************************************
     * **************************接通结果话单保留字段 结束****************************
     ****************************************************************************/

    //第一个别名路由配置ID
    private String firstRouteId;
    //第一个别名路由配置ID 名称
    private String firstRouteName;
    //第一个呼叫经过的IVRID
    private String firstIVRId;
    //第一个呼叫经过的IVRName
    private String firstIVRName;
    //第一个队列ID
    private String firstQueueID;
    //第一个队列名称
    private String firstQueueName;
    //第一个客服UUID
    private String firstAgentUUID = "";
    //第一个客服ID
    private String firstAgentID = "";
    //第一个客服名称
    private String firstAgentName = "";
    //第一个分配成功座席的DN
    private String firstAgentDN = "";
    //第一个分配成功座席的坐席类型
    private int firstAgentPhoneType;
    //第一个分配成功座席的坐席PSTN
    private String firstAgentPSTN;
    //最后所有接通坐席UUID
    private String agentUUIDs;
    //最后所有接通队列
    private String queueIds;
    //最后所有经过分配模块IDS
    private String partyIds;
    //最后一个队列ID
    private String lastQueueID;
    //最后一个队列名称
    private String lastQueueName;
    //最后一个分配成功坐席UUID
    private String lastAgentUUID;
    //最后一个归属分配成功坐席UUID
    private String belongAgentUUID;
    //最后一个分配成功座席的坐席ID
    private String lastAgentID;
    //最后一个归属分配成功座席的坐席ID
    private String belongAgentID;
    //最后一个分配成功坐席的坐席名称
    private String lastAgentName;
    //最后一个归属分配成功坐席的坐席名称
    private String belongAgentName;
    //最后一个分配成功座席的DN
    private String lastAgentDN;
    //最后一个归属分配成功座席的DN
    private String belongAgentDN;
    //最后一个分配成功座席的坐席类型
    private int lastAgentPhoneType;
    //最后一个归属分配成功座席的坐席类型
    private int belongAgentPhoneType;
    //最后一个分配成功座席的坐席PSTN
    private String lastAgentPSTN;
    //最后一个归属分配成功座席的坐席PSTN
    private String belongAgentPSTN;

    /**
     * 参与坐席数
     */
    private int agentCount;
    /**
     * 转接次数
     */
    private int transferCount;
    /**
     * 咨询次数
     */
    private int consultCount;

    /**
     * Null until setLeaveMessageTraces is called; the accessors keep the caller's list object
     * itself, so changes made through either reference show up in this record. Java serialization
     * of this record also serializes the list and each element, so both must be serializable when
     * the record is serialized.
     */
    private List<CallLeaveMessageTrace> leaveMessageTraces;

    //=============================摘要配置相关========================
    //所属摘要ID
    private String summaryId;
    //所属摘要分类ID
    private String summaryClassifyIds;
    /**
     * Stored independently of summaryClassifyIds; nothing here checks that the names line up with
     * the ids or fixes a separator, so callers must update both together.
     */
    private String summaryClassifyNames;
    //所属摘要模板ID
    private String summaryTemplateId;
    /**
     * Paired with summaryTemplateId only by convention; setting one leaves the other unchanged, so
     * a template change needs both setters.
     */
    private String summaryTemplateName;
    // 摘要处理状态
    private int summaryHandleProgress;
    //所属摘要标记(默认否)
    private int summaryFlag;
    //摘要最后更新时间
    private long summaryUpdateTime;
    //备注
    private String remark;

    //=============================分配模块相关========================
    //第一个分配到队列UUID
    private String firstDistributedQueueUUID;
    //分配模块ID
    private String firstDistributedQueueId;
    //分配模块名称
    private String firstDistributedQueueName;

    //最后一个分配到队列UUID
    private String lastDistributedQueueUUID;
    //分配模块ID
    private String lastDistributedQueueId;
    //分配模块名称
    private String lastDistributedQueueName;

    //=============================质检相关========================
    //接听质检分配任务ID
    private String qualityId;
    //质检分配标记，标记当前通话是否内部质检分配(默认否)
    private boolean qualityDistribution;
    //是否留言话单(默认否)
    private boolean hasLeaveMessage;
    //系统是否接听(默认否)
    private boolean systemAnswered;
    //呼入路由结果
    private int inboundRouteResult;
    //是否进入过IVR(默认否)
    private boolean joinedIVR;
    //是否进入最后的分配模块(默认否)
    private boolean joinedLastDistributedQueue;
    //是否分配给坐席
    private boolean offeredAgent;
    //是否分配给人工坐席
    private boolean offeredHumanAgent;
    //是否振铃坐席(默认否)
    private boolean ringedAgent;
    //是否接听坐席(默认否)
    private boolean agentAnswered;
    //真人是否接通(默认否)
    private boolean humanAgentAnswered;
    //客户是否接通(默认否)
    private boolean customerAnswered;
    //呼入转人工标识(默认否)
    private boolean inboundTransferedHumanAgent;
    //呼入重复次数
    private int inboundRepeatCount;
    //首次解决状态
    private int FCRStatus;

    //=============================维度相关========================
    //维度-月
    private String resultMonth;
    //维度-周
    private String weekOfYear;

    //维度-日
    private String resultDate;
    //维度-小时
    private String resultHour;
    //维度-半小时
    private String resultHalfHour;
    //维度-日 & 小时
    private String resultDateHour;
    //维度-日 & 半小时
    private String resultDateHalfHour;
    //=============================其他业务相关==============================
    //分配模块ID
    private String partyId;
    //智能机器人模板ID
    private String robotTemplateId;
    //智能机器人模板名称
    private String robotTemplateName;
    //坐席是否记忆上次接待的坐席(最近一次):默认0(0:否 1:是)
    private int triggerAgentMemory;
    //分配模块角色
    private int partyRole;
    //交互话单thisDN
    private String thisDN;
    //外呼客户振铃：0.不可达1.可达
    private int outboundCustomerNetworkReached;
    /**
     * 经过队列次数
     */
    private int queueCount;
    /**
     * 会议次数
     */
    private int conferenceCount;
    /**
     * 是否机器人呼叫
     */
    private boolean robotCall;

    //未接通原因
    private String reasonOfNotAnswer = "";
    //总分配时长(每次分配开始 至 结束 总时长)
    private long callDistributedDuration;
    //呼叫接入至首次接通总时长
    private long callDistributedTotalDuration;
    //规则分配模块接通结果
    private int callDistributedResult;
    //首次的客服接通DN时间
    private long callDistributedFirstTime;
    //坐席累计振铃时长
    private long accumAgentRingingDuration;
    //队列无坐席累计时长
    private long accumQueuesWithoutAgentDuration;


    /*************** 早期检测相关字段********************/
    //早期检测到客户最终分配到的标准坐席工号
    private String firstCallAgentID;
    //早期检测到客户最终分配到的标准坐席UUID
    private String firstCallAgentUUID;
    //早期探知分配成功的坐席名称
    private String firstCallAgentName;
    //早期检测原因
    private String earlyDetectCause;
    //=============================其他待定相关========================
    private String callerNumber;
    /**
     * The caller fields here and the callee fields that follow are null until set and are not
     * linked to customerNumber, the first, last or belong agent fields or thisDN; filling one
     * group never fills another.
     */
    private String callerAgentUUID;
    private String callerAgentID;
    private String callerAgentName;
    /**
     * Kept apart from firstAgentDN, lastAgentDN and belongAgentDN; a DN recorded for the calling
     * side appears only here.
     */
    private String callerDN;
    /**
     * Mirrors the caller group field for field, so any new caller attribute usually needs a
     * matching callee one to keep the two sides symmetric.
     */
    private String calleeNumber;
    private String calleeAgentUUID;
    private String calleeAgentID;
    private String calleeAgentName;
    private String calleeDN;

    /*************** 回呼相关字段********************/
    //回呼状态（callservice之外修改） （0 未回呼   1 已回呼）
    private int callbackStatus;
    //最后的回呼坐席
    private String lastCallbackAgent;
    //最后回呼时间
    private long lastCallbackTime;
    //未接通次数
    private int notAnswerNumber;
    //总回呼通话时长
    private long totalCallbackDuration;

    /*************** 跟进相关字段********************/

    //跟进状态（callservice之外修改） （0 未跟进   1 已跟进）
    private int followupStatus;
    //最后的跟进坐席
    private String lastFollowupAgent;
    //最后跟进时间
    private long lastFollowupTime;
    //最后跟进备注
    private String lastFollowupComment;


    /**
     * 最后一条留言的录音文件路径
     */
    private String lastLeftMessageRecordUrl;
    /**
     * 最后一条留言的时长
     */
    private long lastLeftMessageDuration;

    /**
     * The three campaign-related ids are plain strings, null by default, with no check that a
     * record id belongs to the campaign or list it sits beside.
     */
    private String callingListId;// 呼叫列表ID
    private String campaignId; // 项目任务ID
    private String campaignRecordId; // 项目任务记录ID

    /**
     * Returns 0 when never set, since an int field defaults to zero; code reading this must treat
     * 0 as either a real type or the unset case.
     */
    public int getCallType() {
        return callType;
    }

    /**
     * Accepts any int; no range or enum check is made here.
     */
    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Zero until set; the class gives the flag no meaning and never reads it itself.
     */
    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Stores the value as given, including null; nothing here ties the tenant id to platformId or
     * departmentId.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Null until setCallID is called; equality, hashing and toString are inherited from Object, so
     * two records with the same call id are still distinct objects.
     */
    public String getCallID() {
        return callID;
    }

    /**
     * Overwrites without checking for null, blank or a repeated id, so uniqueness must be enforced
     * by the code that creates records.
     */
    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    /**
     * Setting the plain number does not update encryptCustomerNumber; the two are separate fields
     * and must be filled separately.
     */
    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * Independent of gatewayNumber and gatewayNumberNick; no fallback between them happens here.
     */
    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getEncryptCustomerNumber() {
        return encryptCustomerNumber;
    }

    /**
     * Stores the string as given; this class performs no encryption or decryption of the customer
     * number.
     */
    public void setEncryptCustomerNumber(String encryptCustomerNumber) {
        this.encryptCustomerNumber = encryptCustomerNumber;
    }

    /**
     * The four area fields are separate strings; setting one never derives another, so a caller
     * that changes the code or province must set the rest as well.
     */
    public String getAreaPrefix() {
        return areaPrefix;
    }

    public void setAreaPrefix(String areaPrefix) {
        this.areaPrefix = areaPrefix;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    /**
     * Separate from customerNumber and customerNick; none of the three is looked up from another
     * here.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Null by default, unlike the handful of string fields initialised to an empty string, so
     * callers must guard against null.
     */
    public String getGatewayNumber() {
        return gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }


    /**
     * userStartTime and startTime are two independent long fields; neither getter falls back to
     * the other when one is 0.
     */
    public long getUserStartTime() {
        return userStartTime;
    }


    public void setUserStartTime(long userStartTime) {
        this.userStartTime = userStartTime;
    }


    public long getStartTime() {
        return startTime;
    }


    /**
     * Accepts any long; no ordering against alertTime, bridgeTime or endTime is checked.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * A value of 0 means the setter was never called; the class cannot tell that apart from a
     * genuine zero time.
     */
    public long getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }


    /**
     * Durations are not recomputed from the time fields: setting alertTime to 1000 and bridgeTime
     * to 4000 leaves alertDuration at 0 until setAlertDuration is called.
     */
    public long getBridgeTime() {
        return bridgeTime;
    }

    public void setBridgeTime(long bridgeTime) {
        this.bridgeTime = bridgeTime;
    }


    public long getEndTime() {
        return endTime;
    }

    /**
     * Stored as given; totalDuration is not updated when endTime changes, so the caller must keep
     * the two in step.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    /**
     * Distinct from totalDuration and alertDuration; a record can carry a recording length that
     * differs from the call length.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public long getAlertDuration() {
        return alertDuration;
    }

    /**
     * Plain assignment with no sign check, so a negative value from a caller's subtraction is kept
     * as is.
     */
    public void setAlertDuration(long alertDuration) {
        this.alertDuration = alertDuration;
    }


    public long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Independent of bridgeTime and endTime; nothing here derives it from them.
     */
    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }


    /**
     * Kept separately from callDistributedResult and inboundRouteResult; changing one never
     * changes another.
     */
    public int getCallResult() {
        return callResult;
    }

    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    public int getCallDistributedResult() {
        return callDistributedResult;
    }

    public void setCallDistributedResult(int callDistributedResult) {
        this.callDistributedResult = callDistributedResult;
    }

    /**
     * Separate from callDistributedDuration; both are longs set by callers, and neither is summed
     * or compared here.
     */
    public long getCallDistributedTotalDuration() {
        return callDistributedTotalDuration;
    }

    public void setCallDistributedTotalDuration(long callDistributedTotalDuration) {
        this.callDistributedTotalDuration = callDistributedTotalDuration;
    }


    /**
     * Zero until set; like the other time fields it is not checked against startTime or
     * bridgeTime.
     */
    public long getCallDistributedFirstTime() {
        return callDistributedFirstTime;
    }

    public void setCallDistributedFirstTime(long callDistributedFirstTime) {
        this.callDistributedFirstTime = callDistributedFirstTime;
    }


    /**
     * Null by default and set apart from the firstCallAgent fields; giving a cause does not fill
     * the agent fields or the reverse.
     */
    public String getEarlyDetectCause() {
        return earlyDetectCause;
    }

    public void setEarlyDetectCause(String earlyDetectCause) {
        this.earlyDetectCause = earlyDetectCause;
    }

    /**
     * The int disposition and the string hangupCause below are stored separately, so a record may
     * carry either one without the other.
     */
    public int getHangupDisposition() {
        return hangupDisposition;
    }

    public void setHangupDisposition(int hangupDisposition) {
        this.hangupDisposition = hangupDisposition;
    }

    public String getHangupCause() {
        return hangupCause;
    }

    public void setHangupCause(String hangupCause) {
        this.hangupCause = hangupCause;
    }

    /**
     * Separate from userData; each setter overwrites only its own string, and no parsing or
     * merging happens here.
     */
    public String getAttachedData() {
        return attachedData;
    }


    public void setAttachedData(String attachedData) {
        this.attachedData = attachedData;
    }


    /**
     * Not linked to lastLeftMessageRecordUrl; the call recording and the last voice message are
     * kept in different fields.
     */
    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }


    /**
     * Zero until set; no check that the start precedes satisfyEndTime.
     */
    public long getSatisfyStartTime() {
        return satisfyStartTime;
    }

    public void setSatisfyStartTime(long satisfyStartTime) {
        this.satisfyStartTime = satisfyStartTime;
    }


    public long getSatisfyEndTime() {
        return satisfyEndTime;
    }

    public void setSatisfyEndTime(long satisfyEndTime) {
        this.satisfyEndTime = satisfyEndTime;
    }


    /**
     * The two evaluation results are strings, not ints, so they are stored exactly as given,
     * including null or an empty string.
     */
    public String getFirstSatisfyDigit() {
        return firstSatisfyDigit;
    }

    public void setFirstSatisfyDigit(String firstSatisfyDigit) {
        this.firstSatisfyDigit = firstSatisfyDigit;
    }


    public String getSecondSatisfyDigit() {
        return secondSatisfyDigit;
    }

    public void setSecondSatisfyDigit(String secondSatisfyDigit) {
        this.secondSatisfyDigit = secondSatisfyDigit;
    }


    /**
     * Independent of the two digit fields and of satisfyFlag; nothing here combines them into a
     * result.
     */
    public String getSatisfyResult() {
        return satisfyResult;
    }

    public void setSatisfyResult(String satisfyResult) {
        this.satisfyResult = satisfyResult;
    }

    /**
     * Accepts any int; the 0 or 1 meaning in the field comment is not enforced, and an unset
     * record reads as 0.
     */
    public int getSatisfyFlag() {
        return satisfyFlag;
    }

    public void setSatisfyFlag(int satisfyFlag) {
        this.satisfyFlag = satisfyFlag;
    }

    /**
     * Stored as given; no relation to companyId is checked here.
     */
    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }


    /**
     * departmentId holds a single value and departmentIds a string of several; the two are set
     * separately and never split or joined here.
     */
    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }


    /**
     * Zero until set; no mapping to named number types happens in this class.
     */
    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    /**
     * Starts as an empty string rather than null, but setting null here replaces that default, so
     * readers cannot rely on it staying non-null.
     */
    public String getChargeDepartmentId() {
        return chargeDepartmentId;
    }

    public void setChargeDepartmentId(String chargeDepartmentId) {
        this.chargeDepartmentId = chargeDepartmentId;
    }

    /**
     * feeSeconds, feeMinutes and fee are three independent fields; none is computed from another
     * or from totalDuration here.
     */
    public int getFeeSeconds() {
        return feeSeconds;
    }

    public void setFeeSeconds(int feeSeconds) {
        this.feeSeconds = feeSeconds;
    }

    public int getFeeMinutes() {
        return feeMinutes;
    }

    /**
     * Stored as given; the minute count described in the field comment is not derived here, so the
     * caller must compute it and keep it consistent with feeSeconds.
     */
    public void setFeeMinutes(int feeMinutes) {
        this.feeMinutes = feeMinutes;
    }


    public double getFee() {
        return fee;
    }

    /**
     * A double, so amounts keep binary floating-point rounding; nothing here rounds or scales the
     * value.
     */
    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * Route id and name are held apart; setting the id does not look up or clear the name.
     */
    public String getFirstRouteId() {
        return firstRouteId;
    }

    public void setFirstRouteId(String firstRouteId) {
        this.firstRouteId = firstRouteId;
    }


    public String getFirstRouteName() {
        return firstRouteName;
    }

    public void setFirstRouteName(String firstRouteName) {
        this.firstRouteName = firstRouteName;
    }


    /**
     * Only the first IVR passed is held; nothing here keeps later ones, and joinedIVR is not set
     * when this is.
     */
    public String getFirstIVRId() {
        return firstIVRId;
    }

    public void setFirstIVRId(String firstIVRId) {
        this.firstIVRId = firstIVRId;
    }


    public String getFirstIVRName() {
        return firstIVRName;
    }

    public void setFirstIVRName(String firstIVRName) {
        this.firstIVRName = firstIVRName;
    }

    /**
     * First queue fields stay apart from lastQueueID and queueIds; updating the last queue never
     * touches these.
     */
    public String getFirstQueueID() {
        return firstQueueID;
    }

    public void setFirstQueueID(String firstQueueID) {
        this.firstQueueID = firstQueueID;
    }

    public String getFirstQueueName() {
        return firstQueueName;
    }

    public void setFirstQueueName(String firstQueueName) {
        this.firstQueueName = firstQueueName;
    }


    /**
     * Starts as an empty string, as do firstAgentID, firstAgentName and firstAgentDN, so an unset
     * first agent reads as empty rather than null unless a caller sets null.
     */
    public String getFirstAgentUUID() {
        return firstAgentUUID;
    }

    public void setFirstAgentUUID(String firstAgentUUID) {
        this.firstAgentUUID = firstAgentUUID;
    }

    /**
     * Not linked to firstAgentUUID; the id, UUID and name must be set together by the caller to
     * describe the same agent.
     */
    public String getFirstAgentID() {
        return firstAgentID;
    }

    public void setFirstAgentID(String firstAgentID) {
        this.firstAgentID = firstAgentID;
    }


    public String getFirstAgentName() {
        return firstAgentName;
    }

    public void setFirstAgentName(String firstAgentName) {
        this.firstAgentName = firstAgentName;
    }

    /**
     * Empty by default; firstAgentPSTN below starts as null instead, so checks for an unset value
     * differ between the two.
     */
    public String getFirstAgentDN() {
        return firstAgentDN;
    }

    public void setFirstAgentDN(String firstAgentDN) {
        this.firstAgentDN = firstAgentDN;
    }


    /**
     * Zero until set, so an unset type cannot be told apart from a type coded as 0.
     */
    public int getFirstAgentPhoneType() {
        return firstAgentPhoneType;
    }

    public void setFirstAgentPhoneType(int firstAgentPhoneType) {
        this.firstAgentPhoneType = firstAgentPhoneType;
    }


    /**
     * Null by default, unlike the other first agent strings, which start empty.
     */
    public String getFirstAgentPSTN() {
        return firstAgentPSTN;
    }

    public void setFirstAgentPSTN(String firstAgentPSTN) {
        this.firstAgentPSTN = firstAgentPSTN;
    }


    /**
     * Independent of firstQueueID; a record with a single queue still needs both fields set
     * explicitly.
     */
    public String getLastQueueID() {
        return lastQueueID;
    }

    public void setLastQueueID(String lastQueueID) {
        this.lastQueueID = lastQueueID;
    }


    public String getLastQueueName() {
        return lastQueueName;
    }

    public void setLastQueueName(String lastQueueName) {
        this.lastQueueName = lastQueueName;
    }


    /**
     * last and belong agent fields form two parallel groups; setting a last agent field never
     * copies into the matching belong field.
     */
    public String getLastAgentUUID() {
        return lastAgentUUID;
    }

    public void setLastAgentUUID(String lastAgentUUID) {
        this.lastAgentUUID = lastAgentUUID;
    }


    /**
     * Null until set; nothing here falls back to lastAgentUUID when it is absent.
     */
    public String getBelongAgentUUID() {
        return belongAgentUUID;
    }

    public void setBelongAgentUUID(String belongAgentUUID) {
        this.belongAgentUUID = belongAgentUUID;
    }


    public String getLastAgentID() {
        return lastAgentID;
    }

    public void setLastAgentID(String lastAgentID) {
        this.lastAgentID = lastAgentID;
    }

    /**
     * Set separately from lastAgentID; the two may differ on the same record.
     */
    public String getBelongAgentID() {
        return belongAgentID;
    }

    public void setBelongAgentID(String belongAgentID) {
        this.belongAgentID = belongAgentID;
    }


    public String getLastAgentName() {
        return lastAgentName;
    }

    public void setLastAgentName(String lastAgentName) {
        this.lastAgentName = lastAgentName;
    }

    public String getBelongAgentName() {
        return belongAgentName;
    }

    public void setBelongAgentName(String belongAgentName) {
        this.belongAgentName = belongAgentName;
    }


    /**
     * Null by default, unlike firstAgentDN, which starts as an empty string.
     */
    public String getLastAgentDN() {
        return lastAgentDN;
    }

    public void setLastAgentDN(String lastAgentDN) {
        this.lastAgentDN = lastAgentDN;
    }


    public String getBelongAgentDN() {
        return belongAgentDN;
    }

    public void setBelongAgentDN(String belongAgentDN) {
        this.belongAgentDN = belongAgentDN;
    }

    /**
     * The three phone type ints for the first, last and belong agents all default to 0 and are
     * stored without range checks.
     */
    public int getLastAgentPhoneType() {
        return lastAgentPhoneType;
    }

    public void setLastAgentPhoneType(int lastAgentPhoneType) {
        this.lastAgentPhoneType = lastAgentPhoneType;
    }

    public int getBelongAgentPhoneType() {
        return belongAgentPhoneType;
    }

    public void setBelongAgentPhoneType(int belongAgentPhoneType) {
        this.belongAgentPhoneType = belongAgentPhoneType;
    }


    public String getLastAgentPSTN() {
        return lastAgentPSTN;
    }

    public void setLastAgentPSTN(String lastAgentPSTN) {
        this.lastAgentPSTN = lastAgentPSTN;
    }

    /**
     * Null until set, like lastAgentPSTN; only firstAgent fields other than PSTN start as empty
     * strings.
     */
    public String getBelongAgentPSTN() {
        return belongAgentPSTN;
    }

    public void setBelongAgentPSTN(String belongAgentPSTN) {
        this.belongAgentPSTN = belongAgentPSTN;
    }


    /**
     * The three counters are plain ints set by callers; this class never increments them, so
     * counting is done elsewhere before the setter is called.
     */
    public int getAgentCount() {
        return agentCount;
    }

    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }


    /**
     * Returns the stored list itself, or null when never set; callers that add to it change this
     * record's state directly.
     */
    public List<CallLeaveMessageTrace> getLeaveMessageTraces() {
        return leaveMessageTraces;
    }

    /**
     * Keeps the given reference, including null, without copying; later changes to the caller's
     * list are seen through getLeaveMessageTraces.
     */
    public void setLeaveMessageTraces(List<CallLeaveMessageTrace> leaveMessageTraces) {
        this.leaveMessageTraces = leaveMessageTraces;
    }


    /**
     * Null until set; nothing here checks that the summary, its classify ids and its template
     * belong together.
     */
    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }


    public String getSummaryClassifyIds() {
        return summaryClassifyIds;
    }


    public void setSummaryClassifyIds(String summaryClassifyIds) {
        this.summaryClassifyIds = summaryClassifyIds;
    }

    public String getSummaryClassifyNames() {
        return summaryClassifyNames;
    }


    public void setSummaryClassifyNames(String summaryClassifyNames) {
        this.summaryClassifyNames = summaryClassifyNames;
    }

    public String getSummaryTemplateId() {
        return summaryTemplateId;
    }

    public void setSummaryTemplateId(String summaryTemplateId) {
        this.summaryTemplateId = summaryTemplateId;
    }

    public String getSummaryTemplateName() {
        return summaryTemplateName;
    }

    public void setSummaryTemplateName(String summaryTemplateName) {
        this.summaryTemplateName = summaryTemplateName;
    }


    /**
     * Zero until set; no progress values are defined or checked in this class.
     */
    public int getSummaryHandleProgress() {
        return summaryHandleProgress;
    }


    public void setSummaryHandleProgress(int summaryHandleProgress) {
        this.summaryHandleProgress = summaryHandleProgress;
    }

    /**
     * Accepts any int, with 0 as the value of a record where it was never set.
     */
    public int getSummaryFlag() {
        return summaryFlag;
    }


    public void setSummaryFlag(int summaryFlag) {
        this.summaryFlag = summaryFlag;
    }

    /**
     * Free text stored as given, with no length limit applied here.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * first and last distributed queue fields form two separate groups of UUID, id and name; none
     * is copied from another.
     */
    public String getFirstDistributedQueueUUID() {
        return firstDistributedQueueUUID;
    }


    public void setFirstDistributedQueueUUID(String firstDistributedQueueUUID) {
        this.firstDistributedQueueUUID = firstDistributedQueueUUID;
    }

    public String getFirstDistributedQueueId() {
        return firstDistributedQueueId;
    }

    public void setFirstDistributedQueueId(String firstDistributedQueueId) {
        this.firstDistributedQueueId = firstDistributedQueueId;
    }

    public String getFirstDistributedQueueName() {
        return firstDistributedQueueName;
    }


    public void setFirstDistributedQueueName(String firstDistributedQueueName) {
        this.firstDistributedQueueName = firstDistributedQueueName;
    }

    /**
     * Independent of lastQueueID and joinedLastDistributedQueue; setting these does not flip that
     * flag.
     */
    public String getLastDistributedQueueUUID() {
        return lastDistributedQueueUUID;
    }


    public void setLastDistributedQueueUUID(String lastDistributedQueueUUID) {
        this.lastDistributedQueueUUID = lastDistributedQueueUUID;
    }

    public String getLastDistributedQueueId() {
        return lastDistributedQueueId;
    }

    public void setLastDistributedQueueId(String lastDistributedQueueId) {
        this.lastDistributedQueueId = lastDistributedQueueId;
    }

    public String getLastDistributedQueueName() {
        return lastDistributedQueueName;
    }


    public void setLastDistributedQueueName(String lastDistributedQueueName) {
        this.lastDistributedQueueName = lastDistributedQueueName;
    }

    /**
     * Null until set; qualityDistribution is a separate boolean and is not switched on when an id
     * is stored.
     */
    public String getQualityId() {
        return qualityId;
    }

    public void setQualityId(String qualityId) {
        this.qualityId = qualityId;
    }


    public boolean isQualityDistribution() {
        return qualityDistribution;
    }

    public void setQualityDistribution(boolean qualityDistribution) {
        this.qualityDistribution = qualityDistribution;
    }


    /**
     * The getter is named isHasLeaveMessage, so bean-style tools derive the property name
     * hasLeaveMessage from it; renaming the method changes that name.
     */
    public boolean isHasLeaveMessage() {
        return hasLeaveMessage;
    }

    public void setHasLeaveMessage(boolean hasLeaveMessage) {
        this.hasLeaveMessage = hasLeaveMessage;
    }


    /**
     * The answer and offer booleans here all default to false and are set one by one; none implies
     * another, so a record can show agentAnswered true while offeredAgent stays false.
     */
    public boolean isSystemAnswered() {
        return systemAnswered;
    }

    public void setSystemAnswered(boolean systemAnswered) {
        this.systemAnswered = systemAnswered;
    }

    /**
     * An int kept apart from callResult and callDistributedResult, zero until set.
     */
    public int getInboundRouteResult() {
        return inboundRouteResult;
    }

    public void setInboundRouteResult(int inboundRouteResult) {
        this.inboundRouteResult = inboundRouteResult;
    }


    public boolean isJoinedIVR() {
        return joinedIVR;
    }

    public void setJoinedIVR(boolean joinedIVR) {
        this.joinedIVR = joinedIVR;
    }


    public boolean isJoinedLastDistributedQueue() {
        return joinedLastDistributedQueue;
    }

    public void setJoinedLastDistributedQueue(boolean joinedLastDistributedQueue) {
        this.joinedLastDistributedQueue = joinedLastDistributedQueue;
    }


    public boolean isOfferedAgent() {
        return offeredAgent;
    }

    public void setOfferedAgent(boolean offeredAgent) {
        this.offeredAgent = offeredAgent;
    }

    /**
     * Independent of offeredAgent; setting the human flag does not also set the general one.
     */
    public boolean isOfferedHumanAgent() {
        return offeredHumanAgent;
    }

    public void setOfferedHumanAgent(boolean offeredHumanAgent) {
        this.offeredHumanAgent = offeredHumanAgent;
    }

    public boolean isRingedAgent() {
        return ringedAgent;
    }

    public void setRingedAgent(boolean ringedAgent) {
        this.ringedAgent = ringedAgent;
    }

    public boolean isAgentAnswered() {
        return agentAnswered;
    }

    public void setAgentAnswered(boolean agentAnswered) {
        this.agentAnswered = agentAnswered;
    }

    /**
     * Set apart from agentAnswered; each flag must be written on its own.
     */
    public boolean isHumanAgentAnswered() {
        return humanAgentAnswered;
    }

    public void setHumanAgentAnswered(boolean humanAgentAnswered) {
        this.humanAgentAnswered = humanAgentAnswered;
    }


    public boolean isCustomerAnswered() {
        return customerAnswered;
    }

    public void setCustomerAnswered(boolean customerAnswered) {
        this.customerAnswered = customerAnswered;
    }


    /**
     * Not derived from offeredHumanAgent or humanAgentAnswered; it keeps only what the caller
     * passes.
     */
    public boolean isInboundTransferedHumanAgent() {
        return inboundTransferedHumanAgent;
    }

    public void setInboundTransferedHumanAgent(boolean inboundTransferedHumanAgent) {
        this.inboundTransferedHumanAgent = inboundTransferedHumanAgent;
    }


    /**
     * The dimension fields are strings filled by callers; none is computed here from startTime or
     * any other time field, so they go stale if the times change.
     */
    public String getResultMonth() {
        return resultMonth;
    }

    public void setResultMonth(String resultMonth) {
        this.resultMonth = resultMonth;
    }


    public String getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(String weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public String getResultDate() {
        return resultDate;
    }


    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public String getResultHour() {
        return resultHour;
    }


    public void setResultHour(String resultHour) {
        this.resultHour = resultHour;
    }


    public String getResultHalfHour() {
        return resultHalfHour;
    }

    public void setResultHalfHour(String resultHalfHour) {
        this.resultHalfHour = resultHalfHour;
    }


    public String getResultDateHour() {
        return resultDateHour;
    }

    public void setResultDateHour(String resultDateHour) {
        this.resultDateHour = resultDateHour;
    }


    /**
     * Stored as given, like the other dimension strings, with no format check.
     */
    public String getResultDateHalfHour() {
        return resultDateHalfHour;
    }

    public void setResultDateHalfHour(String resultDateHalfHour) {
        this.resultDateHalfHour = resultDateHalfHour;
    }


    /**
     * partyId holds one value and partyIds a string of several; they are set separately and never
     * split or merged here.
     */
    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }


    /**
     * Robot template id and name are independent strings; robotCall is not set when they are.
     */
    public String getRobotTemplateId() {
        return robotTemplateId;
    }

    public void setRobotTemplateId(String robotTemplateId) {
        this.robotTemplateId = robotTemplateId;
    }


    public String getRobotTemplateName() {
        return robotTemplateName;
    }

    public void setRobotTemplateName(String robotTemplateName) {
        this.robotTemplateName = robotTemplateName;
    }


    /**
     * Accepts any int, and an unset record reads as 0.
     */
    public int getTriggerAgentMemory() {
        return triggerAgentMemory;
    }

    public void setTriggerAgentMemory(int triggerAgentMemory) {
        this.triggerAgentMemory = triggerAgentMemory;
    }


    /**
     * Zero until set; no role values are defined in this class.
     */
    public int getPartyRole() {
        return partyRole;
    }

    public void setPartyRole(int partyRole) {
        this.partyRole = partyRole;
    }


    /**
     * Separate from callerDN, calleeDN and the agent DN fields.
     */
    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }


    /**
     * Accepts any int even though the field comment lists two values; 0 is also the unset default.
     */
    public int getOutboundCustomerNetworkReached() {
        return outboundCustomerNetworkReached;
    }

    public void setOutboundCustomerNetworkReached(int outboundCustomerNetworkReached) {
        this.outboundCustomerNetworkReached = outboundCustomerNetworkReached;
    }

    /**
     * Not derived from queueIds; the count and the id string are kept in step only by the caller.
     */
    public int getQueueCount() {
        return queueCount;
    }

    public void setQueueCount(int queueCount) {
        this.queueCount = queueCount;
    }

    public int getConferenceCount() {
        return conferenceCount;
    }

    public void setConferenceCount(int conferenceCount) {
        this.conferenceCount = conferenceCount;
    }

    /**
     * False until set and not tied to robotTemplateId.
     */
    public boolean isRobotCall() {
        return robotCall;
    }

    public void setRobotCall(boolean robotCall) {
        this.robotCall = robotCall;
    }

    /**
     * One string holding several UUIDs; no separator is defined or parsed here, and agentCount is
     * not updated from it.
     */
    public String getAgentUUIDs() {
        return agentUUIDs;
    }

    public void setAgentUUIDs(String agentUUIDs) {
        this.agentUUIDs = agentUUIDs;
    }

    public String getQueueIds() {
        return queueIds;
    }

    public void setQueueIds(String queueIds) {
        this.queueIds = queueIds;
    }

    public String getPartyIds() {
        return partyIds;
    }

    public void setPartyIds(String partyIds) {
        this.partyIds = partyIds;
    }

    /**
     * Independent of customerNumber; no default nickname is supplied when it is null.
     */
    public String getCustomerNick() {
        return customerNick;
    }

    public void setCustomerNick(String customerNick) {
        this.customerNick = customerNick;
    }

    public long getCallDistributedDuration() {
        return callDistributedDuration;
    }

    public void setCallDistributedDuration(long callDistributedDuration) {
        this.callDistributedDuration = callDistributedDuration;
    }

    /**
     * sourceId, sourceType and sourceCode are three separate fields with no cross-check;
     * sourceType reads 0 when unset.
     */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    /**
     * Null by default and not filled from gatewayNumber.
     */
    public String getGatewayNumberNick() {
        return gatewayNumberNick;
    }

    public void setGatewayNumberNick(String gatewayNumberNick) {
        this.gatewayNumberNick = gatewayNumberNick;
    }

    public String getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(String departmentIds) {
        this.departmentIds = departmentIds;
    }

    /**
     * Zero until set; the class never increments it.
     */
    public int getInboundRepeatCount() {
        return inboundRepeatCount;
    }

    public void setInboundRepeatCount(int inboundRepeatCount) {
        this.inboundRepeatCount = inboundRepeatCount;
    }

    /**
     * The field and accessors use the name FCRStatus as it stands; bean-style tools keep the
     * leading capitals because the first two letters are uppercase.
     */
    public int getFCRStatus() {
        return FCRStatus;
    }

    public void setFCRStatus(int FCRStatus) {
        this.FCRStatus = FCRStatus;
    }

    /**
     * fromChannel and fromCallID are plain strings with no format or existence checks.
     */
    public String getFromChannel() {
        return fromChannel;
    }

    public void setFromChannel(String fromChannel) {
        this.fromChannel = fromChannel;
    }

    /**
     * Null by default, while trunkType and downBillType start as empty strings, so null checks
     * differ among these billing fields.
     */
    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getTrunkType() {
        return trunkType;
    }

    public void setTrunkType(String trunkType) {
        this.trunkType = trunkType;
    }

    /**
     * Zero until set; not updated when any other summary field changes.
     */
    public long getSummaryUpdateTime() {
        return summaryUpdateTime;
    }

    public void setSummaryUpdateTime(long summaryUpdateTime) {
        this.summaryUpdateTime = summaryUpdateTime;
    }

    /**
     * Not checked against campaignRecordId or callingListId.
     */
    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignRecordId() {
        return campaignRecordId;
    }

    public void setCampaignRecordId(String campaignRecordId) {
        this.campaignRecordId = campaignRecordId;
    }

    public String getCallingListId() {
        return callingListId;
    }

    public void setCallingListId(String callingListId) {
        this.callingListId = callingListId;
    }

    /**
     * Kept apart from customerNumber; the class does not decide which side the customer is on.
     */
    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getCallerAgentUUID() {
        return callerAgentUUID;
    }

    public void setCallerAgentUUID(String callerAgentUUID) {
        this.callerAgentUUID = callerAgentUUID;
    }

    public String getCallerAgentID() {
        return callerAgentID;
    }

    public void setCallerAgentID(String callerAgentID) {
        this.callerAgentID = callerAgentID;
    }

    public String getCallerAgentName() {
        return callerAgentName;
    }

    public void setCallerAgentName(String callerAgentName) {
        this.callerAgentName = callerAgentName;
    }

    public String getCallerDN() {
        return callerDN;
    }

    public void setCallerDN(String callerDN) {
        this.callerDN = callerDN;
    }

    /**
     * Like callerNumber, null until set and not copied from another number field.
     */
    public String getCalleeNumber() {
        return calleeNumber;
    }

    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public String getCalleeAgentUUID() {
        return calleeAgentUUID;
    }

    public void setCalleeAgentUUID(String calleeAgentUUID) {
        this.calleeAgentUUID = calleeAgentUUID;
    }

    public String getCalleeAgentID() {
        return calleeAgentID;
    }

    public void setCalleeAgentID(String calleeAgentID) {
        this.calleeAgentID = calleeAgentID;
    }

    public String getCalleeAgentName() {
        return calleeAgentName;
    }

    public void setCalleeAgentName(String calleeAgentName) {
        this.calleeAgentName = calleeAgentName;
    }

    public String getCalleeDN() {
        return calleeDN;
    }

    public void setCalleeDN(String calleeDN) {
        this.calleeDN = calleeDN;
    }

    /**
     * Accepts any int; the two states in the field comment are not enforced, and 0 is also the
     * unset value.
     */
    public int getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(int callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public String getLastCallbackAgent() {
        return lastCallbackAgent;
    }

    public void setLastCallbackAgent(String lastCallbackAgent) {
        this.lastCallbackAgent = lastCallbackAgent;
    }

    /**
     * Zero until set; not updated when lastCallbackAgent changes.
     */
    public long getLastCallbackTime() {
        return lastCallbackTime;
    }

    public void setLastCallbackTime(long lastCallbackTime) {
        this.lastCallbackTime = lastCallbackTime;
    }

    /**
     * A long set as a whole; this class does not add callback durations together.
     */
    public long getTotalCallbackDuration() {
        return totalCallbackDuration;
    }

    public void setTotalCallbackDuration(long totalCallbackDuration) {
        this.totalCallbackDuration = totalCallbackDuration;
    }

    /**
     * An int set by callers; nothing here increments it on failed attempts.
     */
    public int getNotAnswerNumber() {
        return notAnswerNumber;
    }

    public void setNotAnswerNumber(int notAnswerNumber) {
        this.notAnswerNumber = notAnswerNumber;
    }

    /**
     * Accepts any int, with 0 as both the documented value and the unset default.
     */
    public int getFollowupStatus() {
        return followupStatus;
    }

    public void setFollowupStatus(int followupStatus) {
        this.followupStatus = followupStatus;
    }

    public String getLastFollowupAgent() {
        return lastFollowupAgent;
    }

    public void setLastFollowupAgent(String lastFollowupAgent) {
        this.lastFollowupAgent = lastFollowupAgent;
    }

    /**
     * Stored independently of lastFollowupAgent and lastFollowupComment, so the three must be
     * written together to describe one follow-up.
     */
    public long getLastFollowupTime() {
        return lastFollowupTime;
    }

    public void setLastFollowupTime(long lastFollowupTime) {
        this.lastFollowupTime = lastFollowupTime;
    }

    public String getLastFollowupComment() {
        return lastFollowupComment;
    }

    public void setLastFollowupComment(String lastFollowupComment) {
        this.lastFollowupComment = lastFollowupComment;
    }

    /**
     * Separate from leaveMessageTraces; adding a trace does not update this url or
     * lastLeftMessageDuration.
     */
    public String getLastLeftMessageRecordUrl() {
        return lastLeftMessageRecordUrl;
    }

    public void setLastLeftMessageRecordUrl(String lastLeftMessageRecordUrl) {
        this.lastLeftMessageRecordUrl = lastLeftMessageRecordUrl;
    }

    public long getLastLeftMessageDuration() {
        return lastLeftMessageDuration;
    }

    public void setLastLeftMessageDuration(long lastLeftMessageDuration) {
        this.lastLeftMessageDuration = lastLeftMessageDuration;
    }

    public String getFromCallID() {
        return fromCallID;
    }

    public void setFromCallID(String fromCallID) {
        this.fromCallID = fromCallID;
    }

    /**
     * Starts as an empty string; setting null replaces that default.
     */
    public String getDownBillType() {
        return downBillType;
    }

    public void setDownBillType(String downBillType) {
        this.downBillType = downBillType;
    }

    /**
     * The firstCall agent fields are separate from the firstAgent fields; filling one group never
     * fills the other.
     */
    public String getFirstCallAgentUUID() {
        return firstCallAgentUUID;
    }

    public void setFirstCallAgentUUID(String firstCallAgentUUID) {
        this.firstCallAgentUUID = firstCallAgentUUID;
    }

    public String getFirstCallAgentID() {
        return firstCallAgentID;
    }

    public void setFirstCallAgentID(String firstCallAgentID) {
        this.firstCallAgentID = firstCallAgentID;
    }

    public String getFirstCallAgentName() {
        return firstCallAgentName;
    }

    public void setFirstCallAgentName(String firstCallAgentName) {
        this.firstCallAgentName = firstCallAgentName;
    }

    /**
     * Both accumulated durations are set whole by callers; this class does not add to them.
     */
    public long getAccumAgentRingingDuration() {
        return accumAgentRingingDuration;
    }

    public void setAccumAgentRingingDuration(long accumAgentRingingDuration) {
        this.accumAgentRingingDuration = accumAgentRingingDuration;
    }

    public long getAccumQueuesWithoutAgentDuration() {
        return accumQueuesWithoutAgentDuration;
    }

    public void setAccumQueuesWithoutAgentDuration(long accumQueuesWithoutAgentDuration) {
        this.accumQueuesWithoutAgentDuration = accumQueuesWithoutAgentDuration;
    }

    /**
     * Template id and name are held apart from satisfyResult and the digit fields.
     */
    public String getSatisfyTemplateId() {
        return satisfyTemplateId;
    }

    public void setSatisfyTemplateId(String satisfyTemplateId) {
        this.satisfyTemplateId = satisfyTemplateId;
    }

    public String getSatisfyTemplateName() {
        return satisfyTemplateName;
    }

    public void setSatisfyTemplateName(String satisfyTemplateName) {
        this.satisfyTemplateName = satisfyTemplateName;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * Empty string by default; a null passed here replaces it.
     */
    public String getCustomerNumberOperator() {
        return customerNumberOperator;
    }

    public void setCustomerNumberOperator(String customerNumberOperator) {
        this.customerNumberOperator = customerNumberOperator;
    }

    /**
     * Starts as an empty string and is not cleared when an answer flag is set, so callers must
     * reset it themselves.
     */
    public String getReasonOfNotAnswer() {
        return reasonOfNotAnswer;
    }

    public void setReasonOfNotAnswer(String reasonOfNotAnswer) {
        this.reasonOfNotAnswer = reasonOfNotAnswer;
    }

    /**
     * The only field with a non-zero numeric default: a new record reads 1.0 here until
     * setTmpSpeed is called, and any float, including zero or negative, is accepted.
     */
    public float getTmpSpeed() {
        return tmpSpeed;
    }

    public void setTmpSpeed(float tmpSpeed) {
        this.tmpSpeed = tmpSpeed;
    }
}
