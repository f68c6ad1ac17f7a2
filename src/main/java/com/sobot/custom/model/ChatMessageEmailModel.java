/*
 * Describes an email message: sender and receiver names and addresses, title, content,
 * attachments, and a nested appointMessage of the same type. Every field is stored as given.
 * Nothing here links a name to its address or checks an address's format.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageEmailModel implements Serializable {

    private String emailTitle;
    private String senderName;
    private String senderEmail;
    private String receiveName;
    private String receiveEmail;
    private String content;
    /**
     * Attachments reuse ChatMessageFileModel. The list is null when absent, so code that iterates
     * it must check for null first.
     */
    private List<ChatMessageFileModel> emailAttachments;
    /**
     * Holds the same type, so one email can carry another to any depth. Code that walks the chain
     * must stop at a null appointMessage.
     */
    private ChatMessageEmailModel appointMessage;

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveEmail() {
        return receiveEmail;
    }

    public void setReceiveEmail(String receiveEmail) {
        this.receiveEmail = receiveEmail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ChatMessageFileModel> getEmailAttachments() {
        return emailAttachments;
    }

    public void setEmailAttachments(List<ChatMessageFileModel> emailAttachments) {
        this.emailAttachments = emailAttachments;
    }

    public ChatMessageEmailModel getAppointMessage() {
        return appointMessage;
    }

    /**
     * Stores the given reference, so the nested email is shared with the caller rather than
     * copied.
     */
    public void setAppointMessage(ChatMessageEmailModel appointMessage) {
        this.appointMessage = appointMessage;
    }

    // GENERATED-END
}
