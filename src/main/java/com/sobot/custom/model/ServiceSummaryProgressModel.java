/*
 * Stores an id and name pair; both start null and change only through the setters, which apply no
 * checks to the values given.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One handling progress a summary can record (for example "in progress", "solved").
 */
public class ServiceSummaryProgressModel implements Serializable {

    private String id;
    private String name;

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
}
