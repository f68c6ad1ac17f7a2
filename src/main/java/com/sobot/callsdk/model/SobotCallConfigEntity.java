/*
 * Carries the endpoints the call SDK is set up with: two API hosts, two socket URIs and a SIP
 * proxy, each a plain String with a getter and a setter.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

public class SobotCallConfigEntity implements Serializable {

    /**
     * There are no defaults and no validation: every field starts null and each setter stores
     * whatever string it receives, so format checks fall to the code that reads them.
     */
    private String openApiHost;
    private String callApiHost;
    private String stompSocketUri;
    private String janusSocketUri;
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
