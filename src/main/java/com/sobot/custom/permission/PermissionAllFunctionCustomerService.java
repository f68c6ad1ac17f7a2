/*
 * Grants types 0, 1, 9, 10, 11 and 14, the same set as PermissionOnLineCustomerService; any other
 * type gets false from the lookup.
 */
package com.sobot.custom.permission;

import android.util.SparseBooleanArray;

public class PermissionAllFunctionCustomerService implements PermissionApi {
    private SparseBooleanArray sparseArray = new SparseBooleanArray();

    public PermissionAllFunctionCustomerService() {
        sparseArray.put(0, true);
        sparseArray.put(1, true);
        sparseArray.put(9, true);
        sparseArray.put(10, true);
        sparseArray.put(11, true);
        sparseArray.put(14, true);
    }

    @Override
    public boolean checkPermission(int type) {
        return sparseArray.get(type);

    }
}
