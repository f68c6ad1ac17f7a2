/*
 * Extends BaseModel typed on itself and adds one list of WorkOrderDictModelResult entries under
 * items.
 */
package com.sobot.custom.model;

import java.util.List;

/**
 * 工单初始化参数
 */
public class WorkOrderDictModel extends BaseModel<WorkOrderDictModel>{

    private List<WorkOrderDictModelResult> items;

    public List<WorkOrderDictModelResult> getItems() {
        return items;
    }

    public void setItems(List<WorkOrderDictModelResult> items) {
        this.items = items;
    }
}
