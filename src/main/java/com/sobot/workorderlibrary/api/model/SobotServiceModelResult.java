/*
 * Holds an id, a name and a group id for one entry; nothing here checks that the group id matches
 * any group.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One agent a ticket can be assigned to.
 */
public class SobotServiceModelResult implements Serializable {

    private String id;
    private String serviceName;
    /**
     * groupId is a plain string, so linking this entry to a SobotServiceGroupModelResult is left
     * to the caller.
     */
    private String groupId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
