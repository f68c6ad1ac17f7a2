/*
 * Bean for one planned contact with a customer phone number. It records who created the plan, when
 * it is planned and reminded, remarks, a task name and several integer codes. It only stores and
 * prints values: no field is checked or derived, and both times are kept as unparsed strings.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;

public class CallContactPlan implements Serializable {
    /**
     * companyId, createdServiceName and createdStaff are stored as given. Nothing here links
     * createdStaff to createdServiceName.
     */
    private String companyId;
    private String createdServiceName;
    private String createdStaff;
    /**
     * Stored as text, which keeps leading zeros and a plus sign intact.
     */
    private String customerPhoneNo;
    /**
     * hiddenFlag, isReminded, operationType and visitResult are int codes whose values are not
     * interpreted here. Each one defaults to 0 when not set.
     */
    private int hiddenFlag;
    /**
     * Kept as a String, so an identifier of any length or format fits.
     */
    private String id;
    private int isReminded;
    private int operationType;
    /**
     * planTime and remindTime are plain strings, so ordering or comparing them depends on whatever
     * format the sender uses.
     */
    private String planTime;
    private String remarks;
    private String remindTime;
    private String taskName;
    private int visitResult;

    /**
     * Prints every field. planTime is written without quotes while the other string fields are
     * quoted, and the int codes appear as bare numbers.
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
