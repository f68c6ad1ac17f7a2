/*
 * Holds the title shown on one label and its anchor as plain fields. It is Serializable, so the
 * models can be passed in a Bundle or Intent.
 */
package com.sobot.custom.widget.lablesview;

import java.io.Serializable;

/**
 * One label of a CustomLabelsView: its title and the anchor (link) it stands for.
 */
public class CustomLablesViewModel implements Serializable {

    private String title;
    private String anchor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
