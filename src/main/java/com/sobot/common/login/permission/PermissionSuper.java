/*
 * Fixed permission table used for role id 3333. Keys 0 through 13 and 15 are set to true in the
 * constructor and never changed, which is the widest set among the role tables, matched only by
 * PermissionAllFunctionAdministrator.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 管理者权限：超级管理员权限
 */
public class PermissionSuper implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionSuper() {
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
        // Key 14 and any key outside the table return false by default.
        return sparseArray.get(function);
    }
}
