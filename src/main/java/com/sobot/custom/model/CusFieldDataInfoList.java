/*
 * One selectable option of a custom field, with a shown name, a value, an int status, a fieldId
 * string and a checked mark, all through plain accessors.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class CusFieldDataInfoList implements Serializable {

    /**
     * checked is a boolean kept apart from dataStatus; nothing here links selection to status, and
     * checked starts false.
     */
    private boolean checked;
    private String dataName;
    private int dataStatus;
    /**
     * No code here checks that fieldId matches the CusFieldConfig whose list holds this option.
     */
    private String fieldId;
    private String dataValue;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    // GENERATED-END
}
