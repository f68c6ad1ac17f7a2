/*
 * Checks whether the logged-in agent holds a permission code by scanning the function list that
 * FunctionManager keeps. Nothing is cached, so every call reads the current list.
 */
package com.sobot.callbase;

import android.text.TextUtils;

import com.sobot.common.login.db.FunctionManager;
import com.sobot.common.login.model.ServiceFunctionVoModel;

import java.util.List;

/**
 * Call center permissions. The codes (such as "app-cccv6-dht-dht" or "scc") are the agent's
 * permission codes that login stores in the function list.
 */
public class CallPermissionManager {

    /**
     * True when the logged-in agent's function list holds the code.
     */
    public static boolean isHasPermission(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        List<ServiceFunctionVoModel> functions = FunctionManager.getInstance().getFunctionVos();
        if (functions == null) {
            return false;
        }
        // The scan is linear and uses exact, case-sensitive matching. Null entries are skipped,
        // and a list with no match gives false.
        for (int i = 0; i < functions.size(); i++) {
            ServiceFunctionVoModel function = functions.get(i);
            if (function != null && code.equals(function.getCode())) {
                return true;
            }
        }
        return false;
    }
}
