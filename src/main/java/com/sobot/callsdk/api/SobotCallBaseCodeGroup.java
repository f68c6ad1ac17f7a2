/*
 * Holds the call-group reply as parsed fields: the return code, its message and the group id.
 */
package com.sobot.callsdk.api;

import java.io.Serializable;

/**
 * Open API reply of the agent's call group: the group id in "item".
 */
public class SobotCallBaseCodeGroup implements Serializable {
    public String retCode;
    public String retMsg;
    public String item;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getItem() {
        return item;
    }
}
