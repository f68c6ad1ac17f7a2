/*
 * Response wrapper whose items field holds the list of service group results, kept and returned
 * unchanged.
 */
package com.sobot.custom.model;

import java.util.List;

public class ServiceGroupModel extends BaseModel<ServiceGroupModel> {
    private List<ServiceGroupModelResult> items;

    public List<ServiceGroupModelResult> getItems() {
        return items;
    }

    public void setItems(List<ServiceGroupModelResult> items) {
        this.items = items;
    }

}
