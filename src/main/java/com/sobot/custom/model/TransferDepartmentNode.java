/*
 * Forms one node of a department tree: subList nests child nodes of the same type, and adminList
 * holds TransferAdminItem entries, so one node can carry both child nodes and admin items. Besides
 * departId, departName and onlineCount, it keeps current, expanded and adminGroup flags that
 * callers set. current and expanded are plain state here and have no effect inside the class.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class TransferDepartmentNode implements Serializable {

    private boolean current;
    private boolean expanded;
    private List<TransferDepartmentNode> subList;
    private String departId;
    private boolean adminGroup;
    private List<TransferAdminItem> adminList;
    private String departName;
    /**
     * Stored as given rather than computed from adminList, so it can differ from any count taken
     * over that list.
     */
    private int onlineCount;

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<TransferDepartmentNode> getSubList() {
        return subList;
    }

    public void setSubList(List<TransferDepartmentNode> subList) {
        this.subList = subList;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public boolean isAdminGroup() {
        return adminGroup;
    }

    public void setAdminGroup(boolean adminGroup) {
        this.adminGroup = adminGroup;
    }

    public List<TransferAdminItem> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<TransferAdminItem> adminList) {
        this.adminList = adminList;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    // GENERATED-END
}
