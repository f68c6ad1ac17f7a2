/*
 * Generic wrapper that pairs a result code and a message with a payload of any type.
 */
package com.sobot.common.login.model;

import java.io.Serializable;

/**
 * Answer envelope of the login services: retCode ("000000" on success), retMsg and item.
 */
public class SobotCallBaseCode<T> implements Serializable {
    private String retCode;
    private String retMsg;
    /**
     * With Gson, a generic T needs a full Type such as a TypeToken's; with only the raw class,
     * item comes back as a map instead of the intended bean.
     */
    private T item;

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
}
