/*
 * Pairs an id with a display name; both are plain strings, null until set, and nothing here ties
 * the two together.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * A company a customer can belong to.
 */
public class EnterPriseModel implements Serializable {

    private String id;
    private String enterpriseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
}
