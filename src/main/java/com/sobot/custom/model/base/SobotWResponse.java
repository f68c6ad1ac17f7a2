/*
 * Envelope whose payload, typed by T, sits under items next to retCode and retMsg.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;

/**
 * W表示都是用Items格式返回
 *
 * @param <T>
 */
public class SobotWResponse<T> implements Serializable {

    public T items;
    public String retMsg;
    public String retCode;

    /**
     * Prints items through T's toString beside both status strings.
     */
    @Override
    public String toString() {
        return "SobotWResponse{" +
                "items=" + items +
                ", retMsg='" + retMsg + '\'' +
                ", retCode='" + retCode + '\'' +
                '}';
    }
}
