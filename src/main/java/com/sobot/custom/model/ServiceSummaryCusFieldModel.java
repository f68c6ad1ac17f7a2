/*
 * Pairs one custom field's configuration with its list of data info entries. The two are stored
 * independently, so nothing checks that the list matches the configuration, and either may be null
 * until it is set.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class ServiceSummaryCusFieldModel implements Serializable {

    private CusFieldConfig cusFieldConfig;
    private List<CusFieldDataInfoList> cusFieldDataInfoList;

    public CusFieldConfig getCusFieldConfig() {
        return cusFieldConfig;
    }

    public void setCusFieldConfig(CusFieldConfig cusFieldConfig) {
        this.cusFieldConfig = cusFieldConfig;
    }

    public List<CusFieldDataInfoList> getCusFieldDataInfoList() {
        return cusFieldDataInfoList;
    }

    public void setCusFieldDataInfoList(List<CusFieldDataInfoList> cusFieldDataInfoList) {
        this.cusFieldDataInfoList = cusFieldDataInfoList;
    }

    // GENERATED-END
}
