/*
 * Gives every admin response one generic shape: a caller passes the payload class to fromJson and
 * gets the code, message and typed data together. Parsing succeeds whatever the code is, so the
 * caller must check it.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Common answer of the admin endpoints: a result code ("1" = success), a message and a payload.
 * Some endpoints name the pair retCode/retMsg instead of code/msg.
 */
public class BaseModel<T> implements Serializable {

    private String code;
    private String msg;
    private String retCode;
    private String retMsg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Parses an answer whose data is of class clazz; null when the text is not such JSON. */
    public static <T> BaseModel<T> fromJson(String json, Class<T> clazz) {
        try {
            // getParameterized builds the type BaseModel<clazz>, so data is parsed into clazz
            // instead of a generic map. A new Gson is created on every call.
            return new com.google.gson.Gson().fromJson(json,
                    com.google.gson.reflect.TypeToken.getParameterized(BaseModel.class, clazz).getType());
        } catch (Exception e) {
            // Malformed JSON, or data that does not fit clazz, gives null instead of an exception,
            // so callers must test the result for null.
            return null;
        }
    }

    @Override
    public String toString() {
        // retCode and retMsg are left out, so an answer that uses only those fields prints code
        // and msg as null.
        return "BaseModel{code='" + code + "', msg='" + msg + "', data=" + data + '}';
    }
}
