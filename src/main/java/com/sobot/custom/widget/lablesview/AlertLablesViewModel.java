/*
 * Holds the text and anchor of one alert chip as plain fields. Being Serializable, it can travel
 * in a Bundle or Intent together with its list.
 */
package com.sobot.custom.widget.lablesview;

import java.io.Serializable;

/**
 * One alert chip: its text and the alert kind it stands for (anchor).
 */
public class AlertLablesViewModel implements Serializable {

    private String anchor;
    private String title;

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
