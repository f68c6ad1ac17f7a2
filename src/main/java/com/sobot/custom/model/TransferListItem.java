/*
 * One row of a sectioned list, tagged by viewType: the two header kinds carry no payload, an admin
 * row carries only admin, and a department row carries only dept.
 */
package com.sobot.custom.model;

public class TransferListItem {

    public static final int TYPE_ADMIN_HEADER = 1;
    public static final int TYPE_ADMIN = 2;
    public static final int TYPE_DEPT_HEADER = 3;
    public static final int TYPE_DEPT = 4;

    public final int viewType;
    public final TransferAdminItem admin;
    public final TransferDepartmentNode dept;

    /**
     * Private, so rows come only from the four factories, each of which pairs a viewType with the
     * one payload it allows and leaves the other null.
     */
    private TransferListItem(int viewType, TransferAdminItem admin, TransferDepartmentNode dept) {
        this.viewType = viewType;
        this.admin = admin;
        this.dept = dept;
    }

    public static TransferListItem adminHeader() {
        return new TransferListItem(TYPE_ADMIN_HEADER, null, null);
    }

    public static TransferListItem admin(TransferAdminItem admin) {
        return new TransferListItem(TYPE_ADMIN, admin, null);
    }

    public static TransferListItem deptHeader() {
        return new TransferListItem(TYPE_DEPT_HEADER, null, null);
    }

    public static TransferListItem dept(TransferDepartmentNode dept) {
        return new TransferListItem(TYPE_DEPT, null, dept);
    }
}
