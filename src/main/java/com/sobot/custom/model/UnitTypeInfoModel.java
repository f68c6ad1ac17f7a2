/*
 * Holds one type entry of a unit with its selection flags, and orders entries by typeId, so
 * sorting a list of them lines the entries up by id. The three flags are plain booleans that start
 * false, and nothing here ties checked, clickable and childrenChecked to each other.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class UnitTypeInfoModel implements Serializable, Comparable<UnitTypeInfoModel> {

    private boolean checked;
    private boolean clickable;
    private boolean childrenChecked;
    private String typeId;
    private String typeName;
    private String typeStr;
    private String unitId;
    private String nodeFlag;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isChildrenChecked() {
        return childrenChecked;
    }

    public void setChildrenChecked(boolean childrenChecked) {
        this.childrenChecked = childrenChecked;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getNodeFlag() {
        return nodeFlag;
    }

    public void setNodeFlag(String nodeFlag) {
        this.nodeFlag = nodeFlag;
    }

    /** Chosen types are listed in the order of their ids. */
    @Override
    public int compareTo(UnitTypeInfoModel o) {
        // A null typeId counts as the empty string, so an entry without an id sorts before every
        // entry that has one, and no exception is thrown.
        String a = typeId == null ? "" : typeId;
        // A null argument is treated like an entry with an empty id, so compareTo(null) returns
        // zero or a positive result instead of failing.
        String b = o == null || o.typeId == null ? "" : o.typeId;
        // String.compareTo orders the ids character by character, not as numbers. For example,
        // "10" sorts before "9" because '1' is less than '9'.
        return a.compareTo(b);
    }

    // GENERATED-END
}
