/*
 * Serializable holder that pairs one custom-field configuration with the list of data-info rows
 * that go with it; the two fields are independent and are set and read through plain accessors
 * with no checks, so either stays null until its setter runs.
 */
package com.sobot.workorderlibrary.api.model;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotCusFieldDataInfoList;

import java.io.Serializable;
import java.util.List;

public class SobotCusFieldEntity implements Serializable {

    private SobotCusFieldConfig cusFieldConfig;
    private List<SobotCusFieldDataInfoList> cusFieldDataInfoList;

    public SobotCusFieldConfig getCusFieldConfig() {
        return cusFieldConfig;
    }

    public void setCusFieldConfig(SobotCusFieldConfig cusFieldConfig) {
        this.cusFieldConfig = cusFieldConfig;
    }

    public List<SobotCusFieldDataInfoList> getCusFieldDataInfoList() {
        return cusFieldDataInfoList;
    }

    public void setCusFieldDataInfoList(List<SobotCusFieldDataInfoList> cusFieldDataInfoList) {
        this.cusFieldDataInfoList = cusFieldDataInfoList;
    }




}
