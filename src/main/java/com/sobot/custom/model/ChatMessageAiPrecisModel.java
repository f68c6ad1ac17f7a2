/*
 * Serializable holder of four plain strings (kpProgress, kpSolution, userQuestion, others), each
 * null until set, with getters and setters that do no validation or derivation.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ChatMessageAiPrecisModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across field additions.
     */
    private static final long serialVersionUID = 1L;

    private String kpProgress;
    private String kpSolution;
    private String userQuestion;
    private String others;

    public String getKpProgress() {
        return kpProgress;
    }

    public String getKpSolution() {
        return kpSolution;
    }

    public void setKpSolution(String kpSolution) {
        this.kpSolution = kpSolution;
    }

    public String getUserQuestion() {
        return userQuestion;
    }

    public void setUserQuestion(String userQuestion) {
        this.userQuestion = userQuestion;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setKpProgress(String kpProgress) {
        this.kpProgress = kpProgress;
    }
}
