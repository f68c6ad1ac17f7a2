package com.sobot.callbase.model.callinfo;

import java.io.Serializable;

/**
 * Serializable but has no accessors, so its private fields are reachable only through reflection
 * or serialization.
 */
public class CallCustomerField implements Serializable {

    //字段id
    private String fieldId;
    //字段名称
    private String fieldName;
    //字段类型
    private int fieldType;
    //开启标识 0-关闭 1-开启
    private int openFlag;
    //必填标识 0-非必填 1-必填
    private int fillFlag;
    //字段值
    private String fieldValue;
}
