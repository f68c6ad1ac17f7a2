/*
 * Flat serializable record of one contact-history entry that mixes call fields (type, agent, start
 * time, status, previous agent, source platform) with ticket fields (status, type name, priority,
 * user, title, group). It has no logic: each getter returns the stored value and each setter
 * replaces it. The int codes are read against the meanings listed in the field comments.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ContactRecordContentModel implements Serializable {
    private int callType;//外呼 1，呼入 0, 客户 2
    private String agentName;//会话客服
    private long startTime;//开始时间
    private int callFlag;//会话状态
    private String lastStaffName;//转接前客服

    public String getLastStaffName() {
        return lastStaffName;
    }

    public void setLastStaffName(String lastStaffName) {
        this.lastStaffName = lastStaffName;
    }

    /**
     * Unset, callType reads 0, which the field comment maps to an inbound call.
     */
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

    private int platform;//来源 0:网页; 1::微信; 2:微信小程序; 3:支付宝小程序; 4:抖音小程序; 5: 移动端坐席; 10: 呼叫中心; 20: 手机开工神器; 21: 手机尚云桌面;

    /**
     * An unset platform reads 0, which the codes above map to web, so a missing value and a real
     * web source look the same.
     */
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * 工单属性：0：未处理，1：处理中，2：关闭 / 已解决  3. 待回访
     */
    private int ticketStatus;
    /**
     * 工单类型名称
     */
    private String ticketTypeName;
    /**
     * 工单优先级 0:普通 1: 紧急 2:非常紧急
     */
    private int ticketLevel;
    /**
     * 工单留言用户
     */
    private String dealUserName;
    /**
     * 工单主题
     */
    private String ticketTitle;
    /**
     * 当前工单所属客服组
     */
    private String dealGroupName;

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    /**
     * Unset, ticketLevel reads 0, the normal priority; 2 is the most urgent level listed.
     */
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

    /**
     * Unset, ticketStatus reads 0, the unhandled state; 2 covers both closed and resolved.
     */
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
