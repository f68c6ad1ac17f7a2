/*
 * Serializable query model that holds the filters for a customer list request: group, warn status,
 * staff, free-text query content and query type, plus paging through pageSize and pageNo. Every
 * field is a plain value set and read through its accessor with no validation, so the int fields
 * stay 0 until they are set. toString prints the query and paging values first, then staffId,
 * warnStatus and groupId, under the label SobotWOUserList.
 */
package com.sobot.common.model;

import java.io.Serializable;

public class SobotCustomerListModel implements Serializable {
    private String groupId;
    private String warnStatus;
    private String staffId;
    private String queryContent;
    /**
     * No range is enforced here, so a 0 or negative value is kept exactly as given.
     */
    private int pageSize;
    private int pageNo;
    private int queryType;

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getQueryContent() {
        return queryContent;
    }

    public void setQueryContent(String queryContent) {
        this.queryContent = queryContent;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset queryContent prints as
        // queryContent='null'.
        return "SobotWOUserList{" +
                "queryContent='" + queryContent + '\'' +
                ", pageSize=" + pageSize +
                ", pageNo=" + pageNo +
                ", queryType=" + queryType +
                ", staffId='" + staffId + '\'' +
                ", warnStatus='" + warnStatus + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
