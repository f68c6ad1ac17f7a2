/*
 * Grants types 1, 2, 4, 6, 7, 12, 13, 14 and 15. Other types are absent from the
 * SparseBooleanArray, so checkPermission returns false for them.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

/**
 * 电话接入
 */
public class PermissionCallAdministrators implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionCallAdministrators() {
        sparseArray.put(1, true);
        sparseArray.put(2, true);
        sparseArray.put(4, true);
        sparseArray.put(6, true);
        sparseArray.put(7, true);
        sparseArray.put(12, true);
        sparseArray.put(13, true);
        sparseArray.put(14, true);
        sparseArray.put(15, true);

    }

    @Override
    public boolean checkPermission(int type) {
        return sparseArray.get(type);
    }
}
