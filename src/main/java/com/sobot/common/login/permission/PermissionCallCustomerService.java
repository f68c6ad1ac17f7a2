/*
 * Fixed permission table used for role id 6669 that allows only keys 1, 11 and 15, so
 * checkPermission returns false for every other key.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 客服权限：电话客服权限
 */
public class PermissionCallCustomerService implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionCallCustomerService() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(11, true);
        sparseArray.put(15, true);// 电话总开关
    }

    @Override
    public boolean checkPermission(int function) {
        return sparseArray.get(function);
    }
}
