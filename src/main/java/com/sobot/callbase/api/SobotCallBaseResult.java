/*
 * A plain holder for an open API reply that reports only outcome text through retCode and retMsg,
 * with no payload.
 */
package com.sobot.callbase.api;

import java.io.Serializable;

/**
 * Open API reply without payload: "retCode" and "retMsg".
 */
public class SobotCallBaseResult implements Serializable {
    private String retCode;
    private String retMsg;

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
