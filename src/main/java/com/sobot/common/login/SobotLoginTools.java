/*
 * Keeps one process-wide login session: the agent profile, host and permission list, each read
 * lazily from ServiceInfoManager, HostManager or FunctionManager and written back through
 * setServiceInfo and setHostModel, with language and company id cached from the profile. The three
 * login methods share one callback chain: get a session token, pass it to getuserEntityInfo, which
 * fetches and stores the profile and permissions, stamp the token and login time onto that same
 * object, then save it or first route it through getAdminStatus for online fields.
 * checkLanguageVersion and requestLanguage load translated strings from a file cache or the
 * server. isLogin and logOut read only stored state.
 */
package com.sobot.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.db.FunctionManager;
import com.sobot.common.login.db.HostManager;
import com.sobot.common.login.db.ServiceInfoManager;
import com.sobot.common.login.model.HostModel;
import com.sobot.common.login.model.OnlineUserEntity;
import com.sobot.common.login.model.ServiceFunctionVoModel;
import com.sobot.common.login.model.SobotCallBaseCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.model.TokenModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.common.model.SobotLanguageVersion;
import com.sobot.common.utils.SobotCommonSPUtil;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.network.apiUtils.SobotBaseCode;
import com.sobot.network.apiUtils.SobotHttpUtils;
import com.sobot.network.http.HttpBaseUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotMD5Util;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.sobot.utils.SobotStringUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后，存储数据工具类
 */
public class SobotLoginTools {
    /**
     * Cached workbench language. An empty string means it has not yet been read from the stored
     * profile; clearLoginInfo sets it to null. getServicLang fills it and setServiceInfo resets
     * it.
     */
    private String lang = "";
    /**
     * Cached company id. getBno fills it from the stored profile; setServiceInfo and
     * clearLoginInfo reset it.
     */
    private String companyId = "";
    /**
     * In-memory copy of the logged-in profile. Readers go through getServiceInfo, which loads it
     * from ServiceInfoManager on first use. Login callbacks keep changing this same object after
     * it has been stored.
     */
    private SobotServiceInfoModel mServiceInfoModel;
    /**
     * In-memory host. getHostModel loads it lazily from HostManager and setHostModel replaces it.
     */
    private HostModel mHostModel;

    /**
     * Private, so getInstance is the only way to reach an instance and all session state lives on
     * that one object.
     */
    private SobotLoginTools() {
    }

    /**
     * Returns the single shared instance. The JVM initializes the holder class on the first call,
     * so the instance is created lazily and only once, even when threads race.
     */
    public static SobotLoginTools getInstance() {
        return SobotLoginToolsHolder.instance;
    }

    private static class SobotLoginToolsHolder {
        private final static SobotLoginTools instance = new SobotLoginTools();
    }

    /**
     * 获取登录用户的信息
     */
    public SobotServiceInfoModel getServiceInfo() {
        // The database is read only while nothing is cached. A null result leaves the field null,
        // so the next call queries again.
        if (mServiceInfoModel == null) {
            mServiceInfoModel = ServiceInfoManager.getInstance().getInfo();
        }
        return mServiceInfoModel;
    }

    /**
     * 获取登录用户的信息
     */
    public SobotServiceInfoModel getServiceInfo(Context context) {
        // Same lookup as getServiceInfo(), with one addition. When the database has no row and a
        // context is given, it falls back to the copy the login methods saved in shared
        // preferences. It then writes that copy back through setServiceInfo, so later calls
        // without a context find it in the database.
        if (mServiceInfoModel == null) {
            mServiceInfoModel = ServiceInfoManager.getInstance().getInfo();
        }

        if (context != null) {
            if (mServiceInfoModel == null) {
                mServiceInfoModel = SobotSharedPreferencesUtil.getInstance(context).get("sobot_login_user_info", SobotServiceInfoModel.class);
                if (mServiceInfoModel != null) {
                    setServiceInfo(mServiceInfoModel);
                }
            }
        }
        return mServiceInfoModel;
    }

    public String getServicLang() {
        // The stored model is reread only when lang is an empty string. A null left by
        // clearLoginInfo skips this step and goes straight to the "zh" default below.
        if (lang != null && TextUtils.isEmpty(lang)) {
            SobotServiceInfoModel infoModel = getServiceInfo();
            if (infoModel != null) {
                lang = infoModel.getServiceWorkbenchLang();
            }
        }
        // With no stored model, or an empty workbench language, the result is "zh". That value
        // stays cached until setServiceInfo resets lang.
        if (lang == null || TextUtils.isEmpty(lang)) {
            lang = "zh";
        }
        return lang;
    }

    public String getBno() {
        // Same caching pattern as getServicLang, but the fallback is an empty string, so callers
        // never receive null.
        if (companyId != null && TextUtils.isEmpty(companyId)) {
            SobotServiceInfoModel infoModel = getServiceInfo();
            if (infoModel != null) {
                companyId = infoModel.getCompanyId();
            }
        }
        if (companyId == null || TextUtils.isEmpty(companyId)) {
            companyId = "";
        }
        return companyId;
    }

    public List<ServiceFunctionVoModel> getServiceFunctionVoModel() {
        // FunctionManager is read only while the cached list is null. Once the field is set, later
        // calls return it without asking FunctionManager again.
        if (functionVoModelList == null && FunctionManager.getInstance().getFunctionVos() != null) {
            functionVoModelList = FunctionManager.getInstance().getFunctionVos();
        }
        // When FunctionManager holds nothing, an empty list is returned, never null, and that
        // empty list is cached as well.
        if (functionVoModelList == null) {
            functionVoModelList = new ArrayList<>();
        }
        return functionVoModelList;
    }

    /**
     * 存储用户信息
     */
    public void setServiceInfo(SobotServiceInfoModel newServiceInfo) {
        // Replaces rather than merges. The old database row is always deleted first, then the
        // cached lang and company id are cleared and refilled from the new model. Passing null
        // leaves no stored profile. The model is kept by reference, so later setter calls on it
        // change what getServiceInfo returns.
        ServiceInfoManager.getInstance().deleteAll();
        lang = "";
        companyId = "";
        mServiceInfoModel = newServiceInfo;
        if (newServiceInfo != null) {
            lang = newServiceInfo.getServiceWorkbenchLang();
            companyId = mServiceInfoModel.getCompanyId();
            ServiceInfoManager.getInstance().insert(mServiceInfoModel);
        } else {
            ServiceInfoManager.getInstance().deleteAll();
        }
    }

