/*
 * Serializable holder pairing a city with its province, both plain strings that are set and read
 * through accessors with no checks, so either may be null.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class CallNumberCity implements Serializable {
    private String areaCity;
    private String areaProvince;

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }
}
