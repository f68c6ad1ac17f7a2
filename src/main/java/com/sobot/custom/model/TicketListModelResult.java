/*
 * Describes one ticket as shown in a list: its id, code and title, its status and level as ints, a
 * create time, the group and user dealing with it, and the name, time and text of its latest
 * reply. Every field is set separately and left unchecked, so, for instance, dealGroupId and
 * dealGroupName may disagree or one of them may be null.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One ticket row of a ticket list or search result, with its latest reply.
 */
public class TicketListModelResult implements Serializable {

    private String ticketId;
    private String ticketCode;
    private String ticketTitle;
    /**
     * ticketStatus and ticketLevel are primitive ints whose meaning is not fixed in this class.
     * Both read 0 when never set, which cannot be told apart from a real 0.
     */
    private int ticketStatus;
    private int ticketLevel;
    /**
     * createTime and replyTime are primitive longs stored as given, so an unset replyTime reads 0,
     * not null, while unset replyUserName and replyContent read null.
     */
    private long createTime;
    private String dealGroupId;
    private String dealGroupName;
    /**
     * dealUserId and dealUserName belong together but are set separately, so updating one leaves
     * the other unchanged.
     */
    private String dealUserId;
    private String dealUserName;
    private String replyUserName;
    private long replyTime;
    private String replyContent;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public int getTicketLevel() {
        return ticketLevel;
    }

    public void setTicketLevel(int ticketLevel) {
        this.ticketLevel = ticketLevel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDealGroupId() {
        return dealGroupId;
    }

    public void setDealGroupId(String dealGroupId) {
        this.dealGroupId = dealGroupId;
    }

    public String getDealGroupName() {
        return dealGroupName;
    }

    public void setDealGroupName(String dealGroupName) {
        this.dealGroupName = dealGroupName;
    }

    public String getDealUserId() {
        return dealUserId;
    }

    public void setDealUserId(String dealUserId) {
        this.dealUserId = dealUserId;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
