/*
 * Holds one selectable filter entry: the text shown, the value it stands for, and a tick flag that
 * starts false and is the only field that can change after construction.
 */
package com.sobot.dropmenu.entity;

import java.io.Serializable;

/**
 * One entry of a drop-down filter: the text shown (key), the value sent (value) and whether it is
 * ticked.
 */
public class DropItemModel implements Serializable {

    private String itemKey;
    private String itemValue;
    private boolean isChecked;

    public DropItemModel(String itemKey, String itemValue) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
