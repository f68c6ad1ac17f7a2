/*
 * Wraps a list of SobotWODictModelResult entries under items; the list starts null and is shared,
 * not copied, when set.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The dictionary entries of the ticket fields for one operation type.
 */
public class SobotWODictModelList implements Serializable {

    private List<SobotWODictModelResult> items;

    public List<SobotWODictModelResult> getItems() {
        return items;
    }

    public void setItems(List<SobotWODictModelResult> items) {
        this.items = items;
    }
}
