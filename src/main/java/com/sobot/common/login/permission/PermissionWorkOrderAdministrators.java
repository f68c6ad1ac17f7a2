/*
 * Fixed permission table used for role id 8888 that allows only keys 1, 2, 7, 11, 12 and 13.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 管理者权限：工单管理员权限
 */
public class PermissionWorkOrderAdministrators implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionWorkOrderAdministrators() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(2, true);//监控统计权限总开关
        sparseArray.put(7, true);//客服工单统计
        sparseArray.put(11, true);
        sparseArray.put(12, true);//修改工单
        sparseArray.put(13, true);//删除工单
    }

    @Override
    public boolean checkPermission(int function) {
        // Unset keys, such as 0 or 15, return SparseBooleanArray's default false.
        return sparseArray.get(function);
    }
}
