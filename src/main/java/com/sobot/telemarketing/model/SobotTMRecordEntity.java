/*
 * Holds the summary of one outbound call as plain serializable data: the call key, call type,
 * result and dial mode, the timing and billable seconds, and customer details such as numbers,
 * nickname and location. Each accessor only returns or stores its field, with no checks. Several
 * fields share names and types with SobotTMRecordDetailEntity, such as callID, startTime,
 * callResult and feeSeconds, but neither class copies values between them.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

public class SobotTMRecordEntity implements Serializable {

    /**
     * 外呼记录表的主键id
     */
    private String callID;

    /**
     * 主被叫外呼传回的客户id
     */
    private String customerId;

    /**
     * Text field that is null until setFromAgentName runs; the detail class has a field with the
     * same name.
     */
    private String fromAgentName;

    /**
     * 通话时间戳（毫秒级别）
     */
    private long startTime;

    /**
     * 外呼是由第几方发起的，1代表主叫，2代表被叫
     */
    private int callType;

    /**
     * 1：已接通、2：无法接通、3：外呼失败
     */
    private int callResult;

    /**
     * 拨号类型：1手动拨打 2预览拨打 3自动拨打
     */
    private int dialType;

    /**
     * 来电号码
     */
    private String screenNumber;

    /**
     * 加密的客户号码
     */
    private String encryptCustomerNumber;

    /**
     * 计费秒
     */
    private int feeSeconds;

    /**
     * 接听时间
     */
    private long bridgeTime;

    /**
     * 客户的城市
     */
    private String areaCity;

    /**
     * 客户所属省份
     */
    private String areaProvince;

    /**
     * 客户昵称
     */
    private String customerNick;

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    /**
     * The accessors are not grouped by field, so getAreaProvince and setAreaProvince sit on either
     * side of the bridgeTime pair; in Java this order has no effect.
     */
    public long getBridgeTime() {
        return bridgeTime;
    }

    public void setBridgeTime(long bridgeTime) {
        this.bridgeTime = bridgeTime;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }


    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * A new instance reports 0, which is not among the codes 1 to 3 listed on the field, so 0
     * means no result was set.
     */
    public int getCallResult() {
        return callResult;
    }

    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    /**
     * Returns the text exactly as set; no encryption or decryption happens in this class, so the
     * caller must supply text that is already encrypted.
     */
    public String getEncryptCustomerNumber() {
        return encryptCustomerNumber;
    }

    public void setEncryptCustomerNumber(String encryptCustomerNumber) {
        this.encryptCustomerNumber = encryptCustomerNumber;
    }

    public int getFeeSeconds() {
        return feeSeconds;
    }

    public String getCustomerNick() {
        return customerNick;
    }

    public void setCustomerNick(String customerNick) {
        this.customerNick = customerNick;
    }

    public void setFeeSeconds(int feeSeconds) {
        this.feeSeconds = feeSeconds;
    }

    public int getDialType() {
        return dialType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public String getFromAgentName() {
        return fromAgentName;
    }

    public void setFromAgentName(String fromAgentName) {
        this.fromAgentName = fromAgentName;
    }
}
