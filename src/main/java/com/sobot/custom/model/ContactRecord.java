/*
 * Describes one contact-record entry: a nested ContactRecordContentModel plus an id, a time, a
 * type and a visitor id. The fields are public as well as exposed through accessors, so they can
 * be changed without going through the setters.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ContactRecord implements Serializable {
    public ContactRecordContentModel bizContent;
    public String bizId;
    /**
     * bizTime is a long and bizType an int, and both read 0 until set.
     */
    public long bizTime;
    public int bizType;
    public String visitorId;

    public ContactRecordContentModel getBizContent() {
        return bizContent;
    }

    public void setBizContent(ContactRecordContentModel bizContent) {
        this.bizContent = bizContent;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public long getBizTime() {
        return bizTime;
    }

    public void setBizTime(long bizTime) {
        this.bizTime = bizTime;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
