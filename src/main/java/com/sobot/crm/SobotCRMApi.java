/*
 * Static facade that sets up the SDK, signs an agent in with one of three kinds of credential,
 * opens SobotCRMActivity, signs out and loads the customer source list. initWithHost comes first:
 * it stores an optional host in SobotCRMBaseUrl, wipes SobotCRMSPUtil storage and passes the
 * current host to SobotCommonApi.init, and every later login and logout reads that same host. Each
 * login method checks its inputs and hands the work to the SobotLoginTools singleton. On success
 * it writes 0 under sobot_key_login_from, while appLoginUser writes 1 there. Results come back
 * through SobotResultBlock, and a null Context ends a login call without invoking its callback.
 */
package com.sobot.crm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.utils.SobotCommonApi;
import com.sobot.crm.activity.SobotCRMActivity;
import com.sobot.crm.listener.SobotCRMOption;
import com.sobot.crm.listener.SobotRecordClickListener;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseUrl;
import com.sobot.crmlibrary.model.SobotCustomSource;
import com.sobot.crmlibrary.utils.SobotCRMSPUtil;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.SobotWidgetApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户关联
 */
public class SobotCRMApi {
    private static String Tag = SobotCRMApi.class.getSimpleName();

    /**
     * 初始化
     *
     * @param application 宿主app的Application
     * @param host        对接的域名，不传使用默认域名
     */
    public static void initWithHost(Application application, String host) {
        // A null application is only logged, and the whole setup is skipped, including the storage
        // wipe.
        if (application == null) {
            SobotLogUtils.e("initWithHost 参数 application不能为空");
            return;
        }
        // A null or empty host leaves SobotCRMBaseUrl unchanged, so the getApi_Host() reads below
        // use whatever host it already holds.
        if (!TextUtils.isEmpty(host)) {
            SobotCRMBaseUrl.setApi_Host(host);
        }
        // Every init wipes all values in SobotCRMSPUtil storage, including any
        // sobot_key_login_from flag left from an earlier login.
        SobotCRMSPUtil.getInstance(application).clearAll();
        // Passes the resolved host, not the raw argument, so an empty host argument still gives
        // the network layer the stored host.
        SobotCommonApi.init(application, SobotCRMBaseUrl.getApi_Host());
        // Turns switch mark 16 on in the widget layer on every init.
        SobotWidgetApi.setSwitchMarkStatus(16, true);
    }


    /**
     * @param context  宿主activity的context
     * @param username 账号
     * @param password 密码
     * @param callBack 登录回调
     */
    public static void startWithAcount(Context context, String username, String password, SobotResultBlock callBack) {
        // Passes true for isGoToActivity, so a successful login starts SobotCRMActivity before the
        // callback is told of success.
        loginUser(context, username, password, true, callBack);
    }

    /**
     * @param context  宿主activity的context
     * @param username 账号
     * @param appKey   密钥
     * @param appId    appId
     * @param callBack 登录回调
     */
    public static void startWithAppkey(Context context, String username, String appKey, String appId, SobotResultBlock callBack) {
        // Same flow as startWithAcount, but with appKey and appId as the credentials.
        loginUserWithAppkey(context, username, appKey, appId, true, callBack);
    }

    /**
     * @param context  宿主activity的context
     * @param username 账号
     * @param token    密钥
     * @param callBack 登录回调
     */
    public static void startWithWithCompanyToken(Context context, String username, String token, SobotResultBlock callBack) {
        // Same flow, with a company token in place of a password.
        loginUserWithCompanyToken(context, username, token, true, callBack);
    }

    /**
     * 已登录时打开 CRM 页面
     *
     * @param context
     * @param callBack
     */
    public static void openOrderDetail(Context context, SobotResultBlock callBack) {

        // Checks only the login state held by SobotLoginTools, so no request is sent to the server
        // here.
        if (!SobotLoginTools.getInstance().isLogin()) {
            if (null != callBack) {
                // The failure text comes from the library's string resources, and the method
                // returns without starting any activity.
                callBack.resultBolok(SobotResultCode.CODE_FAILED, context.getResources().getString(R.string.sobot_expired_login_again), null);
            }
            return;
        } else {
            if (null != callBack) {
                // Success is reported before startActivity is called, with an empty message and
                // null data.
                callBack.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", null);
            }
        }
        Intent intent = new Intent(context, SobotCRMActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退出登录
     *
     * @param callBack
     */
    public static void out(Context context, String username, SobotResultBlock callBack) {
        // Logs out against the host that initWithHost set up. The inner callback clears the stored
        // login info whatever the result code is, then forwards the code, message and data
        // unchanged.
        SobotLoginTools.getInstance().logOut(context, SobotCRMBaseUrl.getApi_Host(), username, new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode resultCode, String msg, Object data) {
                SobotLoginTools.getInstance().clearLoginInfo();
                if (null != callBack) {
                    callBack.resultBolok(resultCode, msg, data);
                }
            }
        });
        // Runs as soon as logOut returns, not from inside its callback, so the local wipe does not
        // wait for the logout result.
        SobotCRMSPUtil.getInstance(context.getApplicationContext()).clearAll();
    }

