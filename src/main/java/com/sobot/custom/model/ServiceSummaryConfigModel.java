/*
 * Holds a company's service summary settings: on/off flags for the summary and for handling
 * progress, whether classification and template must be filled, how deep classification may go,
 * online and call plan flags, the config id and the list of progress options. The flags are ints
 * using the codes noted beside them. Every accessor stores or returns the value exactly as given,
 * with no range checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape,
 * and any change to the fields changes that id for serialized copies.
 */
public class ServiceSummaryConfigModel implements Serializable {
    private String               companyId;          // 企业ID
    /**
     * The flags are kept as int rather than boolean, so values other than the noted codes pass
     * through unchanged.
     */
    private int                  handleProgressFlag; // //否开启服务处理进展;0-关闭，1-开启'
    private int                  summaryClassificationRequired; //否必填服务分类;0-非必填，1-必填'
    private int                  summaryFlag;  //否开启服务总结;0-关闭，1-开启'
    private int                  summaryTemplateRequired; //否必填服务总结模板;0-非必填，1-必填'
    private int           summaryClassificationLevelLimit; //分类适用等级(0 不限制,1一级,2二级,3三级,4四级,5五级)
    private int onlinePlan; //在线接入计划(0-不计划、1 计划)
    private int callPlan; //电呼接入计划(0-不计划、1 计划)

    private String               summaryConfigId;    //汇总的ID;
    /**
     * The getter hands back the stored list itself, so a caller's changes to it show up here.
     */
    private List<ServiceSummaryProgressModel> summaryHandleProgressList; //汇总系数处理进展列表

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

    public List<ServiceSummaryProgressModel> getSummaryHandleProgressList() {
        return summaryHandleProgressList;
    }

    public void setSummaryHandleProgressList(List<ServiceSummaryProgressModel> summaryHandleProgressList) {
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
}
