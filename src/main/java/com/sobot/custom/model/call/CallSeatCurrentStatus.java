/*
 * Carries one voice agent's live call state as a Serializable bean: agent id and status, pop-up
 * screen flags and times, call way, hold, outbound transfer status, reminder text, an operation
 * time and phone numbers. Apart from plain accessors, toString renders the fields as text, quoting
 * each String value and printing handlerType and time bare.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;

/**
 * 语音坐席当前呼叫状态bean
 */

public class CallSeatCurrentStatus implements Serializable {

    @Override
    public String toString() {
        // The string covers fourteen fields. agentNumber and direction have accessors but are not
        // included, so a printed instance does not show them.
        return "CallSeatCurrentStatus{" +
                "agentId='" + agentId + '\'' +
                ", agentStatus='" + agentStatus + '\'' +
                ", callInPop='" + callInPop + '\'' +
                ", callInPopTime='" + callInPopTime + '\'' +
                ", callOutPop='" + callOutPop + '\'' +
                ", callOutPopTime='" + callOutPopTime + '\'' +
                ", callWay='" + callWay + '\'' +
                ", callout='" + callout + '\'' +
                ", handlerType=" + handlerType +
                ", hold='" + hold + '\'' +
                ", mbTrsfStatus='" + mbTrsfStatus + '\'' +
                ", remindMsg='" + remindMsg + '\'' +
                ", time=" + time +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }

    private String agentId;
    /**
     * Kept as a String, so checks must compare text such as "0" for idle rather than an int.
     */
    private String agentStatus;//空闲0;忙碌1;忙2;未知3
    private String callInPop; //呼入点击弹屏 1弹屏 0不弹屏
    private String callInPopTime;
    private String callOutPop; // 呼出点击弹屏 1弹屏 0不弹屏
    private String callOutPopTime; //呼出弹屏时间

    /**
     * Same 0/1 meaning as CallDetailInfo.callFlag, but held as a String here.
     */
    private String callWay; //0呼入 1呼出

    private String callout; //用户呼入号码

    private int  handlerType;//特殊状况座席提示

    private String hold;//座席是否保持

    private String mbTrsfStatus;//呼出转接状态

    private String remindMsg;//提醒消息

    /**
     * A long whose unit is not fixed in this class; toString prints it as a bare number without
     * quotes.
     */
    private long time ; //操作时间

    private String userPhone; //呼入电话

    private String agentNumber; //被叫

    /**
     * Same 0/1 meaning as CallDetailInfo.direction, but stored as a String, so "1" rather than 1
     * marks upstream.
     */
    private String direction;//呼叫方向 1.上行 0.下行


    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentStatus() {
        return agentStatus;
    }

    public void setAgentStatus(String agentStatus) {
        this.agentStatus = agentStatus;
    }

    public String getCallInPop() {
        return callInPop;
    }

    public void setCallInPop(String callInPop) {
        this.callInPop = callInPop;
    }

    public String getCallInPopTime() {
        return callInPopTime;
    }

    public void setCallInPopTime(String callInPopTime) {
        this.callInPopTime = callInPopTime;
    }

    public String getCallOutPop() {
        return callOutPop;
    }

    public void setCallOutPop(String callOutPop) {
        this.callOutPop = callOutPop;
    }

    public String getCallOutPopTime() {
        return callOutPopTime;
    }

    public void setCallOutPopTime(String callOutPopTime) {
        this.callOutPopTime = callOutPopTime;
    }

    public String getCallWay() {
        return callWay;
    }

    public void setCallWay(String callWay) {
        this.callWay = callWay;
    }

    public String getCallout() {
        return callout;
    }

    public void setCallout(String callout) {
        this.callout = callout;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    public String getHold() {
        return hold;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public String getMbTrsfStatus() {
        return mbTrsfStatus;
    }

    public void setMbTrsfStatus(String mbTrsfStatus) {
        this.mbTrsfStatus = mbTrsfStatus;
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
