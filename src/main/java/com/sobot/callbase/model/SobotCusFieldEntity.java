/*
 * A serializable holder that pairs one system field configuration with a list of custom field data
 * entries. It only stores and returns the references it is given, with no copying or checks.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SobotCusFieldEntity implements Serializable {
    private CusFieldConfig cusFieldConfig;                     //系统
    private ArrayList<CusFieldDataInfoList> cusFieldDataInfoList;              //自定义

    public CusFieldConfig getCusFieldConfig() {
        return cusFieldConfig;
    }

    public void setCusFieldConfig(CusFieldConfig cusFieldConfig) {
        this.cusFieldConfig = cusFieldConfig;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this entity. It is null
     * until the setter is called.
     */
    public ArrayList<CusFieldDataInfoList> getCusFieldDataInfoList() {
        return cusFieldDataInfoList;
    }

    public void setCusFieldDataInfoList(ArrayList<CusFieldDataInfoList> cusFieldDataInfoList) {
        this.cusFieldDataInfoList = cusFieldDataInfoList;
    }


}
