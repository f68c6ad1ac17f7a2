/*
 * Holds the thumbnail, title, label, description and url of a card message as five independent
 * strings with no defaults. Each may be null when the JSON leaves it out.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageCardModel implements Serializable {

    private String thumbnail;
    private String title;
    private String label;
    private String description;
    /**
     * url and thumbnail are neither checked nor normalised here, so code that opens them must
     * handle null and malformed values.
     */
    private String url;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // GENERATED-END
}
