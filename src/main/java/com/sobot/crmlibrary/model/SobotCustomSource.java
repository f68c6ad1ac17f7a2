/*
 * One entry of a dictionary: three strings with getters and setters and no logic, each null until
 * set.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * One customer source (channel) from the source dictionary.
 */
public class SobotCustomSource implements Serializable {

    /**
     * None of the three is derived from another, so each must be filled separately.
     */
    private String dataId;
    private String dataValue;
    private String dataName;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
