/*
 * Plain holder for one record, read through getters; no field is checked or derived here.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * One contact record of a customer: a chat (bizType 2), a ticket (1) or a call (3), with its details in bizContent.
 */
public class ContactRecord implements Serializable {

    private String bizId;
    /**
     * An int, so an unset type reads as 0, which matches none of the three kinds.
     */
    private int bizType;
    /**
     * Stored as a long with no unit conversion here; formatting is left to whoever displays it.
     */
    private long bizTime;
    private String visitorId;
    private String customerId;
    /**
     * Null until set, so check it before reading the details.
     */
    private ContactRecordContentModel bizContent;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getBizTime() {
        return bizTime;
    }

    public void setBizTime(long bizTime) {
        this.bizTime = bizTime;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public ContactRecordContentModel getBizContent() {
        return bizContent;
    }

    public void setBizContent(ContactRecordContentModel bizContent) {
        this.bizContent = bizContent;
    }
}
