/*
 * Describes one agent entry: an id, uname, face, a numeric status with a separate statusCode
 * string, count and maxcount kept as text, and a list of group names. It has accessors only, and
 * no field is derived from another.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class OnLineService implements Serializable {

    private String id;
    private String uname;
    private String face;
    private int status;
    private String statusCode;
    /**
     * count and maxcount are Strings, so comparing load to capacity needs parsing first, and
     * parsing a null or non-numeric value with Integer.parseInt throws NumberFormatException.
     */
    private String count;
    private String maxcount;
    /**
     * groupName is a List here but a single String in PushMessageModel and QueueUser, so values
     * cannot be copied across directly.
     */
    private List<String> groupName;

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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(String maxcount) {
        this.maxcount = maxcount;
    }

    public List<String> getGroupName() {
        return groupName;
    }

    public void setGroupName(List<String> groupName) {
        this.groupName = groupName;
    }

    // GENERATED-END
}
