/*
 * Generic over the item type T. It has getters but no setters, so values arrive only through the
 * public fields.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;

/**
 * Envelope of single-object answers: retCode, retMsg and the item.
 */
public class SobotW2Response<T> implements Serializable {
    public String retCode;
    public String retMsg;
    public T item;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public T getItem() {
        return item;
    }
}
