/*
 * Snapshot of an agent's current call. It holds each party's number with its caller or callee
 * role, the call ID and type, after-call-work timing, customer profile fields, a masked number,
 * the number shown to the other side, and an attached-data map. It does not extend the event
 * classes, even though it shares many field names with SobotCallEvent, so values must be copied
 * over explicitly. Setters store raw values, and no field is derived from another.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.Map;

public class SobotCallStatusEntity implements Serializable {

    private String companyId;
    private String thisDN;           //坐席工号
    private String thisDNRole;   //坐席呼叫类型，1主叫2被叫
    private String otherDN;        //客户号码
    private String otherDNRole;    //主叫| 被叫，1主叫2被叫
    private String thirdDN;       //第三方号码
    private String thirdDNRole; //第三方呼叫类型，1主叫2被叫
    private String callID;        //通话id
    private String callType;     //呼叫类型，0-外呼1-呼入
    private int wrapUpDuration;     //事后整理时长
    private long acwEndTimestamp;    //事后整理结束时间戳，单位：ms
    /**
     * Stored independently of acwEndTimestamp. For example, if the end stamp is 10,000 ms ahead of
     * now, a matching remaining time would be 10 s, but nothing here computes or checks that.
     */
    private int acwRemainTime; //事后整理剩余时间，单位：s
    /**
     * The customer ID also appears as a key in attachedData, and this class does not keep the two
     * values in step.
     */
    private String customerId; //客户id
    private String customerNick;     //客户昵称
    private String customerProvince; //主叫|被叫所属省份
    private String customerCity;    //主叫|被叫所属城市
    private String customerAreaCode;//主叫|被叫所属区号
    private String privacyNumber; //号码隐藏
    private String screenNumber; //对外显示号码

    /**
     * Starts null, unlike the map in SobotAbstractEventAgent, so readers must check it before
     * looking up keys such as uuid.
     */
    protected Map<String, String> attachedData;//包含customerId-{客户id}， userData-{自定义参数data数据}  uuid-{通话id}
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    public String getThisDNRole() {
        return thisDNRole;
    }

    public void setThisDNRole(String thisDNRole) {
        this.thisDNRole = thisDNRole;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public void setOtherDN(String otherDN) {
        this.otherDN = otherDN;
    }

    public String getOtherDNRole() {
        return otherDNRole;
    }

    public void setOtherDNRole(String otherDNRole) {
        this.otherDNRole = otherDNRole;
    }

    public String getThirdDN() {
        return thirdDN;
    }

    public void setThirdDN(String thirdDN) {
        this.thirdDN = thirdDN;
    }

    public String getThirdDNRole() {
        return thirdDNRole;
    }

    public void setThirdDNRole(String thirdDNRole) {
        this.thirdDNRole = thirdDNRole;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public int getWrapUpDuration() {
        return wrapUpDuration;
    }

    public void setWrapUpDuration(int wrapUpDuration) {
        this.wrapUpDuration = wrapUpDuration;
    }

    public long getAcwEndTimestamp() {
        return acwEndTimestamp;
    }

    public void setAcwEndTimestamp(long acwEndTimestamp) {
        this.acwEndTimestamp = acwEndTimestamp;
    }

    public int getAcwRemainTime() {
        return acwRemainTime;
    }

    public void setAcwRemainTime(int acwRemainTime) {
        this.acwRemainTime = acwRemainTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerNick() {
        return customerNick;
    }

    public void setCustomerNick(String customerNick) {
        this.customerNick = customerNick;
    }

    public String getCustomerProvince() {
        return customerProvince;
    }

    public void setCustomerProvince(String customerProvince) {
        this.customerProvince = customerProvince;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerAreaCode() {
        return customerAreaCode;
    }

    public void setCustomerAreaCode(String customerAreaCode) {
        this.customerAreaCode = customerAreaCode;
    }

    public String getPrivacyNumber() {
        return privacyNumber;
    }

    public void setPrivacyNumber(String privacyNumber) {
        this.privacyNumber = privacyNumber;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    /**
     * Returns the held map itself, so changes made through it are seen by every later reader of
     * this entity.
     */
    public Map<String, String> getAttachedData() {
        return attachedData;
    }

    public void setAttachedData(Map<String, String> attachedData) {
        this.attachedData = attachedData;
    }
}
