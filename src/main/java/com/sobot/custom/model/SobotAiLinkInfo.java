/*
 * Describes one reference link from an AI answer: a section type code, url, title, description,
 * file id and used flag. It also turns the link into a button markup tag. getReferenceTitle
 * removes <br/> tags, underscores, spaces and newlines from the title each time it is read, and
 * keeps the cleaned text. The static converter reads the title through that getter.
 * checkStringIsNull maps empty, "null" and "NULL" strings to "" before the url and title are
 * HTML-encoded.
 */
package com.sobot.custom.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SobotAiLinkInfo implements Serializable {
    private String  sectionTypeEnum;//0(全部)、1(视频)、12(音频)、13(图文) 14(二维码)、15(业务办理)、17(专家) 18(会议) 19(标准操作流程)
    private String  referenceUrl;
    private String  referenceTitle;
    private String  referenceDesc;
    private String fileId;
    private boolean usedFlag;//是否被使用

    public SobotAiLinkInfo(String sectionTypeEnum, String referenceUrl, String referenceTitle, String referenceDesc, boolean usedFlag) {
        this.sectionTypeEnum = sectionTypeEnum;
        this.referenceUrl = referenceUrl;
        this.referenceTitle = referenceTitle;
        this.referenceDesc = referenceDesc;
        this.usedFlag = usedFlag;
    }

    /**
     * Leaves every field at its default: null strings and usedFlag false.
     */
    public SobotAiLinkInfo(){

    }

    public String getSectionTypeEnum() {
        return sectionTypeEnum;
    }

    public void setSectionTypeEnum(String sectionTypeEnum) {
        this.sectionTypeEnum = sectionTypeEnum;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public void setReferenceUrl(String referenceUrl) {
        this.referenceUrl = referenceUrl;
    }

    public String getReferenceTitle() {
        // Writes the cleaned title back into the field, so reading it changes state; for example,
        // "A_B <br/>C" is stored and returned as "ABC".
        if (!TextUtils.isEmpty(referenceTitle)){
            // Order matters: "<br/>" is removed before spaces, so "<br />" loses only its space
            // and ends up as "<br/>".
            referenceTitle = referenceTitle.replace("<br/>","").replace("_","").replace(" ","").replace("\n","");
        }
        return referenceTitle;

    }

    public void setReferenceTitle(String referenceTitle) {
        this.referenceTitle = referenceTitle;
    }

    public String getReferenceDesc() {
        return referenceDesc;
    }

    public void setReferenceDesc(String referenceDesc) {
        this.referenceDesc = referenceDesc;
    }

    public boolean isUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(boolean usedFlag) {
        this.usedFlag = usedFlag;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * 将引用信息转换为sobotbutton标签
     * 示例：
     <sobotbutton type="WEB" shapetype="1" value="https://dev.example/onlyGetToken?temp_token=tmp" title="智能机器人v5大模型" >智能机器人v5大模型 </sobotbutton>
     <sobotbutton type="VIDEO" shapetype="1" value="https://files.example/sharefile/video.mp4" title="机器人智能机器聊天测试" >机器人智能机器聊天测试 </sobotbutton>
     * @param sobotAiLinkInfo
     * @return
     */
    public static String convertTosobotbuttonTag(SobotAiLinkInfo sobotAiLinkInfo) {
        // A null link yields ""; any non-null link yields a tag, even when every field is empty.
        if (sobotAiLinkInfo == null) {
            return "";
        }
        String buttonTagContent = "";

        // The element text is the encoded title plus one trailing space; for example, title "A&B"
        // gives >A&amp;B </sobotbutton>.
        StringBuilder buf = new StringBuilder();
        // shapetype 1 marks a reference link. Each value goes through checkStringIsNull, so
        // missing parts are written as empty attributes; url and title are HTML-escaped.
        buf.append("<sobotbutton ")
                .append("type=\"").append(checkStringIsNull(sobotAiLinkInfo.getSectionTypeEnum())).append("\" ")
                .append("shapetype=\"1\" ")
                .append("value=\"").append(TextUtils.htmlEncode(checkStringIsNull(sobotAiLinkInfo.getReferenceUrl()))).append("\" ")
                .append("title=\"").append(TextUtils.htmlEncode(checkStringIsNull(sobotAiLinkInfo.getReferenceTitle()))).append("\" ")
                .append(">").append(TextUtils.htmlEncode(checkStringIsNull(sobotAiLinkInfo.getReferenceTitle())) + " ").append("</sobotbutton>");
        buttonTagContent = buf.toString();
        return buttonTagContent;
    }

    /**
     * Returns the input unchanged unless it is null, empty or exactly "null" or "NULL"; a
     * mixed-case value such as "Null" passes through as text.
     */
    public static String checkStringIsNull(String type) {
        if (TextUtils.isEmpty(type) || "null".equals(type) || "NULL".equals(type)) {
            return "";
        }
        return type;
    }
}
