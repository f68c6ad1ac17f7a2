/*
 * Describes one file attachment: url, message id, name, path, type, and two separate size strings.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageFileModel implements Serializable {

    private String url;
    private String msgId;
    private String fileName;
    /**
     * fileSize and size are independent strings. Nothing here fills one from the other, so callers
     * must check both.
     */
    private String fileSize;
    private String size;
    /**
     * filePath is a separate field from url, and nothing here keeps the two in step.
     */
    private String filePath;
    /**
     * An unset type reads 0, so 0 cannot be told apart from a missing value.
     */
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // GENERATED-END
}
