/*
 * Serializable id and name pair for one district of the place-name picker; values are kept exactly
 * as set and read back as null until set.
 */
package com.sobot.crmlibrary.model.placename;

import java.io.Serializable;

/**
 * A district of the region picker.
 */
public class AreaModel implements Serializable {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
