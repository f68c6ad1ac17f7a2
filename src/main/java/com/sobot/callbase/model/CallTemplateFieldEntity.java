package com.sobot.callbase.model;

import java.io.Serializable;

public class CallTemplateFieldEntity implements Serializable {
    private String templateFieldId;
    private String fieldValue;

    public String getTemplateFieldId() {
        return templateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        this.templateFieldId = templateFieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
