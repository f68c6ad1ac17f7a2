/*
 * Serializable bean of four strings from the upload answer: file key, upload id, file URL and file
 * name. All start null and the setters store whatever they get without validation, so a reader
 * must handle any field left unset.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * Answer to starting or completing a resumable upload.
 */
public class UploadInitModel implements Serializable {

    private String fileKey;
    private String uploadId;
    private String fileUrl;
    private String fileName;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
