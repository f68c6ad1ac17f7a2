/*
 * Serializable pair of strings for one language choice, a code and a display value; the setters
 * store exactly what they get and nothing is checked, so an unset field reads as null.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * One language the customer form offers.
 */
public class SobotLanguage implements Serializable {

    private String languageCode;
    private String languageValue;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageValue() {
        return languageValue;
    }

    public void setLanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }
}
