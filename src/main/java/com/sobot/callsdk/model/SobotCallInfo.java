/*
 * Holds the values that identify and authenticate one logged-in agent: app id and client secret,
 * company, group and agent ids, access token, agent state, display and phone numbers, and SIP
 * number and password. Every field is public, so it can be read or written directly or through the
 * matching getter and setter, which reach the same field. Only sip_address starts with a preset
 * value; every other field stays null until set.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

/**
 * 登陆信息
 */
public class SobotCallInfo implements Serializable {
    /**
     * The preset host and port stay in place until setSip_address or a direct assignment replaces
     * them. Passing null to the setter clears the value, with no fallback.
     */
    public String sip_address = "203.0.113.10:7880";
    public String appid;
    public String client_secret;
    public String companyid; //企业id
    /**
     * Nothing here tracks when the token was set or whether it has expired; it changes only
     * through the setter or a direct write.
     */
    public String access_token; //登录返回的token
    public String agent_state;//接口状态
    public String display_number;//当前呼叫的随机号
    public String agent_phone_num;//手机号码
    public String groupid; //组id
    public String agentid;//坐席id
    public String sip_number;//坐席认证
    public String sip_pwd; //密码


    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAgent_state() {
        return agent_state;
    }

    public void setAgent_state(String agent_state) {
        this.agent_state = agent_state;
    }

    public String getDisplay_number() {
        return display_number;
    }

    public void setDisplay_number(String display_number) {
        this.display_number = display_number;
    }

    public String getAgent_phone_num() {
        return agent_phone_num;
    }

    public void setAgent_phone_num(String agent_phone_num) {
        this.agent_phone_num = agent_phone_num;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getSip_address() {
        return sip_address;
    }

    public void setSip_address(String sip_address) {
        this.sip_address = sip_address;
    }

    public String getSip_number() {
        return sip_number;
    }

    public void setSip_number(String sip_number) {
        this.sip_number = sip_number;
    }

    public String getSip_pwd() {
        return sip_pwd;
    }

    public void setSip_pwd(String sip_pwd) {
        this.sip_pwd = sip_pwd;
    }
}
