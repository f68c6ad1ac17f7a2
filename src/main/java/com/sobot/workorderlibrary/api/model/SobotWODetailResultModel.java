/*
 * Bundles a SobotTicketModel with its list of SobotTicketEventModel entries; the two are set
 * independently, so either may be null while the other is filled.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A ticket with its detail as the detail request returns it.
 */
public class SobotWODetailResultModel implements Serializable {

    private SobotTicketModel ticket;
    /**
     * The list reference is kept, not copied.
     */
    private List<SobotTicketEventModel> dealHisList;

    public SobotTicketModel getTicket() {
        return ticket;
    }

    public void setTicket(SobotTicketModel ticket) {
        this.ticket = ticket;
    }

    public List<SobotTicketEventModel> getDealHisList() {
        return dealHisList;
    }

    public void setDealHisList(List<SobotTicketEventModel> dealHisList) {
        this.dealHisList = dealHisList;
    }
}
