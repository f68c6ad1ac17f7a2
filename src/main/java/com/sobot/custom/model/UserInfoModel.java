/*
 * Holds a visitor's profile as plain strings: contact details, name, sex, age, remark, browser and
 * OS.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Every field is public and also has a getter and setter that only read or assign it, so writing
 * the field directly has the same effect as calling the setter.
 */
public class UserInfoModel implements Serializable {
    /**
     * age is a String like the rest, so it stays in whatever form it was given and is never parsed
     * or range-checked here.
     */
    public String age;
    public String browser;
    public String email;
    public String os;
    public String qq;
    public String realname;
    public String remark;
    /**
     * sex is a String rather than an enum or a number, so any value is accepted, null included.
     */
    public String sex;
    public String tel;
    public String uname;
    /**
     * userId and uname are separate fields, and nothing here keeps them consistent.
     */
    public String userId;
    public String weibo;
    public String weixin;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
