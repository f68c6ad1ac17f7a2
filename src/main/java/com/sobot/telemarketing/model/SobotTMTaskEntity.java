/*
 * Carries one outbound campaign task and its progress as serializable data: its identity, schedule
 * window, assignment, state flags, counts of contacts and calls, and rate values kept as text. The
 * accessors only store and return values, so the counts and rates are never recalculated here and
 * stay as the caller set them. toString prints every field for logging.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

public class SobotTMTaskEntity implements Serializable {

    /**
     * 任务id
     */
    private String campaignId;

    /**
     * 任务名称
     */
    private String campaignName;

    /**
     * 是否定时任务（1：是，0：否）
     */
    private int timed;

    /**
     * 是否已过期
     */
    private int expired;

    /**
     * 小结模板名称
     */
    private String wrapUpTemplateName;

    /**
     * 呼通率
     */
    private String callAnswerRate;

    /**
     * 当前处理人
     */
    private String assignAgentName;

    /**
     * 接通率
     */
    private String contactAnswerRate;

    /**
     * 完成率
     */
    private String contactExecuteRate;

    /**
     * 外呼计划开始时间
     */
    private long scheduleStartTime;
    /**
     * 外呼计划结束时间
     */
    private long scheduleEndTime;
    /**
     * 任务指派时间 （来源于联系人指派时间  assignTime）
     */
    private long assignTime;
    /**
     * 任务状态
     */
    private int state;

    /**
     * 可用联系人数
     */
    private int contactRecordCount;
    /**
     * 已执行联系人数
     */
    private int contactRecordExecuteCount;
    /**
     * 呼叫数
     */
    private int callDialCount;
    /**
     * 已接通数
     */
    private int callAnswerCounts;

    /**
     * callDialCount and callAnswerCounts are independent ints and no ratio is computed from them;
     * a ratio such as 3 answered out of 4 dialed, giving 0.75, must be worked out elsewhere and
     * may differ from the stored rate strings.
     */
    public int getCallDialCount() {
        return callDialCount;
    }

    public void setCallDialCount(int callDialCount) {
        this.callDialCount = callDialCount;
    }

    /**
     * All seventeen fields appear in the output, so a new field must be added here to keep the
     * logs complete; String fields that are null print as null.
     */
    @Override
    public String toString() {
        // The label printed is SobotCallTaskEntity rather than this class's name, and only
        // assignTime, contactRecordCount and callAnswerCounts are wrapped in single quotes, so an
        // unset task prints assignTime='0' but state=0.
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
                ", contactRecordCount=" + "'"+contactRecordCount+'\''+
                ", callAnswerCounts=" + "'"+callAnswerCounts + '\''+
                ", callDialCount="+callDialCount+
                ", contactRecordExecuteCount="+contactRecordExecuteCount+
                '}';
    }

    /**
     * timed and expired are int flags, not booleans; the setters accept any int, so values other
     * than 1 and 0 are stored unchanged.
     */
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

    /**
     * The rate getters return whatever text was stored, with no parsing or format check, so a
     * value such as 75% or 0.75 passes through as it is.
     */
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

    /**
     * The schedule bounds are longs that read 0 when unset, and nothing checks that
     * scheduleStartTime is not after scheduleEndTime.
     */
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

    /**
     * state is an int code whose values are not defined in this class; it reads 0 until set.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getContactRecordCount() {
        return contactRecordCount;
    }

    public void setContactRecordCount(int contactRecordCount) {
        this.contactRecordCount = contactRecordCount;
    }

    public int getCallAnswerCounts() {
        return callAnswerCounts;
    }

    public void setCallAnswerCounts(int callAnswerCounts) {
        this.callAnswerCounts = callAnswerCounts;
    }

    public int getContactRecordExecuteCount() {
        return contactRecordExecuteCount;
    }

    public void setContactRecordExecuteCount(int contactRecordExecuteCount) {
        this.contactRecordExecuteCount = contactRecordExecuteCount;
    }
}
