/*
 * Fixed permission table used for role id 7777. The constructor sets it once, and it allows only
 * keys 0, 1, 9, 10, 11 and 15.
 */
package com.sobot.common.login.permission;

import android.util.SparseBooleanArray;

/**
 * 客服权限：全功能客服权限
 */
public class PermissionAllFunctionCustomerService implements SobotPermissionApi {
    private SparseBooleanArray sparseArray;

    public PermissionAllFunctionCustomerService() {
        sparseArray = new SparseBooleanArray();
        sparseArray.put(0, true);//聊天权限总开关
        sparseArray.put(1, true);//工单权限总开关
        sparseArray.put(9, true);//客服状态设置
        sparseArray.put(10, true);//常用语设置
        sparseArray.put(11, true);
        sparseArray.put(15, true);//电话总开关
    }

    @Override
    public boolean checkPermission(int function) {
        // Keys not put above, such as 2 or 12, read as false.
        return sparseArray.get(function);
    }
}
