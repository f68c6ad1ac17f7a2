/*
 * Pairs a suggested question with its docId. Both strings start null and are stored and returned
 * unchanged by the accessors.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class SuggestionModel implements Serializable {

    private String question;
    private String docId;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    // GENERATED-END
}
