/*
 * A plain data holder for one customer. Each field has a getter and setter that store and return
 * the value unchanged, with no checks or conversions. It implements Serializable, so a customer
 * can be written whole with Java serialization, provided the map it holds is itself a serializable
 * implementation. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or removing fields changes it.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A customer as the CRM user service returns it (search, save, update).
 */
public class SobotTMCustomerModel implements Serializable {
    /**
     * All String fields stay null until set.
     */
    private String id;
    private String nick;
    private String uname;
    private String tel;
    private String email;
    /**
     * This is a number rather than text. It stays 0 until set, and this class gives its values no
     * meaning.
     */
    private int sex;
    private String source;
    /**
     * Kept as a String rather than a boolean, and the class does not interpret it.
     */
    private String isVip;
    private String vipLevel;
    private String qq;
    private String wx;
    private String remark;
    /**
     * Stored and returned as given; nothing in this class decodes it.
     */
    private String encryptCustomerNumber;
    private String countryId;
    private String countryName;
    private String proviceId;
    private String proviceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String enterpriseId;
    private String enterpriseName;
    private String exFieldStr;
    /**
     * An int that stays 0 when never set, so a 0 cannot be told apart from an absent value.
     */
    private int totalCount;
    /** Every field of the customer as text, custom fields included. */
    private Map<String, String> cusList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEncryptCustomerNumber() {
        return encryptCustomerNumber;
    }

    public void setEncryptCustomerNumber(String encryptCustomerNumber) {
        this.encryptCustomerNumber = encryptCustomerNumber;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProviceId() {
        return proviceId;
    }

    public void setProviceId(String proviceId) {
        this.proviceId = proviceId;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getExFieldStr() {
        return exFieldStr;
    }

    public void setExFieldStr(String exFieldStr) {
        this.exFieldStr = exFieldStr;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored map itself, or null if it was never set, so changes to the returned map
     * change this object.
     */
    public Map<String, String> getCusList() {
        return cusList;
    }

    /**
     * Stores the given map by reference, without making a copy.
     */
    public void setCusList(Map<String, String> cusList) {
        this.cusList = cusList;
    }
}
