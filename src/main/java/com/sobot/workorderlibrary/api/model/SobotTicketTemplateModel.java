/*
 * Serializable description of one ticket template: its ID, name, description, company, status,
 * default flag, hand-over type and the creator and last updater with their times. Every field sits
 * behind a plain getter and setter with no checks or derived values, and toString joins the fields
 * into one line for output.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

public class SobotTicketTemplateModel implements Serializable {
    /**
     * An int, so an unset value reads as 0; this is the one field toString leaves out.
     */
    private int circulationType;                //转交类型
    private String companyId;                //企业ID
    private String createServiceId;            //创建人
    private String createServiceName;        //创建人名称
    /**
     * Create and update times are long values, so a template without them reads 0 rather than
     * null.
     */
    private long createServiceTime;            //创建时间
    /**
     * Held as an int rather than a boolean, so the class accepts any number and leaves its meaning
     * to callers.
     */
    private int isDefaultTemplate;            //是否默认模板
    /**
     * status is also a plain int with no range check in its setter.
     */
    private int status;                    //模板状态
    private String templateDesc;            //模版描述
    /**
     * templateId and templateName match fields of the same names on the ticket model, but nothing
     * here links the two classes.
     */
    private String templateId;                //模板id
    private String templateName;            //模板名称
    private String updateServiceId;            //更新人
    private String updateServiceName;        //更新人名称
    private long updateServiceTime;    //更新时间

    public int getCirculationType() {
        return circulationType;
    }

    public void setCirculationType(int circulationType) {
        this.circulationType = circulationType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCreateServiceId() {
        return createServiceId;
    }

    public void setCreateServiceId(String createServiceId) {
        this.createServiceId = createServiceId;
    }

    public String getCreateServiceName() {
        return createServiceName;
    }

    public void setCreateServiceName(String createServiceName) {
        this.createServiceName = createServiceName;
    }

    public long getCreateServiceTime() {
        return createServiceTime;
    }

    public void setCreateServiceTime(long createServiceTime) {
        this.createServiceTime = createServiceTime;
    }

    public int getIsDefaultTemplate() {
        return isDefaultTemplate;
    }

    /**
     * Stores the value unchanged; for example passing 2 keeps 2 and getIsDefaultTemplate returns
     * 2.
     */
    public void setIsDefaultTemplate(int isDefaultTemplate) {
        this.isDefaultTemplate = isDefaultTemplate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getUpdateServiceId() {
        return updateServiceId;
    }

    public void setUpdateServiceId(String updateServiceId) {
        this.updateServiceId = updateServiceId;
    }

    public String getUpdateServiceName() {
        return updateServiceName;
    }

    public void setUpdateServiceName(String updateServiceName) {
        this.updateServiceName = updateServiceName;
    }

    public long getUpdateServiceTime() {
        return updateServiceTime;
    }

    public void setUpdateServiceTime(long updateServiceTime) {
        this.updateServiceTime = updateServiceTime;
    }

    /**
     * Prints every field except circulationType, strings quoted and numbers bare, for example
     * status=1.
     */
    @Override
    public String toString() {
        return "SobotTicketTemplateModel{" +
                "companyId='" + companyId + '\'' +
                ", createServiceId='" + createServiceId + '\'' +
                ", createServiceName='" + createServiceName + '\'' +
                ", createServiceTime=" + createServiceTime +
                ", isDefaultTemplate=" + isDefaultTemplate +
                ", status=" + status +
                ", templateDesc='" + templateDesc + '\'' +
                ", templateId='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", updateServiceId='" + updateServiceId + '\'' +
                ", updateServiceName='" + updateServiceName + '\'' +
                ", updateServiceTime=" + updateServiceTime +
                '}';
    }
}
