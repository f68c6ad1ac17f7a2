/*
 * Holds a location message's title, description and picture url as three strings. No coordinates
 * are kept here, and any field may be null.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageLocationModel implements Serializable {

    private String title;
    private String desc;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    // GENERATED-END
}
