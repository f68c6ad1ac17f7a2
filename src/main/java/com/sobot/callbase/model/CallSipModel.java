/*
 * Serializable bean carrying what a SIP registration needs: account, password, server address and
 * transport scheme. Every field except the scheme starts null. The setters store whatever they
 * receive without checking, so the scheme can hold strings other than "0" and "1" and callers
 * reading it must handle them.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

/**
 * 获取语音登录的配置信息
 */

public class CallSipModel implements Serializable {

    private String agentNumber; //sip账号
    private String agentPwd;   //sip密码
    private String serverIP;  //服务IP
    /**
     * Defaults to "0" (UDP) when the server does not send a value. Calling setServerScheme with
     * null removes that default.
     */
    private String serverScheme ="0";  //0:udp  1:tcp

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getAgentPwd() {
        return agentPwd;
    }

    public void setAgentPwd(String agentPwd) {
        this.agentPwd = agentPwd;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerScheme() {
        return serverScheme;
    }

    public void setServerScheme(String serverScheme) {
        // The value passes through unchanged; no mapping to a transport happens in this class, so
        // the "0"/"1" convention is kept only by whoever reads it.
        this.serverScheme = serverScheme;
    }

    /**
     * Includes every field in the output.
     */
    @Override
    public String toString() {
        return "CallSipModel{" +
                "agentNumber='" + agentNumber + '\'' +
                ", agentPwd='" + agentPwd + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", serverScheme='" + serverScheme + '\'' +
                '}';
    }
}
