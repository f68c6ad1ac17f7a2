/*
 * Serializable holder for a server reply in either of two shapes: retCode, retMsg and an untyped
 * item, or code with data of the caller's type T. Nothing here chooses the shape. Fields that were
 * never set stay null, so callers must check which code field is filled.
 */
package com.sobot.network.apiUtils;

import java.io.Serializable;

/**
 * 通用应答外壳：retCode/retMsg/item 或 code/data
 */
public class SobotBaseCode<T> implements Serializable {
    private String retCode;
    private String retMsg;
    /**
     * Declared as Object rather than T, so its content keeps whatever type the parser gives it.
     */
    private Object item;
    private String code;
    private T data;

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

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
