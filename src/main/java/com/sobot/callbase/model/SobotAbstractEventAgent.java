/*
 * Base model for agent events, shared by SobotCallEvent and SobotEventAgentLogin. It carries the
 * return and error codes, message ID, agent identity, agent state data, logged-in queues and
 * attached data. The creation time is set in the constructor, either from the local clock or from
 * a caller-given timestamp, and setCreationTime can overwrite it later. Most String fields start
 * as empty strings and attachedData starts as an empty map, so reads return non-null values until
 * a setter passes null. thisQueues, retCode, retMsg, messageID and the error fields start null.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SobotAbstractEventAgent implements Serializable {
    private String retCode;
    private String retMsg;
    private String messageID;

    protected int agentState;      // 是ACW(AgentCallWrapup)事件。仅ACW时才有此字段
    protected int previousState;    // 是ACW(AgentCallWrapup)事件。仅ACW时才有此字段
    protected long previousStateTime; // 是ACW(AgentCallWrapup)事件。仅ACW时才有此字段
    protected String reasonCode = "";
    protected String companyId = "";
    /**
     * A long that defaults to 0 when no setter runs.
     */
    protected long referenceID;
    protected long creationTime;
    protected String agentUUID = "";
    protected String agentID = "";
    protected String thisDN = "";
    protected String otherDN = "";

    /**
     * Starts null, unlike attachedData, so callers must check it before iterating.
     */
    protected List<String> thisQueues;  // 坐席登录的队列
    /**
     * Starts as an empty mutable HashMap. setAttachedData replaces the reference outright, and
     * that can include replacing it with null.
     */
    protected Map<String, String> attachedData = new HashMap<>();
    private String errorMessage;
    private String errorCode;
    private long bridgeUepoch;

    /**
     * Stamps the event with the local wall-clock time in milliseconds since the epoch, taken once
     * at construction.
     */
    public SobotAbstractEventAgent() {
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * Uses the given value as is instead of reading the clock, so the event time can differ from
     * the time the object was built.
     */
    public SobotAbstractEventAgent(long eventDateTimestamp) {
        this.creationTime = eventDateTimestamp;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public int getAgentState() {
        return agentState;
    }

    public void setAgentState(int agentState) {
        this.agentState = agentState;
    }

    public int getPreviousState() {
        return previousState;
    }

    public void setPreviousState(int previousState) {
        this.previousState = previousState;
    }

    public long getPreviousStateTime() {
        return previousStateTime;
    }

    public void setPreviousStateTime(long previousStateTime) {
        this.previousStateTime = previousStateTime;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(long referenceID) {
        this.referenceID = referenceID;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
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

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    /**
     * Returns the held list itself and not a copy, so changes made through it change this event.
     */
    public List<String> getThisQueues() {
        return thisQueues;
    }

    public void setThisQueues(List<String> thisQueues) {
        this.thisQueues = thisQueues;
    }

    /**
     * Returns the live map, so a put by the caller adds the key to this event's attached data.
     */
    public Map<String, String> getAttachedData() {
        return attachedData;
    }

    public void setAttachedData(Map<String, String> attachedData) {
        this.attachedData = attachedData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public void setOtherDN(String otherDN) {
        this.otherDN = otherDN;
    }

    public long getBridgeUepoch() {
        return bridgeUepoch;
    }

    public void setBridgeUepoch(long bridgeUepoch) {
        this.bridgeUepoch = bridgeUepoch;
    }
}
