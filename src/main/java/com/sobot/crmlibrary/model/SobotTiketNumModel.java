/*
 * Describes one ticket filter together with a ticket count: company id, creation time, filter id
 * and name, status, type, default marker, range name, sort position and count. It is a plain
 * mutable Serializable bean with no logic, so each getter returns the value its setter last
 * stored, or 0 or null if unset.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

public class SobotTiketNumModel implements Serializable {
    private String companyId;
    private long createTime;
    private String filterId;
    private String filterName;
    //状态
    private int filterStatus;
    //类型
    private int filterType;
    //是否默认筛选条件
    private int isDefault;
    private String rangeName;
    /**
     * Stored as given; this class applies no ordering, and an unset position reads as 0.
     */
    private int sortNo;
    //工单数量
    private int ticketNum;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(int filterStatus) {
        this.filterStatus = filterStatus;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }
}
