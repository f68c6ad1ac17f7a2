/*
 * Holds one entry's id, name, count, company id and a boolean that marks its kind; the class only
 * stores these values, leaving all display and counting to its callers.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One entry of the ticket centre: a task group or a saved filter (filter=true), with its ticket count.
 */
public class SobotWOCenterItemModel implements Serializable {

    private String taskId;
    private String taskName;
    /**
     * ticketNum is an int set from outside and never recomputed here, so it reflects only the
     * value last passed to the setter.
     */
    private int ticketNum;
    private String companyId;
    private boolean filter;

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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }
}
