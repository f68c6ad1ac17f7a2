/*
 * Serializable bean of a region with an id, a name and a code, all strings that start null. The
 * setters store values as given, and nothing here checks or relates them.
 */
package com.sobot.workorderlibrary.api.model.placename;

import java.io.Serializable;

/**
 * A region (country/province/city/area path) of the region fields.
 */
public class RegionModel implements Serializable {

    private String id;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
