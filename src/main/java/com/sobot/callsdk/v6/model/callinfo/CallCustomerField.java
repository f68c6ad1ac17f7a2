/*
 * Private holder for a customer field's flags, id, name, value and type.
 */
package com.sobot.callsdk.v6.model.callinfo;

public class CallCustomerField {

    private int fillFlag;
    private int openFlag;
    private String fieldId;
    private String fieldName;
    private String fieldValue;
    private int fieldType;
}
