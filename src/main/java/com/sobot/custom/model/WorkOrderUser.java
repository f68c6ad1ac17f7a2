/*
 * Holds one ticket customer's profile: identity, nicknames, contact details, enterprise, region
 * names and ids, VIP data, responsible service id, visitor ids and custom fields. Every field
 * except type is a String. No method checks a value or derives one from another, so the getters
 * return exactly what the caller or parser stored.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * The fields are public and paired with getters and setters that only read or assign them, so
 * direct field access and accessor calls can be used interchangeably.
 */
public class WorkOrderUser implements Serializable {
    /**
     * Each region level (area, city, country, provice) keeps its id and its name in two separate
     * fields. Setting an id never updates the matching name, so a caller that changes one must
     * change the other itself to keep them in step.
     */
    public String areaId;
    public String areaName;
    public String cityId;
    public String cityName;
    public String countryId;
    public String countryName;
    /**
     * customFields is a single String, so any structure inside it is left to the caller to parse.
     */
    public String customFields;
    public String email;
    public String enterpriseId;
    public String enterpriseName;
    public String face;
    public String id;
    /**
     * isVip is a String rather than a boolean, and vipLevel is stored separately. Nothing here
     * keeps the two consistent.
     */
    public String isVip;
    public String liableServiceId;
    /**
     * nick and tmpNick are independent, so setting one leaves the other as it was.
     */
    public String nick;
    public String partnerId;
    /**
     * The spelling of proviceId and proviceName is also part of the accessor names, so renaming
     * these fields changes the names every caller uses.
     */
    public String proviceId;
    public String proviceName;
    /**
     * qq, tel, email and wx are separate contact fields, and each stays null until set.
     */
    public String qq;
    public String remark;
    public String sex;
    public String source;
    public String tel;
    public String tmpNick;
    /**
     * type is the only int field and reads 0 when never set.
     */
    public int type;
    public String uname;
    public String vipLevel;
    /**
     * visitorIds is one String, so any list it holds comes as a single text value that the caller
     * must split.
     */
    public String visitorIds;
    public String wx;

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

    public String getCustomFields() {
        return customFields;
    }

    public void setCustomFields(String customFields) {
        this.customFields = customFields;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getLiableServiceId() {
        return liableServiceId;
    }

    public void setLiableServiceId(String liableServiceId) {
        this.liableServiceId = liableServiceId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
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

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTmpNick() {
        return tmpNick;
    }

    public void setTmpNick(String tmpNick) {
        this.tmpNick = tmpNick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVisitorIds() {
        return visitorIds;
    }

    public void setVisitorIds(String visitorIds) {
        this.visitorIds = visitorIds;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
