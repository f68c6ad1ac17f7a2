/*
 * Adds one displayVal string, null until set, to the inherited TicketCusFieldModel data.
 */
package com.sobot.custom.model;

public class TicketCusFieldModelCache extends TicketCusFieldModel {
    private String displayVal;

    public String getDisplayVal() {
        return displayVal;
    }

    public void setDisplayVal(String displayVal) {
        this.displayVal = displayVal;
    }
}
