/*
 * Wraps one list of CusFieldConfig entries; the list is null until set and is returned as stored,
 * not copied.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class CusFieldConfigList implements Serializable {

    private List<CusFieldConfig> cusFieldConfigList;

    /**
     * Accessor names differ from the field name cusFieldConfigList.
     */
    public List<CusFieldConfig> getListCusFieldConfig() {
        return cusFieldConfigList;
    }

    public void setListCusFieldConfig(List<CusFieldConfig> listCusFieldConfig) {
        this.cusFieldConfigList = listCusFieldConfig;
    }
}
