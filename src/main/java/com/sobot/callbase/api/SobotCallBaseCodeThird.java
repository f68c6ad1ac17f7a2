/*
 * A plain holder for an open API reply that carries either one record in item or a page of records
 * in items, together with the overall totalCount.
 */
package com.sobot.callbase.api;

import java.io.Serializable;
import java.util.List;

/**
 * Open API reply envelope: "retCode"/"retMsg" with one record in "item" or a page in "items"
 * (and "totalCount").
 */
public class SobotCallBaseCodeThird<T> implements Serializable {
    private String retCode;
    private String retMsg;
    private T item;
    private List<T> items;
    /**
     * Unlike the other fields, totalCount is public and can be written directly as well as through
     * its setter. It stays 0 when it is never set.
     */
    public int totalCount;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
