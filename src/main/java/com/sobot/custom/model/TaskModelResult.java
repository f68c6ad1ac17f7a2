/*
 * Stores a task's taskId and taskName strings and a ticketNum count. ticketNum is a primitive int,
 * so it reads 0 when never set, and no range check stops negative values.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One task group of the ticket centre (e.g. 301 unread, 302 mine) and its ticket count.
 */
public class TaskModelResult implements Serializable {

    private String taskId;
    private String taskName;
    private int ticketNum;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }
}
