/*
 * Groups a response made of a template string, the input values, a list of string-to-string maps,
 * a retCode with its retErrorMsg, and answerStrip. Each field is set and read on its own, and none
 * is derived from another.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Field names follow the JSON the server sends.
 */
public class SobotMultiDiaRespInfo implements Serializable {

    private String template;
    /**
     * A plain array, so the getter returns the stored reference itself; a caller that writes into
     * it changes this object's contents.
     */
    private String[] inputContentList;
    /**
     * Each element is one map of string keys to string values. The list, each map and each value
     * may be null, since nothing here fills them.
     */
    private List<Map<String, String>> interfaceRetList;
    private String retCode;
    private String answerStrip;
    private String retErrorMsg;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String[] getInputContentList() {
        return inputContentList;
    }

    public void setInputContentList(String[] inputContentList) {
        this.inputContentList = inputContentList;
    }

    public List<Map<String, String>> getInterfaceRetList() {
        return interfaceRetList;
    }

    public void setInterfaceRetList(List<Map<String, String>> interfaceRetList) {
        this.interfaceRetList = interfaceRetList;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getAnswerStrip() {
        return answerStrip;
    }

    public void setAnswerStrip(String answerStrip) {
        this.answerStrip = answerStrip;
    }

    public String getRetErrorMsg() {
        return retErrorMsg;
    }

    public void setRetErrorMsg(String retErrorMsg) {
        this.retErrorMsg = retErrorMsg;
    }

    // GENERATED-END
}
