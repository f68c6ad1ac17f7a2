/*
 * Serializable bean describing one agent by ID, name, UUID and work status, all strings set and
 * read directly.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotAgentsEntity implements Serializable {
    /**
     * agentID and agentUUID are separate fields; nothing here derives or compares them, so callers
     * choose which one to match on.
     */
    private String agentID;
    private String agentName;
    private String agentUUID;
    /**
     * A raw string rather than an enum, so any value received is accepted.
     */
    private String workStatus;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentUUID() {
        return agentUUID;
    }

    public void setAgentUUID(String agentUUID) {
        this.agentUUID = agentUUID;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }
}
