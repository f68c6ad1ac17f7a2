/*
 * Two-field holder pairing a concern id with a display name; both start null and are stored as
 * given, with no trimming or checks.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One agent who follows a ticket.
 */
public class SobotTicketConcernUserModel implements Serializable {

    private String concernId;
    private String concernName;

    public String getConcernId() {
        return concernId;
    }

    public void setConcernId(String concernId) {
        this.concernId = concernId;
    }

    public String getConcernName() {
        return concernName;
    }

    public void setConcernName(String concernName) {
        this.concernName = concernName;
    }
}
