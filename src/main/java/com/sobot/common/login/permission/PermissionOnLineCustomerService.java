/*
 * Fixed permission table used for role id 1111 that allows only keys 0, 1, 9, 10 and 11, set once
 * in the constructor.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 客服权限：在线客服权限
 */
public class PermissionOnLineCustomerService implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionOnLineCustomerService() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(0, true);//聊天权限总开关
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(9, true);//客服状态设置
        sparseArray.put(10, true);//常用语设置
        sparseArray.put(11, true);
    }

    @Override
    public boolean checkPermission(int function) {
        // Any other key, including 15, reads as false.
        return sparseArray.get(function);
    }
}
