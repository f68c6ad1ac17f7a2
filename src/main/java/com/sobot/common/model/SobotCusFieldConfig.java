/*
 * Serializable bean describing one configurable field and the value held for it, with getters and
 * setters only. Options arrive as SobotCusFieldDataInfoList items and as limitOptions strings.
 * Nothing here validates a value against them, checks the required flag or orders by sort, so that
 * work falls to the code reading the bean.
 */
package com.sobot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * One custom field of a customer, ticket or call summary form, with its options and the value entered.
 */
public class SobotCusFieldConfig implements Serializable {
    private String fieldId;
    private String fieldName;
    /**
     * Kept as a bare int defaulting to 0; the class maps no number to a kind of input.
     */
    private int fieldType;
    /**
     * Stored apart from fieldText; each setter changes only its own field, so code that shows one
     * and sends the other must set both.
     */
    private String fieldValue;
    private String fieldText;
    private int fillFlag;
    /**
     * openFlag and isOpenFlag are two separate ints with near-identical names; neither setter
     * touches the other, so read the one the producer fills.
     */
    private int openFlag;
    private int isOpenFlag;
    private String templateFieldId;
    private String text;
    private String fieldRemark;
    /**
     * Defaults to 0, so items that never had it set tie at the front when sorted ascending.
     */
    private int sort;
    /**
     * Null until set; the getter hands back the stored list itself, so adding to or ticking
     * options through it changes this object.
     */
    private List<SobotCusFieldDataInfoList> cusFieldDataInfoList;
    private List<String> limitOptions;
    /**
     * Both delete marks default to false and are independent of each other.
     */
    private boolean fieldDelete;
    private boolean fieldValueDelete;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldText() {
        return fieldText;
    }

    public void setFieldText(String fieldText) {
        this.fieldText = fieldText;
    }

    public int getFillFlag() {
        return fillFlag;
    }

    public void setFillFlag(int fillFlag) {
        this.fillFlag = fillFlag;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getIsOpenFlag() {
        return isOpenFlag;
    }

    public void setIsOpenFlag(int isOpenFlag) {
        this.isOpenFlag = isOpenFlag;
    }

    public String getTemplateFieldId() {
        return templateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        this.templateFieldId = templateFieldId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFieldRemark() {
        return fieldRemark;
    }

    public void setFieldRemark(String fieldRemark) {
        this.fieldRemark = fieldRemark;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<SobotCusFieldDataInfoList> getCusFieldDataInfoList() {
        return cusFieldDataInfoList;
    }

    public void setCusFieldDataInfoList(List<SobotCusFieldDataInfoList> cusFieldDataInfoList) {
        this.cusFieldDataInfoList = cusFieldDataInfoList;
    }

    public List<String> getLimitOptions() {
        return limitOptions;
    }

    public void setLimitOptions(List<String> limitOptions) {
        this.limitOptions = limitOptions;
    }

    public boolean isFieldDelete() {
        return fieldDelete;
    }

    public void setFieldDelete(boolean fieldDelete) {
        this.fieldDelete = fieldDelete;
    }

    public boolean isFieldValueDelete() {
        return fieldValueDelete;
    }

    public void setFieldValueDelete(boolean fieldValueDelete) {
        this.fieldValueDelete = fieldValueDelete;
    }
}
