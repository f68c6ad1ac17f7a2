/*
 * Packages one page of TicketListModelResult items together with pageNo, pageSize and totalCount.
 * The three counts are stored as given, so nothing checks that items holds at most pageSize rows
 * or that totalCount is at least the number of rows seen.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of tickets.
 */
public class TicketListModel implements Serializable {

    private int pageNo;
    private int pageSize;
    private int totalCount;
    private List<TicketListModelResult> items;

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TicketListModelResult> getItems() {
        return items;
    }

    public void setItems(List<TicketListModelResult> items) {
        this.items = items;
    }
}
