/*
 * The public entry point of the call SDK. init registers the lifecycle callbacks, sets up the
 * common layer with the joined host strings, closes any socket or SIP session, clears call-local
 * preferences and sets the "sobot_call_key_init" flag. The start* methods check that flag and then
 * hand off to one of three login methods. Each login method checks its input, records login source
 * 0, signs in through SobotLoginTools, and on success uses callV6Flag to choose the V6 or older
 * status query. It can then open SobotCallActivity. State is shared through the static hosts in
 * SobotCallBaseUrl, the service info held by SobotLoginTools and CallSharedPreferencesUtils, so
 * hosts must be set before any login.
 */
package com.sobot.callsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callsdk.activity.SobotCallActivity;
import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.model.SobotCallConfigEntity;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.MyActivityLifeCycle;
import com.sobot.callsdk.utils.SobotApplication;
import com.sobot.callsdk.utils.SobotCallApiUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotCommonApi;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.sobot.utils.SobotSystemUtils;
import com.sobot.widget.SobotWidgetApi;
import com.sobot.widget.ui.SobotMarkConfig;

import java.util.HashMap;

/**
 * @类名: ZCSobotCallApi
 * @描述: call 对外api
 */
public class ZCSobotCallApi {
    /**
     * 初始化
     * （请放到application或主界面中进行初始化）
     *
     * @param application 全局application，主要为了获取全局上下文；
     */
    public static void init(Application application) {
        // A null application only logs and returns. The init flag then stays unset, so every later
        // start* call just logs an error and never logs in.
        if (application == null) {
            SobotLogUtils.e("init 参数 application不能为空");
            return;
        }
        // 注册 Activity 生命周期监听(对外全局)
        application.registerActivityLifecycleCallbacks(MyActivityLifeCycle.getInstance());

        // The common layer gets one string made of the open API host, the call API host and the
        // STOMP socket URI. setHost repeats this call, so hosts changed after init still reach the
        // common layer.
        SobotCommonApi.init(application, SobotCallBaseUrl.getOpenApiHost() +
                SobotCallBaseUrl.getCallApiHost() + SobotCallBaseUrl.getStompSocketUri());
        // Any socket and SIP session from an earlier run is shut down before local call data is
        // wiped on the next line.
        disConnnet(application);
        // 清空本地数据
        CallSharedPreferencesUtils.getInstance(application).clearAll();
        // startWithAcount, startWithToken and startWithAppkey all read this flag. Without it they
        // refuse to log in.
        SobotApplication.getmInstance().put("sobot_call_key_init", true);
        // 默认开启电话标
        SobotWidgetApi.setSwitchMarkStatus(16, true);
    }

    /**
     * 配置host
     */
    public static void setHost(Application application, SobotCallConfigEntity configEntity) {
        // A null application aborts before any host is changed, and the common layer is not
        // re-initialised.
        if (application == null) {
            SobotLogUtils.e("initWithHost 参数 application不能为空");
            return;
        }
        // A field is applied only when it is non-empty. A config that sets only callApiHost
        // changes that one host and keeps the rest. A null configEntity changes nothing but still
        // re-inits the common layer below.
        if (configEntity != null) {
            if (!TextUtils.isEmpty(configEntity.getOpenApiHost())) {
                SobotCallBaseUrl.setOpenApiHost(configEntity.getOpenApiHost());
            }
            if (!TextUtils.isEmpty(configEntity.getCallApiHost())) {
                SobotCallBaseUrl.setCallApiHost(configEntity.getCallApiHost());
            }
            if (!TextUtils.isEmpty(configEntity.getStompSocketUri())) {
                SobotCallBaseUrl.setStompSocketUri(configEntity.getStompSocketUri());
            }
            if (!TextUtils.isEmpty(configEntity.getSipProxy())) {
                SobotCallBaseUrl.setSipProxy(configEntity.getSipProxy());
            }
            if (!TextUtils.isEmpty(configEntity.getJanusSocketUri())) {
                SobotCallBaseUrl.setJanusSocketUri(configEntity.getJanusSocketUri());
            }
        }
        // The common layer is re-initialised so that it uses the merged host values from above.
        SobotCommonApi.init(application, SobotCallBaseUrl.getOpenApiHost() +
                SobotCallBaseUrl.getCallApiHost() + SobotCallBaseUrl.getStompSocketUri());
    }

