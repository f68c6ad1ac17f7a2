/*
 * Serializable pair of strings for one ticket status, a code and a display name; both are kept
 * exactly as set, nothing is validated, and an unset field reads as null.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * One ticket status from the status dictionary: its code and display name.
 */
public class SobotWOTiketStatusModel implements Serializable {

    private String statusCode;
    private String statusName;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
