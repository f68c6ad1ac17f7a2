/*
 * Holds twelve conversation-monitoring figures for incoming and outgoing calls as String fields.
 * Each is set and read through one getter and one setter, and toString lists all twelve in
 * declaration order for logs.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class ConversationMonitorModel implements Serializable {
    /**
     * Totals, durations and rates share one String type, so their units and formatting are
     * whatever the setter was given; this class does no parsing or arithmetic.
     */
    private String callInTotal;
    private String callOutDuration;

    private String callOutTotal;

    /**
     * alertNotAnswer and callInNotService are separate fields, and neither is derived from
     * callInTotal here.
     */
    private String alertNotAnswer;
    private String callInNotService;

    private String callInDuration;

    /**
     * callInRate and callOutRate are stored, not computed from callInTotal or callOutTotal, so
     * updating a total leaves its rate unchanged.
     */
    private String callInRate;

    /**
     * ivrAbandon, visitorQuickHang and leaveInQueue are independent values, and nothing here
     * checks that they fit within callInTotal.
     */
    private String ivrAbandon;

    private String visitorQuickHang;

    /**
     * The field keeps the spelling callInTelphoneAbnormal, and so do its accessors and its
     * toString label.
     */
    private String callInTelphoneAbnormal;

    private String leaveInQueue;

    private String callOutRate;

    /**
     * Getters return the stored reference, which is null until the matching setter has run.
     */
    public String getCallInTotal() {
        return callInTotal;
    }

    public void setCallInTotal(String callInTotal) {
        this.callInTotal = callInTotal;
    }

    public String getCallOutDuration() {
        return callOutDuration;
    }

    public void setCallOutDuration(String callOutDuration) {
        this.callOutDuration = callOutDuration;
    }

    public String getCallOutTotal() {
        return callOutTotal;
    }

    public void setCallOutTotal(String callOutTotal) {
        this.callOutTotal = callOutTotal;
    }

    public String getAlertNotAnswer() {
        return alertNotAnswer;
    }

    public void setAlertNotAnswer(String alertNotAnswer) {
        this.alertNotAnswer = alertNotAnswer;
    }

    public String getCallInNotService() {
        return callInNotService;
    }

    public void setCallInNotService(String callInNotService) {
        this.callInNotService = callInNotService;
    }

    public String getCallInDuration() {
        return callInDuration;
    }

    public void setCallInDuration(String callInDuration) {
        this.callInDuration = callInDuration;
    }

    public String getCallInRate() {
        return callInRate;
    }

    public void setCallInRate(String callInRate) {
        this.callInRate = callInRate;
    }

    public String getIvrAbandon() {
        return ivrAbandon;
    }

    public void setIvrAbandon(String ivrAbandon) {
        this.ivrAbandon = ivrAbandon;
    }

    public String getVisitorQuickHang() {
        return visitorQuickHang;
    }

    public void setVisitorQuickHang(String visitorQuickHang) {
        this.visitorQuickHang = visitorQuickHang;
    }

    public String getCallInTelphoneAbnormal() {
        return callInTelphoneAbnormal;
    }

    public void setCallInTelphoneAbnormal(String callInTelphoneAbnormal) {
        this.callInTelphoneAbnormal = callInTelphoneAbnormal;
    }

    public String getLeaveInQueue() {
        return leaveInQueue;
    }

    public void setLeaveInQueue(String leaveInQueue) {
        this.leaveInQueue = leaveInQueue;
    }

    public String getCallOutRate() {
        return callOutRate;
    }

    public void setCallOutRate(String callOutRate) {
        this.callOutRate = callOutRate;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' and looks the same
     * as a field set to the four-letter string null.
     */
    @Override
    public String toString() {
        return "ConversationMonitorModel{" +
                "callInTotal='" + callInTotal + '\'' +
                ", callOutDuration='" + callOutDuration + '\'' +
                ", callOutTotal='" + callOutTotal + '\'' +
                ", alertNotAnswer='" + alertNotAnswer + '\'' +
                ", callInNotService='" + callInNotService + '\'' +
                ", callInDuration='" + callInDuration + '\'' +
                ", callInRate='" + callInRate + '\'' +
                ", ivrAbandon='" + ivrAbandon + '\'' +
                ", visitorQuickHang='" + visitorQuickHang + '\'' +
                ", callInTelphoneAbnormal='" + callInTelphoneAbnormal + '\'' +
                ", leaveInQueue='" + leaveInQueue + '\'' +
                ", callOutRate='" + callOutRate + '\'' +
                '}';
    }
}
