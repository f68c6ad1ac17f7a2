/*
 * Describes one title and content row with three display flags. Each flag starts false and title
 * and content start null, so a freshly built item shows no summary or line and is not marked as a
 * template field until setters change it.
 */
package com.sobot.custom.model;

public class TmpItemModel {
    private boolean templateField = false;
    private boolean showSummary = false;
    //是否显示底部线
    private boolean showLine = false;
    /**
     * No default text; it stays null until setTitle is called.
     */
    private String title;
    private String content;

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
