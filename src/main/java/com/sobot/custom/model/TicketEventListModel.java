/*
 * Pairs one pageNo with its list of TicketEventModel entries. pageNo is an int that starts at 0,
 * and the list stays null until it is set.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ticket's history.
 */
public class TicketEventListModel implements Serializable {

    private int pageNo;
    private List<TicketEventModel> dealHisList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<TicketEventModel> getDealHisList() {
        return dealHisList;
    }

    public void setDealHisList(List<TicketEventModel> dealHisList) {
        this.dealHisList = dealHisList;
    }
}
