/*
 * Holds three separate message counts (contact-plan, system and ticket) as ints, with getters,
 * setters and a toString that prints all three.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;

public class AppCusMsgLogInfoCount implements Serializable {
    /**
     * Each counter defaults to 0 when it is not set, so an unset count reads the same as an empty
     * one.
     */
    private int contactPlanMsgCount;
    private int sysMsgCount;
    private int ticketMsgCount;

    @Override
    public String toString() {
        return "AppCusMsgLogInfoCount{" +
                "contactPlanMsgCount=" + contactPlanMsgCount +
                ", sysMsgCount=" + sysMsgCount +
                ", ticketMsgCount=" + ticketMsgCount +
                '}';
    }

    public int getContactPlanMsgCount() {
        return contactPlanMsgCount;
    }

    public void setContactPlanMsgCount(int contactPlanMsgCount) {
        this.contactPlanMsgCount = contactPlanMsgCount;
    }

    public int getSysMsgCount() {
        return sysMsgCount;
    }

    public void setSysMsgCount(int sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }

    public int getTicketMsgCount() {
        return ticketMsgCount;
    }

    public void setTicketMsgCount(int ticketMsgCount) {
        this.ticketMsgCount = ticketMsgCount;
    }
}
