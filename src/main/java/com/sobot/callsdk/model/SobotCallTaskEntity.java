/*
 * Holds one outbound campaign task as a Serializable bean: identifiers and names, schedule and
 * assignment times, integer status flags, and counts and rates for dialing and contact progress.
 * Accessors only read or overwrite single fields, so counts and rates are stored side by side and
 * never recomputed from each other. toString renders every field as one line of text for logging.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

/**
 * 外呼任务信息
 */
public class SobotCallTaskEntity implements Serializable {
    private String campaignId;
    private String campaignName;
    private String wrapUpTemplateName;
    /**
     * The rates are kept as Strings, in whatever form they were set, so callers must parse them
     * before doing any arithmetic.
     */
    private String callAnswerRate;
    private String assignAgentName;
    private String contactAnswerRate;
    private String contactExecuteRate;
    /**
     * Schedule and assignment times are raw longs; nothing here converts units or checks that the
     * start comes before the end.
     */
    private long scheduleStartTime;
    private long scheduleEndTime;
    private long assignTime;
    //任务状态
    private int state;
    /**
     * state, expired and timed are plain ints, and no fixed set of values is enforced for them
     * here.
     */
    private int expired;
    private int timed;
    /**
     * 联络记录数量
     */
    private int contactRecordCount;
    //呼叫应答数
    private int callAnswerCounts;
    //呼叫次数
    private int callDialCount;
    //已执行联络记录数
    private int contactRecordExecuteCount;

    /**
     * Prints all seventeen fields in declaration order. String fields appear unquoted, and an
     * unset one prints as null, while assignTime, contactRecordCount and callAnswerCounts are
     * wrapped in single quotes. For example, a task with a null campaignName and an assignTime of
     * 5 yields campaignName=null and assignTime='5'.
     */
    @Override
    public String toString() {
        return "SobotCallTaskEntity{" +
                "campaignId=" + campaignId +
                ", campaignName=" + campaignName +
                ", wrapUpTemplateName=" + wrapUpTemplateName +
                ", callAnswerRate=" + callAnswerRate +
                ", assignAgentName=" + assignAgentName +
                ", contactAnswerRate=" + contactAnswerRate +
                ", contactExecuteRate=" + contactExecuteRate +
                ", scheduleStartTime=" + scheduleStartTime +
                ", scheduleEndTime=" + scheduleEndTime +
                ", assignTime='" + assignTime + '\'' +
                ", state=" + state +
                ", expired=" + expired +
                ", timed=" + timed +
                ", contactRecordCount='" + contactRecordCount + '\'' +
                ", callAnswerCounts='" + callAnswerCounts + '\'' +
                ", callDialCount=" + callDialCount +
                ", contactRecordExecuteCount=" + contactRecordExecuteCount +
                '}';
    }

    public int getTimed() {
        return timed;
    }

    public void setTimed(int timed) {
        this.timed = timed;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getWrapUpTemplateName() {
        return wrapUpTemplateName;
    }

    public void setWrapUpTemplateName(String wrapUpTemplateName) {
        this.wrapUpTemplateName = wrapUpTemplateName;
    }

    public String getCallAnswerRate() {
        return callAnswerRate;
    }

    public void setCallAnswerRate(String callAnswerRate) {
        this.callAnswerRate = callAnswerRate;
    }

    public String getAssignAgentName() {
        return assignAgentName;
    }

    public void setAssignAgentName(String assignAgentName) {
        this.assignAgentName = assignAgentName;
    }

    public String getContactAnswerRate() {
        return contactAnswerRate;
    }

    public void setContactAnswerRate(String contactAnswerRate) {
        this.contactAnswerRate = contactAnswerRate;
    }

    public String getContactExecuteRate() {
        return contactExecuteRate;
    }

    public void setContactExecuteRate(String contactExecuteRate) {
        this.contactExecuteRate = contactExecuteRate;
    }

    public long getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(long scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public long getScheduleEndTime() {
        return scheduleEndTime;
    }

    public void setScheduleEndTime(long scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }

    public long getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(long assignTime) {
        this.assignTime = assignTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getContactRecordCount() {
        return contactRecordCount;
    }

    /**
     * contactRecordCount and contactRecordExecuteCount are set separately, and contactExecuteRate
     * is not derived from them in this class.
     */
    public void setContactRecordCount(int contactRecordCount) {
        this.contactRecordCount = contactRecordCount;
    }

    public int getCallAnswerCounts() {
        return callAnswerCounts;
    }

    public void setCallAnswerCounts(int callAnswerCounts) {
        this.callAnswerCounts = callAnswerCounts;
    }

    public int getCallDialCount() {
        return callDialCount;
    }

    /**
     * callDialCount and callAnswerCounts are independent: setting 10 dials and 4 answers leaves
     * callAnswerRate at whatever value was last set.
     */
    public void setCallDialCount(int callDialCount) {
        this.callDialCount = callDialCount;
    }

    public int getContactRecordExecuteCount() {
        return contactRecordExecuteCount;
    }

    public void setContactRecordExecuteCount(int contactRecordExecuteCount) {
        this.contactRecordExecuteCount = contactRecordExecuteCount;
    }
}
