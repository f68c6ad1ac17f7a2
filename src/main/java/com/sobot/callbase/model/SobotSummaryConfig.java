/*
 * Holds a company's summary settings: on/off switches, required flags, a classification depth
 * limit and the list of handle-progress entries. It is a plain holder with no logic, and every
 * getter returns the field its setter stored.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized copies fail to load.
 */
public class SobotSummaryConfig implements Serializable {

    private String summaryConfigId;
    private String companyId;
    /**
     * The int switches default to 0 when never set. Under the codes in the getter comments, 0
     * means on or required, so an unfilled object reads as the strictest setting.
     */
    private int summaryFlag;
    private int summaryTemplateRequired;
    /**
     * Also 0 when unset; nothing here checks that it is positive or bounds it.
     */
    private int summaryClassificationLevelLimit;
    private int summaryClassificationRequired;
    private int handleProgressFlag;
    /**
     * Stays null until setSummaryHandleProgressList is called; the getter returns the stored list
     * itself, not a copy.
     */
    private List<SobotSummaryProgress> summaryHandleProgressList;

    /**
     * callPlan, onlinePlan and requiredFlag are three independent fields sharing the same
     * 0-required, 1-optional code; setting one leaves the others unchanged.
     */
    private int callPlan;
    private int onlinePlan;
    private int requiredFlag;


    /**
     * @return 是否必填，0-必填，1-选填
     */
    public int getOnlinePlan() {
        return onlinePlan;
    }

    public void setOnlinePlan(int onlinePlan) {
        this.onlinePlan = onlinePlan;
    }

    /**
     * @return 是否必填，0-必填，1-选填
     */
    public int getCallPlan() {
        return callPlan;
    }

    public void setCallPlan(int callPlan) {
        this.callPlan = callPlan;
    }

    public List<SobotSummaryProgress> getSummaryHandleProgressList() {
        return summaryHandleProgressList;
    }

    public void setSummaryHandleProgressList(List<SobotSummaryProgress> summaryHandleProgressList) {
        this.summaryHandleProgressList = summaryHandleProgressList;
    }

    /**
     * 小结总开关 0-开启 1-不开启
     */
    public int getSummaryFlag() {
        return summaryFlag;
    }

    public void setSummaryFlag(int summaryFlag) {
        this.summaryFlag = summaryFlag;
    }

    /**
     * 处理进度开关 0-开启 1-不开启
     */
    public int getHandleProgressFlag() {
        return handleProgressFlag;
    }

    public void setHandleProgressFlag(int handleProgressFlag) {
        this.handleProgressFlag = handleProgressFlag;
    }

    /**
     * 小结模板是否必填 0-必填 1-选填
     */
    public int getSummaryTemplateRequired() {
        return summaryTemplateRequired;
    }

    public void setSummaryTemplateRequired(int summaryTemplateRequired) {
        this.summaryTemplateRequired = summaryTemplateRequired;
    }

    /**
     * 小结分类是否必填 0-必填 1-选填
     */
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

    /**
     * 小结分类层级限制
     *
     * @return 分类等级层数
     */
    public int getSummaryClassificationLevelLimit() {
        return summaryClassificationLevelLimit;
    }

    public void setSummaryClassificationLevelLimit(int summaryClassificationLevelLimit) {
        this.summaryClassificationLevelLimit = summaryClassificationLevelLimit;
    }

    /**
     * 是否必填
     *
     * @return 0-必填  1-选填
     */
    public int getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(int requiredFlag) {
        this.requiredFlag = requiredFlag;
    }
}
