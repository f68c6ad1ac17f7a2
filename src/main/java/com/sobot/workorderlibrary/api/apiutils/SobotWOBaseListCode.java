/*
 * Holds a list answer at the top level under items; the setter stores the given list reference
 * itself, so later changes to that list show through getItems().
 */
package com.sobot.workorderlibrary.api.apiutils;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope whose payload is a list under items.
 */
public class SobotWOBaseListCode<T> implements Serializable {

    private String code;
    private String msg;
    private String retCode;
    private String retMsg;
    /**
     * Null when never set, which is distinct from an empty list; callers iterating it need to
     * handle both.
     */
    private List<T> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
