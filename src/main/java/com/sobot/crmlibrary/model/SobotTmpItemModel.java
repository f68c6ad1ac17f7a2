/*
 * Holds one title and content pair with three boolean display flags. It has no logic: the flags
 * start false and change only through their setters.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

public class SobotTmpItemModel implements Serializable {

    private String title;
    private String content;
    /**
     * The explicit false initializers match the boolean default, so every is-method reports false
     * until its setter is called.
     */
    private boolean templateField = false;
    private boolean showSummary = false;
    private boolean showLine = false;

    public boolean isTemplateField() {
        return templateField;
    }

    public void setTemplateField(boolean templateField) {
        this.templateField = templateField;
    }

    public boolean isShowSummary() {
        return showSummary;
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
