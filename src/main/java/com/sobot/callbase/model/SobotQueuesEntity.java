/*
 * Serializable bean for one queue: its ID, its name and its readyMembers value.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotQueuesEntity implements Serializable {
    private String queueID;
    private String queueName;
    /**
     * Held as a string rather than a number, so callers must parse it before comparing or doing
     * arithmetic with it.
     */
    private String readyMembers;

    public String getQueueID() {
        return queueID;
    }

    public void setQueueID(String queueID) {
        this.queueID = queueID;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getReadyMembers() {
        return readyMembers;
    }

    public void setReadyMembers(String readyMembers) {
        this.readyMembers = readyMembers;
    }
}
