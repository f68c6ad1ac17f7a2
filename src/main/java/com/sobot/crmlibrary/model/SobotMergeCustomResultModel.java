/*
 * Wraps the list of conflicting customer entries; the setter keeps the caller's list object
 * itself, and the getter returns null until it is set.
 */
package com.sobot.crmlibrary.model;

import java.io.Serializable;
import java.util.List;

public class SobotMergeCustomResultModel implements Serializable {


    private List<SobotMergeCustomModel> conflictUsers;

    public List<SobotMergeCustomModel> getConflictUsers() {
        return conflictUsers;
    }

    public void setConflictUsers(List<SobotMergeCustomModel> conflictUsers) {
        this.conflictUsers = conflictUsers;
    }
}
