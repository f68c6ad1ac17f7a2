/*
 * Holds a snapshot of an agent seat's current call state as a mutable serializable bean of sixteen
 * fields, each behind an unchecked getter and setter. Most values are strings, including
 * timestamps such as callInPopTime and flags such as hold, so no parsing or range check happens
 * here. Only handlerType and time are numeric, and both default to 0.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

public class SobotCallSeatCurrentStatus implements Serializable {

  private String agentId;
  //坐席分机号
  private String agentNumber;
  private String agentStatus;
  //直呼入的sip
  private String callInPop;
  /**
   * Kept as a String while time below is a long, so the caller must convert before comparing the
   * two kinds of timestamp; the same applies to callOutPopTime.
   */
  private String callInPopTime;
  //直呼出的sip
  private String callOutPop;
  private String callOutPopTime;
  //sip动作---webcall|webcall
  private String callWay;
  //callin|callout
  private String callout;
  //直呼呼入:callin、直呼呼出:callout
  private String direction;
  /**
   * Numeric code that is 0 when never set; this class attaches no meaning to its values.
   */
  private int handlerType;
  /**
   * A String, not a boolean; whatever text is set is stored and printed as given.
   */
  private String hold;
  private String mbTrsfStatus;
  private String remindMsg;
  //此状态最后保持的时间
  private long time;
  private String userPhone;

  /**
   * Prints the prefix CallSeatCurrentStatus and fourteen of the sixteen fields in declaration
   * order. agentNumber and direction are left out, so a change to either never shows in this
   * output. Strings are wrapped in single quotes, while handlerType and time print bare.
   */
  @Override
  public String toString() {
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

  /**
   * The getters and setters for agentNumber and direction sit here at the end rather than next to
   * their fields; they work like the rest.
   */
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
