/*
 * Serializable holder for a list of SobotCusFieldConfig entries. The getter and setter hand over
 * the same list reference without copying it.
 */
package com.sobot.common.model;

import java.io.Serializable;
import java.util.List;

public class SobotCusFieldConfigList implements Serializable {
    private List<SobotCusFieldConfig> cusFieldConfigList;

    public List<SobotCusFieldConfig> getCusFieldConfigList() {
        return cusFieldConfigList;
    }

    public void setCusFieldConfigList(List<SobotCusFieldConfig> cusFieldConfigList) {
        this.cusFieldConfigList = cusFieldConfigList;
    }
}
