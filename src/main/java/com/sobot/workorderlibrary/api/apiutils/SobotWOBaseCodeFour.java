/*
 * Wraps a listed payload one level deep: the caller reads getData() and then getItems() on it, and
 * either step can yield null when that part of the answer was never set.
 */
package com.sobot.workorderlibrary.api.apiutils;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope whose payload sits under data.items.
 */
public class SobotWOBaseCodeFour<T> implements Serializable {

    private String code;
    private String msg;
    private String retCode;
    private String retMsg;
    private Data<T> data;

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

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }

    /**
     * Being static, Data declares its own type parameter, independent of the outer T; the field
     * declaration Data<T> data is what ties the two together.
     */
    public static class Data<T> implements Serializable {
        private List<T> items;

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }
    }
}
