/*
 * Generic serializable holder for a server response whose payload is a list, accessed only through
 * plain getters and setters.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer envelope with code ("1" on success), msg and a list of data items.
 */
public class BaseListCode<T> implements Serializable {
    private String code;
    private String msg;
    /**
     * Stored and returned as given, not copied; it is null until set.
     */
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
