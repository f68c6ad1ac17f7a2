/*
 * Collects the parameters of one list query in a mutable object filled through setters; nothing
 * here builds a request, checks values or fills defaults.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * Paging, sort and query of a ticket search or a ticket list.
 */
public class SobotWOSearchParamModel implements Serializable {

    /**
     * pageNo and pageSize are 0 until set, and no lower or upper bound is enforced, so a caller
     * must set both before use.
     */
    private int pageNo;
    private int pageSize;
    private String queryType;
    private String queryContent;
    /**
     * sortCol and sortSeq are free text; which columns and orders are accepted is not fixed by
     * this class.
     */
    private String sortCol;
    private String sortSeq;
    private String taskId;
    /**
     * taskStatus and ticketStatus are strings here, while SobotWOSecondItemModel keeps
     * ticketStatus as an int, so a value moving between them needs conversion.
     */
    private String taskStatus;
    private String ticketStatus;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getQueryContent() {
        return queryContent;
    }

    public void setQueryContent(String queryContent) {
        this.queryContent = queryContent;
    }

    public String getSortCol() {
        return sortCol;
    }

    public void setSortCol(String sortCol) {
        this.sortCol = sortCol;
    }

    public String getSortSeq() {
        return sortSeq;
    }

    public void setSortSeq(String sortSeq) {
        this.sortSeq = sortSeq;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }
}
