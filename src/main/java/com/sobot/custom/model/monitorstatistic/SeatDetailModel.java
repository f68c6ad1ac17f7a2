/*
 * Holds seat detail figures as eight String fields, with one getter and one setter each and a
 * toString that lists them all in declaration order.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class SeatDetailModel implements Serializable {

    /**
     * Fields ending in Ch keep their text exactly as set, and this class neither converts nor
     * formats durations.
     */
    private String onlineDurationCh;
    private String busyDurationCh;
    /**
     * callInSucc and callOutSucc are stored apart from their rate fields, and no rate is worked
     * out from them here.
     */
    private String callInSucc;
    private String callOutSucc;
    /**
     * face is an opaque string here, and nothing in this class reads or checks its content.
     */
    private String face;
    /**
     * Fields ending in RateStr are text, so any percent sign or decimal places remain as the
     * setter gave them.
     */
    private String callOutSuccRateStr;
    private String callConnectDurationCh;
    private String callInSuccRateStr;

    public String getOnlineDurationCh() {
        return onlineDurationCh;
    }

    public void setOnlineDurationCh(String onlineDurationCh) {
        this.onlineDurationCh = onlineDurationCh;
    }

    public String getBusyDurationCh() {
        return busyDurationCh;
    }

    public void setBusyDurationCh(String busyDurationCh) {
        this.busyDurationCh = busyDurationCh;
    }

    public String getCallInSucc() {
        return callInSucc;
    }

    public void setCallInSucc(String callInSucc) {
        this.callInSucc = callInSucc;
    }

    public String getCallOutSucc() {
        return callOutSucc;
    }

    public void setCallOutSucc(String callOutSucc) {
        this.callOutSucc = callOutSucc;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getCallOutSuccRateStr() {
        return callOutSuccRateStr;
    }

    public void setCallOutSuccRateStr(String callOutSuccRateStr) {
        this.callOutSuccRateStr = callOutSuccRateStr;
    }

    public String getCallConnectDurationCh() {
        return callConnectDurationCh;
    }

    public void setCallConnectDurationCh(String callConnectDurationCh) {
        this.callConnectDurationCh = callConnectDurationCh;
    }

    public String getCallInSuccRateStr() {
        return callInSuccRateStr;
    }

    public void setCallInSuccRateStr(String callInSuccRateStr) {
        this.callInSuccRateStr = callInSuccRateStr;
    }

    /**
     * A null field prints as 'null' inside quotes, the same as the text null.
     */
    @Override
    public String toString() {
        return "SeatDetailModel{" +
                "onlineDurationCh='" + onlineDurationCh + '\'' +
                ", busyDurationCh='" + busyDurationCh + '\'' +
                ", callInSucc='" + callInSucc + '\'' +
                ", callOutSucc='" + callOutSucc + '\'' +
                ", face='" + face + '\'' +
                ", callOutSuccRateStr='" + callOutSuccRateStr + '\'' +
                ", callConnectDurationCh='" + callConnectDurationCh + '\'' +
                ", callInSuccRateStr='" + callInSuccRateStr + '\'' +
                '}';
    }
}
