/*
 * Fixed permission table used for role id 9999. The constructor allows keys 1, 2, 4, 6, 7, 12, 13
 * and 15 and nothing else, so key 0 is denied.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 管理者权限：电话管理员权限
 */
public class PermissionCallAdministrators implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionCallAdministrators() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(2, true);//监控统计权限总开关
        sparseArray.put(4, true);//客服通接量监控
        sparseArray.put(6, true);//客服通接量
        sparseArray.put(7, true);//客服工单统计
        sparseArray.put(12, true);//修改工单
        sparseArray.put(13, true);//删除工单
        sparseArray.put(15, true);// 电话总开关
    }

    @Override
    public boolean checkPermission(int function) {
        // Unlisted keys fall back to SparseBooleanArray's false default.
        return sparseArray.get(function);
    }
}
