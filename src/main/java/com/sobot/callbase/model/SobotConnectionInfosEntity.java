/*
 * Describes one client connection session: session ID, client type, originating client ID,
 * connection status code, two disconnect reasons and an event timestamp. All values are stored as
 * given, with no validation. toString renders every field in declaration order.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotConnectionInfosEntity  implements Serializable{
    private String sessionId;
    private String clientType;
    private String originClientId;
    private String connectStatus;//0-未知，1-已连接，2-已断开，3-已销毁
    private String disconnectReason;
    private String extDisconnectReason;
    private long eventTimestamp;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getOriginClientId() {
        return originClientId;
    }

    public void setOriginClientId(String originClientId) {
        this.originClientId = originClientId;
    }

    public String getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(String connectStatus) {
        // Accepts any string. Codes outside the 0 to 3 range listed on the field are stored
        // unchanged.
        this.connectStatus = connectStatus;
    }

    public String getDisconnectReason() {
        return disconnectReason;
    }

    public void setDisconnectReason(String disconnectReason) {
        this.disconnectReason = disconnectReason;
    }

    public String getExtDisconnectReason() {
        return extDisconnectReason;
    }

    public void setExtDisconnectReason(String extDisconnectReason) {
        this.extDisconnectReason = extDisconnectReason;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public String toString() {
        // Quotes the six String fields but prints eventTimestamp bare. An entity with no fields
        // set renders as sessionId='null' and so on, ending with eventTimestamp=0.
        return "SobotConnectionInfosEntity{" +
                "sessionId='" + sessionId + '\'' +
                ", clientType='" + clientType + '\'' +
                ", originClientId='" + originClientId + '\'' +
                ", connectStatus='" + connectStatus + '\'' +
                ", disconnectReason='" + disconnectReason + '\'' +
                ", extDisconnectReason='" + extDisconnectReason + '\'' +
                ", eventTimestamp=" + eventTimestamp +
                '}';
    }
}
