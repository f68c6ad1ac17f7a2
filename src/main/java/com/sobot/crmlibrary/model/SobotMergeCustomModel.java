/*
 * Pairs a customer with the name and value of a conflicting field. The fields are public, so code
 * can read or write them directly as well as through the accessors, and the customer is held by
 * reference.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

public class SobotMergeCustomModel implements Serializable {

    public SobotCustomerModel user;
    public String conflictName;
    public String conflictValue;

    public SobotCustomerModel getUser() {
        return user;
    }

    public void setUser(SobotCustomerModel user) {
        this.user = user;
    }

    public String getConflictName() {
        return conflictName;
    }

    public void setConflictName(String conflictName) {
        this.conflictName = conflictName;
    }

    public String getConflictValue() {
        return conflictValue;
    }

    public void setConflictValue(String conflictValue) {
        this.conflictValue = conflictValue;
    }
}
