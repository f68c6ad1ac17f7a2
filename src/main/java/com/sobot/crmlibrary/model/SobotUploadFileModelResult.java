/*
 * Serializable holder for one uploaded file, with the same five string fields as
 * SobotFileItemModel: key, name, server url, type and the local path the file came from. Neither
 * class converts to the other, so moving data between them means copying each field. Every value
 * is stored as given and reads as null until set.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;

/**
 * One uploaded file: its server url and the local path it came from.
 */
public class SobotUploadFileModelResult implements Serializable {

    private String fileNumKey;
    private String fileName;
    private String fileUrl;
    private String fileType;
    private String localPath;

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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
