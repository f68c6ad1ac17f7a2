/*
 * Pairs a group id with its display name; both are plain strings that start null and carry no
 * validation or derived value.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One agent group a ticket can be assigned to.
 */
public class SobotServiceGroupModelResult implements Serializable {

    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
