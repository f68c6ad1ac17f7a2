/*
 * Serializable pair of integer codes saying whether a ticket reply is allowed and in which ticket
 * states; both start at 0, which for replyAuthflag is the allow-reply value.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

public class SobotReplyPremission implements Serializable {
    private int replyAuthflag; // replyAuthflag   0：允许回复 ，1：不允许回复 ， 2 :关闭工单，点击没有反应
    private int ticketReplyType;//どのステータスが回答できるかを設定する ,3: 全状態、 4:処理中のみ　　　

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
     * Prints both codes under the label ReplyPremission rather than the full class name, with
     * numbers unquoted.
     */
    @Override
    public String toString() {
        return "ReplyPremission{" +
                "replyAuthflag=" + replyAuthflag +
                ", ticketReplyType=" + ticketReplyType +
                '}';
    }
}
