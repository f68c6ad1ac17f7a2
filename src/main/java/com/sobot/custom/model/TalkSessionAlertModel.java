/*
 * Holds one monitored chat session: visitor, staff, group and timing data plus several
 * warning-status codes. Each field is set and read through a plain accessor, with no checks and no
 * derived values. Numeric times and durations and their display strings are separate fields that
 * callers must fill together, since nothing here converts one to the other. toString flattens
 * every field into one line. The class is Serializable with no declared serial version, so the JVM
 * computes one from its shape, and adding or removing a field stops earlier serialized instances
 * from being read back.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * 监控实体类
 */

public class TalkSessionAlertModel implements Serializable {
    private String groupId;
    /**
     * Display text for startTime; it is set separately, so it can disagree with the numeric value.
     */
    private String startTime_str;
    /**
     * Defaults to 0 until set, which the code list below reads as not yet spoken.
     */
    private int visitorWarnStatus;// 访客状态（0:未发言
    // ,1:正常,2:关键词,3:超时,4:超时+关键字）
    private int source;// 来源渠道
    private String staffName;//客服名称
    private long startTime;// 进线时间
    private String tel;// 电话
    /**
     * Typed Object, so any value the setter or a deserializer supplies is kept as is; callers must
     * check its runtime type before casting.
     */
    private Object id;
    private String email;// 访客邮箱
    private String uname;// 访客名称
    /**
     * Only stored and returned; no code in this class fills it or compares against it.
     */
    private long sortedField;
    /**
     * Object-typed like id; responseTime_str carries a display form and is not derived from this
     * value.
     */
    private Object responseTime;
    private int firstResponseWarnStatus;// 首次回复（0:未发言
    // ,1:正常,2:关键词,3:超时,4:超时+关键字）
    private String sessionDuration_str;// 会话时长（时分秒）
    private String params;// 备注
    /**
     * Numeric counterpart of sessionDuration_str; the two are set independently and can drift
     * apart.
     */
    private int sessionDuration;// 会话时长
    /**
     * Unlike the other warn statuses, no code list is given for this one; it defaults to 0.
     */
    private int sessionWarnStatus;
    private String realname;
    private int responseWarnStatus;// 响应（0:未发言
    // ,1:正常,2:关键词,3:超时,4:超时+关键字）
    private String responseTime_str;
    private String companyId;// 公司id
    private String groupName;// 客服所属技能组名称
    private Object markStatus;// 结束操作（0:主动离开,1:主动关闭,2:自动离开,3:转接离开）
    private Object endTime;// 结束时间
    private String partnerId;// 对方id
    /**
     * Defaults to 0, the normal value in the list beside it, so a model never given this field
     * reads as no keyword hit.
     */
    private int staffKeyWarnStatus;// 客服关键词状态 （1-5分别为详细报告中的非服务关键词，服务关键词，黑名单词，屏蔽词，危机词，正常为0）
    private String staffId;// 客服id
    private String cid;// 接待id
    /**
     * Defaults to 0, which none of the listed codes 1 to 9 uses.
     */
    private int status;// 访客状态 （1、坐席接待中-暂未满意度邀请
    // 2、坐席接待中-首次满意度邀请/多轮次满意度邀请与上次一致
    // 8、坐席接待中-主动评价满意度邀请
    // 3、坐席接待中-多轮次满意度邀请与上次不一致
    // 4、坐席接待中-未评价邀评
    // 5、坐席接待中-已评价显示分数-未评价
    // 6、排队-未邀评
    // 7、排队-已邀评-未评价
    // 9、会话结束-已评价-显示分数）
    private String visitorId;// 访客id

    /**
     * Concatenates every field in declaration order. String fields are wrapped in single quotes,
     * so a null one prints as 'null', while numbers and Object fields print bare through their own
     * toString.
     */
    @Override
    public String toString() {
        return "TestJava{" +
                "groupId='" + groupId + '\'' +
                ", startTime_str='" + startTime_str + '\'' +
                ", visitorWarnStatus=" + visitorWarnStatus +
                ", source=" + source +
                ", staffName='" + staffName + '\'' +
                ", startTime=" + startTime +
                ", tel='" + tel + '\'' +
                ", id=" + id +
                ", email='" + email + '\'' +
                ", uname='" + uname + '\'' +
                ", sortedField=" + sortedField +
                ", responseTime=" + responseTime +
                ", firstResponseWarnStatus=" + firstResponseWarnStatus +
                ", sessionDuration_str='" + sessionDuration_str + '\'' +
                ", params='" + params + '\'' +
                ", sessionDuration=" + sessionDuration +
                ", sessionWarnStatus=" + sessionWarnStatus +
                ", realname='" + realname + '\'' +
                ", responseWarnStatus=" + responseWarnStatus +
                ", responseTime_str='" + responseTime_str + '\'' +
                ", companyId='" + companyId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", markStatus=" + markStatus +
                ", endTime=" + endTime +
                ", partnerId='" + partnerId + '\'' +
                ", staffKeyWarnStatus=" + staffKeyWarnStatus +
                ", staffId='" + staffId + '\'' +
                ", cid='" + cid + '\'' +
                ", status=" + status +
                ", visitorId='" + visitorId + '\'' +
                '}';
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStartTime_str() {
        return startTime_str;
    }

    public void setStartTime_str(String startTime_str) {
        this.startTime_str = startTime_str;
    }

    public int getVisitorWarnStatus() {
        return visitorWarnStatus;
    }

    public void setVisitorWarnStatus(int visitorWarnStatus) {
        this.visitorWarnStatus = visitorWarnStatus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public long getSortedField() {
        return sortedField;
    }

    public void setSortedField(long sortedField) {
        this.sortedField = sortedField;
    }

    public Object getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Object responseTime) {
        this.responseTime = responseTime;
    }

    public int getFirstResponseWarnStatus() {
        return firstResponseWarnStatus;
    }

    public void setFirstResponseWarnStatus(int firstResponseWarnStatus) {
        this.firstResponseWarnStatus = firstResponseWarnStatus;
    }

    public String getSessionDuration_str() {
        return sessionDuration_str;
    }

    public void setSessionDuration_str(String sessionDuration_str) {
        this.sessionDuration_str = sessionDuration_str;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public int getSessionWarnStatus() {
        return sessionWarnStatus;
    }

    public void setSessionWarnStatus(int sessionWarnStatus) {
        this.sessionWarnStatus = sessionWarnStatus;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getResponseWarnStatus() {
        return responseWarnStatus;
    }

    public void setResponseWarnStatus(int responseWarnStatus) {
        this.responseWarnStatus = responseWarnStatus;
    }

    public String getResponseTime_str() {
        return responseTime_str;
    }

    public void setResponseTime_str(String responseTime_str) {
        this.responseTime_str = responseTime_str;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns whatever object was stored; comparing it with an int code needs a type check first,
     * since an Integer and a String with the same digits are not equal.
     */
    public Object getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(Object markStatus) {
        this.markStatus = markStatus;
    }

    /**
     * endTime is Object while startTime is long, so the two cannot be subtracted directly to get a
     * duration.
     */
    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public int getStaffKeyWarnStatus() {
        return staffKeyWarnStatus;
    }

    public void setStaffKeyWarnStatus(int staffKeyWarnStatus) {
        this.staffKeyWarnStatus = staffKeyWarnStatus;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
