/*
 * Response shape with an int status and a nested Data payload of departments and admins. No field
 * has a setter, so each value stays at its default of 0 or null unless a reflective mapper fills
 * it.
 */
package com.sobot.custom.model;

import java.util.List;

public class TransferAdminV2Result {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so it is built without an outer instance. Any list here may be null when its key is
     * absent, so callers should check before iterating.
     */
    public static class Data {

        private int dataRange;
        private String mode;
        private String mainDepartId;
        private List<String> mainDepartPath;
        private List<TransferDepartmentNode> deptTree;
        private List<TransferAdminItem> adminList;
        private List<TransferAdminItem> matchedAdmins;
        private List<TransferDepartmentNode> matchedDeparts;

        public int getDataRange() {
            return dataRange;
        }

        public String getMode() {
            return mode;
        }

        public String getMainDepartId() {
            return mainDepartId;
        }

        public List<String> getMainDepartPath() {
            return mainDepartPath;
        }

        public List<TransferDepartmentNode> getDeptTree() {
            return deptTree;
        }

        public List<TransferAdminItem> getAdminList() {
            return adminList;
        }

        public List<TransferAdminItem> getMatchedAdmins() {
            return matchedAdmins;
        }

        public List<TransferDepartmentNode> getMatchedDeparts() {
            return matchedDeparts;
        }
    }
}
