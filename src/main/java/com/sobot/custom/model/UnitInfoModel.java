/*
 * Describes one unit with unitId, unitName and unitDoc strings and a checked flag. checked is a
 * primitive boolean that starts false, and SummaryInfoModel keeps one of these by reference as its
 * unitInfo.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class UnitInfoModel implements Serializable {

    private String unitName;
    private String unitDoc;
    private String unitId;
    private boolean checked;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitDoc() {
        return unitDoc;
    }

    public void setUnitDoc(String unitDoc) {
        this.unitDoc = unitDoc;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    // GENERATED-END
}
