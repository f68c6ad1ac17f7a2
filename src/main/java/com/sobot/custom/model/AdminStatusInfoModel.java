/*
 * Carries an admin status record whose fields are public and also wrapped by getters and setters,
 * so both paths read and write the same storage.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class AdminStatusInfoModel implements Serializable {
    /**
     * adminstatus is a string while status is an int. They are separate fields, and nothing here
     * keeps them consistent.
     */
    public String adminstatus;
    public int from;
    /**
     * Every int field reads 0 when never set.
     */
    public int isOnline;
    public int source;
    public int status;
    public String system;

    public String getAdminstatus() {
        return adminstatus;
    }

    public void setAdminstatus(String adminstatus) {
        this.adminstatus = adminstatus;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
