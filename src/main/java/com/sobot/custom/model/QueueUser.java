/*
 * Holds one waiting visitor entry: ids, a name, a face, a source, a state, the remaining time, a
 * group name and a clickable mark, all through plain accessors with no logic.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class QueueUser implements Serializable {

    /**
     * clickable starts false and changes only through setClickable.
     */
    private boolean clickable;
    /**
     * state and source are ints read as given, and both read 0 until set.
     */
    private int state;
    /**
     * cid and uid are separate strings, and neither is derived from the other.
     */
    private String cid;
    private String uname;
    private String uid;
    private String face;
    private int source;
    /**
     * remainTime is text, so any countdown or sort on it needs the caller to parse it first.
     */
    private String remainTime;
    private String groupName;

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    // GENERATED-END
}
