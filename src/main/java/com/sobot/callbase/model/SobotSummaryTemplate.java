/*
 * Serializable bean for one summary template: id, name, an enabled code, a list of
 * SobotCusFieldConfig custom fields, remark settings and a select flag.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotSummaryTemplate implements Serializable {
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class; the reference
     * is kept without copying and is null until set.
     */
    private java.util.ArrayList<com.sobot.common.model.SobotCusFieldConfig> customFields;
    private int enabled;
    private String id;
    /**
     * remarkFlag and remarkSort are int codes that read 0 when unset; the class attaches no
     * meaning to them and does not use remarkSort to order anything.
     */
    private int remarkFlag;
    private int remarkSort;
    private String remarks;
    private String templateName;
    private boolean select;

    public java.util.ArrayList<com.sobot.common.model.SobotCusFieldConfig> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(java.util.ArrayList<com.sobot.common.model.SobotCusFieldConfig> customFields) {
        this.customFields = customFields;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemarkFlag() {
        return remarkFlag;
    }

    public void setRemarkFlag(int remarkFlag) {
        this.remarkFlag = remarkFlag;
    }

    public int getRemarkSort() {
        return remarkSort;
    }

    public void setRemarkSort(int remarkSort) {
        this.remarkSort = remarkSort;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
