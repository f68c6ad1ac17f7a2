/*
 * Holds one entry of ticket handling history: handler avatar, content, handler name and an int
 * updateTime. Its parent BaseModelResult declares no members, so these four fields are all it
 * carries.
 */
package com.sobot.custom.model;

/**
 * 查询历史处理记录
 */

public class DealHisListModel extends BaseModelResult {

    /**
     * faceImg
     * 处理人头像
     * updateContent
     * 处理人处理的内容
     * updateServiceName
     * 处理人名称
     * updateTime
     * 处理时间
     */
    private String faceImg;
    private String updateContent;
    private String updateServiceName;
    /**
     * Being an int, updateTime reads 0 when unset and cannot exceed 2147483647.
     */
    private int updateTime;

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

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
