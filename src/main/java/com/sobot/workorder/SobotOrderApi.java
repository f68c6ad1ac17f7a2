/*
 * Each opener first runs checkLogin, which reports the login state to the optional callback. Only
 * when the user is logged in does it build the screen's intent and launch it through start(),
 * which adds a new-task flag for contexts that are not activities. initWithHost overrides the API
 * host only when one is given.
 */
package com.sobot.workorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.custom.activity.workOrder.CreateWorkOrderActivity;
import com.sobot.custom.activity.workOrder.WorkOrderDetailInfoActivity;
import com.sobot.custom.activity.workOrder.WorkOrderSearchActivity;
import com.sobot.utils.SobotLogUtils;
import com.sobot.workorderlibrary.api.apiutils.SobotOrderBaseUrl;

/**
 * Entry points into the ticket screens for the rest of the app.
 */
public class SobotOrderApi {

    /**
     * @param application 宿主app的Application
     * @param host        对接的域名，不传使用默认域名
     */
    public static void initWithHost(Application application, String host) {
        if (application == null) {
            SobotLogUtils.e("initWithHost 参数 application不能为空");
            return;
        }
        // A null or empty host leaves the current host unchanged.
        if (!TextUtils.isEmpty(host)) {
            SobotOrderBaseUrl.setApi_Host(host);
        }
    }

    /**
     * 打开工单搜索
     */
    public static void openSearchWorkOrder(Context context, SobotResultBlock callBack) {
        // On success, the callback hears CODE_SUCCEEDED before the screen has opened.
        if (!checkLogin(context, callBack)) {
            return;
        }
        start(context, new Intent(context, WorkOrderSearchActivity.class));
    }

    /**
     * 新建工单；customer 不为空时工单的客户已选好
     */
    public static void openCreateWorkOrder(Context context, SobotCustomerModel customer, SobotResultBlock callBack) {
        if (!checkLogin(context, callBack)) {
            return;
        }
        Intent intent = new Intent(context, CreateWorkOrderActivity.class);
        // isFrom is always false from this entry point. userId and userName are added only when a
        // customer is given.
        intent.putExtra("isFrom", false);
        if (customer != null) {
            intent.putExtra("userId", customer.getId());
            intent.putExtra("userName", customer.getNick());
        }
        start(context, intent);
    }

    /**
     * 打开工单详情
     */
    public static void openOrderDetail(Context context, String ticketId, SobotResultBlock callBack) {
        if (!checkLogin(context, callBack)) {
            return;
        }
        start(context, WorkOrderDetailInfoActivity.newIntent(context, ticketId));
    }

    private static boolean checkLogin(Context context, SobotResultBlock callBack) {
        // Without a login, the callback gets CODE_FAILED with a localized message and nothing
        // opens. The context must be non-null for that message.
        if (!SobotLoginTools.getInstance().isLogin()) {
            if (callBack != null) {
                callBack.resultBolok(SobotResultCode.CODE_FAILED, context.getResources().getString(R.string.sobot_expired_login_again), null);
            }
            return false;
        }
        if (callBack != null) {
            // Success is reported with an empty message and null data.
            callBack.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", null);
        }
        return true;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, without
        // FLAG_ACTIVITY_NEW_TASK, makes startActivity throw, so application and service contexts
        // get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
