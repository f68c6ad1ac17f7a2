/*
 * Envelope holding a single typed item, a return code, a message and a total count.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;

public class SobotW3Response<T> implements Serializable{

    public T item;
    public String  retMsg;
    public String  retCode;
    public int totalCount;

    /**
     * Prints totalCount in quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "SobotW3Response{" +
                "item=" + item +
                ", retMsg='" + retMsg + '\'' +
                ", retCode='" + retCode + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }
}
