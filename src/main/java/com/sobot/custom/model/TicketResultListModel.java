/*
 * Keeps one field result as groupName, fieldName and fieldValue strings. The group is repeated on
 * every entry rather than nesting fields under it, so the entries of one group share the same
 * groupName text.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One group of custom field results of a ticket.
 */
public class TicketResultListModel implements Serializable {

    private String groupName;
    private String fieldName;
    private String fieldValue;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
