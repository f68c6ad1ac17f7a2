/*
 * Serializable record of one entry in a ticket's handling history: who made the change, their
 * avatar image, what was changed and when, each exposed through a getter and setter with no logic.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

public class SobotOrderDealHisItemModel implements Serializable {
    private String faceImg;
    private String updateContent;
    private String updateServiceName;
    /**
     * Held as a primitive long, so a record without a time reads as 0 rather than null.
     */
    private long updateTime;

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdateServiceName() {
        return updateServiceName;
    }

    public void setUpdateServiceName(String updateServiceName) {
        this.updateServiceName = updateServiceName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
