/*
 * Serializable bean of three strings, an id, a title and its text, with no logic; each field reads
 * as null, not "", until set.
 */
package com.sobot.common.model;

import java.io.Serializable;

/**
 * One labelled value of a customer's field list as the server renders it.
 */
public class SobotResultListModel implements Serializable {
    private String id;
    private String title;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
