/*
 * Flat data holder for one customer: private fields, each with a getter and setter that store and
 * return the value unchanged. The only logic is isVip(), which turns the raw isVip string into a
 * boolean. Strings, lists and the map start null, while primitives start at 0 or false.
 */
package com.sobot.crmlibrary.model;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotEncryptTel;
import com.sobot.common.model.SobotResultListModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A customer as the customer service returns it and as the create/edit form sends it. isVip arrives as "1"/"0".
 */
public class SobotCustomerModel implements Serializable {

    /**
     * Null until set; nothing in the model tells an existing customer apart from a new one.
     */
    private String id;
    /**
     * nick and tmpNick are separate strings; neither setter touches the other.
     */
    private String nick;
    private String tmpNick;
    private String uname;
    /**
     * tel is a single string next to telList; the two are stored separately and never synced here.
     */
    private String tel;
    private String email;
    private String face;
    private String img;
    private String qq;
    private String wx;
    private String remark;
    /**
     * A single partnerId and a partnerIds list live side by side, and neither setter updates the
     * other.
     */
    private String partnerId;
    private List<String> partnerIds;
    private String source;
    /**
     * Primitive int, so an unset sex reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sex;
    /**
     * Raw flag string; read it through isVip() for a boolean or through getIsVip() for the text as
     * received.
     */
    private String isVip;
    /**
     * The level and its name are separate fields, and setting one leaves the other as it was.
     */
    private String vipLevel;
    private String vipLevelName;
    /**
     * Each place is an id plus a name kept in separate fields with no link between them:
     * setCountryId does not change countryName, so code that changes a place must set both. The
     * same holds for province, city and area.
     */
    private String countryId;
    private String countryName;
    private String proviceId;
    private String proviceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    /**
     * Same id and name pairing as the places, with no link between the two.
     */
    private String enterpriseId;
    private String enterpriseName;
    private String visitorIds;
    private String liableServiceId;
    /**
     * A single string kept apart from cusFieldList and cusList; the model does not convert between
     * them.
     */
    private String exFieldStr;
    /**
     * language and languageValue, like timezoneId and timezoneValue, are independent pairs that
     * must be set together.
     */
    private String language;
    private String languageValue;
    private String timezoneId;
    private String timezoneValue;
    /**
     * mergeType and mergedUserId are plain strings with no check that they agree; null or empty
     * values are stored as they are.
     */
    private String mergeType;
    private String mergedUserId;
    private String encryptCustomerNumber;
    /**
     * An int that defaults to 0 when not set.
     */
    private int hiddenFlag;
    /**
     * Booleans default to false, so a reply that omits them reads as false.
     */
    private boolean v6;
    private boolean user;
    /**
     * The list and map getters return the stored object itself, not a copy, so editing a returned
     * list edits this customer; all four are null until set.
     */
    private List<SobotEncryptTel> telList;
    private List<SobotCusFieldConfig> cusFieldList;
    private List<SobotResultListModel> resultList;
    /**
     * Serializing the customer also serializes these collections and their elements, which must
     * therefore be serializable.
     */
    private Map<String,String> cusList;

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

    public String getTmpNick() {
        return tmpNick;
    }

    public void setTmpNick(String tmpNick) {
        this.tmpNick = tmpNick;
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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public List<String> getPartnerIds() {
        return partnerIds;
    }

    public void setPartnerIds(List<String> partnerIds) {
        this.partnerIds = partnerIds;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getVipLevelName() {
        return vipLevelName;
    }

    public void setVipLevelName(String vipLevelName) {
        this.vipLevelName = vipLevelName;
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

    public String getVisitorIds() {
        return visitorIds;
    }

    public void setVisitorIds(String visitorIds) {
        this.visitorIds = visitorIds;
    }

    public String getLiableServiceId() {
        return liableServiceId;
    }

    public void setLiableServiceId(String liableServiceId) {
        this.liableServiceId = liableServiceId;
    }

    public String getExFieldStr() {
        return exFieldStr;
    }

    public void setExFieldStr(String exFieldStr) {
        this.exFieldStr = exFieldStr;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageValue() {
        return languageValue;
    }

    public void setLanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getTimezoneValue() {
        return timezoneValue;
    }

    public void setTimezoneValue(String timezoneValue) {
        this.timezoneValue = timezoneValue;
    }

    public String getMergeType() {
        return mergeType;
    }

    public void setMergeType(String mergeType) {
        this.mergeType = mergeType;
    }

    public String getMergedUserId() {
        return mergedUserId;
    }

    public void setMergedUserId(String mergedUserId) {
        this.mergedUserId = mergedUserId;
    }

    public String getEncryptCustomerNumber() {
        return encryptCustomerNumber;
    }

    public void setEncryptCustomerNumber(String encryptCustomerNumber) {
        this.encryptCustomerNumber = encryptCustomerNumber;
    }

    public int getHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(int hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public boolean isV6() {
        return v6;
    }

    public void setV6(boolean v6) {
        this.v6 = v6;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public List<SobotEncryptTel> getTelList() {
        return telList;
    }

    public void setTelList(List<SobotEncryptTel> telList) {
        this.telList = telList;
    }

    public List<SobotCusFieldConfig> getCusFieldList() {
        return cusFieldList;
    }

    public void setCusFieldList(List<SobotCusFieldConfig> cusFieldList) {
        this.cusFieldList = cusFieldList;
    }

    public List<SobotResultListModel> getResultList() {
        return resultList;
    }

    public void setResultList(List<SobotResultListModel> resultList) {
        this.resultList = resultList;
    }

    public Map<String,String> getCusList() {
        return cusList;
    }

    public void setCusList(Map<String,String> cusList) {
        this.cusList = cusList;
    }

    /**
     * A customer is a VIP when isVip is "1".
     */
    public boolean isVip() {
        // Only the exact string "1" counts, so "0", null, "true" or " 1" all give false; this
        // boolean method sits beside getIsVip, which returns the raw string.
        return "1".equals(isVip);
    }
}