    /**
     * 个人账户登录，登录结果在回调中返回
     *
     * @param loginUser   【必传】客服账号
     * @param loginPwd    【必传】客服密码
     * @param callBlock   【可选】 请自行获取登录结果SobotResultCode
     */
    public static void startWithAcount(final Context context, String loginUser, String loginPwd, final SobotResultBlock callBlock) {
        // get returns null when init never ran, and that case takes the else branch. The stored
        // value is unboxed to boolean only after this null check.
        if (SobotApplication.getmInstance().get("sobot_call_key_init") != null) {
            boolean isInit = (boolean) SobotApplication.getmInstance().get("sobot_call_key_init");
            if (isInit) {
                // true is passed as isGoToActivity, so a successful login also opens
                // SobotCallActivity.
                loginUser(context, loginUser, loginPwd, true, callBlock);
            } else {
                SobotLogUtils.e("请在Application中调用【ZCSobotCallApi.initWithHost()】来初始化SDK!");
            }
        } else {
            SobotLogUtils.e("请在Application中调用【ZCSobotCallApi.initWithHost()】来初始化SDK!");
        }
    }

    /**
     * 公司token模式登录，登录结果在回调中返回
     *
     * @param loginUser   【必传】客服账号
     * @param companyToken    【必传】公司token
     * @param callBlock   【可选】 请自行获取登录结果SobotResultCode
     */
    public static void startWithToken(final Context context, String loginUser, String companyToken, final SobotResultBlock callBlock) {
        // This uses the same init-flag check as startWithAcount, so token login also needs init to
        // have run first.
        if (SobotApplication.getmInstance().get("sobot_call_key_init") != null) {
            boolean isInit = (boolean) SobotApplication.getmInstance().get("sobot_call_key_init");
            if (isInit) {
                // true is passed as isGoToActivity, so SobotCallActivity opens on success.
                loginWithCompanyToken(context, loginUser, companyToken, true, callBlock);
            } else {
                SobotLogUtils.e("请在Application中调用【ZCSobotCallApi.initWithHost()】来初始化SDK!");
            }
        } else {
            SobotLogUtils.e("请在Application中调用【ZCSobotCallApi.initWithHost()】来初始化SDK!");
        }
    }

    /**
     * appkey模式登录，登录结果在回调中返回
     *
     * @param loginUser   【必传】客服账号
     * @param appkey    【必传】appkey
     * @param appId    【必传】appId
     * @param callBlock   【可选】 请自行获取登录结果SobotResultCode
     */
    public static void startWithAppkey(final Context context, String loginUser, String appkey,String appId, final SobotResultBlock callBlock) {
        // This uses the same init-flag check, so appkey login also needs init to have run first.
        if (SobotApplication.getmInstance().get("sobot_call_key_init") != null) {
            boolean isInit = (boolean) SobotApplication.getmInstance().get("sobot_call_key_init");
            if (isInit) {
                // true is passed as isGoToActivity, so SobotCallActivity opens on success.
                loginWithAppkey(context, loginUser, appkey, appId, true, callBlock);
            } else {
                SobotLogUtils.e("请在Application中调用【ZCSobotCallApi.initWithHost()】来初始化SDK!");
            }
        } else {
            SobotLogUtils.e("请在Application中调用【ZCSobotCallApi.initWithHost()】来初始化SDK!");
        }
    }

