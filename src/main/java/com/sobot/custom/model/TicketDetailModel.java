/*
 * Bundles one ticket with its handling-history list, its reply list and an administrator flag,
 * each held as a plain field with accessors.
 */
package com.sobot.custom.model;

import java.util.List;

/**
 * 工单详情model
 */

public class TicketDetailModel extends BaseModel<TicketDetailModel> {

    private TicketModel ticketDetail;
    private List<DealHisListModel> dealHisList;
    private List<ReplyListModel> replyList;
    /**
     * Defaults to false; it is read through getAdministrator rather than an is-prefixed getter.
     */
    private boolean administrator = false;

    /**
     * Prints the ticket and both lists through their own toString; a part that is null prints as
     * null.
     */
    @Override
    public String toString() {
        return "TicketDetailModel{" +
                "ticketDetail=" + ticketDetail +
                ", dealHisList=" + dealHisList +
                ", replyList=" + replyList +
                '}';
    }

    public TicketModel getTicketDetail() {
        return ticketDetail;
    }

    public void setTicketDetail(TicketModel ticketDetail) {
        this.ticketDetail = ticketDetail;
    }

    public List<DealHisListModel> getDealHisList() {
        return dealHisList;
    }

    public void setDealHisList(List<DealHisListModel> dealHisList) {
        this.dealHisList = dealHisList;
    }

    public List<ReplyListModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyListModel> replyList) {
        this.replyList = replyList;
    }

    public boolean getAdministrator() {
        return administrator;
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }
}
