/*
 * Nests a list of SobotWOCenterItemModel entries under one titled section with an int type code,
 * giving a two-level structure: sections, then entries.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the ticket centre: its title and the task groups under it.
 */
public class SobotWOCenterListModel implements Serializable {

    private String taskTypeName;
    private int taskType;
    /**
     * Stored by reference and null until set; an empty section and one with no list set differ
     * only by a null check.
     */
    private List<SobotWOCenterItemModel> taskList;

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public List<SobotWOCenterItemModel> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<SobotWOCenterItemModel> taskList) {
        this.taskList = taskList;
    }
}
