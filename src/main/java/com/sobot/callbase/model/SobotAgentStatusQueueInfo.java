/*
 * Pairs a queue ID with an agent's thisDN. It is the element type of both queue lists in
 * SobotAgentStatusInfo, with both fields stored as plain strings.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotAgentStatusQueueInfo implements Serializable {

    private String queueId;
    private String thisDN;

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

}
