/*
 * Generic envelope in which the callers compare retCode themselves, since nothing here tests it.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of list answers: retCode ("000000" = success), retMsg and the items.
 */
public class SobotItemsModel<T> implements Serializable {
    private String retCode;
    private String retMsg;
    /**
     * getItems returns the stored list itself, not a copy. It stays null until setItems is called,
     * so check for null before iterating.
     */
    private List<T> items;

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

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
