/*
 * Used where only the outcome matters: the caller compares code or retCode itself, since this
 * class has no method that does so and both pairs start out null.
 */
package com.sobot.workorderlibrary.api.apiutils;

import java.io.Serializable;

/**
 * Response envelope without payload: only the result code and message.
 */
public class SobotWOBaseSeconndCode implements Serializable {

    private String code;
    private String msg;
    private String retCode;
    /**
     * Either pair may be left unset, so a reader should not assume both are filled.
     */
    private String retMsg;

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
}
