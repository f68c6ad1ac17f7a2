/*
 * Grants types 0 through 15, the same table as PermissionAllFunctionAdministrator. Any type
 * outside that range returns false, since SparseBooleanArray.get defaults to false.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

public class PermissionSuper implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionSuper() {
        sparseArray.put(0, true);
        sparseArray.put(1, true);
        sparseArray.put(2, true);
        sparseArray.put(3, true);
        sparseArray.put(4, true);
        sparseArray.put(5, true);
        sparseArray.put(6, true);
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
