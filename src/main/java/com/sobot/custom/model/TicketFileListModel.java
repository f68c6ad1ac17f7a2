/*
 * Describes an attachment with four strings: fileNumKey, fileName, fileUrl and fileType. fileType
 * is free text rather than an enum, so any value the caller sets is kept, and no field is checked
 * against the others.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One attachment of a ticket or a reply.
 */
public class TicketFileListModel implements Serializable {

    private String fileNumKey;
    private String fileName;
    private String fileUrl;
    private String fileType;

    public String getFileNumKey() {
        return fileNumKey;
    }

    public void setFileNumKey(String fileNumKey) {
        this.fileNumKey = fileNumKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
