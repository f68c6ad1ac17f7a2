/*
 * Holds two strings, aid and staffName, with matching getters and setters and no checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * The logged-in agent as the ticket and reply screens read it.
 */
public class CustomerServiceInfoModel implements Serializable {
    /**
     * aid stays null until setAid is called.
     */
    private String aid;
    private String staffName;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
