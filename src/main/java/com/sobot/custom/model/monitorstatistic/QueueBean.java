/*
 * Mutable bean describing one queue, with two identifiers, id and queueID, a name, an int enabled
 * flag and member counts, each with a plain getter and setter.
 */
package com.sobot.custom.model.monitorstatistic;

public class QueueBean {

    private String id;
    private String queueID;
    private String queueName;
    private int enabled;
    /**
     * No check keeps readyMembers at or below members; both setters accept any int, including
     * negatives.
     */
    private int members;//成员数
    private int readyMembers;//就绪成员数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getReadyMembers() {
        return readyMembers;
    }

    public void setReadyMembers(int readyMembers) {
        this.readyMembers = readyMembers;
    }
}
