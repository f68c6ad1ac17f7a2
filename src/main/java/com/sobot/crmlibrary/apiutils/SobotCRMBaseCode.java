/*
 * Plain holder for one reply, with five fields, getters and setters and no logic. Every field is
 * null until set, so callers must null-check both status fields and the payload; serializing it
 * also serializes data, whose object must then be serializable.
 */
package com.sobot.crmlibrary.apiutils;

import java.io.Serializable;

/**
 * Response envelope: code/msg ("1" is success) or retCode/retMsg ("000000" is success), with the payload under data.
 */
public class SobotCRMBaseCode<T> implements Serializable {

    private String code;
    private String msg;
    private String retCode;
    private String retMsg;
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
