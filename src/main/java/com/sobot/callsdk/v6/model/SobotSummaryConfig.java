/*
 * Holds the summary configuration as a serializable bean: on/off and required switches stored as
 * ints, two string identifiers, a classification depth limit and the list of follow-up options.
 * Every getter returns its field as stored and every setter overwrites it without checks, so a
 * flag other than 0 or 1, a negative level limit or a null list passes through unchanged. Int
 * fields start at 0, and the strings and the list start null until a setter runs.
 */
package com.sobot.callsdk.v6.model;

import java.io.Serializable;
import java.util.List;

/*
总结配置类
 */
public class SobotSummaryConfig implements Serializable {

    private int onlinePlan;
    private int callPlan;
    private int summaryFlag; //通话总结标志，0：不开启1：开启
    private int handleProgressFlag;// 是否开启跟进选项,0：不开启1：开启
    /**
     * The two required switches are independent ints, and nothing here ties them to summaryFlag,
     * so a required value can be set while summaryFlag is 0.
     */
    private int summaryTemplateRequired;//是否必填总结模板
    private int summaryClassificationRequired;//是否必填总结分类
    private int requiredFlag;
    private String summaryConfigId; //系统配置ID
    private String companyId; //公司ID
    private int summaryClassificationLevelLimit; //分类层级
    /**
     * Stays null until setSummaryHandleProgressList runs, so readers must handle null as well as
     * an empty list.
     */
    private List<SobotSummaryProgress> summaryHandleProgressList;//跟进选项集合

    public int getOnlinePlan() {
        return onlinePlan;
    }

    public void setOnlinePlan(int onlinePlan) {
        this.onlinePlan = onlinePlan;
    }

    public int getCallPlan() {
        return callPlan;
    }

    public void setCallPlan(int callPlan) {
        this.callPlan = callPlan;
    }

    public List<SobotSummaryProgress> getSummaryHandleProgressList() {
        return summaryHandleProgressList;
    }

    /**
     * Keeps the caller's list object itself, and the getter returns that same object, so edits
     * made through either side are seen by the other.
     */
    public void setSummaryHandleProgressList(
            List<SobotSummaryProgress> summaryHandleProgressList) {
        this.summaryHandleProgressList = summaryHandleProgressList;
    }

    public int getSummaryFlag() {
        return summaryFlag;
    }

    public void setSummaryFlag(int summaryFlag) {
        this.summaryFlag = summaryFlag;
    }

    public int getHandleProgressFlag() {
        return handleProgressFlag;
    }

    public void setHandleProgressFlag(int handleProgressFlag) {
        this.handleProgressFlag = handleProgressFlag;
    }

    public int getSummaryTemplateRequired() {
        return summaryTemplateRequired;
    }

    public void setSummaryTemplateRequired(int summaryTemplateRequired) {
        this.summaryTemplateRequired = summaryTemplateRequired;
    }

    public int getSummaryClassificationRequired() {
        return summaryClassificationRequired;
    }

    public void setSummaryClassificationRequired(int summaryClassificationRequired) {
        this.summaryClassificationRequired = summaryClassificationRequired;
    }

    public String getSummaryConfigId() {
        return summaryConfigId;
    }

    public void setSummaryConfigId(String summaryConfigId) {
        this.summaryConfigId = summaryConfigId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getSummaryClassificationLevelLimit() {
        return summaryClassificationLevelLimit;
    }

    public void setSummaryClassificationLevelLimit(int summaryClassificationLevelLimit) {
        this.summaryClassificationLevelLimit = summaryClassificationLevelLimit;
    }

    /**
     * Stored apart from the template and classification required fields and never derived from
     * them.
     */
    public int getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(int requiredFlag) {
        this.requiredFlag = requiredFlag;
    }
}
