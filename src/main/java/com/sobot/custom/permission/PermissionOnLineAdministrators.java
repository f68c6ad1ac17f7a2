/*
 * Grants every type from 0 through 15 except 4 and 6. Types 4 and 6 are the ones
 * PermissionCallAdministrators has and this class lacks. Unlisted types read as false.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

/**
 * 在线接入
 */
public class PermissionOnLineAdministrators implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionOnLineAdministrators() {
        sparseArray.put(0, true);
        sparseArray.put(1, true);
        sparseArray.put(2, true);
        sparseArray.put(3, true);
        sparseArray.put(5, true);
        sparseArray.put(7, true);
        sparseArray.put(8, true);
        sparseArray.put(9, true);
        sparseArray.put(10, true);
        sparseArray.put(11, true);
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
