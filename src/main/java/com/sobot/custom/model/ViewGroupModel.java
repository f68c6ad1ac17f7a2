/*
 * Describes one view group by its id, name, an int mark and the number of conversations it holds.
 * Each field is read and written directly with no checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ViewGroupModel implements Serializable {

    private String viewInfoId;
    /**
     * conversationCount and mark are ints that start at 0, so an unset count reads as zero rather
     * than as missing.
     */
    private int conversationCount;
    private int mark;
    private String viewName;

    public String getViewInfoId() {
        return viewInfoId;
    }

    public void setViewInfoId(String viewInfoId) {
        this.viewInfoId = viewInfoId;
    }

    public int getConversationCount() {
        return conversationCount;
    }

    public void setConversationCount(int conversationCount) {
        this.conversationCount = conversationCount;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    // GENERATED-END
}
