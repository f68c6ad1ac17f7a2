/*
 * Holds a summary of one call for list display: call and customer identifiers, direction, result,
 * shown and encrypted numbers, billed seconds, bridge time, area and transfer source. It is a
 * plain Serializable bean whose accessors each read or overwrite one field, with no validation or
 * conversion.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

/**
 * 呼叫记录
 */
public class SobotCallRecordEntity implements Serializable {
    //呼叫的唯一标识
    private String callID;
    //业务用户id
    private String customerId;
    //呼叫用户昵称
    private String customerNick;
    //呼叫开始时间
    private long startTime;
    //1呼入，2呼出
    private int callType;
    //呼叫的结果，1成功，其它失败
    private int callResult;
    //呼叫号码
    private String screenNumber;
    //加密号码
    private String encryptCustomerNumber;
    //通话资费，单位秒
    private int feeSeconds;
    //桥接时间
    private long bridgeTime;
    //呼叫区域，精确到大区
    private String areaProvince;
    //呼叫区域，精确到小区
    private String areaCity;
    //外呼类型：0:普通外呼，1自动外呼，2预约外呼，3网络会议，4ip直英，5ip隐英，7统呼 8呼叫预览外呼 9呼叫转移外呼
    private int dialType;

    // 转接坐席名称
    private String fromAgentName;

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    /**
     * The getter and setter for areaProvince are split apart in the file but use the same field;
     * province and city are set independently of each other.
     */
    public String getAreaProvince() {
        return areaProvince;
    }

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
     * Only 1 means success and anything else means failure, so the default of 0 reads as a failed
     * call.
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

    /**
     * screenNumber and encryptCustomerNumber are stored side by side; this class does no
     * encryption or masking, so either can be set while the other stays null.
     */
    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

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

    /**
     * feeSeconds is the only billing figure here, whereas SobotCallRecordDetailEntity also carries
     * feeMinutes and fee.
     */
    public void setFeeSeconds(int feeSeconds) {
        this.feeSeconds = feeSeconds;
    }

    public int getDialType() {
        return dialType;
    }

    /**
     * An unset dialType reads as 0, the same value as the ordinary outbound code.
     */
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
