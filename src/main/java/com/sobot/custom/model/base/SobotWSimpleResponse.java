/*
 * Generic over the list element type. With no setters, the public fields are the only way values
 * get in, and items is null until assigned.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of list answers whose success code may be "1" or "000000": retCode, retMsg, items.
 */
public class SobotWSimpleResponse<T> implements Serializable {
    public String retCode;
    public String retMsg;
    public List<T> items;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<T> getItems() {
        return items;
    }
}
