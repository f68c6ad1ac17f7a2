/*
 * Serializable bean of one place with an id, a display name and a parent id naming another place.
 * All three start null and are kept as given; nothing here checks that the parent exists.
 */
package com.sobot.workorderlibrary.api.model.placename;

import java.io.Serializable;

/**
 * A country, province, city or area of the region fields.
 */
public class PlaceModel implements Serializable {

    private String id;
    private String name;
    private String parentId;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
