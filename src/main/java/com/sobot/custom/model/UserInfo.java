/*
 * Holds one visitor's id, name, source, last conversation, status flags and last message. The
 * whole object can be serialized because every field is a String or a primitive. The accessors
 * only read and write their fields, and no method here checks a value or derives one field from
 * another.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * A visitor as the conversation lists give it; passed to the chat room in the "bundle" extra.
 */
public class UserInfo implements Serializable {

    private String id;
    private String uname;
    private String source;
    private String lastCid;
    private String staffId;
    /**
     * isblack and ismark are ints, not booleans. Each reads 0 until a setter stores another value.
     */
    private int isblack;
    private int ismark;
    private int slidingMenuType;
    /**
     * showSummary and summary are two independent flags, so setting one leaves the other
     * unchanged.
     */
    private boolean showSummary;
    private boolean summary;
    private boolean online;
    /**
     * chatType and slidingMenuType also read 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int chatType;
    private String face;
    /**
     * t is a long and ts is a String, and neither setter updates the other. Code that reads both
     * must set both itself.
     */
    private long t;
    private String ts;
    private String lastMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLastCid() {
        return lastCid;
    }

    public void setLastCid(String lastCid) {
        this.lastCid = lastCid;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public int getIsmark() {
        return ismark;
    }

    public void setIsmark(int ismark) {
        this.ismark = ismark;
    }

    public int getSlidingMenuType() {
        return slidingMenuType;
    }

    public void setSlidingMenuType(int slidingMenuType) {
        this.slidingMenuType = slidingMenuType;
    }

    public boolean isShowSummary() {
        return showSummary;
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    public boolean isSummary() {
        return summary;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    // GENERATED-END
}
