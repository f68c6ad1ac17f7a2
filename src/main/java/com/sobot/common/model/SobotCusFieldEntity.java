/*
 * Serializable entity that pairs one SobotCusFieldConfig with an ArrayList of
 * SobotCusFieldDataInfoList entries. Both are plain fields that the accessors read and replace
 * whole, and each stays null until its setter runs.
 */
package com.sobot.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SobotCusFieldEntity implements Serializable {
    private SobotCusFieldConfig cusFieldConfig;
    private ArrayList<SobotCusFieldDataInfoList> cusFieldDataInfoList;

    public SobotCusFieldConfig getCusFieldConfig() {
        return cusFieldConfig;
    }

    public void setCusFieldConfig(SobotCusFieldConfig cusFieldConfig) {
        this.cusFieldConfig = cusFieldConfig;
    }


    public ArrayList<SobotCusFieldDataInfoList> getCusFieldDataInfoList() {
        return cusFieldDataInfoList;
    }

    public void setCusFieldDataInfoList(ArrayList<SobotCusFieldDataInfoList> cusFieldDataInfoList) {
        this.cusFieldDataInfoList = cusFieldDataInfoList;
    }
}
