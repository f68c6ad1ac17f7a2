/*
 * Pairs a page number with the events on that page; pageNo starts at 0 and the list at null until
 * set.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ticket's history.
 */
public class SobotTicketEventListModel implements Serializable {

    private int pageNo;
    /**
     * Kept by reference, so the caller's list is shared.
     */
    private List<SobotTicketEventModel> dealHisList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<SobotTicketEventModel> getDealHisList() {
        return dealHisList;
    }

    public void setDealHisList(List<SobotTicketEventModel> dealHisList) {
        this.dealHisList = dealHisList;
    }
}
