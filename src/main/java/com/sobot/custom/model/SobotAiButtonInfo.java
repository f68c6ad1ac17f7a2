/*
 * Describes one AI reply button, with an action, a label, a target url and a transfer group name
 * and id, and turns it into a button markup tag. The static converter accepts only the URL and
 * TRANSFER actions; it maps URL to type WEB and keeps TRANSFER as TRANSFER. For a null button or
 * any other action it returns an empty string. Every attribute value and the tag text pass through
 * escapeValue, which HTML-encodes them.
 */
package com.sobot.custom.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SobotAiButtonInfo implements Serializable {
    private String buttonAction;
    private String label;
    private String url;
    private String transferGroupName;
    private String transferGroupId;

    public String getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTransferGroupName() {
        return transferGroupName;
    }

    public void setTransferGroupName(String transferGroupName) {
        this.transferGroupName = transferGroupName;
    }

    public String getTransferGroupId() {
        return transferGroupId;
    }

    public void setTransferGroupId(String transferGroupId) {
        this.transferGroupId = transferGroupId;
    }


    /**
     * 将按钮信息转换为sobotbutton标签，仅处理URL和TRANSFER两种按钮类型
     * 示例：
     * <sobotbutton type="WEB" shapetype="0" value="https://dev.example/onlyGetToken?temp_token=tmp" title="按钮名称" desc="按钮名称" transfergroupname="人工组名称" transfergroupid="人工组id">按钮名称</sobotbutton>
     * <sobotbutton type="TRANSFER" shapetype="0" value="https://dev.example/onlyGetToken?temp_token=tmp" title="按钮名称" desc="按钮名称" transfergroupname="人工1" transfergroupid="group-id">按钮名称</sobotbutton>
     *
     * @param sobotbuttonInfo
     * @return
     */
    public static String convertTosobotbuttonTag(SobotAiButtonInfo sobotbuttonInfo) {
        // A null input yields "" instead of throwing, so the result can be appended directly.
        if (sobotbuttonInfo == null) {
            return "";
        }
        String buttonTagContent = "";

        // Only the exact, case-sensitive strings URL and TRANSFER get through; "url" or "CALL"
        // skip the block and the method returns "".
        if (!TextUtils.isEmpty(sobotbuttonInfo.getButtonAction()) && ("URL".equals(sobotbuttonInfo.getButtonAction()) || "TRANSFER".equals(sobotbuttonInfo.getButtonAction()))) {
            // Starts as WEB; the branch below keeps WEB for URL and otherwise switches to
            // TRANSFER, which is the only other action that can reach this point.
            String typeStr = "WEB";
            if ("URL".equals(sobotbuttonInfo.getButtonAction())) {
                typeStr = "WEB";
            }else {
                typeStr = "TRANSFER";
            }
            StringBuilder buf = new StringBuilder();
            // shapetype 0 marks an action button, while link references use 1. Values are
            // HTML-escaped before being written. Null fields are
            // written as the text "null".
            buf.append("<sobotbutton ")
                    .append("type=\"").append(typeStr).append("\" ")
                    .append("shapetype=\"0\" ")
                    .append("value=\"").append(escapeValue(sobotbuttonInfo.getUrl())).append("\" ")
                    .append("title=\"").append(escapeValue(sobotbuttonInfo.getLabel())).append("\" ")
                    .append("desc=\"").append(escapeValue(sobotbuttonInfo.getLabel())).append("\" ")
                    .append("transfergroupname=\"").append(escapeValue(sobotbuttonInfo.getTransferGroupName())).append("\" ")
                    .append("transfergroupid=\"").append(escapeValue(sobotbuttonInfo.getTransferGroupId())).append("\" ")
                    .append(">").append(escapeValue(sobotbuttonInfo.getLabel())).append("</sobotbutton>");
            // The label fills title, desc and the element text alike, so all three always match.
            buttonTagContent = buf.toString();
        }
        return buttonTagContent;
    }

    /**
     * htmlEncode rewrites <, >, &, and both quote marks as entities; for example, a label A"B
     * becomes A&quot;B, so no value can close its attribute early.
     */
    private static String escapeValue(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
