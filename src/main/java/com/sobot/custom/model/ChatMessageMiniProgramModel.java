/*
 * Holds a mini-program message's logo, description, title and thumbnail url as four independent
 * strings, each null until set or parsed.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageMiniProgramModel implements Serializable {

    private String logo;
    /**
     * The field is named describe, not desc as in the article and location models, so the JSON key
     * must be describe for it to be filled.
     */
    private String describe;
    private String title;
    private String thumbUrl;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    // GENERATED-END
}
