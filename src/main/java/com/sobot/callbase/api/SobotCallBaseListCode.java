/*
 * A plain holder for a call service reply whose data field is a typed list, paired with code and
 * message.
 */
package com.sobot.callbase.api;

import java.io.Serializable;
import java.util.List;

/**
 * Call service reply envelope whose "data" is a list.
 */
public class SobotCallBaseListCode<T> implements Serializable {
    private String code;
    private String message;
    /**
     * data stays null until setData is called. An absent list and an empty list are therefore
     * different here.
     */
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
