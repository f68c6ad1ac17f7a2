/*
 * Carries one contact plan entry as a mutable serializable bean: thirteen private fields, each
 * with an unchecked getter and setter, plus a toString that lists them all. Nothing here validates
 * or converts values. Strings such as planTime and remindTime keep whatever text was set, and ints
 * such as isReminded or visitResult stay 0 until set.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

public class SobotCallContactPlan implements Serializable {

  private String companyId;
  private String createdServiceName;
  private String createdStaff;
  private String customerPhoneNo;
  private int hiddenFlag;
  private String id;
  /**
   * An int rather than a boolean, so any integer can be stored; 0 is its value before the setter
   * runs.
   */
  private int isReminded;
  private int operationType;
  /**
   * Kept as a String rather than a number, so any time format set here is passed through unparsed;
   * the same holds for remindTime.
   */
  private String planTime;
  private String remarks;
  private String remindTime;
  private String taskName;
  private int visitResult;

  /**
   * Prints the prefix CallContactPlan, not the class's simple name, followed by all thirteen
   * fields in declaration order. planTime and the int fields appear without quotes and the other
   * strings inside single quotes, e.g. planTime=null but remarks='null' when both are unset.
   */
  @Override
  public String toString() {
    return "CallContactPlan{" +
        "companyId='" + companyId + '\'' +
        ", createdServiceName='" + createdServiceName + '\'' +
        ", createdStaff='" + createdStaff + '\'' +
        ", customerPhoneNo='" + customerPhoneNo + '\'' +
        ", hiddenFlag=" + hiddenFlag +
        ", id='" + id + '\'' +
        ", isReminded=" + isReminded +
        ", operationType=" + operationType +
        ", planTime=" + planTime +
        ", remarks='" + remarks + '\'' +
        ", remindTime='" + remindTime + '\'' +
        ", taskName='" + taskName + '\'' +
        ", visitResult=" + visitResult +
        '}';
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public String getCreatedServiceName() {
    return createdServiceName;
  }

  public void setCreatedServiceName(String createdServiceName) {
    this.createdServiceName = createdServiceName;
  }

  public String getCreatedStaff() {
    return createdStaff;
  }

  public void setCreatedStaff(String createdStaff) {
    this.createdStaff = createdStaff;
  }

  public String getCustomerPhoneNo() {
    return customerPhoneNo;
  }

  public void setCustomerPhoneNo(String customerPhoneNo) {
    this.customerPhoneNo = customerPhoneNo;
  }

  public int getHiddenFlag() {
    return hiddenFlag;
  }

  public void setHiddenFlag(int hiddenFlag) {
    this.hiddenFlag = hiddenFlag;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getIsReminded() {
    return isReminded;
  }

  public void setIsReminded(int isReminded) {
    this.isReminded = isReminded;
  }

  public int getOperationType() {
    return operationType;
  }

  public void setOperationType(int operationType) {
    this.operationType = operationType;
  }

  public String getPlanTime() {
    return planTime;
  }

  public void setPlanTime(String planTime) {
    this.planTime = planTime;
  }

  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public String getRemindTime() {
    return remindTime;
  }

  public void setRemindTime(String remindTime) {
    this.remindTime = remindTime;
  }

  public String getTaskName() {
    return taskName;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public int getVisitResult() {
    return visitResult;
  }

  public void setVisitResult(int visitResult) {
    this.visitResult = visitResult;
  }
}
