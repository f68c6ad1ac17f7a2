/*
 * Carries one search request as plain fields that the caller fills. Nothing here checks them.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Paging and query of a ticket search; queryType 1 description, 2 title, 3 ticket number, 4 agent name, 5 any of them.
 */
public class WorkOrderSearchParam implements Serializable {

    /**
     * pageNo and pageSize start at 0 when never set, and the setters store any int, including
     * negatives.
     */
    private int pageNo;
    private int pageSize;
    /**
     * The setter accepts any int, so a value outside 1 to 5 is stored unchanged.
     */
    private int queryType;
    private String queryContent;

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

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getQueryContent() {
        return queryContent;
    }

    public void setQueryContent(String queryContent) {
        this.queryContent = queryContent;
    }
}
