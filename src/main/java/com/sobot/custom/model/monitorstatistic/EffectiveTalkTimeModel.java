/*
 * Serializable holder of three strings, coordinate, value and status, each set and read through
 * its own accessor pair; nothing is parsed or checked here, so all three stay null until set.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class EffectiveTalkTimeModel implements Serializable {

    private String coordinate;
    private String value;
    private String status;

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
