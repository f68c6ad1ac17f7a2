/*
 * Holds one custom field as a key and value pair of strings, both null until set.
 */
package com.sobot.custom.model;

public class UserDefinedAttrs {
    private String udKey;// 自定义字段key
    private String udValue;// 自定义字段value

    public String getUdKey() {
        return udKey;
    }

    public void setUdKey(String udKey) {
        this.udKey = udKey;
    }

    public String getUdValue() {
        return udValue;
    }

    public void setUdValue(String udValue) {
        this.udValue = udValue;
    }

}
