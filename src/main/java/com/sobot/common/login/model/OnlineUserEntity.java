/*
 * Holds the agent's online-chat settings as private fields with matching getters and setters, and
 * has no logic. It is Serializable without a serialVersionUID of its own, so Java computes one
 * from the class shape. Adding a field or method changes that value, and copies serialized earlier
 * then no longer load.
 */
package com.sobot.common.login.model;

import java.io.Serializable;

/**
 * The agent's online-chat state from the app entry answer (appEnter data).
 */
public class OnlineUserEntity implements Serializable {
    /**
     * pu and puid are stored as given, with no checks. SobotServiceInfoModel declares fields with
     * the same names and types.
     */
    private String pu;
    private String puid;
    /**
     * Two addresses are held, wslinkDefault and wslinkBak. Nothing in this class chooses between
     * them.
     */
    private String wslinkDefault;
    private String wslinkBak;
    /**
     * Unset int fields read as 0 and unset String fields as null, so a flag left at 0 cannot be
     * told apart from one that was never sent.
     */
    private int imFlag;
    /**
     * kbVersion, robotVersion and onlineVersion are text, unlike the int imConsoleVersion.
     * SobotServiceInfoModel declares the same types, so values copy across unchanged.
     */
    private String kbVersion;
    private String robotVersion;
    private String onlineVersion;
    /**
     * status and statusCode are separate ints, and nothing in this class links them.
     */
    private int status;
    private int statusCode;
    private int imConsoleVersion;
    private int fuseWork;
    private int topFlag;
    private int transferAuditFlag;
    private int sortFlag;
    /**
     * defaultAppLoginStatus is text, while status is an int.
     */
    private String defaultAppLoginStatus;
    private int readFlag;
    private int cvtDigestButton;
    private int assignmentMode;

    public String getPu() {
        return pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getWslinkDefault() {
        return wslinkDefault;
    }

    public void setWslinkDefault(String wslinkDefault) {
        this.wslinkDefault = wslinkDefault;
    }

    public String getWslinkBak() {
        return wslinkBak;
    }

    public void setWslinkBak(String wslinkBak) {
        this.wslinkBak = wslinkBak;
    }

    public int getImFlag() {
        return imFlag;
    }

    public void setImFlag(int imFlag) {
        this.imFlag = imFlag;
    }

    public String getKbVersion() {
        return kbVersion;
    }

    public void setKbVersion(String kbVersion) {
        this.kbVersion = kbVersion;
    }

    public String getRobotVersion() {
        return robotVersion;
    }

    public void setRobotVersion(String robotVersion) {
        this.robotVersion = robotVersion;
    }

    public String getOnlineVersion() {
        return onlineVersion;
    }

    public void setOnlineVersion(String onlineVersion) {
        this.onlineVersion = onlineVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getImConsoleVersion() {
        return imConsoleVersion;
    }

    public void setImConsoleVersion(int imConsoleVersion) {
        this.imConsoleVersion = imConsoleVersion;
    }

    public int getFuseWork() {
        return fuseWork;
    }

    public void setFuseWork(int fuseWork) {
        this.fuseWork = fuseWork;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public int getTransferAuditFlag() {
        return transferAuditFlag;
    }

    public void setTransferAuditFlag(int transferAuditFlag) {
        this.transferAuditFlag = transferAuditFlag;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public String getDefaultAppLoginStatus() {
        return defaultAppLoginStatus;
    }

    public void setDefaultAppLoginStatus(String defaultAppLoginStatus) {
        this.defaultAppLoginStatus = defaultAppLoginStatus;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getCvtDigestButton() {
        return cvtDigestButton;
    }

    public void setCvtDigestButton(int cvtDigestButton) {
        this.cvtDigestButton = cvtDigestButton;
    }

    public int getAssignmentMode() {
        return assignmentMode;
    }

    public void setAssignmentMode(int assignmentMode) {
        this.assignmentMode = assignmentMode;
    }
}
