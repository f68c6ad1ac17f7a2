/*
 * A plain holder for a call service reply with a single typed payload in data. It has the same
 * fields as SobotCallBaseCode, minus the open API and extra message fields.
 */
package com.sobot.callbase.api;

import java.io.Serializable;

/**
 * Call service reply envelope: "code"/"message" with the payload in "data".
 */
public class SobotCallBaseListCodeSecond<T> implements Serializable {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
