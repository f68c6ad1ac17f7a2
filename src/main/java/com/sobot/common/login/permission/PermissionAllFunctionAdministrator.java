/*
 * Fixed permission table that SobotPermissionManager builds for role id 4444. The constructor
 * marks keys 0 to 13 and 15 as allowed, the same keys as PermissionSuper, and the table is never
 * changed afterwards.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 管理者权限：全功能管理员权限
 */
public class PermissionAllFunctionAdministrator implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionAllFunctionAdministrator() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(0, true);//聊天权限总开关
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(2, true);//监控统计权限总开关
        sparseArray.put(3, true);//客服在线数监控
        sparseArray.put(4, true);//客服通接量监控
        sparseArray.put(5, true);//客服在线统计
        sparseArray.put(6, true);//客服通接量
        sparseArray.put(7, true);//客服工单统计
        sparseArray.put(8, true);//机器人统计
        sparseArray.put(9, true);//客服状态设置
        sparseArray.put(10, true);//常用语设置
        sparseArray.put(11, true);
        sparseArray.put(12, true);//修改工单
        sparseArray.put(13, true);//删除工单
        sparseArray.put(15, true);//电话总开关
    }

    @Override
    public boolean checkPermission(int function) {
        // SparseBooleanArray.get yields false for any key never put, so 14, negative or unknown
        // keys are denied.
        return sparseArray.get(function);
    }
}
