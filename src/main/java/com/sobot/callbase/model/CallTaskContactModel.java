/*
 * Serializable bean for one contact in a call task: location, name, phone and screen numbers, the
 * wrap-up agent, and three lists of CallTemplateFieldEntity for data, execute and wrap-up fields.
 * The list setters keep the reference they are given rather than a copy, and the getters return
 * that same list, so a change made through either side is seen by the other.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.List;

public class CallTaskContactModel implements Serializable {
    private String areaCity;
    private String areaProvince;
    private String contactName;
    /**
     * Each of the three lists is null, not empty, until set, so callers must check before
     * iterating; the lists share an element type but are never merged here.
     */
    private List<CallTemplateFieldEntity> dataFields;
    private List<CallTemplateFieldEntity> executeFields;
    private String phoneNumber;
    /**
     * Stored apart from phoneNumber; the class never derives one number from the other.
     */
    private String screenNumber;
    private String wrapUpAgent;
    private List<CallTemplateFieldEntity> wrapUpFields;

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public List<CallTemplateFieldEntity> getDataFields() {
        return dataFields;
    }

    public void setDataFields(List<CallTemplateFieldEntity> dataFields) {
        this.dataFields = dataFields;
    }

    public List<CallTemplateFieldEntity> getExecuteFields() {
        return executeFields;
    }

    public void setExecuteFields(List<CallTemplateFieldEntity> executeFields) {
        this.executeFields = executeFields;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getWrapUpAgent() {
        return wrapUpAgent;
    }

    public void setWrapUpAgent(String wrapUpAgent) {
        this.wrapUpAgent = wrapUpAgent;
    }

    public List<CallTemplateFieldEntity> getWrapUpFields() {
        return wrapUpFields;
    }

    public void setWrapUpFields(List<CallTemplateFieldEntity> wrapUpFields) {
        this.wrapUpFields = wrapUpFields;
    }
}
