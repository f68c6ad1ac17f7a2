/*
 * Simple picker entry with two constructors: the empty one leaves name and value null, and the
 * two-argument one sets them. The checked state starts false either way.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One choice of a picker list: its shown name, its value and whether it is checked.
 */
public class CommonItemModel implements Serializable {
    private String itemName;
    private String itemValue;
    private boolean isChecked;

    public CommonItemModel() {
    }

    public CommonItemModel(String itemName, String itemValue) {
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The checked state changes only through setIsChecked, because neither constructor touches it.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
