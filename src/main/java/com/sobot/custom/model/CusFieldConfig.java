/*
 * Describes one custom field: its id, name, text, variable, type, current value, open and fill
 * flags, and a list of CusFieldDataInfoList choices. Every member is a plain get/set pair. The
 * class does not check fieldType against the choices, and it does not keep fieldValue in step with
 * which choices are checked.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class CusFieldConfig implements Serializable {

    /**
     * The choice list stays null until set, and the getter returns the stored list itself, so
     * edits made through it change this object.
     */
    private List<CusFieldDataInfoList> cusFieldDataInfoList;
    /**
     * fieldValue is a String whatever fieldType says, so any value is held as text.
     */
    private String fieldValue;
    private int fieldType;
    private String fieldId;
    private String fieldName;
    private String fieldText;
    private String fieldVariable;
    /**
     * openFlag and fillFlag are ints read as given, and both are 0 when never set.
     */
    private int openFlag;
    private int fillFlag;

    public List<CusFieldDataInfoList> getCusFieldDataInfoList() {
        return cusFieldDataInfoList;
    }

    public void setCusFieldDataInfoList(List<CusFieldDataInfoList> cusFieldDataInfoList) {
        this.cusFieldDataInfoList = cusFieldDataInfoList;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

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

    public String getFieldText() {
        return fieldText;
    }

    public void setFieldText(String fieldText) {
        this.fieldText = fieldText;
    }

    public String getFieldVariable() {
        return fieldVariable;
    }

    public void setFieldVariable(String fieldVariable) {
        this.fieldVariable = fieldVariable;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getFillFlag() {
        return fillFlag;
    }

    public void setFillFlag(int fillFlag) {
        this.fillFlag = fillFlag;
    }

    // GENERATED-END
}
