/*
 * Holds the full detail of one call leg as a mutable bean: identifiers for the call, customer,
 * agent and any transfer source, integer codes for call, dial, agent, phone and number type,
 * timestamps held as long values, and billing figures. Each getter returns its field and each
 * setter overwrites it, with no validation, conversion or derived value between fields. Being
 * Serializable with only String and primitive fields, an instance can be passed whole through Java
 * serialization.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

/**
 * 呼叫记录
 */
public class SobotCallRecordDetailEntity implements Serializable {

    //呼叫的唯一标识
    private String callID;

    // 客户的标识
    private String partyId;

    // 坐席的标识
    private String agentUUID;

    // 坐席对外显示号码
    private String agentDN;

    //坐席网关号码
    private String gatewayNumber;

    // 坐席名称
    private String agentName;

    // 坐席业务id
    private String agentID;

    // 被叫号码
    private String DNIS;

    // 业务平台
    private String platformId;

    // 部门信息
    private String departmentId;

    // 计费部门信息
    private String chargeDepartmentId;

    // 租户id
    private String companyId;

    // 转接坐席唯一标识
    private String fromAgentUUID;

    // 转接坐席业务id
    private String fromAgentID;

    // 转接坐席名称
    private String fromAgentName;

    // 转接坐席专用队列id
    private String fromQueueID;

    // 转接坐席专用队列名称
    private String fromQueueName;

    // 坐席呼叫类型，1呼入，2呼出，4技能队列，5网络会议，6客户回访
    private int callType;

    // 外呼类型：0:普通外呼，1自动外呼，2预约外呼，3网络会议，4ip直英，5ip隐英，7统呼 8呼叫预览外呼 9呼叫转移外呼
    private int dialType;

    // 坐席方类型：1坐席(内线)，2技能队列，3自动接入队列
    private int agentType;

    // 电话类型:1本地电话，2云呼叫软电话，3坐席在其它地方的电话
    private int phoneType;

    // 通话时长
    private int duration;

    // 呼叫的结果，1=成功
    private int callResult;

    // 通话后状态
    private int hangupDisposition;

    // 呼叫失败原因
    private String earlyDetectCause;

    // 当前呼叫代表的坐席角色，0主叫 1被叫或转接的目标坐席
    private int agentRole;

    // 号码类型，1内部分机，2内部手机，3系统会话，4外部网络电话，5国内电话，6国际电话
    private int numberType;

    // 通话资费秒
    private int feeSeconds;

    // 通话资费分钟
    private int feeMinutes;

    // 呼叫开始时间
    private long startTime;

    // 呼叫振铃时间
    private long alertTime;

    // 应答时间
    private long answerTime;

    // 坐席桥接队列成功时间
    private long bridgeTime;

    // 呼叫结束时间
    private long endTime;

    // 本次通话所发生的费用
    private double fee;

    // 本次通话是否是最后一方通话的坐席
    private boolean lastAgentFlag;


    /**
     * callID is the only key this class keeps for the call; nothing here checks it for null or
     * empty, so a record that was never filled in returns null.
     */
    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    /**
     * agentUUID and agentID are stored separately, so setting one never fills in the other.
     */
    public String getAgentUUID() {
        return agentUUID;
    }

    public void setAgentUUID(String agentUUID) {
        this.agentUUID = agentUUID;
    }

    public String getAgentDN() {
        return agentDN;
    }

    public void setAgentDN(String agentDN) {
        this.agentDN = agentDN;
    }

    public String getGatewayNumber() {
        return gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getDNIS() {
        return DNIS;
    }

    public void setDNIS(String DNIS) {
        this.DNIS = DNIS;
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

    public String getChargeDepartmentId() {
        return chargeDepartmentId;
    }

    public void setChargeDepartmentId(String chargeDepartmentId) {
        this.chargeDepartmentId = chargeDepartmentId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Until set, every fromAgent and fromQueue field is null, so code that shows transfer details
     * must check for null first.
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

    public int getCallType() {
        return callType;
    }

    /**
     * Any int is accepted; the listed codes are not enforced. An unset value reads as 0, which
     * matches none of the listed call types.
     */
    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getDialType() {
        return dialType;
    }

    /**
     * An unset dialType reads as 0, the same value as the ordinary outbound code, so this field
     * alone cannot tell a record that was never filled in from an ordinary outbound call.
     */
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

    /**
     * duration is stored as given and is not computed from startTime and endTime, so the two can
     * disagree if they are filled from different sources.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCallResult() {
        return callResult;
    }

    /**
     * Only 1 counts as success, so the default of 0 reads as a failed call.
     */
    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    public int getHangupDisposition() {
        return hangupDisposition;
    }

    public void setHangupDisposition(int hangupDisposition) {
        this.hangupDisposition = hangupDisposition;
    }

    public String getEarlyDetectCause() {
        return earlyDetectCause;
    }

    /**
     * earlyDetectCause is free text rather than a numeric code and stays null unless set.
     */
    public void setEarlyDetectCause(String earlyDetectCause) {
        this.earlyDetectCause = earlyDetectCause;
    }

    public int getAgentRole() {
        return agentRole;
    }

    /**
     * The default of 0 maps to the caller role, so a record whose role was never set reports the
     * agent as the caller.
     */
    public void setAgentRole(int agentRole) {
        this.agentRole = agentRole;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public int getFeeSeconds() {
        return feeSeconds;
    }

    /**
     * feeSeconds and feeMinutes are independent: setting feeSeconds to 90 leaves feeMinutes
     * unchanged, and no rounding between the two happens here.
     */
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
     * All five times are raw longs with no unit conversion. An unset time reads as 0, and nothing
     * here checks that start, alert, answer, bridge and end come in order.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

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

    public double getFee() {
        return fee;
    }

    /**
     * fee is a double, so an amount such as 0.1 is held inexactly; no currency or rounding is
     * applied here.
     */
    public void setFee(double fee) {
        this.fee = fee;
    }

    public boolean isLastAgentFlag() {
        return lastAgentFlag;
    }

    /**
     * lastAgentFlag is false until set, so a record that was never filled in never claims to be
     * the last agent's leg.
     */
    public void setLastAgentFlag(boolean lastAgentFlag) {
        this.lastAgentFlag = lastAgentFlag;
    }

}
