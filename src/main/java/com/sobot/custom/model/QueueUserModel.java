/*
 * Wraps one page of queue entries as a list of QueueUser, a countPage string and an int waitSize.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class QueueUserModel implements Serializable {

    private List<QueueUser> list;
    /**
     * countPage is a String while waitSize is an int, and nothing ties waitSize to the size of
     * list.
     */
    private String countPage;
    private int waitSize;

    public List<QueueUser> getList() {
        return list;
    }

    public void setList(List<QueueUser> list) {
        this.list = list;
    }

    public String getCountPage() {
        return countPage;
    }

    public void setCountPage(String countPage) {
        this.countPage = countPage;
    }

    public int getWaitSize() {
        return waitSize;
    }

    public void setWaitSize(int waitSize) {
        this.waitSize = waitSize;
    }

    // GENERATED-END
}
