/*
 * Holds one chart point: a coordinate, call-in and call-out figures and a status, all kept as
 * Strings.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class CallLineChartModel implements Serializable {

    private String coordinate;
    /**
     * callIn and callOut are text, so using them as numbers means parsing them first. Nothing here
     * converts them.
     */
    private String callIn;
    private String callOut;
    private String status;

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCallIn() {
        return callIn;
    }

    public void setCallIn(String callIn) {
        this.callIn = callIn;
    }

    public String getCallOut() {
        return callOut;
    }

    public void setCallOut(String callOut) {
        this.callOut = callOut;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
