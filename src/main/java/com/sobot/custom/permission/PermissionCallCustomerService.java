/*
 * Grants only types 1, 11 and 14, the same set as PermissionWorkOrderCustomerService; every other
 * type returns false.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

/**
 * 电话接入
 */
public class PermissionCallCustomerService implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionCallCustomerService() {
        sparseArray.put(1, true);
        sparseArray.put(11, true);
        sparseArray.put(14, true);
    }

    @Override
    public boolean checkPermission(int type) {
        return sparseArray.get(type);
    }
}
