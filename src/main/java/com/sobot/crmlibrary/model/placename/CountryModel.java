/*
 * Serializable id and name pair for one country of the place-name picker; both strings are kept
 * exactly as set, nothing is checked, and each reads as null until set.
 */
package com.sobot.crmlibrary.model.placename;

import java.io.Serializable;

/**
 * A country of the region picker.
 */
public class CountryModel implements Serializable {

    private String countryId;
    private String countryName;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
