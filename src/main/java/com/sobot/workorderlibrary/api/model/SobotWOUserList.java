/*
 * Serializable holder of a page number, a page size and a query text for the ticket form's
 * customer picker. The two numbers start at 0 and the query at null. Setters store each value as
 * given, with no range checks.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * Paging and query of the customer picker of the ticket form.
 */
public class SobotWOUserList implements Serializable {

    private int pageNo;
    private int pageSize;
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

    public String getQueryContent() {
        return queryContent;
    }

    public void setQueryContent(String queryContent) {
        this.queryContent = queryContent;
    }
}
