/*
 * Serializable pair of strings for one time zone choice, an id and a display value; both are
 * stored and returned unchanged, neither is parsed or checked, and either reads as null until set.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * One time zone the customer form offers.
 */
public class SobotTimezone implements Serializable {

    private String timezoneId;
    private String timezoneValue;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getTimezoneValue() {
        return timezoneValue;
    }

    public void setTimezoneValue(String timezoneValue) {
        this.timezoneValue = timezoneValue;
    }
}
