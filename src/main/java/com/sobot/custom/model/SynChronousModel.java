/*
 * Pairs a userList of push messages with an int waitSize. waitSize is stored on its own; it is not
 * derived from the size of userList or checked against it.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class SynChronousModel implements Serializable {

    private List<PushMessageModel> userList;
    private int waitSize;

    public List<PushMessageModel> getUserList() {
        return userList;
    }

    public void setUserList(List<PushMessageModel> userList) {
        this.userList = userList;
    }

    public int getWaitSize() {
        return waitSize;
    }

    public void setWaitSize(int waitSize) {
        this.waitSize = waitSize;
    }

    // GENERATED-END
}
