/*
 * Wraps a response code with its data object. Because code is a String, callers compare it as
 * text, and data stays null until it is set.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class SmartReplyModelResult implements Serializable {

    private String code;
    private SmartReplyDataModel data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SmartReplyDataModel getData() {
        return data;
    }

    public void setData(SmartReplyDataModel data) {
        this.data = data;
    }

    // GENERATED-END
}
