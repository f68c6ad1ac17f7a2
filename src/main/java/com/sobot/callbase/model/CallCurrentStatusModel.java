/*
 * A snapshot of the current call as a plain serializable bean. It has one private field per item
 * with a matching getter and setter, with no validation, no derived values and no links between
 * fields.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, serializing it also serializes every CallTaskDetailsModel in
 * taskRecordList, which must itself be Serializable or writeObject fails.
 */
public class CallCurrentStatusModel implements Serializable {
    private String callId;
    private String callType;
    private String campaignId;
    private String contactName;
    /**
     * The durations are longs that default to 0. The class does no conversion or counting, so
     * their unit is whatever the setters' callers use.
     */
    private long currentCallDuration;
    /**
     * currentStatus and status are separate ints with no link between them in this class, so
     * setting one never changes the other.
     */
    private int currentStatus;
    private long currentThirdDuration;
    private long currentUserDuration;
    private String customerAddress;
    private String customerId;
    private String customerNick;
    private String customerPhone;
    private int dialCount;
    private int inComingcallType;
    /**
     * incomimgJsep holds text only; nothing here parses or checks it.
     */
    private String incomimgJsep;
    private String privacyNumber;
    private String recordId;
    private String sourceId;
    private String sourceType;
    private int status;
    /**
     * stompMessageContent and stompMessageID are stored as given, and nothing here ties them to
     * callId.
     */
    private String stompMessageContent;
    private String stompMessageID;
    private int taskFromType;
    private ArrayList<CallTaskDetailsModel> taskRecordList;
    private String _otherAgentName;
    private String _thirdAgentName;
    /**
     * holdOn, muteOn and speakerphoneOn all default to false until they are set.
     */
    private boolean holdOn;
    private boolean muteOn;
    private boolean speakerphoneOn;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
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

    public long getCurrentCallDuration() {
        return currentCallDuration;
    }

    public void setCurrentCallDuration(long currentCallDuration) {
        this.currentCallDuration = currentCallDuration;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public long getCurrentThirdDuration() {
        return currentThirdDuration;
    }

    public void setCurrentThirdDuration(long currentThirdDuration) {
        this.currentThirdDuration = currentThirdDuration;
    }

    public long getCurrentUserDuration() {
        return currentUserDuration;
    }

    public void setCurrentUserDuration(long currentUserDuration) {
        this.currentUserDuration = currentUserDuration;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerNick() {
        return customerNick;
    }

    public void setCustomerNick(String customerNick) {
        this.customerNick = customerNick;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getDialCount() {
        return dialCount;
    }

    public void setDialCount(int dialCount) {
        this.dialCount = dialCount;
    }

    public int getInComingcallType() {
        return inComingcallType;
    }

    public void setInComingcallType(int inComingcallType) {
        this.inComingcallType = inComingcallType;
    }

    /**
     * These accessors keep the field's own spelling.
     */
    public String getIncomimgJsep() {
        return incomimgJsep;
    }

    public void setIncomimgJsep(String incomimgJsep) {
        this.incomimgJsep = incomimgJsep;
    }

    public String getPrivacyNumber() {
        return privacyNumber;
    }

    public void setPrivacyNumber(String privacyNumber) {
        this.privacyNumber = privacyNumber;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStompMessageContent() {
        return stompMessageContent;
    }

    public void setStompMessageContent(String stompMessageContent) {
        this.stompMessageContent = stompMessageContent;
    }

    public String getStompMessageID() {
        return stompMessageID;
    }

    public void setStompMessageID(String stompMessageID) {
        this.stompMessageID = stompMessageID;
    }

    public int getTaskFromType() {
        return taskFromType;
    }

    public void setTaskFromType(int taskFromType) {
        this.taskFromType = taskFromType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in the model.
     * It is null until set.
     */
    public ArrayList<CallTaskDetailsModel> getTaskRecordList() {
        return taskRecordList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also
     * change this model.
     */
    public void setTaskRecordList(ArrayList<CallTaskDetailsModel> taskRecordList) {
        this.taskRecordList = taskRecordList;
    }

    /**
     * The accessor names keep the leading underscore of their fields.
     */
    public String get_otherAgentName() {
        return _otherAgentName;
    }

    public void set_otherAgentName(String _otherAgentName) {
        this._otherAgentName = _otherAgentName;
    }

    public String get_thirdAgentName() {
        return _thirdAgentName;
    }

    public void set_thirdAgentName(String _thirdAgentName) {
        this._thirdAgentName = _thirdAgentName;
    }

    public boolean isHoldOn() {
        return holdOn;
    }

    public void setHoldOn(boolean holdOn) {
        this.holdOn = holdOn;
    }

    public boolean isMuteOn() {
        return muteOn;
    }

    public void setMuteOn(boolean muteOn) {
        this.muteOn = muteOn;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public void setSpeakerphoneOn(boolean speakerphoneOn) {
        this.speakerphoneOn = speakerphoneOn;
    }
}
