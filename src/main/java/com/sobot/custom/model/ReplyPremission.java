/*
 * Holds a reply permission result as two plain ints, an auth flag and a ticket state code, with
 * accessors and a toString that prints both.
 */
package com.sobot.custom.model;

public class ReplyPremission extends BaseModelResult {

    private int replyAuthflag; //权限判断(0-无权限，1-有权限)
    private int ticketReplyType; //工单类型(2-处理中,3-已完结)

    public int getReplyAuthflag() {
        return replyAuthflag;
    }

    public void setReplyAuthflag(int replyAuthflag) {
        this.replyAuthflag = replyAuthflag;
    }

    public int getTicketReplyType() {
        return ticketReplyType;
    }

    public void setTicketReplyType(int ticketReplyType) {
        this.ticketReplyType = ticketReplyType;
    }

    /**
     * For a permitted ticket that is in progress this prints ReplyPremission{replyAuthflag=1,
     * ticketReplyType=2}.
     */
    @Override
    public String toString() {
        return "ReplyPremission{" +
                "replyAuthflag=" + replyAuthflag +
                ", ticketReplyType=" + ticketReplyType +
                '}';
    }
}
