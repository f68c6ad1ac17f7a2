/*
 * Holds one summary record: the chosen template, the classification picked (as comma-joined ids,
 * names, codes and paths), the handle-progress state, custom fields, and who created and last
 * changed it, with the times. It has no logic beyond getters and setters; each getter returns
 * exactly what its setter stored. A fresh object has null strings, zero numbers and planType 1.
 * Creator and updater each have their own id, name and number fields, so setting the updater
 * leaves the creator fields untouched.
 */
package com.sobot.callbase.model;

import com.sobot.common.model.SobotCusFieldConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the fields.
 * Any field change makes earlier serialized copies unreadable. Serializing also writes the
 * customerFields list and its elements.
 */
public class SobotSummaryEntity implements Serializable {

    private String companyId;

    /**
     * remarkSort and appRemarkSort number the summary-versus-label order in opposite ways. 0 means
     * summary first in remarkSort but label first in appRemarkSort, so a value must not be copied
     * from one field to the other without mapping it.
     */
    private int remarkSort; //备注先后顺序 0-先写小结后系统打标签 1-先系统打标签后写小结 2-不系统打标签只写小结
    private int appRemarkSort; //小结与标签先后顺序 1先小结后标签 0先标签后小结

    /**
     * summaryTemplateId and summaryTemplateName are set separately, so nothing here ensures the
     * name belongs to the id.
     */
    private String summaryTemplateId; //小结模板ID

    private String summaryTemplateName; //小结模板名称

    /**
     * The comma-joined strings are stored as single values; nothing here splits them or checks
     * that names, ids and codes have the same count.
     */
    private String summaryClassifyNames; //小结分类（多个分类用英文逗号隔开）

    private String summaryClassifyIds; //小结分类id（多个id用英文逗号隔开）

    private String createAgentId; //创建者ID

    private String updateAgentId; //修改者ID

    private String summaryHandleProgressName; //处理进度名称

    private String summaryClassifyCodes;//小结分类code（多个code用英文逗号隔开）

    /**
     * Typed as ArrayList rather than List, so callers must pass an ArrayList; the getter hands
     * back the stored list, not a copy.
     */
    private ArrayList<SobotCusFieldConfig> customerFields; //自定义字段

    private String departmentId;

    private String callID;

    private String createAgentName;

    /**
     * planType is the only field with a non-zero start value, so an entity built without
     * setPlanType reports 1 rather than 0.
     */
    private int planType = 1;

    private int sourceType;

    private String sourceId;

    private String sourceCode;

    private String customerId;

    /**
     * Both times stay 0 until set; nothing here fills them in on create or update.
     */
    private long createTime;

    private long updateTime;

    private String updateAgentName;

    private String updateAgentNo;

    private String createAgentNo;

    private String remark;

    private String version;

    /**
     * A number kept beside summaryHandleProgressName; the two are set separately, so nothing keeps
     * them in step.
     */
    private int summaryHandleProgress;

    /**
     * The old and new path forms are kept as two raw strings; nothing here converts one into the
     * other or keeps them consistent.
     */
    private String summaryClassifyPaths; //名称路径 以,或者/隔开

    private String summaryClassifyNewPaths; //新名称路径 以,和/隔开

    /**
     * Defaults to 0, which under its note means the template is in use.
     */
    private int summaryTemplateEnabled; //小结所选模板是否停用 0-启用 1-停用

    public int getRemarkSort() {
        return remarkSort;
    }

    public void setRemarkSort(int remarkSort) {
        this.remarkSort = remarkSort;
    }

    public int getAppRemarkSort() {
        return appRemarkSort;
    }

    public void setAppRemarkSort(int appRemarkSort) {
        this.appRemarkSort = appRemarkSort;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setSummaryTemplateId(String summaryTemplateId) {
        this.summaryTemplateId = summaryTemplateId;
    }

    public void setSummaryClassifyNames(String summaryClassifyNames) {
        this.summaryClassifyNames = summaryClassifyNames;
    }

    public void setSummaryClassifyIds(String summaryClassifyIds) {
        this.summaryClassifyIds = summaryClassifyIds;
    }

    public void setCreateAgentId(String createAgentId) {
        this.createAgentId = createAgentId;
    }

    public void setUpdateAgentId(String updateAgentId) {
        this.updateAgentId = updateAgentId;
    }

    public void setSummaryHandleProgressName(String summaryHandleProgressName) {
        this.summaryHandleProgressName = summaryHandleProgressName;
    }

    public void setSummaryClassifyCodes(String summaryClassifyCodes) {
        this.summaryClassifyCodes = summaryClassifyCodes;
    }

    public void setSummaryTemplateName(String summaryTemplateName) {
        this.summaryTemplateName = summaryTemplateName;
    }

    public void setCustomerFields(ArrayList<SobotCusFieldConfig> customerFields) {
        this.customerFields = customerFields;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getSummaryTemplateId() {
        return summaryTemplateId;
    }

    public String getSummaryClassifyNames() {
        return summaryClassifyNames;
    }

    public String getSummaryClassifyIds() {
        return summaryClassifyIds;
    }

    public String getCreateAgentId() {
        return createAgentId;
    }

    public String getUpdateAgentId() {
        return updateAgentId;
    }

    public String getSummaryHandleProgressName() {
        return summaryHandleProgressName;
    }

    public String getSummaryClassifyCodes() {
        return summaryClassifyCodes;
    }

    public String getSummaryTemplateName() {
        return summaryTemplateName;
    }

    public ArrayList<SobotCusFieldConfig> getCustomerFields() {
        return customerFields;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getUpdateAgentName() {
        return updateAgentName;
    }

    public void setUpdateAgentName(String updateAgentName) {
        this.updateAgentName = updateAgentName;
    }

    public String getUpdateAgentNo() {
        return updateAgentNo;
    }

    public void setUpdateAgentNo(String updateAgentNo) {
        this.updateAgentNo = updateAgentNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getCreateAgentName() {
        return createAgentName;
    }

    public void setCreateAgentName(String createAgentName) {
        this.createAgentName = createAgentName;
    }

    public int getSummaryHandleProgress() {
        return summaryHandleProgress;
    }

    public void setSummaryHandleProgress(int summaryHandleProgress) {
        this.summaryHandleProgress = summaryHandleProgress;
    }

    public String getSummaryClassifyNewPaths() {
        return summaryClassifyNewPaths;
    }

    public void setSummaryClassifyNewPaths(String summaryClassifyNewPaths) {
        this.summaryClassifyNewPaths = summaryClassifyNewPaths;
    }

    public String getSummaryClassifyPaths() {
        return summaryClassifyPaths;
    }

    public void setSummaryClassifyPaths(String summaryClassifyPaths) {
        this.summaryClassifyPaths = summaryClassifyPaths;
    }

    public int getSummaryTemplateEnabled() {
        return summaryTemplateEnabled;
    }

    public void setSummaryTemplateEnabled(int summaryTemplateEnabled) {
        this.summaryTemplateEnabled = summaryTemplateEnabled;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreateAgentNo() {
        return createAgentNo;
    }

    public void setCreateAgentNo(String createAgentNo) {
        this.createAgentNo = createAgentNo;
    }

}
