/*
 * Serializable record of one agent's profile, department and queue, login, call and work status,
 * phone details and per-agent call counts, read from JSON and kept as plain fields with getters
 * and setters. Two fields carry Gson annotations that pin their JSON keys, and the others use the
 * field name under the Gson instance's naming policy. Every field is a String or a primitive, so
 * default Java serialization covers the whole object.
 */
package com.sobot.custom.model.monitorstatistic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgentDetailBean implements Serializable {

    private String id;
    private String agentUUID;
    /**
     * Pins the JSON key to agentID even when the Gson instance uses a naming policy that would
     * rename fields. agentUUID and id are separate identifiers, each set on its own.
     */
    @SerializedName(value = "agentID")
    private String agentID;
    private String agentName;
    private String agentNick;
    private String depart;
    private String departId;
    private String queueName;
    private String queueUuid;
    /**
     * loginStatus is an int while callStatus and workStatus are Strings; each is set independently
     * and none is checked against the others.
     */
    private int loginStatus;
    private String callStatus;
    private String workStatus;
    private String contact;
    private String phone;
    private String ext;
    private String extType;
    /**
     * Its name matches the default orderByName value in AgentDetailSearchBody, which asks for rows
     * in descending order by lastLoginTime.
     */
    private long lastLoginTime;
    /**
     * Reads and writes the JSON key wrapUpTime rather than the field name. The field can be
     * renamed freely, but the annotation value must match the incoming key.
     */
    @SerializedName(value = "wrapUpTime")
    private int wrapUpRemainSec;
    private String currentPhoneType;
    /**
     * agentWorkStatus, an int, sits beside the String workStatus, and setting one leaves the other
     * unchanged, so readers must choose which one they rely on.
     */
    private int agentWorkStatus;
    /**
     * statusDuration and lastWorkStatusChangedTimeMs are longs kept as received; nothing here
     * derives one from the other or from the current time.
     */
    private long statusDuration;
    private long lastWorkStatusChangedTimeMs;

    /**
     * Per-agent call counters default to 0 when the JSON lacks them, so a missing count looks the
     * same as a true zero.
     */
    private int inboundAnsweredCount;
    private int inboundNoAnswerCount;
    private int outboundCallCount;
    private int outboundAnsweredCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgentUUID() {
        return agentUUID;
    }

    public void setAgentUUID(String agentUUID) {
        this.agentUUID = agentUUID;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentNick() {
        return agentNick;
    }

    public void setAgentNick(String agentNick) {
        this.agentNick = agentNick;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueUuid() {
        return queueUuid;
    }

    public void setQueueUuid(String queueUuid) {
        this.queueUuid = queueUuid;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getWrapUpRemainSec() {
        return wrapUpRemainSec;
    }

    public void setWrapUpRemainSec(int wrapUpRemainSec) {
        this.wrapUpRemainSec = wrapUpRemainSec;
    }

    public String getCurrentPhoneType() {
        return currentPhoneType;
    }

    public void setCurrentPhoneType(String currentPhoneType) {
        this.currentPhoneType = currentPhoneType;
    }

    public int getAgentWorkStatus() {
        return agentWorkStatus;
    }

    public void setAgentWorkStatus(int agentWorkStatus) {
        this.agentWorkStatus = agentWorkStatus;
    }

    public long getStatusDuration() {
        return statusDuration;
    }

    public void setStatusDuration(long statusDuration) {
        this.statusDuration = statusDuration;
    }

    public long getLastWorkStatusChangedTimeMs() {
        return lastWorkStatusChangedTimeMs;
    }

    public void setLastWorkStatusChangedTimeMs(long lastWorkStatusChangedTimeMs) {
        this.lastWorkStatusChangedTimeMs = lastWorkStatusChangedTimeMs;
    }

    public int getInboundAnsweredCount() {
        return inboundAnsweredCount;
    }

    public void setInboundAnsweredCount(int inboundAnsweredCount) {
        this.inboundAnsweredCount = inboundAnsweredCount;
    }

    public int getInboundNoAnswerCount() {
        return inboundNoAnswerCount;
    }

    public void setInboundNoAnswerCount(int inboundNoAnswerCount) {
        this.inboundNoAnswerCount = inboundNoAnswerCount;
    }

    public int getOutboundCallCount() {
        return outboundCallCount;
    }

    public void setOutboundCallCount(int outboundCallCount) {
        this.outboundCallCount = outboundCallCount;
    }

    public int getOutboundAnsweredCount() {
        return outboundAnsweredCount;
    }

    public void setOutboundAnsweredCount(int outboundAnsweredCount) {
        this.outboundAnsweredCount = outboundAnsweredCount;
    }
}
