/*
 * Serializable record of one message attachment, carried between screens as an intent extra; it
 * only stores values.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;

/**
 * A file or video a message points to: where it is online (url) or on this device (filePath), its name and kind.
 */
public class SobotCacheFile implements Serializable {
    private String msgId;
    private String fileName;
    private String url;
    /**
     * SobotVideoActivity plays from this path only when the file exists here, and otherwise falls
     * back to url.
     */
    private String filePath;
    /**
     * A plain int that is 0 until set.
     */
    private int fileType;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
