/*
 * Pairs a call key with free remark text in a serializable holder; both fields are null until set,
 * and nothing checks that the callID matches any record.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

public class SobotTMRemarkEntity implements Serializable {
    private String  callID;
    private String remark;

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
