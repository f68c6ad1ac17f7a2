/*
 * Custom ticket field extended with displayVal, a text value kept next to the inherited field data
 * and read and written through its own accessors.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

public class SobotTicketCusFieldCacheModel extends SobotTicketCusFieldModel implements Serializable {

    private String displayVal;

    public String getDisplayVal() {
        return displayVal;
    }

    public void setDisplayVal(String displayVal) {
        this.displayVal = displayVal;
    }
}
