/*
 * Serializable holder for a smart-reply result. It carries the answer text, a list of
 * SuggestionModel entries, an answer type, stripe, a nested SmartReplyModel in respInfo, and
 * ustatus. It has only plain getters and setters plus a toString for logging.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class SmartReplyDataModel implements Serializable {
    /**
     * A fixed ID lets serialized instances keep deserializing across builds, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Package-private, unlike the other fields, so same-package code can read it without the
     * getter.
     */
    int ustatus;
    private String answer;
    private List<SuggestionModel> sugguestions;
    private int answerType;
    private String stripe;
    private SmartReplyModel respInfo;

    public int getUstatus() {
        return ustatus;
    }

    public void setUstatus(int ustatus) {
        this.ustatus = ustatus;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<SuggestionModel> getSugguestions() {
        return sugguestions;
    }

    public void setSugguestions(List<SuggestionModel> sugguestions) {
        this.sugguestions = sugguestions;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public String getStripe() {
        return stripe;
    }

    public void setStripe(String stripe) {
        this.stripe = stripe;
    }

    public SmartReplyModel getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(SmartReplyModel respInfo) {
        this.respInfo = respInfo;
    }

    /**
     * Suggestions and respInfo print through their own toString; null fields print as null.
     */
    @Override
    public String toString() {
        return "SmartReplyDataModel{" +
                "ustatus=" + ustatus +
                ", answer='" + answer + '\'' +
                ", sugguestions=" + sugguestions +
                ", answerType=" + answerType +
                ", stripe='" + stripe + '\'' +
                ", respInfo=" + respInfo +
                '}';
    }
}
