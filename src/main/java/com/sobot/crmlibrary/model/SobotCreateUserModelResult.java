/*
 * Inherits status, item and data from the single-object envelope and adds a list under items,
 * which stays null unless the reply fills it.
 */
package com.sobot.crmlibrary.model;

import com.sobot.crmlibrary.apiutils.SobotCRMBaseCodeThird;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to creating, updating or merging customers: the saved customer under item; with retCode
 * 500133 the customers whose phone or email the form repeats under items.
 */
public class SobotCreateUserModelResult extends SobotCRMBaseCodeThird<SobotCustomerModel> implements Serializable {
    private List<SobotCustomerModel> items;

    /**
     * Returns the stored list itself, so edits through it change this result.
     */
    public List<SobotCustomerModel> getItems() {
        return items;
    }

    public void setItems(List<SobotCustomerModel> items) {
        this.items = items;
    }
}
