/*
 * Answers checkPermission for the logged-in agent by picking one PermissionApi table from the
 * agent's role id and caching it together with that role. Each call reads the current agent from
 * SobotLoginTools, so a role change after re-login builds a new table on the next check. With no
 * agent, or a role with no table, every check is false.
 */
package com.sobot.custom.control;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.custom.permission.PermissionAllFunctionAdministrator;
import com.sobot.custom.permission.PermissionAllFunctionCustomerService;
import com.sobot.custom.permission.PermissionApi;
import com.sobot.custom.permission.PermissionCallAdministrators;
import com.sobot.custom.permission.PermissionCallCustomerService;
import com.sobot.custom.permission.PermissionOnLineAdministrators;
import com.sobot.custom.permission.PermissionOnLineCustomerService;
import com.sobot.custom.permission.PermissionSuper;
import com.sobot.custom.permission.PermissionWorkOrderAdministrators;
import com.sobot.custom.permission.PermissionWorkOrderCustomerService;

/**
 * The app's role tables (package permission), chosen by the logged-in agent's role id; the
 * table is made again when the agent's role changes.
 */
public class PermissionManager {
    private static PermissionApi instance;
    private static int instanceRole;

    private static PermissionApi getInstance() {
        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
        if (user == null) {
            return null;
        }
        // The cached table is reused only while the role id matches; a call after the agent's role
        // id changes falls through and rebuilds the table.
        if (instance != null && instanceRole == user.getCusRoleId()) {
            return instance;
        }
        instanceRole = user.getCusRoleId();
        switch (instanceRole) {
            case SobotPermissionManager.ONLINE_CUSTOMER_SERVICE:
                instance = new PermissionOnLineCustomerService();
                break;
            case SobotPermissionManager.ONLINE_ADMINISTRATORS:
                instance = new PermissionOnLineAdministrators();
                break;
            case SobotPermissionManager.SUPER_ADMINISTRATORS:
                instance = new PermissionSuper();
                break;
            case SobotPermissionManager.ALL_FUNCTION_ADMINISTRATORS:
                instance = new PermissionAllFunctionAdministrator();
                break;
            case SobotPermissionManager.WORK_ORDER_CUSTOMER_SERVICE:
                instance = new PermissionWorkOrderCustomerService();
                break;
            case SobotPermissionManager.CALL_CUSTOMER_SERVICE:
                instance = new PermissionCallCustomerService();
                break;
            case 7777:
                instance = new PermissionAllFunctionCustomerService();
                break;
            case SobotPermissionManager.WORK_ORDER_ADMINISTRATORS:
                instance = new PermissionWorkOrderAdministrators();
                break;
            case SobotPermissionManager.CALL_ADMINISTRATORS:
                instance = new PermissionCallAdministrators();
                break;
            // An unknown role leaves instance null, so the next call goes through the switch again
            // and still gets null.
            default:
                instance = null;
        }
        return instance;
    }

    public static boolean checkPermission(int type) {
        PermissionApi api = getInstance();
        // A null table means false, so callers need no null check.
        return api != null && api.checkPermission(type);
    }
}
