/*
 * Wraps a list of trail records under the single property items, which stays null until setItems
 * is called.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 *	轨迹列表model
 */
public class VisitTrailModelItems implements Serializable{
    private List<VisitTrailModel> items;

    public List<VisitTrailModel> getItems() {
        return items;
    }

    public void setItems(List<VisitTrailModel> items) {
        this.items = items;
    }
}
