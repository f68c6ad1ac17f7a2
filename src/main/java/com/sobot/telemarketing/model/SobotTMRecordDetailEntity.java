/*
 * Holds one detailed record of an outbound call leg as plain serializable data: the platform,
 * company, departments and agent involved, the agent and queue that transferred or started the
 * call, the numbers used, a millisecond timeline from start to end, and the billing figures. Each
 * field is private, with a getter and a setter that only return or store it, with no checks,
 * conversions or cross-field updates. Nothing ties the fields together, so a caller must fill
 * related values such as duration and the timestamps consistently itself.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

/**
 * Java serialization of this class works because every field is a primitive or a String; adding a
 * field whose type is not Serializable would make writing an instance fail with
 * NotSerializableException.
 */
public class SobotTMRecordDetailEntity implements Serializable {

    /**
     * 外呼是由第几方发起的，1代表主叫，2代表被叫
     */
    private int callType;

    /**
     * Text key with the same name and type as the callID in SobotTMRecordEntity and
     * SobotTMRemarkEntity; like every String field here it is null until its setter runs.
     */
    private String callID;
    /**
     * 拨号类型：1手动拨打 2预览拨打 3自动拨打
     */
    private int dialType;

    private String partyId;
    /**
     * 平台id
     */
    private String platformId;
    /**
     * 坐席所属的部门id
     */
    private String departmentId;
    /**
     * 收费部门id
     */
    private String chargeDepartmentId;
    /**
     * 企业id
     */
    private String companyId;

    /**
     * 坐席id
     */
    private String agentID;

    /**
     * 坐席UUID
     */
    private String agentUUID;

    /**
     * 坐席类型
     */
    private int agentType;

    /**
     * 坐席号码
     */
    private String agentDN;

    /**
     * 电话类型
     */
    private int phoneType;

    /**
     * 坐席名称
     */
    private String agentName;

    /**
     * 开始通话时间（从振铃时间开始算），毫秒级别的时间戳
     */
    private long startTime;

    /**
     * 坐席振铃时间，毫秒级别时间戳
     */
    private long alertTime;

    /**
     * 坐席应答时间
     */
    private long answerTime;

    /**
     * 桥接时间
     */
    private long bridgeTime;

    /**
     * 结束通话时间
     */
    private long endTime;
    /**
     * 通话时间，单位是秒
     */
    private int duration;

    /**
     * 呼叫结果
     */
    private int callResult;

    /**
     * 计费秒
     */
    private int feeSeconds;

    /**
     * 计费分钟
     */
    private int feeMinutes;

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

    /**
     * 网关接入号(主被叫外呼，实际对外拨出被记录为本号码)
     */
    private String gatewayNumber;

    public String getGatewayNumber() {
        return gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    /**
     * 坐席名称
     *
     * @return
     */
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

    /**
     * DNIS and the fromAgent and fromQueue fields are declared below their accessors; Java
     * resolves instance fields anywhere in the class body, so this order has no effect on
     * behavior.
     */
    public String getDNIS() {
        return DNIS;
    }

    public void setDNIS(String DNIS) {
        this.DNIS = DNIS;
    }

    /**
     * 系统接入号(即客户拨打的号)
     */
    private String DNIS;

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
     * The fromAgent and fromQueue values are stored apart from agentID, agentUUID and agentName,
     * so the two sets can name different agents on the same record.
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

    /**
     * 发起转接或者呼叫的坐席ID
     */
    private String fromAgentID;

    /**
     * 发起转接或者呼叫坐席的usrUuid
     */
    private String fromAgentUUID;

    /**
     * 发起转接或者呼叫的坐席姓名
     */
    private String fromAgentName;

    /**
     * 队列id
     */
    private String fromQueueID;

    /**
     * 队列名称
     */
    private String fromQueueName;

    /**
     * Int codes read 0 when never set, and 0 is outside the listed codes for callType (1 or 2) and
     * dialType (1 to 3), so a 0 there means the value was not filled in.
     */
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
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

    /**
     * Duration is in seconds while the timestamps are in milliseconds, and nothing here derives
     * one from the other; for startTime 1000 and endTime 61000 the span is 60000 ms, which must be
     * divided by 1000 to compare with a duration of 60.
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

    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    /**
     * A new instance holds 0 here, not the -1 that the field comment gives for an invalid value;
     * -1 only appears when a caller passes it to setHangupDisposition.
     */
    public int getHangupDisposition() {
        return hangupDisposition;
    }

    public void setHangupDisposition(int hangupDisposition) {
        this.hangupDisposition = hangupDisposition;
    }

    public String getEarlyDetectCause() {
        return earlyDetectCause;
    }

    public void setEarlyDetectCause(String earlyDetectCause) {
        this.earlyDetectCause = earlyDetectCause;
    }

    public int getAgentRole() {
        return agentRole;
    }

    public void setAgentRole(int agentRole) {
        this.agentRole = agentRole;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    /**
     * feeSeconds and feeMinutes are separate fields with no conversion between them; setting
     * feeSeconds to 90 leaves feeMinutes at whatever it was, 0 on a new instance.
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
     * The five timestamps read 0 when unset, and the setters do not check that alertTime,
     * answerTime, bridgeTime and endTime come at or after startTime.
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

    /**
     * Kept as a double, so amounts such as 0.1 are binary approximations; no rounding is applied
     * here.
     */
    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * The is prefix follows the JavaBeans rule for boolean properties, so bean-based tools see
     * this pair as the property lastAgentFlag; it reads false until set.
     */
    public boolean isLastAgentFlag() {
        return lastAgentFlag;
    }

    public void setLastAgentFlag(boolean lastAgentFlag) {
        this.lastAgentFlag = lastAgentFlag;
    }

    /**
     * 挂机原因。-1表示无效
     */
    private int hangupDisposition;

    /**
     * 提前探测结果。该字段有效时，表示是振铃之前探测到的无效号码，并值标识所探测到的结果。空白表示无结果
     */
    private String earlyDetectCause;

    /**
     * 坐席角色： 0主坐席 1辅助坐席
     */
    private int agentRole;

    /**
     * 接口号码类型：1本地，2本省长途，3漫游，4全国
     */
    private int numberType;

    /**
     * 外呼的费用（单位可能是元、分钟、秒等，要根据不同接口协议来定）
     */
    private double fee;

    /**
     * 是否为最后一个坐席(向多个电话同时呼叫时有效)
     */
    private boolean lastAgentFlag;

}
