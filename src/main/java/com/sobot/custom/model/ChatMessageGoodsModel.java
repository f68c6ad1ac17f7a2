/*
 * Holds a goods message's picture url and name, both strings that stay null until set or parsed.
 * Nothing here validates the url.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageGoodsModel implements Serializable {

    private String pictureUrl;
    private String name;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // GENERATED-END
}
