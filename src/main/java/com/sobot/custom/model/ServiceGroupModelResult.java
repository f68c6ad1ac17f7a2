/*
 * Carries a service group's id and name. The fields are public, so code may read or assign them
 * directly and bypass the getters and setters.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ServiceGroupModelResult implements Serializable {
    public String groupId;
    public String groupName;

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
