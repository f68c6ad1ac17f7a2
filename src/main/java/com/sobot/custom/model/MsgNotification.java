/*
 * Holds one notification: a keyword, title, content, id, type, read flag, a lastOne int and a
 * creation time. Every field is public. msgTitle, msgContent and createTime have getters but no
 * setters, so they change only by writing the fields directly.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class MsgNotification implements Serializable {
    public String keyWord;
    /**
     * lastOne and readFlag are ints read as given, and this class gives them no meaning of its
     * own.
     */
    public int lastOne;
    public String msgId;
    public int msgType;
    public int readFlag;
    public String msgTitle;
    public String msgContent;
    /**
     * createTime is a long and reads 0 until written.
     */
    public long createTime;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getLastOne() {
        return lastOne;
    }

    public void setLastOne(int lastOne) {
        this.lastOne = lastOne;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getCreateTime() {
        return createTime;
    }
}
