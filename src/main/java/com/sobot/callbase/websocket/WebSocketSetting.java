/*
 * Mutable bean that holds one socket's configuration. SobotWebSocketManager reads the url and
 * protocol from it on every start.
 */
package com.sobot.callbase.websocket;

/**
 * Settings of one socket: address, sub-protocol, and whether a network change reconnects it.
 */
public class WebSocketSetting {
    private String connectUrl;
    /**
     * When null, no sub-protocol header is sent.
     */
    private String protocol;
    /**
     * Defaults to true, so a setting reconnects on network change unless it is turned off.
     */
    private boolean reconnectWithNetworkChanged = true;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean reconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }

    public void setReconnectWithNetworkChanged(boolean reconnect) {
        this.reconnectWithNetworkChanged = reconnect;
    }
}
