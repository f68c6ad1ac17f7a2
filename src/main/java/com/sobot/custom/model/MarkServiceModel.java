/*
 * Holds a nickname, a face string and an int status, each set and read unchanged.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class MarkServiceModel implements Serializable {

    private String nickName;
    private String face;
    /**
     * status is an int with no range check here, and it reads 0 until set.
     */
    private int status;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    // GENERATED-END
}
