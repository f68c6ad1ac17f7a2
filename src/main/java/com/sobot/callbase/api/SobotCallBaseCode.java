/*
 * A generic reply envelope for call API requests, kept as a plain data holder whose getters and
 * setters map one-to-one onto the reply fields; callers read getData for the typed payload.
 */
package com.sobot.callbase.api;

import java.io.Serializable;

/**
 * Reply envelope of the call API: "code"/"message" (call service) or "retCode"/"retMsg" (open API),
 * with the payload in "data".
 */
public class SobotCallBaseCode<T> implements Serializable {
    private String code;
    private String message;
    /**
     * msg and reason are extra text fields with no logic attached. Nothing here merges them with
     * message or retMsg, so callers must check each field they expect.
     */
    private String msg;
    private String reason;
    private String retCode;
    private String retMsg;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
