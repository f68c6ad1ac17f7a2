/*
 * Serializable bean whose nine string fields describe one message received over STOMP: agent and
 * call status info, call state, client type, a return message, the message content and ID, an
 * instance ID and a session ID. It holds no logic: each accessor reads or writes one field,
 * nothing is validated or parsed, and any field left unset stays null.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class CallStompMsgModel implements Serializable {
    private String agentCallStatusInfo;
    private String agentStatusInfo;
    private String callState;
    private String clientType;
    private String retMsg;
    /**
     * Kept as raw text; nothing here decodes it, so readers parse the content themselves.
     */
    private String stompMessageContent;
    private String stompMessageID;
    private String currentInstanceId;
    /**
     * Independent of currentInstanceId; no accessor links, compares or derives one from the other.
     */
    private String simpSessionId;

    public String getAgentCallStatusInfo() {
        return agentCallStatusInfo;
    }

    public void setAgentCallStatusInfo(String agentCallStatusInfo) {
        this.agentCallStatusInfo = agentCallStatusInfo;
    }

    public String getAgentStatusInfo() {
        return agentStatusInfo;
    }

    public void setAgentStatusInfo(String agentStatusInfo) {
        this.agentStatusInfo = agentStatusInfo;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getStompMessageContent() {
        return stompMessageContent;
    }

    public void setStompMessageContent(String stompMessageContent) {
        this.stompMessageContent = stompMessageContent;
    }

    public String getStompMessageID() {
        return stompMessageID;
    }

    public void setStompMessageID(String stompMessageID) {
        this.stompMessageID = stompMessageID;
    }

    public String getCurrentInstanceId() {
        return currentInstanceId;
    }

    public void setCurrentInstanceId(String currentInstanceId) {
        this.currentInstanceId = currentInstanceId;
    }

    public String getSimpSessionId() {
        return simpSessionId;
    }

    public void setSimpSessionId(String simpSessionId) {
        this.simpSessionId = simpSessionId;
    }
}
