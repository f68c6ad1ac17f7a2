/*
 * Holds a rich-text message as a content string, a desc string and a list of
 * ChatMessageRichListModel items, through accessors only.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageRichTextModel implements Serializable {

    /**
     * richList stays null until set, and getRichList returns the stored list itself, not a copy.
     */
    private List<ChatMessageRichListModel> richList;
    private String content;
    private String desc;

    public List<ChatMessageRichListModel> getRichList() {
        return richList;
    }

    public void setRichList(List<ChatMessageRichListModel> richList) {
        this.richList = richList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    // GENERATED-END
}
