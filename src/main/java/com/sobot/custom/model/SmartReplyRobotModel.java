/*
 * Carries one robot answer for a smart reply: the question, a message object, a msgs list and the
 * plain answerTxt, plus docId, answerType and ruleDesc. Every field is a plain getter and setter
 * pair whose only default is null, so callers must handle any of them being absent. answerType is
 * a String, so its values are compared as text rather than as numbers.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class SmartReplyRobotModel implements Serializable {

    private List<ChatMessageMsgsModel> msgs;
    private ChatMessageMsgModel message;
    private String docId;
    private String question;
    private String answerType;
    private String ruleDesc;
    private String answerTxt;

    public List<ChatMessageMsgsModel> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<ChatMessageMsgsModel> msgs) {
        this.msgs = msgs;
    }

    public ChatMessageMsgModel getMessage() {
        return message;
    }

    public void setMessage(ChatMessageMsgModel message) {
        this.message = message;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getAnswerTxt() {
        return answerTxt;
    }

    public void setAnswerTxt(String answerTxt) {
        this.answerTxt = answerTxt;
    }

    // GENERATED-END
}
