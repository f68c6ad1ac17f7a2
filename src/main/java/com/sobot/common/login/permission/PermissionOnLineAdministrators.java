/*
 * Fixed permission table used for role id 2222. The constructor allows keys 0 to 13 except 4 and 6
 * and leaves out 15, so unlike PermissionSuper it denies 4, 6 and 15.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 管理者权限：在线管理员权限
 */
public class PermissionOnLineAdministrators implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionOnLineAdministrators() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(0, true);//聊天权限总开关
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(2, true);//监控统计权限总开关
        sparseArray.put(3, true);//客服在线数监控
        sparseArray.put(5, true);//客服在线统计
        sparseArray.put(7, true);//客服工单统计
        sparseArray.put(8, true);//机器人统计
        sparseArray.put(9, true);//客服状态设置
        sparseArray.put(10, true);//常用语设置
        sparseArray.put(11, true);
        sparseArray.put(12, true);//修改工单
        sparseArray.put(13, true);//删除工单
    }

    @Override
    public boolean checkPermission(int function) {
        // Lookup falls back to false for any key not put in the constructor.
        return sparseArray.get(function);
    }
}
