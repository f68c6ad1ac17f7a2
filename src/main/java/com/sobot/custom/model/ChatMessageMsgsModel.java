/*
 * Pairs a structured message body with a separate answer text. The two are stored independently,
 * nothing keeps them consistent, and either may be null.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageMsgsModel implements Serializable {

    private ChatMessageMsgModel message;
    private String answerTxt;

    public ChatMessageMsgModel getMessage() {
        return message;
    }

    public void setMessage(ChatMessageMsgModel message) {
        this.message = message;
    }

    public String getAnswerTxt() {
        return answerTxt;
    }

    public void setAnswerTxt(String answerTxt) {
        this.answerTxt = answerTxt;
    }

    // GENERATED-END
}