    /**
     * Checks context, account and password in that order. The first failure goes to callBlock, if
     * one is given, as CODE_FAILED, and the method returns. The password login then runs through
     * SobotLoginTools.doLogin, and the outcome reaches callBlock later from the inner callback.
     */
    public static void loginUser(final Context context, String loginUser, String loginPwd, final boolean isGoToActivity, final SobotResultBlock callBlock) {
        if (context == null) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "startAuthWithAcount 参数 context不能为空", null);
            }
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginUser)) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            SobotLogUtils.e("客服账户不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginPwd)) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录密码不能为空", null);
            }
            SobotLogUtils.e("登录密码不能为空");
            return;
        }
        // Login source 0 marks an account, token or appkey login. updateLoginUserInfo writes 1 for
        // its single sign-on path.
        CallSharedPreferencesUtils.getInstance(context).put("sobot_call_key_login_from", 0);
        // The service is created before the login call so that the callback can reuse it for the
        // status query.
        final SobotCallService zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context);
        SobotLoginTools.getInstance().doLogin(context, context, false,
                SobotCallBaseUrl.getOpenApiHost(),
                SobotCallBaseUrl.getCallApiHost(),
                loginUser,
                loginPwd,
                null, new HashMap<String, Object>(),
                new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String msg, Object data) {
                        // On success the callback reads the service info that SobotLoginTools now
                        // holds. A success with null service info is reported to callBlock as
                        // CODE_FAILED "登录失败", with the raw data attached.
                        if (resultCode == SobotResultCode.CODE_SUCCEEDED) {
                            SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
                            // 配置成功获取坐席状态
                            if (serviceInfo != null) {
                                // Only callV6Flag 1 picks the V6 login status query. Any other
                                // value, such as 0, uses the older status list query. The
                                // anonymous result block itself is passed as the second argument.
                                if (serviceInfo.getCallV6Flag() == 1) {
                                    SobotCallApiUtils.getLoginStatusV6(zhiChiApi, this, context, null);
                                } else {
                                    SobotCallApiUtils.getCallServiceStatusList(zhiChiApi, this, context, null);
                                }
                                // The activity starts before callBlock hears of success. The
                                // intent carries the same callV6Flag that chose the status query.
                                if (isGoToActivity) {
                                    // 启动主界面
                                    Intent classificationIntent = new Intent(context, SobotCallActivity.class);
                                    classificationIntent.putExtra("callV6Flag", serviceInfo.getCallV6Flag());
                                    context.startActivity(classificationIntent);
                                }
                                if (callBlock != null) {
                                    // Success passes an empty string as data, not the data
                                    // returned by the login layer.
                                    callBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", "");
                                }
                            } else {
                                if (callBlock != null) {
                                    callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", data);
                                }
                            }
                        } else {
                            if (callBlock != null) {
                                // Failures pass the login layer's message and data through
                                // unchanged.
                                callBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, data);
                            }
                        }
                    }
                });
    }

    /**
     * Works like loginUser but with a company token. A null context here only logs, and callBlock
     * is never called in that case.
     */
    public static void loginWithCompanyToken(final Context context, String loginUser, String companyToken, final boolean isGoToActivity, final SobotResultBlock callBlock) {
        if (context == null) {
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginUser)) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            SobotLogUtils.e("客服账户不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyToken)) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录token不能为空", null);
            }
            SobotLogUtils.e("登录token不能为空");
            return;
        }
        // Login source 0 is recorded, the same as for password login.
        CallSharedPreferencesUtils.getInstance(context).put("sobot_call_key_login_from", 0);
        final SobotCallService zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context);
        // Token login goes through SobotLoginTools.loginWithCompanyToken with the same host
        // arguments as password login.
        SobotLoginTools.getInstance().loginWithCompanyToken(context, context, false,
                SobotCallBaseUrl.getOpenApiHost(),
                SobotCallBaseUrl.getCallApiHost(),
                loginUser,
                companyToken,
                null,
                new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String msg, Object data) {
                        // This callback branches the same way as loginUser's, including the
                        // null-service-info failure case.
                        if (resultCode == SobotResultCode.CODE_SUCCEEDED) {
                            SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
                            // 配置成功获取坐席状态
                            if (serviceInfo != null) {
                                // callV6Flag 1 selects the V6 status query, and any other value
                                // selects the older list query.
                                if (serviceInfo.getCallV6Flag() == 1) {
                                    SobotCallApiUtils.getLoginStatusV6(zhiChiApi, this, context, null);
                                } else {
                                    SobotCallApiUtils.getCallServiceStatusList(zhiChiApi, this, context, null);
                                }
                                if (isGoToActivity) {
                                    // 启动主界面
                                    Intent classificationIntent = new Intent(context, SobotCallActivity.class);
                                    classificationIntent.putExtra("callV6Flag", serviceInfo.getCallV6Flag());
                                    context.startActivity(classificationIntent);
                                }
                                if (callBlock != null) {
                                    callBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", "");
                                }
                            } else {
                                if (callBlock != null) {
                                    callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", data);
                                }
                            }
                        } else {
                            if (callBlock != null) {
                                callBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, data);
                            }
                        }
                    }
                });
    }

    /**
     * Like loginUser, but appkey and appId are both required. If either is empty, one shared
     * failure message is reported. A null context only logs and does not call callBlock.
     */
    public static void loginWithAppkey(final Context context, String loginUser, String appkey, String appId, final boolean isGoToActivity, final SobotResultBlock callBlock) {
        if (context == null) {
            SobotLogUtils.e("startAuthWithAcount 参数 context不能为空");
            return;
        }
        if (TextUtils.isEmpty(loginUser)) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "客服账户不能为空", null);
            }
            SobotLogUtils.e("客服账户不能为空");
            return;
        }
        // An empty appkey or an empty appId alone is enough to fail. For example, appkey "x" with
        // appId "" is rejected.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(appId)) {
            // 请将登录状态通知产品
            if (callBlock != null) {
                callBlock.resultBolok(SobotResultCode.CODE_FAILED, "appKey、appId不能为空", null);
            }
            SobotLogUtils.e("appKey、appId不能为空");
            return;
        }
        CallSharedPreferencesUtils.getInstance(context).put("sobot_call_key_login_from", 0);
        final SobotCallService zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context);
        // Appkey login goes through SobotLoginTools.loginWithAppkey, with appkey and appId passed
        // in that order.
        SobotLoginTools.getInstance().loginWithAppkey(context, context, false,
                SobotCallBaseUrl.getOpenApiHost(),
                SobotCallBaseUrl.getCallApiHost(),
                loginUser,
                appkey,
                appId,
                null,
                new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String msg, Object data) {
                        // This callback matches the other two logins: status query by callV6Flag,
                        // optional activity start, then the callBlock result.
                        if (resultCode == SobotResultCode.CODE_SUCCEEDED) {
                            SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
                            // 配置成功获取坐席状态
                            if (serviceInfo != null) {
                                if (serviceInfo.getCallV6Flag() == 1) {
                                    SobotCallApiUtils.getLoginStatusV6(zhiChiApi, this, context, null);
                                } else {
                                    SobotCallApiUtils.getCallServiceStatusList(zhiChiApi, this, context, null);
                                }
                                if (isGoToActivity) {
                                    // 启动主界面
                                    Intent classificationIntent = new Intent(context, SobotCallActivity.class);
                                    classificationIntent.putExtra("callV6Flag", serviceInfo.getCallV6Flag());
                                    context.startActivity(classificationIntent);
                                }
                                if (callBlock != null) {
                                    callBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", "");
                                }
                            } else {
                                if (callBlock != null) {
                                    callBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", data);
                                }
                            }
                        } else {
                            if (callBlock != null) {
                                callBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, data);
                            }
                        }
                    }
                });
    }

    /*
     * 注销
     */
    public static void out(Context context, String userId, final SobotResultBlock callBlock) {
        // logOut runs asynchronously. The disconnect and clearAll below run right after the
        // request is issued and do not wait for its callback.
        SobotLoginTools.getInstance().logOut(context, SobotCallBaseUrl.getOpenApiHost(),
                userId, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String msg, Object data) {
                        // Login info is cleared in the callback for every resultCode, success or
                        // not. The result is then passed to callBlock unchanged.
                        SobotLoginTools.getInstance().clearLoginInfo();
                        if (callBlock != null) {
                            callBlock.resultBolok(resultCode, msg, data);
                        }
                    }
                });
        disConnnet(context);
        CallSharedPreferencesUtils.getInstance(context).clearAll();
    }

    /**
     * 断开 socket 并注销 sip
     *
     * @param context
     */
    public static void disConnnet(Context context) {
        // The socket is disconnected before the null-context check, so this step runs even when
        // context is null.
        if (SobotSocketClient.getInstance(context) != null) {
            SobotSocketClient.getInstance(context).disconnect();
        }
        if (context == null) {
            return;
        }
        // callV6Flag decides which SIP stack to tear down. With no service info, for example after
        // clearLoginInfo, the V6 stack (true) is assumed.
        SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            // Teardown happens only when that SIP service is running: log out the user, mark the
            // registration listener as not logged in, then stop the service.
            if (SobotSipUtils.isServiceRun(serviceInfo.getCallV6Flag() == 1)) {
                //socket断开，注销sip
                SobotSipUtils.logoutUser(serviceInfo.getCallV6Flag() == 1);
                SobotRegistrationListener.getInstance().isLogin = false;
                SobotSipUtils.stopService(serviceInfo.getCallV6Flag() == 1, context);
            }
        } else {
            // This fallback checks and stops only the V6 service.
            if (SobotSipUtils.isServiceRun(true)) {
                //socket断开，注销sip
                SobotSipUtils.logoutUser(true);
                SobotRegistrationListener.getInstance().isLogin = false;
                SobotSipUtils.stopService(true, context);
            }
        }
    }

    /**
     * The four SIP connection entries are overwritten with empty strings rather than removed, so
     * later reads get "" and not a default.
     */
    public static void clearJanusDate(Context context) {
        CallSharedPreferencesUtils.getInstance(context).put("sip_number", ""); // sip 账户
        CallSharedPreferencesUtils.getInstance(context).put("sip_pwd", ""); // sip密码
        CallSharedPreferencesUtils.getInstance(context).put("sip_service_ip", ""); // sip ip地址
        CallSharedPreferencesUtils.getInstance(context).put("sip_rerver_scheme", ""); // sip服务
    }

    /**
     * 是否显示log
     *
     * @param showDebug true 控制台显示log， false不显示log
     */
    public static void setShowLogDebug(boolean showDebug) {
        // Turns console logging in the common layer on or off.
        SobotCommonApi.setShowLogDebug(showDebug);
        SobotSipUtils.isOpenLog(showDebug);// 同时控制 sip 日志输出
    }

    /**
     * 检查录音权限，未授予时发起申请
     *
     * @param activity 上下文
     * @return true 已授予 false 未授予
     */
    public static boolean checkAudioPermission(Activity activity) {
        // Permission is requested at runtime only when the target SDK is at least M (23). Below
        // that, the method returns true without checking anything.
        if (SobotSystemUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // The user's answer arrives later in the activity's onRequestPermissionsResult
                // with request code 1000. The method does not wait for it.
                activity.requestPermissions(
                        new String[]{
                                android.Manifest.permission.RECORD_AUDIO},
                        1000);
                // false means the request has only been sent. The caller has to check again after
                // the user responds.
                return false;
            }
        }
        return true;
    }

    /**
     * 查看电话标的状态
     */
    public static boolean getSwitchMarkStatus(int markConfig) {
        // x & (x - 1) clears the lowest set bit, so a non-zero result means more than one bit is
        // set. For example, 16 & 15 = 0 passes, while 12 & 11 = 8 throws. 0 also passes, because 0
        // & -1 = 0.
        if ((markConfig & (markConfig - 1)) != 0) {
            throw new Resources.NotFoundException("markConfig 必须为2的指数次幂");
        } else {
            // Single-bit values are passed on to SobotMarkConfig to read the switch state.
            return SobotMarkConfig.getON_OFF(markConfig);
        }
    }

    /**
     * 设置电话标的状态
     */
    public static void setSwitchMarkStatus(int markConfig, boolean isON) {
        // The same single-bit rule as getSwitchMarkStatus: 16 passes, while 24 (24 & 23 = 16)
        // throws NotFoundException.
        if ((markConfig & (markConfig - 1)) != 0) {
            throw new Resources.NotFoundException("markConfig 必须为2的指数次幂");
        } else {
            // The new state is stored through SobotMarkConfig.
            SobotMarkConfig.setON_OFF(markConfig, isON);
        }
    }

    /**
     * 设置呼叫中心的版本，登录前调用
     *
     * @param callVersion 1 v4  6 v6
     */
    public static void setCallVersion(Context context, String serviceId, int callVersion) {
        // The version is stored as an int under the key serviceId + "_email". The documented
        // values are 1 (v4) and 6 (v6).
        SobotSharedPreferencesUtil.getInstance(context).put(serviceId + "_email", callVersion);
    }


    /**
     * 获取呼叫中心的版本
     *
     * @param context
     * @param serviceId 服务账号
     * @return
     */
    public static int getCallVersion(Context context, String serviceId) {
        // Returns 0 when nothing is stored. updateLoginUserInfo does not map 0 to any version, so
        // the existing callV6Flag is kept.
        return SobotSharedPreferencesUtil.getInstance(context).get(serviceId + "_email", 0);
    }

    /**
     * 删除保存到本地的呼叫中心版本
     *
     * @param context   上下文
     * @param serviceId 服务账户
     */
    public static void deleteCallVersion(Context context, String serviceId) {
        // Removes the same serviceId + "_email" key, so the next getCallVersion returns 0.
        SobotSharedPreferencesUtil.getInstance(context).remove(serviceId + "_email");
    }

    /**
     * 单点登录设置版本
     *
     * @param context     上下文
     * @param callVersion 呼叫中心的版本   1 v4  6 v6
     * @param block
     */
    public static void updateLoginUserInfo(Context context, int callVersion, SobotResultBlock block) {
        // A null context only logs. block is not called.
        if (context == null) {
            SobotLogUtils.e("appLoginUser 参数 context不能为空");
            return;
        }
        // Login source 1 marks this single sign-on path. The three login methods write 0 instead.
        CallSharedPreferencesUtils.getInstance(context).put("sobot_call_key_login_from", 1);
        final SobotCallService zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context);
        // With no service info, nothing further happens and block is never called.
        SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            // callVersion 0 means the version stored for this service is used. For example, stored
            // 6 sets callV6Flag to 1 and takes the V6 path.
            if (callVersion == 0) {
                callVersion = getCallVersion(context, serviceInfo.getServiceId());
            }
            // Only 1 and 6 change the flag. Any other value, including 0 read back from storage,
            // keeps the flag as it was.
            if (callVersion == 1) {
                serviceInfo.setCallV6Flag(0);
            } else if (callVersion == 6) {
                serviceInfo.setCallV6Flag(1);
            }
            // The updated model is written back so that later callers, such as disConnnet, see the
            // chosen flag.
            SobotLoginTools.getInstance().setServiceInfo(serviceInfo);
            if (serviceInfo.getCallV6Flag() == 1) {
                // context is passed as the second argument, where the login callbacks pass their
                // result block.
                SobotCallApiUtils.getLoginStatusV6(zhiChiApi, context, context, null);
                if (block != null) {
                    // block is told of success as soon as the query is issued. The query's own
                    // outcome is not passed to block.
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", "");
                }
                // Only the V6 path calls isUseSocketio after the status query.
                SobotCallApiUtils.isUseSocketio(zhiChiApi, context);
            } else {
                // For a non-V6 flag, the older status list query is issued, and block is again
                // told of success right away.
                SobotCallApiUtils.getCallServiceStatusList(zhiChiApi, context, context, null);
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", "");
                }

            }
        }

    }

    /**
     * 设置推送
     *
     * @param context     上下文
     * @param deviceToken token
     * @param block       回调
     */
    public static void setPushToken(Context context, String deviceToken, String deviceBrand, String appRegion, String appInfo, final SobotResultBlock block) {

        // Device info is sent only when service info exists. Otherwise the method fails with "未登录"
        // and makes no network call.
        if (SobotLoginTools.getInstance().getServiceInfo() != null) {
            SobotCallService zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context);
            // Device token, brand, region and app info go to the call service in one request, and
            // the callback then reports back to block.
            zhiChiApi.callDiviceInfo(context,deviceToken, deviceBrand, appRegion, appInfo, new SobotResultCallBack<String>() {
                @Override
                public void onSuccess(String info) {
                    if (block != null) {
                        // On success, block gets empty strings, not the server response string.
                        block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "", "");
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {
                    if (block != null) {
                        // On failure, the message from the service callback is passed on, and the
                        // exception itself is dropped.
                        block.resultBolok(SobotResultCode.CODE_FAILED, s, "");
                    }
                }
            });
        } else {
            if (block != null) {
                // A missing login is reported through block with CODE_FAILED and does not throw.
                block.resultBolok(SobotResultCode.CODE_FAILED, "未登录", "");
            }
        }
    }
}
