/*
 * Plain serializable holder for the endpoints the client connects to: an open API host, a call API
 * host, a STOMP socket URI, a Janus websocket URI and a SIP proxy address. Nothing here parses or
 * checks them; each getter returns whatever its setter last stored, and null before any set.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it and stops older serialized copies from loading.
 */
public class SobotTMConfigEntity implements Serializable {
    /**
     * Open API 地址
     */
    private String openApiHost;

    /**
     * Call API 地址
     */
    private String callApiHost;
    /**
     * Stomp 地址
     */
    private String stompSocketUri;

    /**
     * Janus 的 wss 地址
     */
    private String janusSocketUri;
    /**
     * Janus 的 sip proxy 地址
     */
    private String sipProxy;

    public String getOpenApiHost() {
        return openApiHost;
    }

    public void setOpenApiHost(String openApiHost) {
        this.openApiHost = openApiHost;
    }

    public String getCallApiHost() {
        return callApiHost;
    }

    public void setCallApiHost(String callApiHost) {
        this.callApiHost = callApiHost;
    }

    public String getStompSocketUri() {
        return stompSocketUri;
    }

    public void setStompSocketUri(String stompSocketUri) {
        this.stompSocketUri = stompSocketUri;
    }

    public String getJanusSocketUri() {
        return janusSocketUri;
    }

    public void setJanusSocketUri(String janusSocketUri) {
        this.janusSocketUri = janusSocketUri;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }
}
