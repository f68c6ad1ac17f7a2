/*
 * Decides whether the logged-in agent may use a function, by one of two paths chosen from the
 * service info held by SobotLoginTools. When getNewBossSwitch() is above zero, the answer comes
 * from the function list held by FunctionManager, matched by code or by id. Otherwise a role table
 * is picked once from the role id, cached in a static field and asked about integer keys.
 * getCodeByType translates numeric keys into the string codes used by that list. Callers must call
 * clearInstance after the logged-in role changes, or the old cached table keeps answering.
 */
package com.sobot.common.login.permission;

import android.text.TextUtils;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.db.FunctionManager;
import com.sobot.common.login.model.ServiceFunctionVoModel;
import com.sobot.common.login.model.SobotServiceInfoModel;

import java.util.List;

/**
 * 角色管理类
 */
public class SobotPermissionManager {


    /**
     * Role ids compared with the service info's role id in getInstance. Each selects one fixed
     * permission table; for example, 3333 builds PermissionSuper.
     */
    public static final int ONLINE_CUSTOMER_SERVICE = 1111;
    public static final int ONLINE_ADMINISTRATORS = 2222;
    public static final int SUPER_ADMINISTRATORS = 3333;
    public static final int ALL_FUNCTION_ADMINISTRATORS = 4444;
    public static final int WORK_ORDER_CUSTOMER_SERVICE = 5555;
    public static final int CALL_CUSTOMER_SERVICE = 6669;
    /**
     * Read only inside getInstance, where it selects PermissionAllFunctionCustomerService.
     */
    private static final int ALL_FUNCTION_CUSTOMER_SERVICE = 7777;
    public static final int WORK_ORDER_ADMINISTRATORS = 8888;
    public static final int CALL_ADMINISTRATORS = 9999;


    /**
     * 0	聊天 (总开关)
     * 1	工单 (总开关)
     * 2	监控统计 (总开关)
     * 3	客服在线数监控
     * 4	客服通接量监控
     * 5	客服在线统计
     * 6	客服通接量
     * 7	客服工单统计
     * 8	机器人统计
     * 9	客服状态设置
     * 10	常用语设置
     * <p>
     * 12	修改工单
     * 13	删除工单
     * <p>
     * 15	电话(总开关)
     * <p>
     * 1222	删除工单
     * 1223	删除工单回复
     * 1224	关闭工单
     * 1225	激活工单
     * <p>
     * 1227	查询工单
     * 1230	工单操作历史
     * 1231	工单状态流转
     * <p>
     * 1611	用户（总开关）
     */


    private static SobotPermissionApi instance;

