/*
 * Carries the answer to a logo upload. Its one payload, a ChatMessageFileModel, sits in data and
 * stays null until set.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class UpLoadLogoModelResult implements Serializable {

    private ChatMessageFileModel data;

    public ChatMessageFileModel getData() {
        return data;
    }

    public void setData(ChatMessageFileModel data) {
        this.data = data;
    }

    // GENERATED-END
}
