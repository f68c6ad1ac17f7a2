/*
 * Carries the filters and paging of a ticket list request: group, staff id, warn status, search
 * type and text, page number and page size.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * The fields are public and sit beside getters and setters that only read or assign them, so
 * either route gives the same result.
 */
public class WorkOrderUserList implements Serializable {
    public String groupId;
    /**
     * pageNo, pageSize and searchType are ints that start at 0 when never set, and the setters
     * store any int without checks.
     */
    public int pageNo;
    public int pageSize;
    public String queryContent;
    public int searchType;
    public String staffId;
    /**
     * warnStatus is a String, not a number, so it is stored exactly as given.
     */
    public String warnStatus;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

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

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getWarnStatus() {
        return warnStatus;
    }

    public void setWarnStatus(String warnStatus) {
        this.warnStatus = warnStatus;
    }
}
