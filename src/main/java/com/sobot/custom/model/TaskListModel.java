/*
 * Groups a named item with its list of TaskModelResult entries; the setter stores the given list
 * and the getter returns that same reference, with no copy or null check.
 */
package com.sobot.custom.model;

import java.util.List;

public class TaskListModel {

    private String itemName;
    private List<TaskModelResult> itemNewList;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<TaskModelResult> getItemNewList() {
        return itemNewList;
    }

    public void setItemNewList(List<TaskModelResult> itemNewList) {
        this.itemNewList = itemNewList;
    }
}
