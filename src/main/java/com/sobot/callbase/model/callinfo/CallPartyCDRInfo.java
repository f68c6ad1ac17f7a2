/*
 * Holds one participant's leg of a call record: company, party and call identifiers, the agent and
 * customer on that leg, timestamps for start, ringing, answer, bridge, end and after-call work,
 * durations, hangup and result codes, billing figures, and links to source queues, robot templates
 * and outbound campaigns. Each field has its own getter and setter with no checks, so any
 * consistency between related fields rests on the code that fills the object. Six string fields
 * start as an empty string and fee starts at zero. All other fields start at Java defaults.
 */
package com.sobot.callbase.model.callinfo;

import java.io.Serializable;

public class CallPartyCDRInfo implements Serializable {
    //公司ID
    private String companyId;
    //参与方ID
    private String partyId;
    //呼叫ID
    private String callID;
    //坐席呼叫方向
    private int agentCallDirection;
    //外呼方式
    private int dialType;
    //坐席类型
    private int agentType;
    //外呼电话类型
    private int phoneType;
    //外呼类型
    private int makeCallType;
    //坐席ID(UUID)
    private String agentUUID = "";
    //坐席工号
    private String agentID = "";
    //坐席名称
    private String agentName = "";
    //坐席号码
    private String agentDN = "";
    //座席外显号码
    private String agentNumber;
    //被叫号码
    private String DNIS;
    //网关号码
    private String gatewayNumber;
    //客户ID
    private String customerId;
    //客户号码
    private String customerNumber;
    //客户号码（已加密）
    private String encryptCustomerNumber;
    //外显号码
    private String screenNumber;
    //客户号码区号
    private String areaCode;
    //客户号码归属省份
    private String areaProvince;
    //客户号码归属城市
    private String areaCity;
    //客户昵称
    private String customerNick;
    //中继类型
    private String trunkType = "";
    //坐席其他号码
    private String agentOtherNumber;
    //上一次落地坐席标志
    private boolean lastAgentFlag;
    //所属坐席标志
    private boolean belongAgentFlag;
    //开始时间（UTC毫秒）
    private long startTime;
    //开始响铃时间(UTC毫秒）
    private long alertTime;
    //进行通话时间(UTC毫秒)
    private long answerTime;
    //桥接时间(UTC毫秒）
    private long bridgeTime;
    //结束时间（UTC毫秒）
    private long endTime;
    //整理结束时间（UTC毫秒）
    private long afterworkEndTime;
    //通话时长（长度：秒）
    private long duration;
    //通话总时长（长度：秒）
    private long totalDuration;
    //整理时长（长度：秒）
    private long afterworkDuration;
    //呼叫处理结果
    private int callResult;
    //来源坐席UUID
    private String fromAgentUUID;
    //来源坐席工号
    private String fromAgentID;
    //来源坐席名称
    private String fromAgentName;
    //来源队列UUID
    private String fromQueueUUID;
    //来源队列ID
    private String fromQueueID;
    //来源队列名称
    private String fromQueueName;
    //挂机方向
    private int hangupDisposition;
    //挂机原因
    private String hangupCause;
    //坐席记忆触发标识
    private int triggerAgentMemory;
    //号码类型
    private int numberType;
    //计费部门ID
    private String chargeDepartmentId = "";
    //计费秒数
    private int feeSeconds;
    //计费分钟数
    private int feeMinutes;
    //费用
    private double fee = 0;
    //机器人模板ID
    private String robotTemplateId;
    //机器人模板名称
    private String robotTemplateName;
    //平台ID
    private String platformId;
    //部门ID
    private String departmentId;
    //早期检测原因
    private String earlyDetectCause;
    //参与方话单是否完整
    private boolean cdrPartyComplete;
    //参与方角色
    private int partyRole;
    //本方DN
    private String thisDN;
    //来源DN
    private String fromDN;
    //随路数据
    private String attachedData;
    //呼叫类型
    private int callType;
    //主流程呼叫结果
    private int mainCallResult;
    //主流程标志
    private int mainFlag;
    //周
    private String weekOfYear;
    //外呼任务记录ID
    private String campaignRecordId;
    //外呼名单ID
    private String callingListId;
    //坐席角色
    private int agentRole;
    //响铃时长
    private long alertDuration;
    //终端类型
    private String clientType;

