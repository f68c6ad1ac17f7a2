/*
 * Plain mutable holder for one form field; all text fields start null and fillFlag starts at 0
 * until set.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One default field of the ticket form: its id, name, value and whether it must be filled.
 */
public class SobotCombinFormFieldModel implements Serializable {

    private String fieldId;
    private String fieldName;
    private String fieldValue;
    /**
     * An int rather than a boolean, so any value is accepted; the class does not limit it to 0 or
     * 1.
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

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getFillFlag() {
        return fillFlag;
    }

    public void setFillFlag(int fillFlag) {
        this.fillFlag = fillFlag;
    }
}