    /**
     * 设置调试模式下是否打印logcat
     *
     * @param showDebug true 打印；false 不打印
     */
    public static void setShowDebug(Boolean showDebug) {
        // The Boolean is unboxed for the primitive parameter, so passing null throws
        // NullPointerException.
        SobotCommonApi.setShowLogDebug(showDebug);
    }

    //帐号密码登录
    public static void loginUser(final Context context, final String username, String password, final boolean isGoToActivity, final SobotResultBlock callBack) {
        // A null context is logged, and the method returns without ever calling callBack.
        if (context == null) {
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        // TextUtils.isEmpty treats both null and empty as missing. Each failed check is logged and
        // reported as CODE_FAILED with the same text, and the checks run username first, then
        // password.
        if (TextUtils.isEmpty(username)) {
            SobotLogUtils.e("客服账户不能为空");
            if (null != callBack) {
                callBack.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SobotLogUtils.e("登录密码不能为空");
            if (null != callBack) {
                callBack.resultBolok(SobotResultCode.CODE_FAILED, "登录密码不能为空", null);
            }
            return;
        }
        // Sent to doLogin empty, and the context and the host are each passed for two parameters.
        Map<String, Object> map = new HashMap<>();
        SobotLoginTools.getInstance().doLogin(context, context, false, SobotCRMBaseUrl.getApi_Host(), SobotCRMBaseUrl.getApi_Host(),
                username, password, null, map, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode code, String msg, Object obj) {
                        // Any code other than CODE_SUCCEEDED takes the failure branch, which
                        // forwards the msg from the login layer rather than the logged text.
                        if (code == SobotResultCode.CODE_SUCCEEDED) {
                            // Stores 0 under sobot_key_login_from, in contrast to the 1 that
                            // appLoginUser writes.
                            SobotCRMSPUtil.getInstance(context.getApplicationContext()).put("sobot_key_login_from", 0);
                            // Called before the activity opens and before the caller is notified.
                            SobotLoginTools.getInstance().getServiceInfo();
                            if (isGoToActivity) {
                                Intent intent = new Intent(context, SobotCRMActivity.class);
                                context.startActivity(intent);
                            }
                            if (null != callBack) {
                                // Success passes an empty message and null data, so no login
                                // payload reaches the caller this way.
                                callBack.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", null);
                            }
                        } else {
                            SobotLogUtils.e("客服登录失败:接口返回为空");
                            if (null != callBack) {
                                callBack.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                            }
                        }
                    }
                });
    }

