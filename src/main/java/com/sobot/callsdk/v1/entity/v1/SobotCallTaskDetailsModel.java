/*
 * Carries one task detail row as a mutable serializable bean of thirty-eight private fields, each
 * with a getter and setter that store and return the value unchanged, plus a toString listing
 * every field. Times come in two kinds. Most are longs (createDateTime, startTime, endTime,
 * taskCreateTime, taskEndTime, updateDateTime), while taskStartTime is a String. Nothing validates
 * input, so nulls, empty strings and negative counts are kept as given, and unset fields read as
 * null or 0.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

public class SobotCallTaskDetailsModel implements Serializable {

  /**
   * Int counter that is 0 until set; the class applies no unit or range to it, so negative values
   * are stored as set.
   */
  private int callDuration;
  /**
   * The field name ends in capital NO, so its accessors are getCallNO and setCallNO, and renaming
   * the field means renaming both.
   */
  private String callNO;
  private String companyId;
  private int contactTimes;
  private long createDateTime;
  private String createrId;
  private String createrName;
  /**
   * Free-form String kept verbatim; no structure is parsed or checked here.
   */
  private String data;
  /**
   * dialStatus, isAssigned, hiddenFlag, taskStatus and taskTimeType are all plain ints rather than
   * enums or booleans, so any integer is accepted and 0 is the value before a setter runs.
   */
  private int dialStatus;
  private int dialingTimes;
  private long endTime;
  private int hiddenFlag;
  private int isAssigned;
  private String orgLevelNo;
  /**
   * page and size are plain ints kept with the row and printed by toString; nothing in this class
   * uses them to slice a list, and both are 0 until set.
   */
  private int page;
  private String remark;
  private String roleId;
  private String roleName;
  private String serviceEmail;
  private String serviceGroupId;
  private String serviceGroupName;
  private String serviceId;
  private String serviceName;
  private int size;
  private long startTime;
  private long taskCreateTime;
  private String taskCreaterId;
  private String taskDesc;
  private String taskDetailId;
  private long taskEndTime;
  private String taskId;
  private String taskName;
  /**
   * Unlike the other time fields, which are longs, this one is a String, so sorting it or
   * comparing it with taskEndTime needs a conversion outside this class. SobotCallTaskModel keeps
   * its own taskStartTime as a long, so copying between the two models also needs one.
   */
  private String taskStartTime;
  private int taskStatus;
  private int taskTimeType;
  private long updateDateTime;
  private String updaterId;
  private String updaterName;

  /**
   * Builds one line with all thirty-eight fields in declaration order. String fields sit in single
   * quotes except taskStartTime, which prints bare even though it is a String, and numbers print
   * bare. For example, an unset row shows callNO='null' but taskStartTime=null.
   */
  @Override
  public String toString() {
    return "CallTaskDetailsModel{" +
        "callDuration=" + callDuration +
        ", callNO='" + callNO + '\'' +
        ", companyId='" + companyId + '\'' +
        ", contactTimes=" + contactTimes +
        ", createDateTime=" + createDateTime +
        ", createrId='" + createrId + '\'' +
        ", createrName='" + createrName + '\'' +
        ", data='" + data + '\'' +
        ", dialStatus=" + dialStatus +
        ", dialingTimes=" + dialingTimes +
        ", endTime=" + endTime +
        ", hiddenFlag=" + hiddenFlag +
        ", isAssigned=" + isAssigned +
        ", orgLevelNo='" + orgLevelNo + '\'' +
        ", page=" + page +
        ", remark='" + remark + '\'' +
        ", roleId='" + roleId + '\'' +
        ", roleName='" + roleName + '\'' +
        ", serviceEmail='" + serviceEmail + '\'' +
        ", serviceGroupId='" + serviceGroupId + '\'' +
        ", serviceGroupName='" + serviceGroupName + '\'' +
        ", serviceId='" + serviceId + '\'' +
        ", serviceName='" + serviceName + '\'' +
        ", size=" + size +
        ", startTime=" + startTime +
        ", taskCreateTime=" + taskCreateTime +
        ", taskCreaterId='" + taskCreaterId + '\'' +
        ", taskDesc='" + taskDesc + '\'' +
        ", taskDetailId='" + taskDetailId + '\'' +
        ", taskEndTime=" + taskEndTime +
        ", taskId='" + taskId + '\'' +
        ", taskName='" + taskName + '\'' +
        ", taskStartTime=" + taskStartTime +
        ", taskStatus=" + taskStatus +
        ", taskTimeType=" + taskTimeType +
        ", updateDateTime=" + updateDateTime +
        ", updaterId='" + updaterId + '\'' +
        ", updaterName='" + updaterName + '\'' +
        '}';
  }

  public int getCallDuration() {
    return callDuration;
  }

  public void setCallDuration(int callDuration) {
    this.callDuration = callDuration;
  }

  public String getCallNO() {
    return callNO;
  }

  public void setCallNO(String callNO) {
    this.callNO = callNO;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public long getCreateDateTime() {
    return createDateTime;
  }

  public void setCreateDateTime(long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public String getCreaterId() {
    return createrId;
  }

  public void setCreaterId(String createrId) {
    this.createrId = createrId;
  }

  public String getCreaterName() {
    return createrName;
  }

  public void setCreaterName(String createrName) {
    this.createrName = createrName;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  public int getDialStatus() {
    return dialStatus;
  }

  public void setDialStatus(int dialStatus) {
    this.dialStatus = dialStatus;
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

  public String getOrgLevelNo() {
    return orgLevelNo;
  }

  public void setOrgLevelNo(String orgLevelNo) {
    this.orgLevelNo = orgLevelNo;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getRoleId() {
    return roleId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public String getServiceEmail() {
    return serviceEmail;
  }

  public void setServiceEmail(String serviceEmail) {
    this.serviceEmail = serviceEmail;
  }

  public String getServiceGroupId() {
    return serviceGroupId;
  }

  public void setServiceGroupId(String serviceGroupId) {
    this.serviceGroupId = serviceGroupId;
  }

  public String getServiceGroupName() {
    return serviceGroupName;
  }

  public void setServiceGroupName(String serviceGroupName) {
    this.serviceGroupName = serviceGroupName;
  }

  public String getServiceId() {
    return serviceId;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public String getServiceName() {
    return serviceName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  /**
   * taskCreateTime and createDateTime are separate longs; setting one does not change the other.
   */
  public long getTaskCreateTime() {
    return taskCreateTime;
  }

  public void setTaskCreateTime(long taskCreateTime) {
    this.taskCreateTime = taskCreateTime;
  }

  public String getTaskCreaterId() {
    return taskCreaterId;
  }

  public void setTaskCreaterId(String taskCreaterId) {
    this.taskCreaterId = taskCreaterId;
  }

  public String getTaskDesc() {
    return taskDesc;
  }

  public void setTaskDesc(String taskDesc) {
    this.taskDesc = taskDesc;
  }

  public String getTaskDetailId() {
    return taskDetailId;
  }

  public void setTaskDetailId(String taskDetailId) {
    this.taskDetailId = taskDetailId;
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

  /**
   * Returns the start time text exactly as set, possibly null; a caller that needs a number must
   * parse it.
   */
  public String getTaskStartTime() {
    return taskStartTime;
  }

  /**
   * Accepts any text, null and empty included, without checking its format.
   */
  public void setTaskStartTime(String taskStartTime) {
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

  public long getUpdateDateTime() {
    return updateDateTime;
  }

  public void setUpdateDateTime(long updateDateTime) {
    this.updateDateTime = updateDateTime;
  }

  public String getUpdaterId() {
    return updaterId;
  }

  public void setUpdaterId(String updaterId) {
    this.updaterId = updaterId;
  }

  public String getUpdaterName() {
    return updaterName;
  }

  public void setUpdaterName(String updaterName) {
    this.updaterName = updaterName;
  }

  /**
   * The accessors for contactTimes, dialingTimes, endTime and startTime are grouped here at the
   * end of the class rather than near their fields; they behave like the others.
   */
  public int getContactTimes() {
    return contactTimes;
  }

  public void setContactTimes(int contactTimes) {
    this.contactTimes = contactTimes;
  }

  public int getDialingTimes() {
    return dialingTimes;
  }

  public void setDialingTimes(int dialingTimes) {
    this.dialingTimes = dialingTimes;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  /**
   * startTime and endTime are longs kept apart from taskStartTime and taskEndTime; the class keeps
   * the two pairs independent and never checks that a start comes before its end.
   */
  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
}
