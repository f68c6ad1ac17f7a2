/*
 * Each login entry checks its inputs in order and reports the first empty one. It then builds the
 * telemarketing service for the context and passes the open-API and call-API hosts and the
 * credentials to SobotLoginTools. All three entries share afterLogin as their completion handler.
 * disConnnet and clearJanusDate undo a session's live channels and stored SIP settings.
 */
package com.sobot.telemarketing;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.telemarketing.api.SobotTMService;
import com.sobot.telemarketing.api.SobotTMServiceFactory;
import com.sobot.telemarketing.janus.SobotTMJanusSipPhoneUtils;
import com.sobot.telemarketing.listener.SobotTMRegistrationListener;
import com.sobot.telemarketing.utils.SobotTMApiUtils;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.utils.SobotLogUtils;

import java.util.HashMap;

/**
 * Entry of the telemarketing module: logs the agent in (account, company token or app key),
 * loads the agent's status list after a login, and takes the call channels down again.
 */
public class SobotTMApi {

    /**
     * Account login. Empty input reports CODE_FAILED to callBlock and sends nothing.
     * isGoToActivity: the module is shown inside the host app's home screen, so no screen of its
     * own is opened here.
     */
    public static void loginUser(final Context context, String loginUser, String loginPwd, final boolean isGoToActivity, final SobotResultBlock callBlock) {
        // Only loginUser reports a null context to callBlock. The other two login entries just log
        // it.
        if (context == null) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "startAuthWithAcount 参数 context不能为空", null);
            }
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        // Checks run in order (context, account, password), and each returns right after
        // reporting, so the caller hears only the first problem.
        if (TextUtils.isEmpty(loginUser)) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            SobotLogUtils.e("客服账户不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginPwd)) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录密码不能为空", null);
            }
            SobotLogUtils.e("登录密码不能为空");
            return;
        }
        // The service is built before the login request so that afterLogin can use it to load the
        // status list once the login succeeds.
        final SobotTMService zhiChiApi = SobotTMServiceFactory.createZhiChiApi(context);
        SobotLoginTools.getInstance().doLogin(context, context, false,
                SobotCallBaseUrl.getOpenApiHost(),
                SobotCallBaseUrl.getCallApiHost(),
                loginUser,
                loginPwd,
                null, new HashMap<String, Object>(),
                afterLogin(context, zhiChiApi, callBlock));
    }

    public static void loginWithCompanyToken(final Context context, String loginUser, String companyToken, final boolean isGoToActivity, final SobotResultBlock callBlock) {
        // Unlike loginUser, a null context here is only logged, and callBlock is never called.
        if (context == null) {
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginUser)) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            SobotLogUtils.e("客服账户不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyToken)) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录token不能为空", null);
            }
            SobotLogUtils.e("登录token不能为空");
            return;
        }
        // This is the same flow as loginUser; only the credential passed to SobotLoginTools
        // differs.
        final SobotTMService zhiChiApi = SobotTMServiceFactory.createZhiChiApi(context);
        SobotLoginTools.getInstance().loginWithCompanyToken(context, context, false,
                SobotCallBaseUrl.getOpenApiHost(),
                SobotCallBaseUrl.getCallApiHost(),
                loginUser,
                companyToken,
                null,
                afterLogin(context, zhiChiApi, callBlock));
    }

    public static void loginWithAppkey(final Context context, String loginUser, String appkey, String appId, final boolean isGoToActivity, final SobotResultBlock callBlock) {
        if (context == null) {
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginUser)) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            SobotLogUtils.e("客服账户不能为空");
            return;
        }
        // A missing app key and a missing app id fail with the same message.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(appId)) {
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "appKey、appId不能为空", null);
            }
            SobotLogUtils.e("appKey、appId不能为空");
            return;
        }
        final SobotTMService zhiChiApi = SobotTMServiceFactory.createZhiChiApi(context);
        SobotLoginTools.getInstance().loginWithAppkey(context, context, false,
                SobotCallBaseUrl.getOpenApiHost(),
                SobotCallBaseUrl.getCallApiHost(),
                loginUser,
                appkey,
                appId,
                null,
                afterLogin(context, zhiChiApi, callBlock));
    }

    /**
     * After the login layer answers: with the agent's info held, the status list is loaded and
     * success reported; anything else is reported as a failure.
     */
    private static SobotResultBlock afterLogin(final Context context, final SobotTMService zhiChiApi, final SobotResultBlock callBlock) {
        return new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode resultCode, String msg, Object data) {
                // A successful result code is not enough on its own: the service info must also be
                // present before the status list is loaded.
                if (resultCode == SobotResultCode.CODE_SUCCEEDED) {
                    SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
                    if (serviceInfo != null) {
                        // This handler passes itself, not callBlock, to getLoginStatus. callBlock
                        // is told of success right away, without waiting for the status list.
                        SobotTMApiUtils.getLoginStatus(zhiChiApi, this, context, null);
                        if (callBlock != null) {
                            // Success carries an empty string as its data, not the login layer's
                            // data.
                            callBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", "");
                        }
                    } else if (callBlock != null) {
                        // A success code with no service info becomes a failure. The login layer's
                        // data is kept, but its message is replaced.
                        callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", data);
                    }
                } else if (callBlock != null) {
                    // Any other code reaches the caller as CODE_FAILED, with the login layer's own
                    // message and data.
                    callBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, data);
                }
            }
        };
    }

    /**
     * Closes the STOMP channel and, while the Janus service runs, unregisters and stops it.
     */
    public static void disConnnet(Context context) {
        // The STOMP disconnect is attempted before the context null check, so only the Janus
        // teardown depends on a non-null context.
        if (SobotStompClient.getInstance(context) != null) {
            SobotStompClient.getInstance(context).disconnect();
        }
        if (context == null) {
            return;
        }
        // The SIP user is logged out first, then the listener's flag is cleared, then the service
        // stops. If the service is not running, isLogin keeps its value.
        if (SobotTMJanusSipPhoneUtils.isServiceRun()) {
            SobotTMJanusSipPhoneUtils.logoutUser();
            SobotTMRegistrationListener.getInstance().isLogin = false;
            SobotTMJanusSipPhoneUtils.stopService(context);
        }
    }

    /**
     * Forgets the SIP account kept for the Janus registration.
     */
    public static void clearJanusDate(Context context) {
        // All four keys are overwritten with empty strings rather than removed, so later reads
        // find "" instead of a missing entry.
        SobotTMSharedPreferencesUtils.getInstance(context).put("sip_number", "");
        SobotTMSharedPreferencesUtils.getInstance(context).put("sip_pwd", "");
        SobotTMSharedPreferencesUtils.getInstance(context).put("sip_service_ip", "");
        SobotTMSharedPreferencesUtils.getInstance(context).put("sip_rerver_scheme", "");
    }
}
