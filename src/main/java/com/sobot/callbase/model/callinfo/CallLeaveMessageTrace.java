/*
 * Holds one recorded message tied to a call: the call ID, the recording's URL, its start and end
 * times and length, the customer and gateway numbers, the customer's province and city, and a
 * numeric destination with its result code and result ID. Each field is read and written through a
 * plain getter and setter pair, with no checks or conversion in either direction.
 */
package com.sobot.callbase.model.callinfo;

import java.io.Serializable;

public class CallLeaveMessageTrace implements Serializable {

    //呼叫ID
    private String callID;
    //目的地
    private int destination;
    //录音地址
    private String recordUrl;
    //录音开始时间
    private long recordStartTime;
    //录音结束时间
    private long recordEndTime;
    //录音时长
    private long recordDuration;
    //客户号码
    private String customerNumber;
    //网关号码
    private String gatewayNumber;
    //客户号码归属省份
    private String areaProvince;
    //客户号码归属城市
    private String areaCity;
    //目标结果码
    private String destinationResultCode;
    //目标结果ID
    private String destinationResultId;

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    /**
     * Stored as given, with no range check. The numeric destination is kept apart from the string
     * result code and result ID further down, and setting one never changes the others.
     */
    public int getDestination() {
        return destination;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    /**
     * The start time, end time and duration are three separate fields. Setting one does not update
     * the others, so a caller that changes the recording window must also set recordDuration to
     * keep all three consistent.
     */
    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public long getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(long recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getGatewayNumber() {
        return gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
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

    public String getDestinationResultCode() {
        return destinationResultCode;
    }

    public void setDestinationResultCode(String destinationResultCode) {
        this.destinationResultCode = destinationResultCode;
    }

    /**
     * Like every other field here, this stays null until its setter is called, and an empty string
     * passed in is kept as is.
     */
    public String getDestinationResultId() {
        return destinationResultId;
    }

    public void setDestinationResultId(String destinationResultId) {
        this.destinationResultId = destinationResultId;
    }
}
