/*
 * Pairs an int type with an untyped msg. The reader must choose msg's real class from type before
 * casting, and an unset type reads 0.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageObjectModel implements Serializable {

    private int type;
    private Object msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    // GENERATED-END
}