    /**
     * 使用appkey登录
     *
     * @param context
     * @param username         客服账号
     * @param appkey           应用密钥
     * @param appId
     * @param isGoToActivity
     * @param resultBlock
     */
    public static void loginUserWithAppkey(final Context context, final String username, String appkey, String appId, final boolean isGoToActivity, final SobotResultBlock resultBlock) {
        // As in loginUser, a null context returns without invoking resultBlock.
        if (context == null) {
            SobotLogUtils.e("loginUser 参数 context不能为空");
            return;
        }
        // Checks run in the order username, appkey, appId, so only the first missing value is
        // reported to the callback.
        if (SobotStringUtils.isEmpty(username)) {
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录账号loginUser不能为空", null);
            }
            SobotLogUtils.e("登录账号loginUser不能为空");
            return;
        }
        if (SobotStringUtils.isEmpty(appkey)) {
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录appKey不能为空", null);
            }
            SobotLogUtils.e("登录appKey不能为空");
            return;
        }
        if (SobotStringUtils.isEmpty(appId)) {
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录appId不能为空", null);
            }
            SobotLogUtils.e("登录appId不能为空");
            return;
        }
        // No extra parameter map here: appkey and appId go straight to loginWithAppkey along with
        // the configured host.
        SobotLoginTools.getInstance().loginWithAppkey(context, context, false, SobotCRMBaseUrl.getApi_Host(),
                SobotCRMBaseUrl.getApi_Host(), username, appkey, appId, null, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode code, String msg, Object obj) {
                        // The success branch matches loginUser: flag 0, a service info fetch, an
                        // optional activity start, then the callback with an empty message.
                        if (code == SobotResultCode.CODE_SUCCEEDED) {
                            SobotCRMSPUtil.getInstance(context.getApplicationContext()).put("sobot_key_login_from", 0);
                            SobotLoginTools.getInstance().getServiceInfo();
                            if (isGoToActivity) {
                                Intent intent = new Intent(context, SobotCRMActivity.class);
                                context.startActivity(intent);
                            }
                            if (null != resultBlock) {
                                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", null);
                            }
                        } else {
                            SobotLogUtils.e("客服登录失败:接口返回为空");
                            if (null != resultBlock) {
                                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                            }
                        }
                    }
                });
    }

    /**
     * 使用公司token登录
     *
     * @param context
     * @param username         客服账号
     * @param companyToken     密钥
     * @param isGoToActivity
     * @param resultBlock
     */
    public static void loginUserWithCompanyToken(final Context context, final String username, String companyToken, final boolean isGoToActivity, final SobotResultBlock resultBlock) {
        // A null context is only logged, and resultBlock is never called.
        if (context == null) {
            SobotLogUtils.e("loginUser 参数 context不能为空");
            return;
        }
        if (SobotStringUtils.isEmpty(username)) {
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录账号loginUser不能为空", null);
            }
            SobotLogUtils.e("登录账号loginUser不能为空");
            return;
        }
        // An empty company token fails before any request is made, with the same pattern of
        // callback then log as the appkey path.
        if (SobotStringUtils.isEmpty(companyToken)) {
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "公司token不能为空", null);
            }
            SobotLogUtils.e("公司token不能为空");
            return;
        }
        // The company token takes the place of the password, and the host again comes from
        // SobotCRMBaseUrl.
        SobotLoginTools.getInstance().loginWithCompanyToken(context, context, false, SobotCRMBaseUrl.getApi_Host(), SobotCRMBaseUrl.getApi_Host(),
                username, companyToken, null, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode code, String msg, Object obj) {
                        // On success the flag is set to 0 and the activity may open. This branch
                        // makes no getServiceInfo call.
                        if (code == SobotResultCode.CODE_SUCCEEDED) {
                            SobotCRMSPUtil.getInstance(context.getApplicationContext()).put("sobot_key_login_from", 0);
                            if (isGoToActivity) {
                                Intent intent = new Intent(context, SobotCRMActivity.class);
                                context.startActivity(intent);
                            }
                            if (null != resultBlock) {
                                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", null);
                            }
                        } else {
                            SobotLogUtils.e("客服登录失败:接口返回为空");
                            if (null != resultBlock) {
                                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                            }
                        }
                    }
                });
    }

    /**
     * 标记为应用登录
     *
     * @param context
     */
    public static void appLoginUser(final Context context) {
        // A null context is only logged, and nothing is stored.
        if (context == null) {
            SobotLogUtils.e("appLoginUser 参数 context不能为空");
            return;
        }
        // Stores 1, marking an app-side login as opposed to the SDK logins above, which store 0.
        // No login request is made.
        SobotCRMSPUtil.getInstance(context.getApplicationContext()).put("sobot_key_login_from", 1);
    }

    public static void setRecordItemListener(SobotRecordClickListener clickListener) {
        // Stored in a static field of SobotCRMOption, so it stays in effect for the whole process
        // until replaced, and passing null clears it.
        SobotCRMOption.recordClickListener = clickListener;
    }

    public static void getCrmSource(Context context, SobotResultBlock callBack) {
        // Builds the API from the given context and requests the source list, with the outcome
        // delivered to the callback below.
        SobotCRMServiceFactory.createZhiChiApi(context).getSourceList(context, new SobotResultCallBack<List<SobotCustomSource>>() {
            @Override
            public void onSuccess(List<SobotCustomSource> sobotCustomSources) {
                // A null list is not cached, so any sources cached earlier stay in place, but the
                // callback still receives null as its data.
                if (sobotCustomSources != null) {
                    SobotCustomerUtils.setCustomSource(sobotCustomSources);
                }
                if (null != callBack) {
                    callBack.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", sobotCustomSources);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                // The exception and its text are dropped, and callers see CODE_FAILED with an
                // empty message and null data.
                if (null != callBack) {
                    callBack.resultBolok(SobotResultCode.CODE_FAILED, "", null);
                }
            }
        });
    }
}
