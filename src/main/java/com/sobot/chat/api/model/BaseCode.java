/*
 * Generic serializable holder for one server response, read and written only through plain getters
 * and setters.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;

/**
 * Answer envelope with code ("1" on success), msg and one data item.
 */
public class BaseCode<T> implements Serializable {
    private String code;
    private String msg;
    /**
     * The whole object serializes only if the payload type T is itself Serializable.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
