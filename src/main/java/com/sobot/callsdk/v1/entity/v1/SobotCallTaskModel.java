/*
 * Holds a summary of one call task as a mutable serializable bean: eighteen fields with
 * pass-through getters and setters, and a toString that prints them all. Its taskStartTime is a
 * long, while SobotCallTaskDetailsModel stores the same-named field as a String, so moving data
 * between the two needs an explicit conversion. No setter checks its input.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

/**
 * 呼叫任务信息
 */
public class SobotCallTaskModel implements Serializable {

  private int callDuration;
  private int contactTimes;
  private long createDateTime;
  private int dialStatus;
  private int dialingTimes;
  /**
   * hiddenFlag and isAssigned are ints, not booleans, so values other than 0 and 1 are kept as
   * given.
   */
  private int hiddenFlag;
  private int isAssigned;
  /**
   * status and taskStatus are two separate ints; neither setter touches the other, so they can
   * hold different values.
   */
  private int status;
  private long taskCreateTime;
  private String taskDesc;
  private long taskEndTime;
  private String taskId;
  private String taskName;
  /**
   * Int total that is 0 until set; the setter does no validation, so a negative value is stored as
   * given.
   */
  private int taskPhoneTotal;
  /**
   * A long here, unlike the String taskStartTime in the details model, so it pairs directly with
   * taskEndTime for arithmetic such as taskEndTime - taskStartTime; the class computes no duration
   * itself.
   */
  private long taskStartTime;
  private int taskStatus;
  private int taskTimeType;
  private long updateDateTime;

  /**
   * Prints the prefix CallTaskModel followed by all eighteen fields in declaration order. Only
   * taskDesc, taskId and taskName are quoted and all numbers print bare, so a fresh instance
   * yields callDuration=0 and taskId='null'.
   */
  @Override
  public String toString() {
    return "CallTaskModel{" +
        "callDuration=" + callDuration +
        ", contactTimes=" + contactTimes +
        ", createDateTime=" + createDateTime +
        ", dialStatus=" + dialStatus +
        ", dialingTimes=" + dialingTimes +
        ", hiddenFlag=" + hiddenFlag +
        ", isAssigned=" + isAssigned +
        ", status=" + status +
        ", taskCreateTime=" + taskCreateTime +
        ", taskDesc='" + taskDesc + '\'' +
        ", taskEndTime=" + taskEndTime +
        ", taskId='" + taskId + '\'' +
        ", taskName='" + taskName + '\'' +
        ", taskPhoneTotal=" + taskPhoneTotal +
        ", taskStartTime=" + taskStartTime +
        ", taskStatus=" + taskStatus +
        ", taskTimeType=" + taskTimeType +
        ", updateDateTime=" + updateDateTime +
        '}';
  }

  public int getCallDuration() {
    return callDuration;
  }

  public void setCallDuration(int callDuration) {
    this.callDuration = callDuration;
  }

  public int getContactTimes() {
    return contactTimes;
  }

  public void setContactTimes(int contactTimes) {
    this.contactTimes = contactTimes;
  }

  public int getDialStatus() {
    return dialStatus;
  }

  public void setDialStatus(int dialStatus) {
    this.dialStatus = dialStatus;
  }

  public int getDialingTimes() {
    return dialingTimes;
  }

  public void setDialingTimes(int dialingTimes) {
    this.dialingTimes = dialingTimes;
  }

  public int getHiddenFlag() {
    return hiddenFlag;
  }

  public void setHiddenFlag(int hiddenFlag) {
    this.hiddenFlag = hiddenFlag;
  }

  public int getIsAssigned() {
    return isAssigned;
  }

  public void setIsAssigned(int isAssigned) {
    this.isAssigned = isAssigned;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public long getTaskCreateTime() {
    return taskCreateTime;
  }

  public void setTaskCreateTime(long taskCreateTime) {
    this.taskCreateTime = taskCreateTime;
  }

  public String getTaskDesc() {
    return taskDesc;
  }

  public void setTaskDesc(String taskDesc) {
    this.taskDesc = taskDesc;
  }

  public long getTaskEndTime() {
    return taskEndTime;
  }

  public void setTaskEndTime(long taskEndTime) {
    this.taskEndTime = taskEndTime;
  }

  public String getTaskId() {
    return taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public String getTaskName() {
    return taskName;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public int getTaskPhoneTotal() {
    return taskPhoneTotal;
  }

  public void setTaskPhoneTotal(int taskPhoneTotal) {
    this.taskPhoneTotal = taskPhoneTotal;
  }

  public long getTaskStartTime() {
    return taskStartTime;
  }

  public void setTaskStartTime(long taskStartTime) {
    this.taskStartTime = taskStartTime;
  }

  public int getTaskStatus() {
    return taskStatus;
  }

  public void setTaskStatus(int taskStatus) {
    this.taskStatus = taskStatus;
  }

  public int getTaskTimeType() {
    return taskTimeType;
  }

  public void setTaskTimeType(int taskTimeType) {
    this.taskTimeType = taskTimeType;
  }

  /**
   * The accessors for createDateTime and updateDateTime sit last rather than beside their fields;
   * they pass values through like the rest.
   */
  public long getCreateDateTime() {
    return createDateTime;
  }

  public void setCreateDateTime(long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public long getUpdateDateTime() {
    return updateDateTime;
  }

  public void setUpdateDateTime(long updateDateTime) {
    this.updateDateTime = updateDateTime;
  }
}
