/*
 * Serializable description of one embedded web page entry: its identifiers, owning company, title,
 * address, status, opening mode, target module, sort position and audit fields. Every field sits
 * behind a plain getter and setter pair with no validation or derived values, so whatever the
 * caller or deserializer stores comes back unchanged.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

public class SobotIframeModel implements Serializable {
    private String iframeId;                    // 主键id
    private String companyId;                // 企业id
    private String iframeTitle;            // 标题
    private String iframeUrl;                // 内嵌iframe地址
    private int iframeStatus;            //iframe状态
    /**
     * An int left unset stays 0, which is neither of the two listed modes, so code that reads
     * openTarget has to decide what a 0 means.
     */
    private int openTarget;                // 打开方式：1 内置浏览器；2 系统浏览器
    private String modelFlag;            // 显示模块（ticket:客服工单，zd_ticket:自得工单）
    /**
     * Ordering by sortNo is left to the caller; the class neither sorts nor checks for duplicate
     * numbers.
     */
    private int sortNo;        // 排序号
    private String createId;                // 创建人（管理后台用户ID）
    /**
     * Create and update times are held as strings here, not as the long timestamps used by other
     * models in this package, so comparing them needs parsing first.
     */
    private String createTime;            // 创建时间
    private String updateId;                // 修改人（管理后台用户ID）
    private String updateTime;            // 修改时间
    /**
     * iframeId is already a String, and nothing in the class copies one into the other, so
     * iframeIdStr must be set separately and kept in step by the caller.
     */
    private String iframeIdStr; // 主键id  字符串类型

    private String iframeIds;

    public String getIframeId() {
        return iframeId;
    }

    public void setIframeId(String iframeId) {
        this.iframeId = iframeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getIframeTitle() {
        return iframeTitle;
    }

    public void setIframeTitle(String iframeTitle) {
        this.iframeTitle = iframeTitle;
    }

    public String getIframeUrl() {
        return iframeUrl;
    }

    public void setIframeUrl(String iframeUrl) {
        this.iframeUrl = iframeUrl;
    }

    public int getIframeStatus() {
        return iframeStatus;
    }

    public void setIframeStatus(int iframeStatus) {
        this.iframeStatus = iframeStatus;
    }

    public int getOpenTarget() {
        return openTarget;
    }

    public void setOpenTarget(int openTarget) {
        this.openTarget = openTarget;
    }

    public String getModelFlag() {
        return modelFlag;
    }

    public void setModelFlag(String modelFlag) {
        this.modelFlag = modelFlag;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIframeIdStr() {
        return iframeIdStr;
    }

    public void setIframeIdStr(String iframeIdStr) {
        this.iframeIdStr = iframeIdStr;
    }

    public String getIframeIds() {
        return iframeIds;
    }

    public void setIframeIds(String iframeIds) {
        this.iframeIds = iframeIds;
    }
}
