/*
 * Holds one page of rows and the total count across all pages, which callers can compare with rows
 * already loaded to tell whether more remain.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a call service list: the rows in "list" and the total count.
 */
public class SobotCallListEntity<T> implements Serializable {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
