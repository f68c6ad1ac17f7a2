/*
 * A plain holder for an open API reply that carries a list payload under items, with retCode and
 * retMsg beside it; it has no derived fields or checks.
 */
package com.sobot.callbase.api;

import java.io.Serializable;
import java.util.List;

/**
 * Open API reply envelope with a list in "items".
 */
public class SobotCallBaseCodeFourth<T> implements Serializable {
    private String retCode;
    private String retMsg;
    /**
     * items stays null while the setter has never been called, so callers should null-check it
     * before iterating.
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
