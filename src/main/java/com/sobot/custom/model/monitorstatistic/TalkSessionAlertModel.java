/*
 * Holds one session-alert row: identifiers, names, timing values, several int warn statuses and a
 * few fields typed Object, each behind a getter and setter that store and return the value
 * unchanged. The toString at the end prints every field for logging. No method derives one field
 * from another, so paired values such as startTime and startTime_str only agree if the caller sets
 * both.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class TalkSessionAlertModel implements Serializable {

    private String groupId;
    private String startTime_str;
    /**
     * The int status fields (visitorWarnStatus, firstResponseWarnStatus, sessionWarnStatus,
     * responseWarnStatus, markStatus, staffKeyWarnStatus, status) start at 0 and accept any int;
     * this class gives no meaning to particular values.
     */
    private int visitorWarnStatus;
    private String source;
    private String staffName;
    /**
     * startTime and sortedField are longs, so they hold values beyond the int range; nothing here
     * ties sortedField to startTime or orders objects by it.
     */
    private long startTime;
    /**
     * tel, id, email, responseTime, realname, endTime and partnerId are typed Object, so they
     * accept a value of any type, including null; callers reading them must check or cast the
     * runtime type themselves.
     */
    private Object tel;
    private Object id;
    private Object email;
    private String uname;
    private long sortedField;
    private Object responseTime;
    private int firstResponseWarnStatus;
    /**
     * sessionDuration_str sits apart from the int sessionDuration and is never computed from it;
     * setting one leaves the other untouched.
     */
    private String sessionDuration_str;
    /**
     * params holds text only; this class does not parse or split it.
     */
    private String params;
    private int sessionDuration;
    private int sessionWarnStatus;
    private Object realname;
    private int responseWarnStatus;
    /**
     * responseTime_str is a String while responseTime is an Object, and the two are set
     * independently.
     */
    private String responseTime_str;
    private String companyId;
    private String groupName;
    private int markStatus;
    private Object endTime;
    private Object partnerId;
    private int staffKeyWarnStatus;
    private String staffId;
    private String cid;
    private int status;
    private String visitorId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns the text stored by setStartTime_str; it is not formatted from startTime.
     */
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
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

    /**
     * Returns whatever object was stored with its runtime type unchanged, so a Long stored by one
     * caller comes back as a Long, not as text.
     */
    public Object getTel() {
        return tel;
    }

    public void setTel(Object tel) {
        this.tel = tel;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * Returns the raw long, where 0 means either unset or a stored zero.
     */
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

    /**
     * Takes an int, so a duration must fit in the int range; no unit is fixed here.
     */
    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public int getSessionWarnStatus() {
        return sessionWarnStatus;
    }

    public void setSessionWarnStatus(int sessionWarnStatus) {
        this.sessionWarnStatus = sessionWarnStatus;
    }

    public Object getRealname() {
        return realname;
    }

    public void setRealname(Object realname) {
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

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public Object getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Object partnerId) {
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

    /**
     * Concatenates all thirty fields into one line. String fields other than source are wrapped in
     * single quotes, while source and the int, long and Object fields are printed bare. Object
     * fields go through their own toString, or print as null when unset. A fresh object therefore
     * starts groupId='null', startTime_str='null', visitorWarnStatus=0, source=null.
     */
    @Override
    public String toString() {
        return "TalkSessionAlertModel{" +
                "groupId='" + groupId + '\'' +
                ", startTime_str='" + startTime_str + '\'' +
                ", visitorWarnStatus=" + visitorWarnStatus +
                ", source=" + source +
                ", staffName='" + staffName + '\'' +
                ", startTime=" + startTime +
                ", tel=" + tel +
                ", id=" + id +
                ", email=" + email +
                ", uname='" + uname + '\'' +
                ", sortedField=" + sortedField +
                ", responseTime=" + responseTime +
                ", firstResponseWarnStatus=" + firstResponseWarnStatus +
                ", sessionDuration_str='" + sessionDuration_str + '\'' +
                ", params='" + params + '\'' +
                ", sessionDuration=" + sessionDuration +
                ", sessionWarnStatus=" + sessionWarnStatus +
                ", realname=" + realname +
                ", responseWarnStatus=" + responseWarnStatus +
                ", responseTime_str='" + responseTime_str + '\'' +
                ", companyId='" + companyId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", markStatus=" + markStatus +
                ", endTime=" + endTime +
                ", partnerId=" + partnerId +
                ", staffKeyWarnStatus=" + staffKeyWarnStatus +
                ", staffId='" + staffId + '\'' +
                ", cid='" + cid + '\'' +
                ", status=" + status +
                ", visitorId='" + visitorId + '\'' +
                '}';
    }
}
