/*
 * Records one history event with a deal side and a reply side, a numeric reply type, a long
 * timestamp and attached files; every value is stored exactly as given.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One event of a ticket's history: who did what when.
 */
public class SobotTicketEventModel implements Serializable {

    private String dealLogId;
    private String dealUserName;
    private String dealContent;
    private String replyContent;
    /**
     * An int code held as given; no meaning is assigned to its values here.
     */
    private int replyType;
    /**
     * Held as a long; this class sets no unit or time zone, so the reader must know how the value
     * was produced.
     */
    private long updateTime;
    /**
     * Null when no files were set; entries are SobotFileItemModel objects shared with the caller's
     * list.
     */
    private List<SobotFileItemModel> fileList;

    public String getDealLogId() {
        return dealLogId;
    }

    public void setDealLogId(String dealLogId) {
        this.dealLogId = dealLogId;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getDealContent() {
        return dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<SobotFileItemModel> getFileList() {
        return fileList;
    }

    public void setFileList(List<SobotFileItemModel> fileList) {
        this.fileList = fileList;
    }
}
