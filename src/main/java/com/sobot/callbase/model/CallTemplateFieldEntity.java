/*
 * Serializable bean for one template field: its ID, name and value as strings plus fieldType and
 * fillFlag as int codes. It is the element type of the field lists in CallTaskContactModel.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class CallTemplateFieldEntity implements Serializable {
    private String templateFieldId;
    private String fieldValue;
    private String fieldName;
    /**
     * Both int codes read 0 when unset; the class attaches no meaning to any value of either.
     */
    private int fieldType;
    private int fillFlag;

    public String getTemplateFieldId() {
        return templateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        this.templateFieldId = templateFieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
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

    public int getFillFlag() {
        return fillFlag;
    }

    public void setFillFlag(int fillFlag) {
        this.fillFlag = fillFlag;
    }
}
