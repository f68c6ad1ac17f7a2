/*
 * Generic envelope holding a code, a message and a typed data payload.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;

/**
 * 代表一个响应
 *
 * @param <T>
 */
public class SobotResponse<T> implements Serializable {
    /**
     * Fixed so that Java serialization does not derive its own ID from the shape of the class.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    public String code;

    public String msg;
    public T data;

    @Override
    public String toString() {
        return "SobotResponse{" +
                "\n\tcode=" + code + "\n" +
                "\tmsg='" + msg + '\'' + "\n" +
                "\tdata=" + data + "\n" +
                '}';
    }
}