    /**
     * callType and mainFlag are plain ints with no range check. Whatever code a caller sets is
     * returned unchanged, and 0 is the value when the setter was never called.
     */
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }

    /**
     * companyId is one of three identifier strings, along with partyId and callID. None of them is
     * checked here for null or empty.
     */
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    /**
     * agentCallDirection, dialType, agentType, phoneType and makeCallType are separate int codes.
     * Setting one never changes another, and each reads 0 until set.
     */
    public int getAgentCallDirection() {
        return agentCallDirection;
    }

    public void setAgentCallDirection(int agentCallDirection) {
        this.agentCallDirection = agentCallDirection;
    }

    public int getDialType() {
        return dialType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public int getAgentType() {
        return agentType;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getMakeCallType() {
        return makeCallType;
    }

    public void setMakeCallType(int makeCallType) {
        this.makeCallType = makeCallType;
    }

    /**
     * agentUUID starts as an empty string rather than null, so this getter returns "" until a
     * value is set. Passing null to the setter replaces that default with null.
     */
    public String getAgentUUID() {
        return agentUUID;
    }

    public void setAgentUUID(String agentUUID) {
        this.agentUUID = agentUUID;
    }

    /**
     * Like agentUUID, agentID starts as an empty string, so callers see "" rather than null when
     * the agent ID was never set.
     */
    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    /**
     * agentName also defaults to an empty string, and the same null-versus-empty rule as agentUUID
     * applies.
     */
    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * agentDN defaults to an empty string as well. It is independent of thisDN and fromDN, which
     * start null.
     */
    public String getAgentDN() {
        return agentDN;
    }

    public void setAgentDN(String agentDN) {
        this.agentDN = agentDN;
    }

    public String getDNIS() {
        return DNIS;
    }

    public void setDNIS(String DNIS) {
        this.DNIS = DNIS;
    }

    public String getGatewayNumber() {
        return gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    /**
     * Per the field comments, startTime and the other timestamps are UTC epoch milliseconds, while
     * the duration fields are in seconds. For example, 45,000 ms between two timestamps
     * corresponds to 45 seconds, so a conversion by 1000 is needed when comparing them.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * alertTime, answerTime and bridgeTime are primitive longs, so 0 is the value of any stage
     * whose setter was never called.
     */
    public long getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public long getBridgeTime() {
        return bridgeTime;
    }

    public void setBridgeTime(long bridgeTime) {
        this.bridgeTime = bridgeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * afterworkEndTime is kept separate from endTime. afterworkDuration is stored on its own and
     * is not computed from these two.
     */
    public long getAfterworkEndTime() {
        return afterworkEndTime;
    }

    public void setAfterworkEndTime(long afterworkEndTime) {
        this.afterworkEndTime = afterworkEndTime;
    }

    /**
     * duration and totalDuration are independent setters with no link between them. For example,
     * setting duration to 30 leaves totalDuration at whatever it already held.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getAfterworkDuration() {
        return afterworkDuration;
    }

    public void setAfterworkDuration(long afterworkDuration) {
        this.afterworkDuration = afterworkDuration;
    }

    /**
     * callResult is this leg's result code. mainCallResult, further down, holds the main-flow
     * result separately and is not derived from callResult here.
     */
    public int getCallResult() {
        return callResult;
    }

    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    /**
     * The six from-agent and from-queue fields each have their own setter and stay null until that
     * setter is called.
     */
    public String getFromAgentUUID() {
        return fromAgentUUID;
    }

    public void setFromAgentUUID(String fromAgentUUID) {
        this.fromAgentUUID = fromAgentUUID;
    }

    public String getFromAgentID() {
        return fromAgentID;
    }

    public void setFromAgentID(String fromAgentID) {
        this.fromAgentID = fromAgentID;
    }

    public String getFromAgentName() {
        return fromAgentName;
    }

    public void setFromAgentName(String fromAgentName) {
        this.fromAgentName = fromAgentName;
    }

    public String getFromQueueUUID() {
        return fromQueueUUID;
    }

    public void setFromQueueUUID(String fromQueueUUID) {
        this.fromQueueUUID = fromQueueUUID;
    }

    public String getFromQueueID() {
        return fromQueueID;
    }

    public void setFromQueueID(String fromQueueID) {
        this.fromQueueID = fromQueueID;
    }

    public String getFromQueueName() {
        return fromQueueName;
    }

    public void setFromQueueName(String fromQueueName) {
        this.fromQueueName = fromQueueName;
    }

    /**
     * hangupDisposition is an int code, while hangupCause is free text. They are stored
     * independently, and neither is checked against the other.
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
     * triggerAgentMemory and numberType are int codes, returned exactly as set and 0 by default.
     */
    public int getTriggerAgentMemory() {
        return triggerAgentMemory;
    }

    public void setTriggerAgentMemory(int triggerAgentMemory) {
        this.triggerAgentMemory = triggerAgentMemory;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    /**
     * chargeDepartmentId starts as an empty string, unlike departmentId, which starts null. So the
     * two differ in an object where neither was ever set.
     */
    public String getChargeDepartmentId() {
        return chargeDepartmentId;
    }

    public void setChargeDepartmentId(String chargeDepartmentId) {
        this.chargeDepartmentId = chargeDepartmentId;
    }

    /**
     * feeSeconds and feeMinutes are independent ints. For example, setting feeSeconds to 90 leaves
     * feeMinutes unchanged, so any conversion between them is the caller's job.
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

    public void setFeeMinutes(int feeMinutes) {
        this.feeMinutes = feeMinutes;
    }

    /**
     * fee is a double explicitly initialised to 0, the same value Java would give it by default.
     */
    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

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

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getEarlyDetectCause() {
        return earlyDetectCause;
    }

    public void setEarlyDetectCause(String earlyDetectCause) {
        this.earlyDetectCause = earlyDetectCause;
    }

    /**
     * lastAgentFlag and belongAgentFlag are primitive booleans, so an unset flag reads as false
     * rather than as missing.
     */
    public boolean isLastAgentFlag() {
        return lastAgentFlag;
    }

    public void setLastAgentFlag(boolean lastAgentFlag) {
        this.lastAgentFlag = lastAgentFlag;
    }

    public boolean isBelongAgentFlag() {
        return belongAgentFlag;
    }

    public void setBelongAgentFlag(boolean belongAgentFlag) {
        this.belongAgentFlag = belongAgentFlag;
    }

    /**
     * agentRole and partyRole are separate int codes. Both read 0 until set, and neither affects
     * the other.
     */
    public int getAgentRole() {
        return agentRole;
    }

    public void setAgentRole(int agentRole) {
        this.agentRole = agentRole;
    }

    /**
     * alertDuration is stored as given. It is not computed here from alertTime and answerTime.
     */
    public long getAlertDuration() {
        return alertDuration;
    }

    public void setAlertDuration(long alertDuration) {
        this.alertDuration = alertDuration;
    }

    /**
     * weekOfYear is kept as a string, so its format is whatever the caller supplies, and no
     * parsing or validation happens here.
     */
    public String getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(String weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    /**
     * cdrPartyComplete defaults to false. Within this class only this setter changes it, so the
     * flag becomes true only when a caller passes true.
     */
    public boolean isCdrPartyComplete() {
        return cdrPartyComplete;
    }

    public void setCdrPartyComplete(boolean cdrPartyComplete) {
        this.cdrPartyComplete = cdrPartyComplete;
    }

    public int getPartyRole() {
        return partyRole;
    }

    public void setPartyRole(int partyRole) {
        this.partyRole = partyRole;
    }

    /**
     * thisDN and fromDN each have their own accessor pair and default to null.
     */
    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    public String getFromDN() {
        return fromDN;
    }

    public void setFromDN(String fromDN) {
        this.fromDN = fromDN;
    }

    /**
     * attachedData is held as one string and returned unchanged, and this class does not parse it.
     */
    public String getAttachedData() {
        return attachedData;
    }

    public void setAttachedData(String attachedData) {
        this.attachedData = attachedData;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * customerNumber and encryptCustomerNumber are stored separately. Setting the plain number
     * neither fills nor updates the encrypted one.
     */
    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getEncryptCustomerNumber() {
        return encryptCustomerNumber;
    }

    public void setEncryptCustomerNumber(String encryptCustomerNumber) {
        this.encryptCustomerNumber = encryptCustomerNumber;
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

    public String getCustomerNick() {
        return customerNick;
    }

    public void setCustomerNick(String customerNick) {
        this.customerNick = customerNick;
    }

    /**
     * trunkType, like the agent identity fields, defaults to an empty string instead of null.
     */
    public String getTrunkType() {
        return trunkType;
    }

    public void setTrunkType(String trunkType) {
        this.trunkType = trunkType;
    }

    /**
     * campaignId is declared at the very end of the class, after all the methods. Java lets
     * methods refer to a field declared later in the class body, so this accessor compiles and
     * works like the others.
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
     * mainCallResult is an int, independent of callResult and mainFlag, with no check tying them
     * together.
     */
    public int getMainCallResult() {
        return mainCallResult;
    }

    public void setMainCallResult(int mainCallResult) {
        this.mainCallResult = mainCallResult;
    }

    /**
     * agentNumber, agentOtherNumber, agentDN and screenNumber are four distinct fields. Only
     * agentDN starts as an empty string, and the others start null.
     */
    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getAgentOtherNumber() {
        return agentOtherNumber;
    }


    public void setAgentOtherNumber(String agentOtherNumber) {
        this.agentOtherNumber = agentOtherNumber;
    }

    /**
     * clientType is a free-form string that is null until set and returned exactly as stored.
     */
    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    //外呼任务ID
    private String campaignId;
}
