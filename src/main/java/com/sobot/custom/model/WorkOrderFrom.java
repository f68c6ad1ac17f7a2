/*
 * Pairs a source name with its numeric ticketFrom code and a ticket count, as a Serializable bean.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class WorkOrderFrom implements Serializable {

    private String fromName;

    /**
     * Numeric code kept beside fromName. Both ints default to 0 when unset.
     */
    private int ticketFrom;

    private int ticketNum;//个数

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getTicketFrom() {
        return ticketFrom;
    }

    public void setTicketFrom(int ticketFrom) {
        this.ticketFrom = ticketFrom;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }
}
