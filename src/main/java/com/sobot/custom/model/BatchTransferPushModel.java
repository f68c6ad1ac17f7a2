/*
 * Mutable bean for one batch transfer record: the from and to admins as id and name pairs, an item
 * count and data key, a reason text, a result state with success and fail counts, and type, snooze
 * and role fields. Every setter stores its argument as given with no checks. Unset numbers read 0
 * and unset strings read null, so callers fill the bean field by field.
 */
package com.sobot.custom.model;

public class BatchTransferPushModel {

    /**
     * type and transferType are independent ints, and setting one never changes the other.
     */
    private int type;
    private String msgId;
    /**
     * ts is the only long field, so it can hold values beyond the int range without overflow.
     */
    private long ts;
    private String oldAdminId;
    private String oldAdminName;
    private String newAdminId;
    private String newAdminName;
    private int dataSize;
    private String dataKey;
    private String reasonText;

    /**
     * Nothing here ties successCount plus failCount to dataSize, so any agreement between them
     * must come from whoever sets them.
     */
    private String state;
    private int successCount;
    private int failCount;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored unchanged.
     */
    private int snoozeFlag;
    private int transferType;
    private String role;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getOldAdminId() {
        return oldAdminId;
    }

    public void setOldAdminId(String oldAdminId) {
        this.oldAdminId = oldAdminId;
    }

    public String getOldAdminName() {
        return oldAdminName;
    }

    public void setOldAdminName(String oldAdminName) {
        this.oldAdminName = oldAdminName;
    }

    public String getNewAdminId() {
        return newAdminId;
    }

    public void setNewAdminId(String newAdminId) {
        this.newAdminId = newAdminId;
    }

    public String getNewAdminName() {
        return newAdminName;
    }

    public void setNewAdminName(String newAdminName) {
        this.newAdminName = newAdminName;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getSnoozeFlag() {
        return snoozeFlag;
    }

    public void setSnoozeFlag(int snoozeFlag) {
        this.snoozeFlag = snoozeFlag;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
