/*
 * Holds a call-record reply as fields: the return code and message, the list of records and a
 * single item.
 */
package com.sobot.callsdk.api;

import com.sobot.callsdk.model.SobotCallDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Open API reply of a number's call records: the rows in "items", the lookup's record in "item".
 */
public class SobotCallBaseCodeRecord implements Serializable {
    public String retCode;
    public String retMsg;
    /**
     * Typed as Object because its shape is not fixed here; callers must check its type before
     * casting.
     */
    public Object item;
    public List<SobotCallDetailInfo> items;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public Object getItem() {
        return item;
    }

    public List<SobotCallDetailInfo> getItems() {
        return items;
    }
}
