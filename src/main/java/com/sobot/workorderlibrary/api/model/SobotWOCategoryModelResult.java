/*
 * Describes one node of a tree through typeId and parentId; a node holds no child list, so the
 * tree exists only through these parent links.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One ticket category; nodeFlag 1 when it has sub-categories.
 */
public class SobotWOCategoryModelResult implements Serializable {

    private String typeId;
    private String typeName;
    private String parentId;
    /**
     * Defaults to 0 when unset, which by the rule above reads as having no sub-categories; other
     * values are not rejected.
     */
    private int nodeFlag;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getNodeFlag() {
        return nodeFlag;
    }

    public void setNodeFlag(int nodeFlag) {
        this.nodeFlag = nodeFlag;
    }
}
