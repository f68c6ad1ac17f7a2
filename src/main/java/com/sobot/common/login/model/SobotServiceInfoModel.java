/*
 * Holds everything known about the logged-in agent: identity, company, role, call and chat
 * settings, permissions and regional settings. It has no logic; every field is a private value
 * with a plain getter and setter. Many chat fields share their names and types with
 * OnlineUserEntity, so values copy one to one. The class is Serializable without a
 * serialVersionUID of its own, so changing its fields or methods changes the computed one, and
 * copies serialized earlier no longer load.
 */
package com.sobot.common.login.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in agent: the fields of the login answer (queryAppAgentMenus item) plus what the app entry and the login itself add.
 */
public class SobotServiceInfoModel implements Serializable {
    /**
     * The identity fields are Strings, including serviceNo, so leading zeros and non-digit ids are
     * kept exactly as given.
     */
    private String serviceId;
    private String serviceName;
    private String serviceNick;
    private String serviceNo;
    /**
     * The token is stored here as text. SobotCommonHttpUtils gets the token it sends from
     * SobotLoginTools.getToken(), not from this bean.
     */
    private String token;
    private String loginAccount;
    private String loginPwd;
    /**
     * login_time is a long, and its accessors keep the underscore as getLogin_time and
     * setLogin_time.
     */
    private long login_time;
    private String companyId;
    private String companyName;
    /**
     * cusRoleId is an int, while serviceId and companyId are Strings.
     */
    private int cusRoleId;
    private String cusRoleName;
    private String faceImg;
    private String phoneNo;
    /**
     * status is an int and accountStatus a String. They are separate fields with no link between
     * them here.
     */
    private int status;
    private String accountStatus;
    private int maxAccept;
    /**
     * callV1Flag and callV6Flag are independent int flags, both 0 until set.
     */
    private int callV1Flag;
    private int callV6Flag;
    private String centerNumber;
    /**
     * hideFlag is the one boolean among the flags and defaults to false; the other flags are ints.
     */
    private boolean hideFlag;
    private int imFlag;
    /**
     * Every field from pu to defaultAppLoginStatus has a field of the same name and type in
     * OnlineUserEntity. imFlag and status also match, while statusCode has no counterpart here.
     */
    private String pu;
    private String puid;
    private String wslinkDefault;
    private String wslinkBak;
    private String kbVersion;
    private String robotVersion;
    private String onlineVersion;
    private int imConsoleVersion;
    private int fuseWork;
    private int topFlag;
    private int transferAuditFlag;
    private int sortFlag;
    private int readFlag;
    private int assignmentMode;
    private int cvtDigestButton;
    private String defaultAppLoginStatus;
    /**
     * functionStr is a list of ServiceFunctionVoModel beans and stays null until set, so check it
     * before iterating.
     */
    private List<ServiceFunctionVoModel> functionStr;
    /**
     * globalPermissions is a separate list of plain String codes, apart from functionStr, and is
     * also null until set.
     */
    private List<String> globalPermissions;
    /**
     * newBossSwitch and region are ints and read as 0 when unset.
     */
    private int newBossSwitch;
    private int region;
    /**
     * timezone and timezoneId are two separate Strings, stored as given with no parsing.
     */
    private String timezone;
    private String timezoneId;
    /**
     * serviceWorkbenchLang is text and stays null until set.
     */
    private String serviceWorkbenchLang;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceNick() {
        return serviceNick;
    }

    public void setServiceNick(String serviceNick) {
        this.serviceNick = serviceNick;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCusRoleId() {
        return cusRoleId;
    }

    public void setCusRoleId(int cusRoleId) {
        this.cusRoleId = cusRoleId;
    }

    public String getCusRoleName() {
        return cusRoleName;
    }

    public void setCusRoleName(String cusRoleName) {
        this.cusRoleName = cusRoleName;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getMaxAccept() {
        return maxAccept;
    }

    public void setMaxAccept(int maxAccept) {
        this.maxAccept = maxAccept;
    }

    public int getCallV1Flag() {
        return callV1Flag;
    }

    public void setCallV1Flag(int callV1Flag) {
        this.callV1Flag = callV1Flag;
    }

    public int getCallV6Flag() {
        return callV6Flag;
    }

    public void setCallV6Flag(int callV6Flag) {
        this.callV6Flag = callV6Flag;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    public boolean isHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(boolean hideFlag) {
        this.hideFlag = hideFlag;
    }

    /**
     * Returns the int imFlag as stored, 0 when unset, so treat the result as a number, not a
     * boolean.
     */
    public int isImFlag() {
        return imFlag;
    }

    public void setImFlag(int imFlag) {
        this.imFlag = imFlag;
    }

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

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getAssignmentMode() {
        return assignmentMode;
    }

    public void setAssignmentMode(int assignmentMode) {
        this.assignmentMode = assignmentMode;
    }

    public int getCvtDigestButton() {
        return cvtDigestButton;
    }

    public void setCvtDigestButton(int cvtDigestButton) {
        this.cvtDigestButton = cvtDigestButton;
    }

    public String getDefaultAppLoginStatus() {
        return defaultAppLoginStatus;
    }

    public void setDefaultAppLoginStatus(String defaultAppLoginStatus) {
        this.defaultAppLoginStatus = defaultAppLoginStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<ServiceFunctionVoModel> getFunctionStr() {
        return functionStr;
    }

    /**
     * Keeps the caller's list itself, so later edits made by the caller also show here.
     */
    public void setFunctionStr(List<ServiceFunctionVoModel> functionStr) {
        this.functionStr = functionStr;
    }

    public List<String> getGlobalPermissions() {
        return globalPermissions;
    }

    public void setGlobalPermissions(List<String> globalPermissions) {
        this.globalPermissions = globalPermissions;
    }

    public int getNewBossSwitch() {
        return newBossSwitch;
    }

    public void setNewBossSwitch(int newBossSwitch) {
        this.newBossSwitch = newBossSwitch;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getServiceWorkbenchLang() {
        return serviceWorkbenchLang;
    }

    public void setServiceWorkbenchLang(String serviceWorkbenchLang) {
        this.serviceWorkbenchLang = serviceWorkbenchLang;
    }
}
