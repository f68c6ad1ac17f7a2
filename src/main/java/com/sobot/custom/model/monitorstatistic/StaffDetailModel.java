/*
 * Carries six staff-detail values, all as Strings, each behind a getter and setter that store and
 * return it unchanged. Unlike the other models here it has no toString, so printing it gives
 * Object's default class-name-and-hash form.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class StaffDetailModel implements Serializable {

    /**
     * Durations and counts are kept as text, so any parsing or formatting is left to the caller,
     * and every field stays null until set.
     */
    private String loginDuration;
    private String onlineDuration;
    private String busyDuration;
    private String session;
    private String staffMessage;
    private String avgNum;

    public String getLoginDuration() {
        return loginDuration;
    }

    public void setLoginDuration(String loginDuration) {
        this.loginDuration = loginDuration;
    }

    public String getOnlineDuration() {
        return onlineDuration;
    }

    public void setOnlineDuration(String onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public String getBusyDuration() {
        return busyDuration;
    }

    public void setBusyDuration(String busyDuration) {
        this.busyDuration = busyDuration;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getStaffMessage() {
        return staffMessage;
    }

    public void setStaffMessage(String staffMessage) {
        this.staffMessage = staffMessage;
    }

    public String getAvgNum() {
        return avgNum;
    }

    public void setAvgNum(String avgNum) {
        this.avgNum = avgNum;
    }
}
