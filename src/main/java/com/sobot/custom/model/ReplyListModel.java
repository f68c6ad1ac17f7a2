/*
 * Data holder for one entry in a ticket's reply list: who handled it, their avatar image, the
 * reply text, when and of which kind it was, and any attached files. Each field is read and
 * written only through its plain getter and setter, with no checks or conversion.
 */
package com.sobot.custom.model;

import java.util.List;

public class ReplyListModel extends BaseModelResult {

    private String          dealLogId;
    private String          dealUserName;
    private String          faceImg;
    private String          replyContent; // replyType=1客户的描述内容replyType=2物流措施replyType=3客服跟进replyType=4解决方案
    private int             replyTime;
    /**
     * replyType decides how replyContent is to be read, per the codes noted on that field, but
     * nothing here limits it to those codes.
     */
    private int             replyType;
    /**
     * Null until set; the getter returns the very list the setter was given, so callers share one
     * instance.
     */
    private List<TicketFileListModel> fileList;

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

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(int replyTime) {
        this.replyTime = replyTime;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public List<TicketFileListModel> getFileList() {
        return fileList;
    }

    public void setFileList(List<TicketFileListModel> fileList) {
        this.fileList = fileList;
    }
}
