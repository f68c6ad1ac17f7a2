/*
 * Grants types 1, 2, 7, 11, 12, 13, 14 and 15; all other types are missing from the table and
 * return false.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

/**
 * 工单接入
 */
public class PermissionWorkOrderAdministrators implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionWorkOrderAdministrators() {
        sparseArray.put(1, true);
        sparseArray.put(2, true);
        sparseArray.put(7, true);
        sparseArray.put(11, true);
        sparseArray.put(12, true);
        sparseArray.put(13, true);
        sparseArray.put(14, true);
        sparseArray.put(15, true);
    }


    @Override
    public boolean checkPermission(int type) {
        return sparseArray.get(type);
    }
}
