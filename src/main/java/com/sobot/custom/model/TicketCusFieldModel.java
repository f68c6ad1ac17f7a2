/*
 * Describes one custom field with strings for id, name, value and remark, and with fieldType and
 * fillFlag as ints. The value is always a String whatever fieldType is, so any typed input must be
 * turned into text before setFieldValue.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One custom field of a ticket: its id, name, type, value and whether it must be filled.
 */
public class TicketCusFieldModel implements Serializable {

    private String fieldId;
    private String fieldName;
    private int fieldType;
    private String fieldValue;
    private String fieldRemark;
    /**
     * An int rather than a boolean; this class gives its values no meaning and leaves it at 0
     * until it is set.
     */
    private int fillFlag;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldRemark() {
        return fieldRemark;
    }

    public void setFieldRemark(String fieldRemark) {
        this.fieldRemark = fieldRemark;
    }

    public int getFillFlag() {
        return fillFlag;
    }

    public void setFillFlag(int fillFlag) {
        this.fillFlag = fillFlag;
    }
}
