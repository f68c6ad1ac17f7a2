/*
 * Holds the content of one contact record as a mutable Serializable bean. It combines call details
 * (flag, type, agent, start time, platform), ticket details (title, handler, status, type name,
 * priority level, handling group) and a staff name. There is no logic: each getter returns the
 * value its setter last stored, and unset fields keep Java defaults, zero for numbers and null for
 * strings.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape,
 * and adding or removing fields changes it.
 */
public class ContactRecordContentModel implements Serializable {

    /**
     * The int codes callFlag, callType and platform are kept as raw values with no range check,
     * and nothing here interprets them.
     */
    private int callFlag;
    private int callType;
    private String agentName;
    /**
     * Stored as given; this class fixes no time unit and does no conversion.
     */
    private long startTime;
    private int platform;
    // 工单
    private String ticketTitle;
    private String dealUserName;
    /**
     * An unset status or level reads as 0, which cannot be told apart from an explicit 0.
     */
    private int ticketStatus;
    private String ticketTypeName;
    private int ticketLevel;
    private String dealGroupName;
    /**
     * 转入、转出专用参数
     * 客服名称
     */
    private String lastStaffName;

    public String getLastStaffName() {
        return lastStaffName;
    }

    public void setLastStaffName(String lastStaffName) {
        this.lastStaffName = lastStaffName;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallFlag() {
        return callFlag;
    }

    public void setCallFlag(int callFlag) {
        this.callFlag = callFlag;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public int getTicketLevel() {
        return ticketLevel;
    }

    public void setTicketLevel(int ticketLevel) {
        this.ticketLevel = ticketLevel;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketTypeName() {
        return ticketTypeName;
    }

    public void setTicketTypeName(String ticketTypeName) {
        this.ticketTypeName = ticketTypeName;
    }

    public String getDealGroupName() {
        return dealGroupName;
    }

    public void setDealGroupName(String dealGroupName) {
        this.dealGroupName = dealGroupName;
    }
}
