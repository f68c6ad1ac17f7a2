/*
 * Bundles one smart reply entry: a message object, the answer in two string forms (answerTxt and
 * answer), a docId, an int invisible and a list of rich items. Setters store each value as given
 * and getters return it unchanged. Nothing here derives answerTxt from answer or checks richList
 * against message.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class SmartReplyInterModel implements Serializable {

    private ChatMessageMsgModel message;
    private String answerTxt;
    private String answer;
    private String docId;
    /**
     * An int rather than a boolean, so any value is accepted; it starts at 0 on a new instance.
     */
    private int invisible;
    private List<ChatMessageRichListModel> richList;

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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public List<ChatMessageRichListModel> getRichList() {
        return richList;
    }

    public void setRichList(List<ChatMessageRichListModel> richList) {
        this.richList = richList;
    }

    // GENERATED-END
}
