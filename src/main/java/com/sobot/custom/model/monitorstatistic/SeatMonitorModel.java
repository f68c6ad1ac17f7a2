/*
 * Holds one seat-monitoring row as plain fields, each with a getter and setter, plus a toString
 * that prints every field in a fixed order. Nothing here computes or checks values. Setters store
 * what they get, getters return it, and toString reads the current state, so the object is only as
 * consistent as whoever fills it.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

/**
 * 坐席监控 实体类
 */
public class SeatMonitorModel implements Serializable {

    /**
     * Builds a one-line dump by string concatenation, with String fields wrapped in single quotes
     * and int fields left bare. An object with only callIn set to 3 prints agentStatus='',
     * callIn=3, callInSucc=0, and callWay='null', because a null String concatenates as the text
     * null. A stored literal "null" and an unset field therefore print alike.
     */
    @Override
    public String toString() {
        return "SeatMonitorModel{" +
                "agentStatus='" + agentStatus + '\'' +
                ", callIn=" + callIn +
                ", callInSucc=" + callInSucc +
                ", callOut=" + callOut +
                ", callOutSucc=" + callOutSucc +
                ", callWay='" + callWay + '\'' +
                ", centerNumber='" + centerNumber + '\'' +
                ", companyId='" + companyId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", effectTime=" + effectTime +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", invalidTime=" + invalidTime +
                ", numberId='" + numberId + '\'' +
                ", serviceEmail='" + serviceEmail + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                '}';
    }

    /**
     * The only field with an initializer: it starts as an empty string, so a fresh object reports
     * "" here while every other String field reports null until it is set.
     */
    private String agentStatus = "";

    public String getAgentStatus() {
        return agentStatus;
    }

    /**
     * Stores the argument as is, so passing null replaces the empty-string default with null.
     */
    public void setAgentStatus(String agentStatus) {
        this.agentStatus = agentStatus;
    }

    /**
     * The int counters start at 0 and the setters take any int, including negatives, so 0 cannot
     * tell an unset count from a real zero.
     */
    private int callIn;
    private int callInSucc;
    private int callOut;
    private int callOutSucc;
    private String callWay;
    private String centerNumber;
    private String companyId;
    private String createTime;
    /**
     * effectTime and invalidTime are plain ints whose unit this class does not fix; toString
     * prints them unquoted beside the counters.
     */
    private int effectTime;
    private String groupId;
    private String groupName;
    private int invalidTime;
    private String numberId;
    private String serviceEmail;
    private String serviceId;
    private String serviceName;

    public int getCallIn() {
        return callIn;
    }

    public void setCallIn(int callIn) {
        this.callIn = callIn;
    }

    public int getCallInSucc() {
        return callInSucc;
    }

    public void setCallInSucc(int callInSucc) {
        this.callInSucc = callInSucc;
    }

    public int getCallOut() {
        return callOut;
    }

    public void setCallOut(int callOut) {
        this.callOut = callOut;
    }

    public int getCallOutSucc() {
        return callOutSucc;
    }

    public void setCallOutSucc(int callOutSucc) {
        this.callOutSucc = callOutSucc;
    }

    public String getCallWay() {
        return callWay;
    }

    public void setCallWay(String callWay) {
        this.callWay = callWay;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(int invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
