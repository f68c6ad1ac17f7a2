/*
 * Grants types 0, 1, 9, 10, 11 and 14; any type outside this set returns false from
 * checkPermission.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

/**
 * 在线接入
 */
public class PermissionOnLineCustomerService implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionOnLineCustomerService() {
        sparseArray.put(0, true);
        sparseArray.put(1, true);
        sparseArray.put(9, true);
        sparseArray.put(10, true);
        sparseArray.put(11, true);
        sparseArray.put(14, true);
    }

    @Override
    public boolean checkPermission(int type) {
        return sparseArray.get(type);
    }
}
