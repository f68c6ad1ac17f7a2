/*
 * Holds the summary of one ticket row: ids and text, status and level codes, the handling agent
 * and group names, two timestamps and the customer name. Every value is set from outside and read
 * back unchanged; no field is derived from another, and nothing checks that updateTime is not
 * earlier than createTime.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One ticket row of a ticket list or a search result.
 */
public class SobotWOSecondItemModel implements Serializable {

    private String ticketId;
    /**
     * ticketId and ticketCode are separate strings; nothing here ties one to the other, so lookups
     * should use whichever the target expects.
     */
    private String ticketCode;
    private String ticketTitle;
    private String ticketContent;
    /**
     * ticketStatus and ticketLevel are int codes that default to 0 when unset, so an unset row
     * cannot be told from one holding 0.
     */
    private int ticketStatus;
    private int ticketLevel;
    private String dealUserName;
    private String dealGroupName;
    /**
     * Both times are longs with no unit fixed here and 0 when unset.
     */
    private long createTime;
    private long updateTime;
    private String customerName;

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

    public String getTicketContent() {
        return ticketContent;
    }

    public void setTicketContent(String ticketContent) {
        this.ticketContent = ticketContent;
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

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getDealGroupName() {
        return dealGroupName;
    }

    public void setDealGroupName(String dealGroupName) {
        this.dealGroupName = dealGroupName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
