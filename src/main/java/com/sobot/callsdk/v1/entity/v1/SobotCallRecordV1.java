/*
 * A serializable bean for one v1 call record: the numbers and names of both parties, direction, a
 * hidden flag, the result text and the start time. It has plain getters and setters and does no
 * checking or mapping.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

public class SobotCallRecordV1 implements Serializable {
    private String callResult;
    private String callee;
    private String calleeName;
    private String caller;
    private String callerName;
    /**
     * The int fields default to 0, so an unset value cannot be told apart from a real 0.
     */
    private int direction;
    private int hiddenFlag;
    /**
     * A raw long; nothing here fixes its unit or time zone.
     */
    private long startTime;

    public String getCallResult() {
        return callResult;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(int hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
