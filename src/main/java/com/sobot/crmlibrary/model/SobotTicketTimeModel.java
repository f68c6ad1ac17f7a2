/*
 * Serializable holder that pairs a time string with one SobotTicketModel item; both are stored and
 * returned as given, with no parsing of the time and no copying of the item.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * Ticket count and latest time for a customer, as the customer list shows them.
 */
public class SobotTicketTimeModel implements Serializable {

    private String time;
    private SobotTicketModel item;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SobotTicketModel getItem() {
        return item;
    }

    public void setItem(SobotTicketModel item) {
        this.item = item;
    }
}
