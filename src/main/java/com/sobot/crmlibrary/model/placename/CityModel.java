/*
 * Serializable id and name pair for one city of the place-name picker; values are kept exactly as
 * set and read as null until set.
 */
package com.sobot.crmlibrary.model.placename;

import java.io.Serializable;

/**
 * A city of the region picker.
 */
public class CityModel implements Serializable {

    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
