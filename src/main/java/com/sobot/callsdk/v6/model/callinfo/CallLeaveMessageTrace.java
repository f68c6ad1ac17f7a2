/*
 * Holds one leave-message trace for a call: the call id, the direction, the recording address and
 * timing, the customer and gateway numbers, the region, and a result code and id. Every accessor
 * reads or writes its field directly with no checks. The class does not implement Serializable, so
 * ObjectOutputStream rejects it as it stands.
 */
package com.sobot.callsdk.v6.model.callinfo;

public class CallLeaveMessageTrace {

    private String callID; //通话id
    /**
     * Any int is accepted; values other than 0 and 1 are stored as they are and have no meaning
     * defined in this class.
     */
    private int destination; //0:呼入轨迹1:呼出轨迹
    private String recordUrl; //录音地址
    private long recordStartTime;  //开始时间
    private long recordEndTime; //结束时间
    /**
     * The duration is its own field, not computed from start and end. With start 1000 and end 4000
     * it keeps whatever was last set, 0 if never set, rather than 3000, so all three must be set
     * together for them to agree.
     */
    private long recordDuration; //毫秒时间
    private String customerNumber; //客户号码
    private String gatewayNumber; //网关号码
    private String areaProvince; //区域省份
    private String areaCity; //区域城市
    /**
     * The result code and id are opaque strings here; the class does not check that they refer to
     * the same result.
     */
    private String destinationResultCode; //结果编码
    private String destinationResultId; //结果id

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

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

    public String getDestinationResultId() {
        return destinationResultId;
    }

    public void setDestinationResultId(String destinationResultId) {
        this.destinationResultId = destinationResultId;
    }
}
