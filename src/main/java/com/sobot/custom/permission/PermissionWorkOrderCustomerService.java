/*
 * Grants only types 1, 11 and 14; any other type returns false from checkPermission.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

/**
 * 工单接入
 */
public class PermissionWorkOrderCustomerService implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionWorkOrderCustomerService() {
        sparseArray.put(1, true);
        sparseArray.put(11, true);
        sparseArray.put(14, true);
    }

    @Override
    public boolean checkPermission(int type) {
        return sparseArray.get(type);
    }
}