    public HostModel getHostModel() {
        // Lazy like getServiceInfo; returns null when HostManager has no host.
        if (mHostModel == null) {
            mHostModel = HostManager.getInstance().getHost();
        }
        return mHostModel;
    }

    public void setHostModel(HostModel newHostModel) {
        HostManager.getInstance().deleteAll();
        // Host normalization: a host containing "api-c" gets a text path appended, unless it
        // already contains one of the two listed ".../text" hosts. For example "h/api-c" becomes
        // "h/api-c/text/", and "h/api-c/" also becomes "h/api-c/text/". A host without "api-c" is
        // stored unchanged. The passed-in model is modified in place.
        if (newHostModel != null && newHostModel.getHost().contains("api-c") && !newHostModel.getHost().contains("api-c.sobot.com/text") && !newHostModel.getHost().contains("api-c.soboten.com/text")) {
            if (!newHostModel.getHost().endsWith("/")) {
                newHostModel.setHost(newHostModel.getHost() + "/text/");
            } else {
                newHostModel.setHost(newHostModel.getHost() + "text/");
            }
        }
        mHostModel = newHostModel;
        // The old row was already deleted above, so null simply leaves no stored host.
        if (newHostModel != null) {
            HostManager.getInstance().insert(mHostModel);
        } else {
            HostManager.getInstance().deleteAll();
        }
    }

    public String getToken() {
        // Never returns null: a missing profile and a null token both give an empty string. Unlike
        // isLogin, it does not check expiry.
        if (getServiceInfo() != null) {
            return SobotStringUtils.checkStringIsNull(getServiceInfo().getToken());
        }
        return "";
    }

    /**
     * The bearer token of the logged-in agent; null when nobody is logged in.
     */
    public String getAccessToken() {
        // Unlike getToken, a stored profile whose token is null also yields null. Expiry is not
        // checked here.
        return getServiceInfo() != null ? getServiceInfo().getToken() : null;
    }

