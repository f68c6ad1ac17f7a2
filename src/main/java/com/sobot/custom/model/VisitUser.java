/*
 * Describes one visitor by id, uname, face, an int state and an int source. The accessors only
 * read and write their fields.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class VisitUser implements Serializable {

    /**
     * state and source are ints that start at 0 when never set, so 0 cannot be told apart from an
     * absent value.
     */
    private int state;
    private String uname;
    private String id;
    private String face;
    private int source;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    // GENERATED-END
}
