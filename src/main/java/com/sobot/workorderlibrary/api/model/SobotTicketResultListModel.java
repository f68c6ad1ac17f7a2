/*
 * Pairs a group name with one value string; if a group has several values, they must already be
 * packed into that single string, since only one is held.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One group of custom field results of a ticket.
 */
public class SobotTicketResultListModel implements Serializable {

    private String groupName;
    private String fieldValue;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
