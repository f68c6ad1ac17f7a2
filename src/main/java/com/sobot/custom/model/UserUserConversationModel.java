/*
 * Describes one visitor's conversation context: landing and launch pages, source, visit count,
 * app, group, remaining time, IP, terminal, OS and search origin. A nested VisitMsgBean adds the
 * visit's referrer details. The accessors only read and write their fields, with no parsing or
 * checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class UserUserConversationModel implements Serializable {

    private String visitLandPage;
    private String conLaunchPage;
    /**
     * source is the only int field and reads 0 when never set. The other scalar fields are
     * Strings.
     */
    private int source;
    /**
     * visitCount and remainTime are Strings, so they keep the text as given and are never
     * converted to numbers here.
     */
    private String visitCount;
    private String appName;
    /**
     * isJs is a String rather than a boolean, so any text can be stored, not just true or false.
     */
    private String isJs;
    private String groupName;
    private String remainTime;
    private String ip;
    private String terminal;
    private String os;
    /**
     * Java serialization of this object also writes the nested bean, which works because
     * VisitMsgBean implements Serializable. The getter returns the same instance the setter
     * stored, so edits made through it change this object.
     */
    private VisitMsgBean visitMsg;
    private String visitSourceType;
    private String searchSource;

    public String getVisitLandPage() {
        return visitLandPage;
    }

    public void setVisitLandPage(String visitLandPage) {
        this.visitLandPage = visitLandPage;
    }

    public String getConLaunchPage() {
        return conLaunchPage;
    }

    public void setConLaunchPage(String conLaunchPage) {
        this.conLaunchPage = conLaunchPage;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIsJs() {
        return isJs;
    }

    public void setIsJs(String isJs) {
        this.isJs = isJs;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public VisitMsgBean getVisitMsg() {
        return visitMsg;
    }

    public void setVisitMsg(VisitMsgBean visitMsg) {
        this.visitMsg = visitMsg;
    }

    public String getVisitSourceType() {
        return visitSourceType;
    }

    public void setVisitSourceType(String visitSourceType) {
        this.visitSourceType = visitSourceType;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    // GENERATED-END
}
