/*
 * Fixed permission table used for role id 5555 that allows only keys 1 and 11, so checkPermission
 * returns false for every other key.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 客服权限：工单客服权限
 */
public class PermissionWorkOrderCustomerService implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionWorkOrderCustomerService() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(11, true);
    }

    @Override
    public boolean checkPermission(int function) {
        return sparseArray.get(function);
    }
}
