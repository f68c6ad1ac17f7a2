package com.sobot.custom.control;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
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
        if (instance != null && instanceRole == user.getCusRoleId()) {
            return instance;
        }
        instanceRole = user.getCusRoleId();
        switch (instanceRole) {
            case 1111:
                instance = new PermissionOnLineCustomerService();
                break;
            case 2222:
                instance = new PermissionOnLineAdministrators();
                break;
            case 3333:
                instance = new PermissionSuper();
                break;
            case 4444:
                instance = new PermissionAllFunctionAdministrator();
                break;
            case 5555:
                instance = new PermissionWorkOrderCustomerService();
                break;
            case 6669:
                instance = new PermissionCallCustomerService();
                break;
            case 7777:
                instance = new PermissionAllFunctionCustomerService();
                break;
            case 8888:
                instance = new PermissionWorkOrderAdministrators();
                break;
            case 9999:
                instance = new PermissionCallAdministrators();
                break;
            default:
                instance = null;
        }
        return instance;
    }

    public static boolean checkPermission(int type) {
        PermissionApi api = getInstance();
        return api != null && api.checkPermission(type);
    }
}
