/*
 * Serializable bean for one selectable option with its id, label, value and a checked mark.
 */
package com.sobot.common.model;

import java.io.Serializable;

/**
 * One option of a custom field.
 */
public class SobotCusFieldDataInfoList implements Serializable {
    private String dataId;
    private String dataName;
    private String dataValue;
    /**
     * Mutable mark kept on the option itself; when one list instance is shared, a tick made
     * through it is seen by every holder. False by default.
     */
    private boolean checked;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
