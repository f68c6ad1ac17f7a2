/*
 * Response wrapper whose items field holds a list of service results, read and written unchanged.
 */
package com.sobot.custom.model;

import java.util.List;

public class ServiceModel extends BaseModel<ServiceModel> {
    private List<ServiceModelResult> items;
    public List<ServiceModelResult>  getItems() {
        return items;
    }

    public void setItems(List<ServiceModelResult> items) {
        this.items = items;
    }
}
