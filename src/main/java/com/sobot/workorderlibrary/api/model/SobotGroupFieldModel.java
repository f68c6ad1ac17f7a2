/*
 * Groups a list of form fields under a group id and name; each list entry is a
 * SobotCombinFormFieldModel.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Values of one custom field group, as the field picker reads them.
 */
public class SobotGroupFieldModel implements Serializable {

    private String groupDataId;
    private String groupName;
    /**
     * The list is stored by reference and may be null when never set; an empty group and a missing
     * list look different to callers.
     */
    private List<SobotCombinFormFieldModel> fieldList;

    public String getGroupDataId() {
        return groupDataId;
    }

    public void setGroupDataId(String groupDataId) {
        this.groupDataId = groupDataId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SobotCombinFormFieldModel> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<SobotCombinFormFieldModel> fieldList) {
        this.fieldList = fieldList;
    }
}
