/*
 * Carries the snapshot, title, description and more-link of an article message as four strings.
 * Getters return exactly what was stored, so any of them may be null.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageArticleModel implements Serializable {

    private String snapshot;
    private String title;
    private String desc;
    /**
     * Kept as raw text; nothing here checks that it is a well-formed URL.
     */
    private String richMoreUrl;

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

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

    public String getRichMoreUrl() {
        return richMoreUrl;
    }

    public void setRichMoreUrl(String richMoreUrl) {
        this.richMoreUrl = richMoreUrl;
    }

    // GENERATED-END
}
