/*
 * Serializable id and name pair for one province of the place-name picker; both strings are kept
 * exactly as set, nothing is checked, and each reads as null until set.
 */
package com.sobot.crmlibrary.model.placename;

import java.io.Serializable;

/**
 * A province of the region picker.
 */
public class ProvinceModel implements Serializable {

    private String provinceId;
    private String provinceName;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
