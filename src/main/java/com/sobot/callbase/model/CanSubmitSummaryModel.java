/*
 * Serializable bean pairing an agent UUID with a calling flag; the flag is false and the UUID null
 * until set, and nothing here checks them together.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class CanSubmitSummaryModel implements Serializable {
    private String belongAgentUUID;
    private boolean calling;

    public String getBelongAgentUUID() {
        return belongAgentUUID;
    }

    public void setBelongAgentUUID(String belongAgentUUID) {
        this.belongAgentUUID = belongAgentUUID;
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }
}