    /**
     * Builds the role table lazily and caches it in the static instance field. If the service info
     * is null, or its role id matches none of the nine constants, nothing is cached and null is
     * returned, so the lookup runs again on the next call. Once a table is cached the role id is
     * no longer read, even if the service info changes, until clearInstance resets the field.
     */
    private static SobotPermissionApi getInstance() {
        if (instance == null) {
            if (SobotLoginTools.getInstance().getServiceInfo() != null) {
                // Each case maps one role id to its table; for example, 8888 creates
                // PermissionWorkOrderAdministrators. With no default branch, an unknown id leaves
                // instance null.
                switch (SobotLoginTools.getInstance().getServiceInfo().getCusRoleId()) {
                    case ONLINE_CUSTOMER_SERVICE:
                        instance = new PermissionOnLineCustomerService();
                        break;
                    case ONLINE_ADMINISTRATORS:
                        instance = new PermissionOnLineAdministrators();
                        break;
                    case SUPER_ADMINISTRATORS:
                        instance = new PermissionSuper();
                        break;
                    case ALL_FUNCTION_ADMINISTRATORS:
                        instance = new PermissionAllFunctionAdministrator();
                        break;
                    case WORK_ORDER_CUSTOMER_SERVICE:
                        instance = new PermissionWorkOrderCustomerService();
                        break;
                    case CALL_CUSTOMER_SERVICE:
                        instance = new PermissionCallCustomerService();
                        break;
                    case ALL_FUNCTION_CUSTOMER_SERVICE:
                        instance = new PermissionAllFunctionCustomerService();
                        break;
                    case WORK_ORDER_ADMINISTRATORS:
                        instance = new PermissionWorkOrderAdministrators();
                        break;
                    case CALL_ADMINISTRATORS:
                        instance = new PermissionCallAdministrators();
                        break;
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for integer function keys. When getNewBossSwitch() is above zero, the key is
     * turned into a string and handed to isHasPermission, so 12 becomes "12", maps to
     * module_order_edit and must appear in the function list. When the switch is zero or below, or
     * there is no service info at all, the cached role table answers, and a null table means no
     * permission. Without service info, a table cached earlier still answers, because getInstance
     * returns it without reading the info.
     */
    public static boolean checkPermission(int function) {
        SobotServiceInfoModel getSobotInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        if (getSobotInfoModel != null) {
            if (getSobotInfoModel.getNewBossSwitch() > 0) {
                return isHasPermission("" + function);
            } else {
                SobotPermissionApi permissionApi = getInstance();
                if (permissionApi != null) {
                    return permissionApi.checkPermission(function);
                } else {
                    return false;
                }
            }
        } else {
            SobotPermissionApi permissionApi = getInstance();
            if (permissionApi != null) {
                return permissionApi.checkPermission(function);
            } else {
                return false;
            }
        }
    }

    /**
     * Drops the cached role table so the next check rebuilds it from the current role id. This is
     * needed whenever that role id changes, since getInstance never refreshes a non-null table.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * String codes for the numeric keys 0 to 15 and 1611. getCodeByType returns these for the
     * function list, where isHasPermission compares them with each entry's code.
     */
    public static final String MODULE_CHAT = "module_chat";//聊天权限总开关
    public static final String MODULE_ORDER = "module_order";//工单权限总开关
    public static final String MODULE_MONITORINGSTATISTICS = "module_monitoringstatistics";//监控统计权限总开关
    public static final String MODULE_MONITORING_ONLINE = "module_monitoring_online";//客服在线数监控
    public static final String MODULE_MONITORING_CALL = "module_monitoring_call";//客服通接量监控
    public static final String MODULE_STATISTICS_ONLINE = "module_statistics_online";//客服在线统计
    public static final String MODULE_STATISTICS_CALL = "module_statistics_call";//客服通接量
    public static final String MODULE_STATISTICS_ORDER = "module_statistics_order";//客服工单统计
    public static final String MODULE_STATISTICS_ROBOT = "module_statistics_robot";//机器人统计
    public static final String MODULE_SETTING_STATUS = "module_setting_status";//客服状态设置
    public static final String MODULE_SETTING_PLAIN = "module_setting_plain";//常用语设置
    public static final String MODULE_ORDER_EDIT = "module_order_edit";//修改工单
    public static final String MODULE_ORDER_DELETE = "module_order_delete";//删除工单
    public static final String MODULE_CALL = "module_call";// 电话总开关
    public static final String MODULE_USERS = "module_users";//用户

    /**
     * getCodeByType has no case for these codes or for the cccv6 and scc codes below and returns
     * them unchanged. So when given to isHasPermission they are compared with entry codes and ids
     * as they stand, and isHasNewPermission compares them with entry codes.
     */
    public static final String CCCV6_DHT = "app-cccv6-dht-dht";
    public static final String CCCV6_DHT_INNER = "cccv6-dht-";
    public static final String CCCV6_DHT_ZX = "cccv6-dht-zx";
    public static final String CCCV6_DHT_ZY = "cccv6-dht-zy";
    public static final String CCCV6_DHT_CZLX = "cccv6-dht-czlx";
    public static final String CCCV6_DHT_BHP = "app-cccv6-dht-bhp";
    public static final String CCCV6_DHT_YCZLSC = "app-cccv6-dht-yczlsc";
    public static final String CCCV6_DHT_FSMYD = "app-cccv6-dht-fsmyd";
    public static final String CCCV6_DHT_JSZLBZM = "app-cccv6-dht-jszlbzm";
    public static final String CCCV6_DHT_BCHBCQX = "app-cccv6-dht-baoc";
    public static final String CCCV6_DHT_LXHZDJB = "app-cccv6-dht-lxhzdjb";
    public static final String CCCV6_DHT_JYHJYQX = "app-cccv6-dht-jingy";
    public static final String CCCV6_DHT_XGFJZH = "app-cccv6-dht-xgfjzh";
    public static final String CCCV6_DHT_XGBDDHHM = "app-cccv6-dht-xgdddh";

    public static final String CCCV6_THXQ = "cccv6-thxq";//通话详情
    public static final String CCCV6_THXQ_THXX = "cccv6-thxq-thxx";//通话详情之通话信息
    public static final String CCCV6_THXQ_LYXZ = "cccv6-thxq-lyxz";//通话详情之录音下载
    public static final String CCCV6_THXQ_LYBF = "cccv6-thxq-lybf";//通话详情之录音播放
    public static final String CCCV6_THXQ_XZKH = "cccv6-thxq-xzkh";//通话详情之新增客户
    public static final String CCCV6_THXQ_GLKH = "cccv6-thxq-glkh";//通话详情之关联客户
    public static final String CCCV6_THXQ_BJKH = "cccv6-thxq-bjkh";//通话详情之编辑客户
    public static final String CCCV6_THXQ_DHHB = "cccv6-thxq-dhhb";//通话详情之电话回拨
    public static final String CCCV6_THXQ_KHXX = "cccv6-thxq-khxx";//通话详情之客户信息
    public static final String CCCV6_THXQ_YWJL = "cccv6-thxq-ywjl";//通话详情之业务记录
    public static final String CCCV6_THXQ_FWZJ = "cccv6-thxq-fwzj";//通话详情之新增服务总结
    public static final String CCCV6_THXQ_BCFWZJ = "cccv6-thxq-bcfwzj";//通话详情之保存服务总结

    public static final String CCCV6_THJL = "cccv6-thjl";//通话记录

    public static final String CCCV6_WHRW = "cccv6-whrw";//维护任务
    public static final String CCCV6_WHRW_RWXXBJ = "cccv6-whrw-rwxxbj";//维护任务之任务信息编辑
    public static final String CCCV6_WHRW_RWZJBJ = "cccv6-whrw-rwzjbj";//维护任务之任务总结编辑

    public static final String SCC = "scc";// SCC
    public static final String SCC_DHT = "scc-dht";
    public static final String SCC_DHT_BCHBCQX = "scc-dht-bchbcqx";
    public static final String SCC_DHT_JSZLBZM = "scc-dht-jszlbzm";
    public static final String SCC_DHT_YCZLSC = "scc-dht-yczlsc";
    public static final String SCC_DHT_LXHZDJB = "scc-dht-lxhzdjb";
    public static final String SCC_DHT_JYHJYQX = "scc-dht-jyhjyqx";
    public static final String SCC_DHT_XGFJZH = "scc-dht-xgfjzh";
    public static final String SCC_DHT_XGBDDHHM = "scc-dht-xgbddhhm";

    public static final String SCC_THXQ = "scc-thxq";//通话详情
    public static final String SCC_THXQ_THXX = "scc-thxq-thxx";//通话详情之通话信息
    public static final String SCC_THXQ_LYXZ = "scc-thxq-lyxz";//通话详情之录音下载
    public static final String SCC_THXQ_LYBF = "scc-thxq-lybf";//通话详情之录音播放
    public static final String SCC_THXQ_XZKH = "scc-thxq-xzkh";//通话详情之新增客户
    public static final String SCC_THXQ_GLKH = "scc-thxq-glkh";//通话详情之关联客户
    public static final String SCC_THXQ_BJKH = "scc-thxq-bjkh";//通话详情之编辑客户
    public static final String SCC_THXQ_DHHB = "scc-thxq-dhhb";//通话详情之电话回拨
    public static final String SCC_THXQ_KHXX = "scc-thxq-khxx";//通话详情之客户信息
    public static final String SCC_THXQ_GJJL = "scc-thxq-gjjl";//通话详情之跟进记录

    public static final String SCC_DXRW = "scc-dxrw";//短信任务
    public static final String SCC_DXRW_RWXXBJ = "scc-dxrw-rwxxbj";//短信任务任务信息编辑
    public static final String SCC_DXRW_RWZJBJ = "scc-dxrw-rwzjbj";//短信任务之任务总结编辑

    public static final String SCC_THJL = "scc-thjl";//通话记录


    /**
     * Numeric function codes kept as strings. getCodeByType maps 220201 and 220202 to
     * app_chat_black and app_chat_transfer, but returns 220204 as itself.
     */
    public static final String TRANSFER_FUNCTION_CODE = "220202";  // 会话转接权限
    public static final String BLACK_FUNCTION_CODE = "220201"; //加入黑名单权限
    public static final String DIY_ADMIN_CONFIG_FUNCTION_CODE = "220204";//自定义分配管理员权限

    public static final String APP_CHAT_TRANSFER = "app_chat_transfer";//用户转接

    public static final String APP_CHAT_BLACK = "app_chat_black";//加入黑名单

    /**
     * 							module_order_activation- 1225
     *
     * 							module_order_close- 1224
     *
     * 							module_order_delete- 1222
     *
     * 							module_order_replydelete- 1223
     *
     * 							module_order_search- 1227
     *
     * 							module_order_status- 1231
     *
     * 							module_order_operate- 1230
     */
    public static final String MODULE_ORDER_SEARCH = "module_order_search";//查询工单
    /**
     * Order codes that getCodeByType returns for the numeric strings declared just after them.
     */
    public static final String MODULE_ORDER_ACTIVATION = "module_order_activation";//激活工单
    public static final String MODULE_ORDER_CLOSE = "module_order_close";//关闭工单
    public static final String MODULE_ORDER_REPLYDELETE = "module_order_replydelete";//删除工单回复
    public static final String MODULE_ORDER_STATUS = "module_order_status";//工单状态流转
    public static final String MODULE_ORDER_OPERATE = "module_order_operate";//工单操作历史
    /**
     * Numeric order keys as strings. 1222 maps to module_order_delete, the same code that numeric
     * key 13 maps to, so both keys are granted or denied together when getNewBossSwitch() is above
     * zero.
     */
    public static final String USER_PERMISSION_TYPE_ACTIVATION_WORK_ORDER = "1225";//激活工单
    public static final String USER_PERMISSION_TYPE_COLSE_WORK_ORDER = "1224";//关闭工单
    public static final String USER_PERMISSION_TYPE_DEL_WORK_ORDER = "1222";//删除工单
    public static final String USER_PERMISSION_TYPE_DEL_WORK_ORDER_REPLY = "1223";//删除工单回复
    public static final String USER_PERMISSION_TYPE_WORK_STATUS = "1231";//工单状态流转
    public static final String USER_PERMISSION_TYPE_WORK_HISTORY = "1230";//工单操作历史
    public static final String USER_PERMISSION_TYPE_WORK_SEARCH = "1227";//查询工单


    /**
     * Translates a numeric key string into the code used by the function list, or returns the
     * input unchanged when no case matches. Null and empty input are returned as given without
     * entering the switch, which would throw on null. Example: "7" gives module_statistics_order,
     * while "11" and "14" have no case and come back as "11" and "14".
     */
    public static String getCodeByType(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "0":
                    return MODULE_CHAT;
                case "1":
                    return MODULE_ORDER;
                case "15":
                    return MODULE_CALL;
                case "1611":
                    return MODULE_USERS;

                case "2":
                    return MODULE_MONITORINGSTATISTICS;
                case "3":
                    return MODULE_MONITORING_ONLINE;
                case "4":
                    return MODULE_MONITORING_CALL;
                case "5":
                    return MODULE_STATISTICS_ONLINE;
                case "6":
                    return MODULE_STATISTICS_CALL;
                case "7":
                    return MODULE_STATISTICS_ORDER;
                case "8":
                    return MODULE_STATISTICS_ROBOT;
                case "9":
                    return MODULE_SETTING_STATUS;
                case "10":
                    return MODULE_SETTING_PLAIN;
                case "12":
                    return MODULE_ORDER_EDIT;
                case "13":
                    return MODULE_ORDER_DELETE;
                // These case labels compile only because the constants are static final string
                // literals; making one of them non-constant would break this switch.
                case BLACK_FUNCTION_CODE:
                    return APP_CHAT_BLACK;
                case TRANSFER_FUNCTION_CODE:
                    return APP_CHAT_TRANSFER;
                case DIY_ADMIN_CONFIG_FUNCTION_CODE:
                    return DIY_ADMIN_CONFIG_FUNCTION_CODE;
                case USER_PERMISSION_TYPE_ACTIVATION_WORK_ORDER:
                    return MODULE_ORDER_ACTIVATION;
                case USER_PERMISSION_TYPE_COLSE_WORK_ORDER:
                    return MODULE_ORDER_CLOSE;
                case USER_PERMISSION_TYPE_DEL_WORK_ORDER:
                    return MODULE_ORDER_DELETE;
                case USER_PERMISSION_TYPE_DEL_WORK_ORDER_REPLY:
                    return MODULE_ORDER_REPLYDELETE;
                case USER_PERMISSION_TYPE_WORK_STATUS:
                    return MODULE_ORDER_STATUS;
                case USER_PERMISSION_TYPE_WORK_HISTORY:
                    return MODULE_ORDER_OPERATE;
                case USER_PERMISSION_TYPE_WORK_SEARCH:
                    return MODULE_ORDER_SEARCH;

            }
        }
        return type;
    }

    /**
     * 判断是否有权限，
     * 返回true有权限
     * 返回false无权限
     */
    public static boolean isHasPermission(String type) {
        // Without service info the answer is false. When getNewBossSwitch() is above zero, the
        // type is translated by getCodeByType, and an entry grants access when its code equals the
        // result, or when its id equals it and its checked code is 1; the first such entry wins.
        // Example: "10" becomes module_setting_plain, so an entry with that code grants it
        // whatever its checked code.
        SobotServiceInfoModel getSobotInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        if (getSobotInfoModel != null) {
            if (getSobotInfoModel.getNewBossSwitch() > 0) {
                final List<ServiceFunctionVoModel> functionVoModelList = FunctionManager.getInstance().getFunctionVos();
                // A null or empty type, or a null list, skips the loop and ends in false.
                if (!TextUtils.isEmpty(type) && functionVoModelList != null) {
                    for (int i = 0; i < functionVoModelList.size(); i++) {
                        ServiceFunctionVoModel cusFunctionVoModel = functionVoModelList.get(i);
                        if (getCodeByType(type).equals(cusFunctionVoModel.getCode())
                                || ((getCodeByType(type).equals(cusFunctionVoModel.getId()) && cusFunctionVoModel.getCheckedCode() == 1))) {
                            return true;
                        }
                    }
                }
            } else {
                // Otherwise the raw type is compared with entry ids only, without translation. The
                // first entry whose id matches decides: true when its checked code is 1 and false
                // otherwise, even if a later entry has the same id.
                final List<ServiceFunctionVoModel> functionVoModelList = FunctionManager.getInstance().getFunctionVos();
                if (!TextUtils.isEmpty(type) && functionVoModelList != null) {
                    for (int i = 0; i < functionVoModelList.size(); i++) {
                        ServiceFunctionVoModel cusFunctionVoModel = functionVoModelList.get(i);
                        if (type.equals(cusFunctionVoModel.getId())) {
                            if (cusFunctionVoModel.getCheckedCode() == 1) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否有权限， 仅仅看是否是新BOSS有这个菜单
     * 返回true有权限
     * 返回false无权限
     */
    public static boolean isHasNewPermission(String type) {
        // Unlike isHasPermission, this requires getNewBossSwitch() above zero, does no
        // getCodeByType translation and ignores the checked code. It is true only when some
        // entry's code equals type exactly, so "12" matches only an entry whose code is literally
        // "12", not module_order_edit.
        SobotServiceInfoModel getSobotInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        if (getSobotInfoModel != null && getSobotInfoModel.getNewBossSwitch() > 0) {
            final List<ServiceFunctionVoModel> functionVoModelList = FunctionManager.getInstance().getFunctionVos();
            if (!TextUtils.isEmpty(type) && functionVoModelList != null) {
                for (int i = 0; i < functionVoModelList.size(); i++) {
                    ServiceFunctionVoModel cusFunctionVoModel = functionVoModelList.get(i);
                    if (type.equals(cusFunctionVoModel.getCode())) {
                        return true;
                    }
                }
            }
        }
        // A switch at zero or below, missing service info, an empty type or a null list all end
        // here as false.
        return false;
    }
}
