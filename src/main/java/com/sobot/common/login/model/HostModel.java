/*
 * Serializable holder for six string settings that callers fill through setters and read through
 * getters. It does no validation or parsing, so every field starts null and accepts any value,
 * null or empty included.
 */
package com.sobot.common.login.model;

import java.io.Serializable;

public class HostModel implements Serializable {

    private String desc;
    private String host;
    private String janusSocket;
    private String janussipProxy;
    private String openApiHost;
    private String stompSocket;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getJanusSocket() {
        return janusSocket;
    }

    public void setJanusSocket(String janusSocket) {
        this.janusSocket = janusSocket;
    }

    public String getJanussipProxy() {
        return janussipProxy;
    }

    public void setJanussipProxy(String janussipProxy) {
        this.janussipProxy = janussipProxy;
    }

    public String getOpenApiHost() {
        return openApiHost;
    }

    public void setOpenApiHost(String openApiHost) {
        this.openApiHost = openApiHost;
    }

    public String getStompSocket() {
        return stompSocket;
    }

    public void setStompSocket(String stompSocket) {
        this.stompSocket = stompSocket;
    }

    @Override
    public String toString() {
        // Builds a debug string with each field quoted, in declaration order. A null field prints
        // as the text null inside the quotes, for example host='null', so a null field and the
        // word null look the same.
        return "HostModel{" +
                "desc='" + desc + '\'' +
                ", host='" + host + '\'' +
                ", janusSocket='" + janusSocket + '\'' +
                ", janussipProxy='" + janussipProxy + '\'' +
                ", openApiHost='" + openApiHost + '\'' +
                ", stompSocket='" + stompSocket + '\'' +
                '}';
    }
}