    public boolean checkExpiresToken() {
        if (getServiceInfo() != null) {
            // Time elapsed since the stamp set by the login methods. The limit is 12 h =
            // 43,200,000 ms. For example, a login 13 h ago gives 46,800,000, so the token counts
            // as expired.
            long temp = System.currentTimeMillis() - getServiceInfo().getLogin_time();
            // A login_time of 0 or less, or no profile at all, counts as not expired. So this
            // returns false only for a stamped login older than the limit.
            if (getServiceInfo().getLogin_time() > 0 && temp > 12 * 60 * 60 * 1000) {
                SobotLogUtils.d("上次登录距离当前的时间:" + temp + "ms,已经超过12小时，token已经过期");
                return false;
            }
        }
        return true;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // True only with a stored profile, a non-empty token and an unexpired stamp.
        // clearLoginToken and clearLoginInfo both make it false.
        return (getServiceInfo() != null && !SobotStringUtils.isEmpty(getServiceInfo().getToken())) && checkExpiresToken();
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin(String loginAccount) {
        // Also requires an exact, case-sensitive match between the given account and the stored
        // one. A different account on the same device therefore counts as logged out, and the
        // login methods send a fresh request. An empty account always gives false.
        return (getServiceInfo() != null && !SobotStringUtils.isEmpty(loginAccount) && loginAccount.equals(getServiceInfo().getLoginAccount()))
                && !SobotStringUtils.isEmpty(getServiceInfo().getToken()) && checkExpiresToken();
    }

    /**
     * 清除token
     */
    public void clearLoginToken() {
        // Every other field, including the login account, is kept; only the token is blanked, and
        // setServiceInfo persists that. The shared-preferences copy is not changed here.
        SobotServiceInfoModel tempUserEntity = getServiceInfo();
        if (tempUserEntity != null) {
            tempUserEntity.setToken("");
            setServiceInfo(tempUserEntity);
        }
    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        clearLoginInfo(false);
    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo(boolean isClearHost) {
        // Clears the database row and the in-memory caches. The shared-preferences copy is kept
        // with only its token blanked. getServiceInfo(Context) can later restore its account
        // fields with an empty token, which isLogin treats as logged out.
        ServiceInfoManager.getInstance().deleteAll();
        Context appContext = SobotGlobalContext.getAppContext();
        if (appContext != null) {
            SobotServiceInfoModel savedInfo = SobotSharedPreferencesUtil.getInstance(appContext).get("sobot_login_user_info", SobotServiceInfoModel.class);
            if (savedInfo != null) {
                savedInfo.setToken("");
                SobotSharedPreferencesUtil.getInstance(appContext).put("sobot_login_user_info", savedInfo);
            }
        }
        // lang and companyId become null rather than empty, so getServicLang and getBno return
        // their defaults without rereading the profile.
        mServiceInfoModel = null;
        lang = null;
        companyId = null;
        // Only the stored host row is removed. The no-argument overload keeps it, so the next
        // login can reuse the host.
        if (isClearHost) {
            HostManager.getInstance().deleteAll();
        }
    }

    /**
     * 登录请求 http方式
     *
     * @param cancelTag       取消标识
     * @param mContext        上下文
     * @param isAppOrOnlineLogin 是否需要调用 app接口拿在线权限
     * @param host            域名信息
     * @param loginAcount     账号
     * @param loginPwd        密码
     * @param factorVerifyCode 验证码
     * @param paramsMap       登录时附加的参数
     * @param resultBlock     请求登录后的回调
     */
    public void doLogin(final Object cancelTag, final Context mContext,final boolean isAppOrOnlineLogin, final String host, final String openApiHost, final String loginAcount,
                        final String loginPwd, String factorVerifyCode, final Map<String, Object> paramsMap,
                       final SobotResultBlock resultBlock) {
        // Checked before anything else. The failure callback passes whatever profile is currently
        // stored as its third argument.
        if (SobotStringUtils.isEmpty(host)) {
            SobotLogUtils.i("host 域名不能为空");
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "域名不能为空", getServiceInfo());
            }
            return;
        }

        // Short-circuit: if this same account is already logged in with an unexpired token, no
        // request is made and the stored profile is reported as success.
        if (isLogin(loginAcount)) {
            SobotLogUtils.i("已经登录成功,不用重新登录");
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "已经登录成功", getServiceInfo());
            }
            return;
        }

        Map<String, String> headerMap = new HashMap<>();
        // The same "from" header value is sent on every request in this class.
        headerMap.put("from", "2");
        Map<String, Object> params = new HashMap<>();
        params.put("loginUser", loginAcount);
        params.put("loginPwd", loginPwd);
        // The verification code is added only when non-empty, so a plain account/password login
        // sends just the two fields.
        if (SobotStringUtils.isNoEmpty(factorVerifyCode)) {
            params.put("factorVerifyCode", factorVerifyCode);
        }

        // Caller extras are merged last and can overwrite loginUser or loginPwd. The same map is
        // later sent as query parameters by getAdminStatus.
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        // POST with an 8,000 ms timeout. Every outcome below is reported through resultBlock;
        // nothing is thrown back to the caller.
        SobotHttpUtils.doPost(cancelTag, host + "/basic-login/serviceAppLogin/4", 8 * 1000L, params, headerMap, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotCallBaseCode result = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                // Success requires retCode "000000" and a non-empty item, which is then read as
                // the session token. Any other response shape falls to the else branch.
                if (result != null && !SobotStringUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode()) && !SobotStringUtils.isEmpty(result.getItem())) {
                    // The stamp is taken when the token arrives, before the profile request, so
                    // checkExpiresToken counts from this moment.
                    final long login_time = System.currentTimeMillis();
                    final String token = (String) result.getItem();
                    // getuserEntityInfo stores the profile and function list itself before calling
                    // back. The fields set below go onto that same stored object.
                    getuserEntityInfo(cancelTag, mContext, host, token, "", new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object obj) {
                            if (code == SobotResultCode.CODE_SUCCEEDED) {
                                SobotServiceInfoModel serviceInfoModel = (SobotServiceInfoModel) obj;
                                if (serviceInfoModel != null) {
                                    // The server profile carries no local session data, so the
                                    // stamp, token, account and password are added here before any
                                    // further save.
                                    serviceInfoModel.setLogin_time(login_time);
                                    serviceInfoModel.setToken(token);
                                    serviceInfoModel.setLoginAccount(loginAcount);
                                    serviceInfoModel.setLoginPwd(loginPwd);
                                    // Fire-and-forget: the language check runs alongside the
                                    // login, and its outcome does not affect the login result.
                                    checkLanguageVersion(host, token, serviceInfoModel.getServiceWorkbenchLang(), "");
                                    // The flow goes through getAdminStatus only when permission 0
                                    // is granted and the caller asked for it. That method does its
                                    // own final save and callback; otherwise the save happens
                                    // here.
                                    if (SobotPermissionManager.checkPermission(0)&&isAppOrOnlineLogin) {
                                        getAdminStatus(cancelTag, mContext, host, paramsMap, serviceInfoModel, resultBlock);
                                    } else {
                                       // Persists in two places: the database via setServiceInfo,
                                       // and shared preferences, which getServiceInfo(Context) and
                                       // clearLoginInfo read.
                                       setServiceInfo(serviceInfoModel);
                                        SobotSharedPreferencesUtil.getInstance(mContext).put("sobot_login_user_info", serviceInfoModel);
                                        if (resultBlock != null) {
                                            resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", serviceInfoModel);
                                        }
                                    }
                                } else {
                                    if (resultBlock != null) {
                                        resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", result.getRetCode());
                                    }
                                }
                            } else {
                                if (resultBlock != null) {
                                    // The profile request's message is preferred. The third
                                    // argument is the retCode from the first login response.
                                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, SobotStringUtils.isNoEmpty(msg) ? msg : "登录失败", result.getRetCode());
                                }
                            }
                        }
                    });
                } else {
                    if (resultBlock != null) {
                        // A null or unparsable body also lands here. The message falls back from
                        // the server's retMsg to a fixed text.
                        resultBlock.resultBolok(SobotResultCode.CODE_FAILED, result != null && SobotStringUtils.isNoEmpty(result.getRetMsg()) ? result.getRetMsg() : "登录失败", result != null ? result.getRetCode() : null);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (resultBlock != null) {
                    // Network and HTTP errors pass the library's message and the response code
                    // through unchanged.
                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, responseCode);
                }
            }

            @Override
            public void inProgress(int i) {

            }
        });
    }

    /**
     * 登录请求
     *
     * @param cancelTag   取消标识
     * @param mContext    上下文
     * @param isAppOrOnlineLogin 是否需要调用 app接口拿在线权限
     * @param host        域名信息
     * @param loginAcount 账号
     * @param appkey      appkey
     * @param appId       appId
     * @param paramsMap   登录时附加的参数
     * @param resultBlock 请求登录后的回调
     */
    public void loginWithAppkey(final Object cancelTag, final Context mContext,final boolean isAppOrOnlineLogin, final String host, final String openApiHost, final String loginAcount,
                                String appkey, String appId, final Map<String, Object> paramsMap,
                                final SobotResultBlock resultBlock) {
        // Same host check and already-logged-in short-circuit as doLogin.
        if (SobotStringUtils.isEmpty(host)) {
            SobotLogUtils.i("host 域名不能为空");
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "域名不能为空", getServiceInfo());
            }
            return;
        }
        if (isLogin(loginAcount)) {
            SobotLogUtils.i("已经登录成功,不用重新登录");
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "已经登录成功", getServiceInfo());
            }
            return;
        }
        // Two-step login. First an open-API token is requested with a signed query. That token
        // then authorizes an SSO login for the account, whose item becomes the session token.
        Map<String, Object> tokebMap = new HashMap<>();
        String nowMills = "" + System.currentTimeMillis();
        tokebMap.put("appid", appId);
        tokebMap.put("create_time", nowMills);//当前时间戳
        // The sign is the MD5 of appId, the timestamp string and appkey, concatenated in that
        // order. For example, appId "A", create_time "T" and appkey "K" sign the string "ATK". The
        // same nowMills is sent as create_time, so both parts carry one value.
        tokebMap.put("sign", SobotMD5Util.encode(appId + nowMills + appkey));//签名
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("from", "2");
        // Every "/text" is removed from the open-API host, so "h/text" becomes "h". The domain
        // host is used only later, for the profile request.
        SobotHttpUtils.doGet(cancelTag, openApiHost.replace("/text", "") + "/api/get_token",
                8 * 1000L, tokebMap, headerMap, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                TokenModel result = SobotGsonUtil.jsonToBean(response, TokenModel.class);
                // Accepted only with ret_code "000000" and a non-empty token inside item. This
                // endpoint's fields are read through snake_case getters, unlike the others.
                if (result != null && !SobotStringUtils.isEmpty(result.getRet_code()) && "000000".equals(result.getRet_code()) && result.getItem() != null && SobotStringUtils.isNoEmpty(result.getItem().getToken())) {
                    String ctoken = result.getItem().getToken();
                    Map<String, String> headerMap = new HashMap<>();
                    // The open-API token goes in a "token" header, not in the authorization header
                    // used on the domain-host requests.
                    headerMap.put("token", ctoken);
                    headerMap.put("from", "2");
                    Map<String, Object> params = new HashMap<>();
                    params.put("agent_email", loginAcount);
                    // JSON-body POST with no timeout argument. The account is sent as agent_email.
                    SobotHttpUtils.doPostByJsonString(cancelTag, openApiHost.replace("/text", "") + "/api/public/sso/5/login", params, headerMap, new HttpBaseUtils.StringCallBack() {
                        @Override
                        public void onResponse(String response) {
                            SobotCallBaseCode result = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                            if (result != null && !SobotStringUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode()) && !SobotStringUtils.isEmpty(result.getItem())) {
                                final long login_time = System.currentTimeMillis();
                                // From here the continuation is the same as in doLogin, except
                                // that no password is stored on the profile.
                                final String token = (String) result.getItem();
                                getuserEntityInfo(cancelTag, mContext, host, token, "", new SobotResultBlock() {
                                    @Override
                                    public void resultBolok(SobotResultCode code, String msg, Object obj) {
                                        if (code == SobotResultCode.CODE_SUCCEEDED) {
                                            SobotServiceInfoModel serviceInfoModel = (SobotServiceInfoModel) obj;
                                            if (serviceInfoModel != null) {
                                                serviceInfoModel.setLogin_time(login_time);
                                                serviceInfoModel.setToken(token);
                                                serviceInfoModel.setLoginAccount(loginAcount);
                                                checkLanguageVersion(host, token, serviceInfoModel.getServiceWorkbenchLang(), "");
                                                if (SobotPermissionManager.checkPermission(0) && isAppOrOnlineLogin) {
                                                    getAdminStatus(cancelTag, mContext, host, paramsMap, serviceInfoModel, resultBlock);
                                                } else {
                                                    setServiceInfo(serviceInfoModel);
                                                    SobotSharedPreferencesUtil.getInstance(mContext).put("sobot_login_user_info", serviceInfoModel);
                                                    if (resultBlock != null) {
                                                        resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", serviceInfoModel);
                                                    }
                                                }
                                            } else {
                                                if (resultBlock != null) {
                                                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", null);
                                                }
                                            }
                                        } else {
                                            if (resultBlock != null) {
                                                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, SobotStringUtils.isNoEmpty(msg) ? msg : "登录失败", "");
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (resultBlock != null) {
                                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, result != null && SobotStringUtils.isNoEmpty(result.getRetMsg()) ? result.getRetMsg() : "登录失败", "");
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, String msg, int responseCode) {
                            if (resultBlock != null) {
                                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                            }
                        }

                        @Override
                        public void inProgress(int i) {

                        }
                    });
                } else {
                    if (resultBlock != null) {
                        resultBlock.resultBolok(SobotResultCode.CODE_FAILED, result != null && SobotStringUtils.isNoEmpty(result.getRet_msg()) ? result.getRet_msg() : "登录失败", "");
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (resultBlock != null) {
                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                }
            }

            @Override
            public void inProgress(int i) {

            }
        });
    }

    /**
     * 校验编码版本是否最新
     */
    public void checkLanguageVersion(String host, String token, String language, String version) {
        // The shared string map is emptied first. Until one of the branches below refills it, no
        // translated strings are loaded.
        SobotStringResource.map.clear();
        Map<String, Object> tokebMap = new HashMap<>();
        tokebMap.put("projectCode", "android");  //项目名:android
        tokebMap.put("sceneCode", "page");
        tokebMap.put("langType", language);
        // These catalog names match the sections that stringByObj reads from a page.
        tokebMap.put("catalogCodes", "app,common,call,crm,order,album,widget");
        tokebMap.put("from", "2");

        // URL derivation: every "/text" and "api-c-" is removed from the host. For example,
        // "h/api-c-x/text" becomes "h/x" before the version path is appended.
        String url = host.replace("/text", "").replace("api-c-", "") + "/basic-public/newMultiLang/getMultiLanguageVersion";
        Map<String, String> headerMap = new HashMap<>();
        if (!SobotStringUtils.isEmpty(token)) {
            headerMap.put("temp-id", token);
            headerMap.put("authorization", "Bearer " + token);
        }
        if (!SobotStringUtils.isEmpty(language)) {
            headerMap.put("language", language);
        }
        headerMap.put("from", "2");
        // The host string itself is the cancel tag, so both language requests can be cancelled
        // with it.
        SobotHttpUtils.doGet(host, url, 8 * 1000L, tokebMap, headerMap, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotCallBaseCode<SobotLanguageVersion> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotLanguageVersion>>() {
                }.getType());
                // Both "1" and "000000" count as success here. Anything else, including an
                // unparsable body, triggers a full download through requestLanguage.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                    if (result.getItem() != null) {
                        // Version and language code are stored under keys suffixed with the
                        // language, so each language keeps its own cache entries.
                        long languageVersion = SobotCommonSPUtil.getLongData(SobotGlobalContext.getAppContext(), SobotStringResource.SOBOT_LANGUAGE_VERSION + language);
                        String languageCode = SobotCommonSPUtil.getStringData(SobotGlobalContext.getAppContext(), SobotStringResource.SOBOT_LANGUAGE_CODE + language);
                        // A stored version of 0 means nothing has been saved for this language.
                        // The server version and code are recorded and the map is cleared, but
                        // this branch downloads no strings.
                        if (languageVersion == 0) {
                            SobotCommonSPUtil.saveLongData(SobotGlobalContext.getAppContext(), SobotStringResource.SOBOT_LANGUAGE_VERSION + language, result.getItem().getVersion());
                            SobotCommonSPUtil.saveStringData(SobotGlobalContext.getAppContext(), SobotStringResource.SOBOT_LANGUAGE_CODE + language, result.getItem().getLangType());
                            SobotStringResource.map.clear();
                        } else if (languageCode.equals(result.getItem().getLangType()) && languageVersion >= result.getItem().getVersion() && isExistsPageFromFile(language)) {
                            JSONObject page = readPageFromFile(language);
                            if (page != null) {
                                stringByObj(page);
                            }
                        } else {
                            requestLanguage(host, token, language);
                        }
                    }
                } else {
                    requestLanguage(host, token, language);
                }
            }

            // Errors are ignored, so the string map stays empty after the clear at the top.
            @Override
            public void onError(Exception e, String s, int i) {

            }

            @Override
            public void inProgress(int i) {

            }
        });
    }

    /**
     * 获取编码
     */
    public void requestLanguage(String host, String token, String language) {
        // Downloads the full string table for one language, records its version and code, saves
        // the page to a file and loads it into the string map.
        Map<String, Object> tokebMap = new HashMap<>();
        String nowMills = "" + System.currentTimeMillis();
        tokebMap.put("create_time", nowMills);//当前时间戳
        tokebMap.put("projectCode", "android");  //项目名:android
        tokebMap.put("langType", language);
        tokebMap.put("catalogCodes", "app,common,call,crm,order,album,widget");
        tokebMap.put("from", "2");

        // Same host derivation as checkLanguageVersion, with a different path appended.
        String url = host.replace("/text", "").replace("api-c-", "") + "/basic-system/newMultiLang/getSimpleMultiLanguage";
        Map<String, String> headerMap = new HashMap<>();
        if (!SobotStringUtils.isEmpty(token)) {
            headerMap.put("temp-id", token);
            headerMap.put("authorization", "Bearer " + token);
        }
        if (!SobotStringUtils.isEmpty(language)) {
            headerMap.put("language", language);
        }
        headerMap.put("from", "2");
        SobotHttpUtils.doGet(host, url, 8 * 1000L, tokebMap, headerMap, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotCallBaseCode<SobotLanguageVersion> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotLanguageVersion>>() {
                }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                    if (result.getItem() != null) {
                        // Recording the version and code here lets the next checkLanguageVersion
                        // take the file branch, as long as the file below was written.
                        SobotCommonSPUtil.saveLongData(SobotGlobalContext.getAppContext(), SobotStringResource.SOBOT_LANGUAGE_VERSION + language, result.getItem().getVersion());
                        SobotCommonSPUtil.saveStringData(SobotGlobalContext.getAppContext(), SobotStringResource.SOBOT_LANGUAGE_CODE + language, result.getItem().getLangType());
                        try {
                            // The typed result is used only for version data. The raw response is
                            // parsed again with org.json to get item.page as a JSONObject for
                            // saving and loading.
                            JSONObject itemObj = new JSONObject(response).optJSONObject("item");
                            if (itemObj != null) {
                                if (itemObj.has("page")) {
                                    JSONObject object = itemObj.getJSONObject("page");
                                    savePageToFile(object, language);
                                    stringByObj(object);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error is rethrown unchecked on the callback's thread.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, String s, int i) {

            }

            @Override
            public void inProgress(int i) {

            }
        });
    }

    /**
     * Flattens a page into one key/value map. Each section's entries are copied with every
     * backslash removed, so It\'s becomes It's. Sections merge in the order widget, common, album,
     * order, crm, call, app, so on duplicate keys the later section wins. Missing sections are
     * skipped, and the result replaces the map in SobotStringResource.
     */
    private void stringByObj(JSONObject object) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (object.has("widget")) {
                JSONObject obj = object.getJSONObject("widget");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    // replaceAll takes a regex. "\\\\" in Java source is the regex \\, which
                    // matches one literal backslash.
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            if (object.has("common")) {
                JSONObject obj = object.getJSONObject("common");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            if (object.has("album")) {
                JSONObject obj = object.getJSONObject("album");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            if (object.has("order")) {
                JSONObject obj = object.getJSONObject("order");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            if (object.has("crm")) {
                JSONObject obj = object.getJSONObject("crm");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            if (object.has("call")) {
                JSONObject obj = object.getJSONObject("call");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            if (object.has("app")) {
                JSONObject obj = object.getJSONObject("app");
                HashMap<String, String> cusMap = new HashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String jsonStr = obj.getString(key);
                    cusMap.put(key, jsonStr.replaceAll("\\\\", ""));
                }
                map.putAll(cusMap);
            }
            SobotStringResource.setMap(map);
        } catch (JSONException e) {
            // A section that is not an object, or a value that cannot be read, is rethrown
            // unchecked and the string map is not replaced.
            throw new RuntimeException(e);
        }
    }

    private void savePageToFile(JSONObject page, String language) {
        try {
            // One file per language, language_<lang>.json in the app's private files directory,
            // written with 4-space indentation. readPageFromFile and isExistsPageFromFile build
            // the same name.
            File file = new File(SobotGlobalContext.getAppContext().getFilesDir(), "language_" + language + ".json");
            // The old file is removed first, so the FileWriter writes a fresh file.
            if (file.exists()) {
                file.delete();
            }
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(page.toString(4));
            fileWriter.flush();
            fileWriter.close();
            SobotLogUtils.i("Language file saved: " + file.getAbsolutePath());
        } catch (IOException e) {
            // IO failures are only logged. The strings already loaded stay in memory, but with no
            // file the next check goes back to the server.
            SobotLogUtils.e("Failed to save language file: " + e.getMessage());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isExistsPageFromFile(String language) {
        // An empty language returns true without touching the disk, which lets
        // checkLanguageVersion's file branch run for it.
        if(TextUtils.isEmpty(language)){
            return true;
        }
        try {
            File file = new File(SobotGlobalContext.getAppContext().getFilesDir(), "language_" + language + ".json");
            if (file.exists()) {
                SobotLogUtils.e("Language file exist: " + file.getAbsolutePath());
                return true;
            }
            SobotLogUtils.e("Failed to read language file");
            return false;
        } catch (Exception e) {
            SobotLogUtils.e("Failed to read language file: " + e.getMessage());
            return false;
        }
    }

    private JSONObject readPageFromFile(String language) {
        // Reads the whole file in 1024-char chunks and parses it. A missing file, a read error or
        // bad JSON all give null, which checkLanguageVersion then skips.
        try {
            File file = new File(SobotGlobalContext.getAppContext().getFilesDir(), "language_" + language + ".json");
            if (!file.exists()) {
                SobotLogUtils.e("Language file does not exist: " + file.getAbsolutePath());
                return null;
            }
            StringBuilder text = new StringBuilder();
            try (FileReader fileReader = new FileReader(file)) {
                char[] buffer = new char[1024];
                int length;
                while ((length = fileReader.read(buffer)) != -1) {
                    text.append(buffer, 0, length);
                }
            }
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            SobotLogUtils.e("Failed to read language file: " + e.getMessage());
            return null;
        }
    }

    /**
     * 企业token 方式登录
     *
     * @param cancelTag   取消标识
     * @param mContext    上下文
     * @param isAppOrOnlineLogin 是否需要调用 app接口拿在线权限
     * @param host        域名信息
     * @param loginAcount 账号
     * @param token       token
     * @param paramsMap   登录时附加的参数
     * @param resultBlock 请求登录后的回调
     */
    public void loginWithCompanyToken(final Object cancelTag, final Context mContext,final boolean isAppOrOnlineLogin, final String host, final String openApiHost, final String loginAcount,
                                      String token, final Map<String, Object> paramsMap,
                                      final SobotResultBlock resultBlock) {
        // Same host check and already-logged-in short-circuit as doLogin.
        if (SobotStringUtils.isEmpty(host)) {
            SobotLogUtils.i("host域名不能为空");
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "域名不能为空", getServiceInfo());
            }
            return;
        }

        if (isLogin(loginAcount)) {
            SobotLogUtils.i("已经登录成功,不用重新登录");
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "已经登录成功", getServiceInfo());
            }
            return;
        }

        // The caller's company token is used directly for the SSO login, skipping the signed
        // get_token step of loginWithAppkey.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("from", "2");
        Map<String, Object> params = new HashMap<>();
        params.put("agent_email", loginAcount);

        SobotHttpUtils.doPostByJsonString(cancelTag, openApiHost.replace("/text", "") + "/api/public/sso/5/login", params, headerMap, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotCallBaseCode result = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                if (result != null && !SobotStringUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode()) && !SobotStringUtils.isEmpty(result.getItem())) {
                    final long login_time = System.currentTimeMillis();
                    // This local token is the session token from the response. Inside the callback
                    // it shadows the company-token parameter.
                    final String token = (String) result.getItem();
                    getuserEntityInfo(cancelTag, mContext, host, token, "", new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object obj) {
                            if (code == SobotResultCode.CODE_SUCCEEDED) {
                                SobotServiceInfoModel serviceInfoModel = (SobotServiceInfoModel) obj;
                                if (serviceInfoModel != null) {
                                    serviceInfoModel.setLogin_time(login_time);
                                    serviceInfoModel.setToken(token);
                                    serviceInfoModel.setLoginAccount(loginAcount);
                                    // Unlike the other two login methods, no language check is
                                    // started here.
                                    if (SobotPermissionManager.checkPermission(0)&&isAppOrOnlineLogin) {
                                        getAdminStatus(cancelTag, mContext, host, paramsMap, serviceInfoModel, resultBlock);
                                    } else {
                                        setServiceInfo(serviceInfoModel);
                                        SobotSharedPreferencesUtil.getInstance(mContext).put("sobot_login_user_info", serviceInfoModel);
                                        if (resultBlock != null) {
                                            resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", serviceInfoModel);
                                        }
                                    }
                                } else {
                                    if (resultBlock != null) {
                                        resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "登录失败", null);
                                    }
                                }
                            } else {
                                if (resultBlock != null) {
                                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, SobotStringUtils.isNoEmpty(msg) ? msg : "登录失败", "");
                                }
                            }
                        }
                    });
                } else {
                    if (resultBlock != null) {
                        resultBlock.resultBolok(SobotResultCode.CODE_FAILED, result != null && SobotStringUtils.isNoEmpty(result.getRetMsg()) ? result.getRetMsg() : "登录失败", "");
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (resultBlock != null) {
                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                }
            }

            @Override
            public void inProgress(int i) {

            }
        });
    }


    /**
     * 退出登录 http方式
     *
     * @param cancelTag   取消标识
     * @param host        域名
     * @param loginAcount 账号
     * @param resultBlock 退出登录后的回调
     */
    public void logOut(Object cancelTag, String host, final String loginAcount, final SobotResultBlock resultBlock) {

        // An empty account fails at once, without a request.
        if (SobotStringUtils.isEmpty(loginAcount)) {
            if (resultBlock != null)
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "账号为空，退出失败", null);
            return;
        }

        // Logging out requires that this exact account is the stored, unexpired login. Otherwise
        // nothing is sent.
        if (!isLogin(loginAcount)) {
            if (resultBlock != null)
                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "上次登录的保存信息为空，不用再次退出登录", null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("loginUser", loginAcount);

        Map<String, String> headerParams = new HashMap<>();
        // Both headers carry the stored session token. It is read before the request, because
        // clearLoginInfo empties it on success.
        headerParams.put("temp-id", getToken());
        headerParams.put("authorization", "Bearer " + getToken());
        headerParams.put("from", "2");

        SobotHttpUtils.doPost(cancelTag, host + "/basic-login/serviceLogOut/4", 8 * 1000L, params, headerParams, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String s) {

                SobotCallBaseCode result = SobotGsonUtil.jsonToBean(s, SobotCallBaseCode.class);
                // Only retCode "000000" clears the local session, and the host is kept. On any
                // failure the stored login stays in place.
                if (result != null && !SobotStringUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    clearLoginInfo();
                    if (resultBlock != null)
                        resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "退出登录成功", null);
                } else {
                    if (resultBlock != null) {
                        resultBlock.resultBolok(SobotResultCode.CODE_FAILED, result != null && SobotStringUtils.isNoEmpty(result.getRetMsg()) ? result.getRetMsg() : "退出登录失败", null);
                    }
                }

            }

            @Override
            public void onError(Exception e, String s, int i) {
                if (resultBlock != null) {
                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, s, null);
                }
            }

            @Override
            public void inProgress(int i) {

            }
        });


    }

    /**
     * 用于工作台首页的数据展示,及功能权限
     */
    public void getuserEntityInfo(final Object cancelTag, final Context mContext, final String host, String token, final String language,
                                  final SobotResultBlock resultBlock) {
        // Fetches the agent's profile and menu permissions. Every login method calls this before
        // the token is stored, so the token is passed in rather than read from getServiceInfo.
        String url = host + "/basic-config-service/consoleAuth/queryAppAgentMenus";
        Map<String, String> headerMap = new HashMap<>();
        if (!SobotStringUtils.isEmpty(token)) {
            headerMap.put("temp-id", token);
            headerMap.put("authorization", "Bearer " + token);
        }
        if (!SobotStringUtils.isEmpty(language)) {
            headerMap.put("language", language);
        }
        headerMap.put("from", "2");
        // GET with null query parameters and no timeout argument.
        SobotHttpUtils.doGet(cancelTag, url, null, headerMap, new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty body produces no callback at all.
                if (!SobotStringUtils.isEmpty(result)) {
                    try {
                        JSONObject resonseObj = new JSONObject(result);
                        String retCode = resonseObj.optString("retCode");
                        String retMsg = resonseObj.optString("retMsg");
                        // Only "000000" is success. The profile is in item and the menu tree in
                        // items.
                        if ("000000".equals(retCode)) {
                            SobotServiceInfoModel serviceInfoModel = SobotGsonUtil.jsonToBean(resonseObj.optString("item"), SobotServiceInfoModel.class);
                            List<ServiceFunctionVoModel> functions = new ArrayList<>();
                            JSONArray items = resonseObj.optJSONArray("items");
                            // Menu entries come first in the list, flattened with each parent
                            // before its children.
                            getListByObj(functions, items);
                            // When item does not parse to a profile, retCode is still success but
                            // resultBlock is not called.
                            if (serviceInfoModel != null) {
                                if (serviceInfoModel.getFunctionStr() != null &&
                                        serviceInfoModel.getFunctionStr().size() > 0) {
                                    for (int i = 0; i < serviceInfoModel.getFunctionStr().size(); i++) {
                                        ServiceFunctionVoModel functionVoModel = serviceInfoModel.getFunctionStr().get(i);
                                        // checkedCode mirrors the isChecked flag as 1 or 0.
                                        functionVoModel.setCheckedCode(functionVoModel.isChecked() ? 1 : 0);
                                        functions.add(functionVoModel);
                                    }
                                }

                                if (serviceInfoModel.getGlobalPermissions() != null) {
                                    for (int i = 0; i < serviceInfoModel.getGlobalPermissions().size(); i++) {
                                        // Each non-empty global-permission string becomes an entry
                                        // holding only its code; empty strings are skipped.
                                        if (!SobotStringUtils.isEmpty(serviceInfoModel.getGlobalPermissions().get(i))) {
                                            ServiceFunctionVoModel functionVoModel = new ServiceFunctionVoModel();
                                            functionVoModel.setCode(serviceInfoModel.getGlobalPermissions().get(i));
                                            functions.add(functionVoModel);
                                        }
                                    }
                                }

                                // Saved before the callback, so the login callers add the token to
                                // an object that is already in storage.
                                FunctionManager.getInstance().setFunctionVos(functions);
                                setServiceInfo(serviceInfoModel);
                                if (resultBlock != null) {
                                    resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "获取成功", serviceInfoModel);
                                }
                            }
                        } else {
                            if (resultBlock != null) {
                                resultBlock.resultBolok(SobotResultCode.CODE_FAILED, retMsg == null ? "" : retMsg, null);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or storing, including a failed cast, reports
                        // failure with an empty message.
                        if (resultBlock != null) {
                            resultBlock.resultBolok(SobotResultCode.CODE_FAILED, "", null);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (resultBlock != null) {
                    resultBlock.resultBolok(SobotResultCode.CODE_FAILED, msg, null);
                }
            }

            @Override
            public void inProgress(int i) {

            }
        });
    }

    /**
     * 如果有菜单权限，并且有分组的，把分组的权限递归添加
     *
     * @param list  存储数据的list
     * @param items json 数据
     */
    private void getListByObj(List<ServiceFunctionVoModel> list, JSONArray items) {
        // Pre-order walk: each item is added, then its children when hasChildren is true and a
        // children array exists. For example, A with children B and C, followed by D, gives A, B,
        // C, D. An item that does not parse is skipped, but its children are still visited. An
        // exception stops the walk and keeps what was already added.
        if (items != null) {
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    ServiceFunctionVoModel functionVoModel = SobotGsonUtil.jsonToBean(o.toString(), ServiceFunctionVoModel.class);
                    if (functionVoModel != null) {
                        list.add(functionVoModel);
                    }
                    boolean hasChildren = o.optBoolean("hasChildren", false);
                    if (hasChildren && o.optJSONArray("children") != null) {
                        JSONArray childrens = o.getJSONArray("children");
                        getListByObj(list, childrens);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 返回账户信息，调不调用 app接口，都用此回调的 SobotServiceInfoModel ，最后登录
     *
     * @param cancelTag   取消标识
     * @param context     上下文
     * @param host        域名
     * @param params      参数
     * @param infoModel   基础登录信息
     * @param resultBlock 如果不调用 app接口，把基础信息作为参数传递回去
     */
    public void getAdminStatus(final Object cancelTag,
                               final Context context, final String host, final Map<String, Object> params,
                               final SobotServiceInfoModel infoModel, final SobotResultBlock resultBlock) {
        // With a null infoModel no request is made, and success is reported with null.
        if (infoModel != null) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("authorization", "Bearer " + SobotStringUtils.checkStringIsNull(infoModel.getToken()));
            headerMap.put("temp-id", SobotStringUtils.checkStringIsNull(infoModel.getToken()));
            headerMap.put("language", SobotStringUtils.checkStringIsNull(infoModel.getServiceWorkbenchLang()));
            headerMap.put("from", "2");
            // The caller's extra login parameters are sent as query parameters on this GET, with
            // an 8,000 ms timeout.
            SobotHttpUtils.doGet(cancelTag, host + "/chat-sdk/sdk/admin/v2/appEnter", 8 * 1000L, params, headerMap, new HttpBaseUtils.StringCallBack() {
                @Override
                public void onResponse(String result) {
                    // An empty body produces no callback.
                    if (!SobotStringUtils.isEmpty(result)) {
                        SobotBaseCode<OnlineUserEntity> baseModel = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotBaseCode<OnlineUserEntity>>() {
                        }.getType());
                        if (baseModel != null) {
                            // Here success means code "1" with data present, unlike the retCode
                            // "000000" used by the other endpoints in this class.
                            if ("1".equals(baseModel.getCode()) && baseModel.getData() != null) {
                                OnlineUserEntity userEntity = baseModel.getData();
                                // Not a copy: the fields below are written onto the caller's
                                // infoModel itself.
                                SobotServiceInfoModel tempServiceInfoModel = infoModel;
                                tempServiceInfoModel.setPu(SobotStringUtils.checkStringIsNull(userEntity.getPu()));
                                tempServiceInfoModel.setPuid(SobotStringUtils.checkStringIsNull(userEntity.getPuid()));
                                tempServiceInfoModel.setWslinkDefault(SobotStringUtils.checkStringIsNull(userEntity.getWslinkDefault()));
                                tempServiceInfoModel.setImFlag(userEntity.getImFlag());
                                tempServiceInfoModel.setKbVersion(SobotStringUtils.checkStringIsNull(userEntity.getKbVersion()));
                                tempServiceInfoModel.setRobotVersion(SobotStringUtils.checkStringIsNull(userEntity.getRobotVersion()));
                                tempServiceInfoModel.setOnlineVersion(SobotStringUtils.checkStringIsNull(userEntity.getOnlineVersion()));
                                // Status choice: when status is 2 and statusCode is 3 or more,
                                // statusCode is stored; otherwise status is stored. For example,
                                // status 2 with statusCode 4 stores 4, status 2 with statusCode 1
                                // stores 2, and status 1 stores 1.
                                if (userEntity.getStatus() == 2 && userEntity.getStatusCode() >= 3) {
                                    tempServiceInfoModel.setStatus(userEntity.getStatusCode());
                                } else {
                                    tempServiceInfoModel.setStatus(userEntity.getStatus());
                                }
                                tempServiceInfoModel.setImConsoleVersion(userEntity.getImConsoleVersion());
                                tempServiceInfoModel.setFuseWork(userEntity.getFuseWork());
                                tempServiceInfoModel.setWslinkBak(userEntity.getWslinkBak());
                                tempServiceInfoModel.setTopFlag(userEntity.getTopFlag());
                                tempServiceInfoModel.setTransferAuditFlag(userEntity.getTransferAuditFlag());

                                //客户列表排序(是否开启)
                                tempServiceInfoModel.setSortFlag(userEntity.getSortFlag());
                                //登录在线状态持久开关
                                tempServiceInfoModel.setDefaultAppLoginStatus(userEntity.getDefaultAppLoginStatus());
                                tempServiceInfoModel.setReadFlag(userEntity.getReadFlag());
                                tempServiceInfoModel.setCvtDigestButton(userEntity.getCvtDigestButton());
                                tempServiceInfoModel.setAssignmentMode(userEntity.getAssignmentMode());

                                // Only this branch does the final save to both the database and
                                // shared preferences.
                                setServiceInfo(tempServiceInfoModel);
                                SobotSharedPreferencesUtil.getInstance(context).put("sobot_login_user_info", tempServiceInfoModel);
                                if (resultBlock != null) {
                                    resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", tempServiceInfoModel);
                                }
                            } else {
                                // A non-"1" code, an unparsable body and a network error all still
                                // report success with the base profile, so the login completes
                                // without the online fields. None of these paths writes shared
                                // preferences here.
                                SobotLogUtils.i("appLogin 接口返回code不等于1:" + result);
                                if (resultBlock != null) {
                                    resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", infoModel);
                                }
                            }
                        } else {
                            SobotLogUtils.i("appLogin 接口请求结果为空");
                            if (resultBlock != null) {
                                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", infoModel);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e, String msg, int responseCode) {
                    SobotLogUtils.i(SobotStringUtils.checkStringIsNull(msg));
                    if (resultBlock != null) {
                        resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", infoModel);
                    }
                }

                @Override
                public void inProgress(int i) {
                }
            });
        } else {
            if (resultBlock != null) {
                resultBlock.resultBolok(SobotResultCode.CODE_SUCCEEDED, "登录成功", infoModel);
            }
        }
    }

    /**
     * Cached function list returned by getServiceFunctionVoModel. It is declared at the end but is
     * an instance field like the others.
     */
    private List<ServiceFunctionVoModel> functionVoModelList;
}
