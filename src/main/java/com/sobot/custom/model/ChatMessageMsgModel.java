/*
 * Holds a message body whose content has no declared type, so a reader must work out its real type
 * from msgType before casting it.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a message: its type and a content whose shape depends on the type (text, or an object for image, file, video, card...).
 */
public class ChatMessageMsgModel implements Serializable {

    private int msgType;
    /**
     * When Gson fills an Object field, JSON text becomes a String, numbers a Double, and objects
     * or arrays a map or a list. It never becomes one of the model classes, so readers must
     * convert it themselves.
     */
    private Object content;
    private List<SobotAiButtonInfo> buttonInfos;
    private SobotAiAnalysisInfo analysisInfo;
    /**
     * Holds the same type, so bodies can chain to any depth. Code that walks the chain must stop
     * at null.
     */
    private ChatMessageMsgModel appointMessage;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public List<SobotAiButtonInfo> getButtonInfos() {
        return buttonInfos;
    }

    public void setButtonInfos(List<SobotAiButtonInfo> buttonInfos) {
        this.buttonInfos = buttonInfos;
    }

    public SobotAiAnalysisInfo getAnalysisInfo() {
        return analysisInfo;
    }

    public void setAnalysisInfo(SobotAiAnalysisInfo analysisInfo) {
        this.analysisInfo = analysisInfo;
    }

    public ChatMessageMsgModel getAppointMessage() {
        return appointMessage;
    }

    public void setAppointMessage(ChatMessageMsgModel appointMessage) {
        this.appointMessage = appointMessage;
    }

    // GENERATED-END
}
