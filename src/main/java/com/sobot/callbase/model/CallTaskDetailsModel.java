/*
 * Serializable bean for one record in a call task's detail list: area, campaign and record IDs,
 * contact name, an encrypted customer number, a screen number, a dial count and a state code.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class CallTaskDetailsModel implements Serializable {
    private String area;
    private String campaignId;
    private String contactName;
    /**
     * Primitive int, so an unset count reads 0 rather than null; nothing here increments it.
     */
    private int dialCount;
    /**
     * Stored exactly as received; no decryption or masking happens in this class.
     */
    private String encryptCustomerNumber;
    private String recordId;
    private String screenNumber;
    /**
     * Also an int that reads 0 when unset; the class gives no meaning to particular values.
     */
    private int state;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getDialCount() {
        return dialCount;
    }

    public void setDialCount(int dialCount) {
        this.dialCount = dialCount;
    }

    public String getEncryptCustomerNumber() {
        return encryptCustomerNumber;
    }

    public void setEncryptCustomerNumber(String encryptCustomerNumber) {
        this.encryptCustomerNumber = encryptCustomerNumber;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
