/*
 * Holder of three string identifiers, a cid, a userId and a msgId, set once by the constructor and
 * then read only through getters.
 */
package com.sobot.custom.model;

public class BatchTransferInfoItem {

    private String cid;
    private String userId;
    private String msgId;

    public BatchTransferInfoItem(String cid, String userId, String msgId) {
        this.cid = cid;
        this.userId = userId;
        this.msgId = msgId;
    }

    public String getCid() {
        return cid;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsgId() {
        return msgId;
    }
}
