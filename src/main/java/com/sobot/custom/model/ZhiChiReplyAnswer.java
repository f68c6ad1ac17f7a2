/*
 * Holds one reply: its text in msg, an int msgType and a further String in richpricurl. Each field
 * is read and written directly.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ZhiChiReplyAnswer implements Serializable {

    private String msg;
    /**
     * msgType starts at 0 when never set, and the setter stores any int without checks.
     */
    private int msgType;
    private String richpricurl;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRichpricurl() {
        return richpricurl;
    }

    public void setRichpricurl(String richpricurl) {
        this.richpricurl = richpricurl;
    }

    // GENERATED-END
}
