/*
 * Carries a video message as two URL strings (url and serviceUrl), a file name, a size kept as
 * text and a snapshot string, with plain get/set pairs and no checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageVideoModel implements Serializable {

    private String url;
    private String fileName;
    private String fileSize;
    /**
     * serviceUrl is kept apart from url and nothing here picks one over the other, so the reader
     * decides which one to load.
     */
    private String serviceUrl;
    private String snapshot;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    // GENERATED-END
}
