/*
 * Plain holder for a contact's name, email and phone number, all strings set and read through
 * accessors with no format checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * A company's contact person at the service provider (account manager or sales contact).
 */
public class CompanyStaffInfo implements Serializable {

    private String operatorName;
    private String operatorEmail;
    /**
     * phoneNo is kept as text, so leading zeros or a plus sign survive unchanged.
     */
    private String phoneNo;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorEmail() {
        return operatorEmail;
    }

    public void setOperatorEmail(String operatorEmail) {
        this.operatorEmail = operatorEmail;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
