/*
 * Like the W3 envelope, but it also carries an array of fastjson JSONObject values beside the
 * typed item.
 */
package com.sobot.custom.model.base;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SobotW4Response<T> implements Serializable{

    public T item;
    /**
     * Raw JSON rows, left untyped. The array is null until assigned.
     */
    public JSONObject[] items;
    public String  retMsg;
    public String  retCode;
    public int totalCount;

    @Override
    public String toString() {
        return "SobotW3Response{" +
                "item=" + item +
                "'items=" + items +
                ", retMsg='" + retMsg + '\'' +
                ", retCode='" + retCode + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }
}
