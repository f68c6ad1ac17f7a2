/*
 * Exposes a static API for a phone agent: initWithConfig sets server hosts, wipes cached
 * preferences and stores an init flag in the SobotApplication map, the login methods refuse to run
 * until that flag is true, and a successful login opens the SobotSocketClient connection. After
 * login, the agent methods either query over HTTP through SobotCallApiUtils and hand results to a
 * SobotResultBlock, or build JSON command strings and send them over the socket, reporting failure
 * when it is not connected. The required order is initWithConfig, then a login method, then
 * agentLogin before any call control. WebRTC calls go through SobotJanusSipPhoneUtils, and speaker
 * and headset checks go through AudioManager.
 */
package com.sobot.callsdk;

import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.listener.SobotCallOption;
import com.sobot.callbase.listener.SobotVoipCallListener;
import com.sobot.callbase.listener.SobotVoipRegisterListener;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotBusyStatusEntity;
import com.sobot.callbase.model.SobotExtEntity;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callsdk.janus.SobotJanusSipPhoneUtils;
import com.sobot.callsdk.listener.SobotPhoneStatusListener;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.model.SobotAgentEntity;
import com.sobot.callsdk.model.SobotCallConfigEntity;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.SobotApplication;
import com.sobot.callsdk.utils.SobotCallApiUtils;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotCommonApi;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description： OpenApi 主要用来 加入队列并应答电话等一些常用业务
 */
public class SobotCallOpenApi {


    /**
     * 基础配置，单例或者全局提前初始化，可以写在App入口，配置Application初始化
     *
     * @param config
     * @param block
     */
    public static void initWithConfig(final Application application, SobotCallConfigEntity config, SobotResultBlock block) {
        // Initializes the SDK for the process. A null application fails before any global state is
        // touched; the failure goes to block when one is given, and otherwise only to the error
        // log. Because of this early return, the init flag stays unset and every login method will
        // refuse to run.
        if (application == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "initWithConfig 参数 application不能为空",null);
            } else {
                SobotLogUtils.e("initWithConfig 参数 application不能为空");
            }
            return;
        }
        // A null config skips all overrides. Each host value that is null or empty leaves the
        // current SobotCallBaseUrl value as it is, so callers can override just one host and keep
        // the others.
        if(config!=null){
            if(!TextUtils.isEmpty(config.getOpenApiHost())){
                SobotCallBaseUrl.setOpenApiHost(config.getOpenApiHost());
            }
            if(!TextUtils.isEmpty(config.getCallApiHost())){
                SobotCallBaseUrl.setCallApiHost(config.getCallApiHost());
            }
            if(!TextUtils.isEmpty(config.getStompSocketUri())){
                SobotCallBaseUrl.setStompSocketUri(config.getStompSocketUri());
            }
            if(!TextUtils.isEmpty(config.getSipProxy())){
                SobotCallBaseUrl.setSipProxy(config.getSipProxy());
            }
            if(!TextUtils.isEmpty(config.getJanusSocketUri())){
                SobotCallBaseUrl.setJanusSocketUri(config.getJanusSocketUri());
            }
        }
        //前提都是登录前请求，强制清空之前缓存的数据
        disConnnet(application);
        // Runs after disConnnet has closed the socket and any running SIP service, then wipes
        // every cached preference, including the AgentLoginInput.* keys and
        // sp_key_call_model_type_V6 that agentLogin writes. A second initWithConfig therefore
        // discards the state of a previous session.
        CallSharedPreferencesUtils.getInstance(application).clearAll();
        // The common layer receives the three host values joined end to end as they stand after
        // the overrides above. For example, with hosts "a", "b" and "c" it receives "abc". The
        // overrides must therefore run before this line.
        SobotCommonApi.init(application, SobotCallBaseUrl.getOpenApiHost()+SobotCallBaseUrl.getCallApiHost()+SobotCallBaseUrl.getStompSocketUri());
        // The flag is set last, only after the cleanup and common init above have finished without
        // throwing. The three login methods read this key, and a missing or false value blocks
        // them.
        SobotApplication.getmInstance().put("sobot_call_key_init",true);

        // Success is reported synchronously. No network work happens during initialization.
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "初始化成功",null);
        }
    }

    /**
     * 多种登录方式：登录账号
     *
     * @param context
     * @param loginUser
     * @param loginPwd
     * @param block
     */
    public static void loginWithAcount(final Context context, String loginUser, String loginPwd, final SobotResultBlock block) {
        // The init flag can be in one of three states. If it is absent, the block gets a message
        // asking for initWithConfig. If it is present but false, the block gets an "uninitialized"
        // message. Only true proceeds to login. The cast unboxes the stored Boolean; in this class
        // the flag is only ever stored as true.
        Object obj=SobotApplication.getmInstance().get("sobot_call_key_init");
        if(obj!=null) {
            boolean isInit = (boolean) SobotApplication.getmInstance().get("sobot_call_key_init");
            if(isInit) {
                ZCSobotCallApi.loginUser(context, loginUser, loginPwd, false,new SobotResultBlock(){

                    @Override
                    public void resultBolok(SobotResultCode code, String msg,Object obj) {
                        // The login result is forwarded to the caller before the socket side
                        // effects below run, so a caller reacting to success may find the socket
                        // still connecting.
                        if(block!=null){
                            block.resultBolok(code,msg,obj);
                        }
                        // The SDK model type is written as 1 on every outcome, failures included,
                        // so it does not tell whether login succeeded.
                        CallSharedPreferencesUtils.getInstance(context).put("sp_key_sdk_model_type",1);
                        // The socket is started only after a successful login and only when it is
                        // not already connected, so repeated logins do not call initAndConnect a
                        // second time on a live connection.
                        if(SobotResultCode.CODE_SUCCEEDED.equals(code)&&!SobotSocketClient.getInstance(context).isConnected()) {
                            SobotSocketClient.getInstance(context).initAndConnect();

                        }
                    }
                });

            }else{
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_FAILED, "未初始化：请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!",obj);
                }else{
                    SobotLogUtils.e("未初始化：请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
                }

            }
        }else{
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED, "请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!",obj);
            }else{
                SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
            }
        }

    }

    /**
     * 多种登录方式：登录Token
     *
     * @param context
     * @param loginUser
     * @param companyToken
     * @param block
     */
    public static void loginWithToken(final Context context, String loginUser, String companyToken, final SobotResultBlock block) {
        // Uses the same init-flag check as the account login. When the flag is missing or false,
        // this method only writes to the error log and does not invoke block.
        if(SobotApplication.getmInstance().get("sobot_call_key_init")!=null) {
            boolean isInit = (boolean) SobotApplication.getmInstance().get("sobot_call_key_init");

            if(isInit) {
                ZCSobotCallApi.loginWithCompanyToken(context, loginUser, companyToken, false,new SobotResultBlock(){

                    @Override
                    public void resultBolok(SobotResultCode code, String msg,Object obj) {
                        if(block!=null){
                            block.resultBolok(code,msg,obj);
                        }

                        // Same post-login steps as the account login: the model type is stored on
                        // any outcome, and the socket connects only on success when it is not
                        // already connected.
                        CallSharedPreferencesUtils.getInstance(context).put("sp_key_sdk_model_type",1);
                        if(SobotResultCode.CODE_SUCCEEDED.equals(code)&&!SobotSocketClient.getInstance(context).isConnected()) {
                            SobotSocketClient.getInstance(context).initAndConnect();

                        }
                    }
                });
            }else{
                SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");

            }

        }else{
            SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");

        }


    }

    /**
     * 多种登录方式：登录appKey
     *
     * @param loginUser
     * @param appKey
     * @param block
     */
    public static void loginWithAppkey(final Context context, String loginUser, String appKey, String appId, final SobotResultBlock block) {
        // Follows the token login pattern and also passes appId through. When the SDK is not
        // initialized, it only logs and block is not invoked.
        if(SobotApplication.getmInstance().get("sobot_call_key_init")!=null) {
            boolean isInit = (boolean) SobotApplication.getmInstance().get("sobot_call_key_init");
            if(isInit) {
                ZCSobotCallApi.loginWithAppkey(context, loginUser, appKey,appId,false,new SobotResultBlock(){

                    @Override
                    public void resultBolok(SobotResultCode code, String msg,Object obj) {
                        if(block!=null){
                            block.resultBolok(code,msg,obj);
                        }

                        CallSharedPreferencesUtils.getInstance(context).put("sp_key_sdk_model_type",1);
                        if(SobotResultCode.CODE_SUCCEEDED.equals(code)&&!SobotSocketClient.getInstance(context).isConnected()) {
                            SobotSocketClient.getInstance(context).initAndConnect();
                        }
                    }
                });
            }else{
                SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");

            }
        }else{
            SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");

        }


    }

    /**
     * 获取登录后返回的服务信息
     *
     * @param context
     * @return
     */
    public static SobotServiceInfoModel getServiceVoInfos(Context context) {
        // The context is not used. The result is whatever service info the SobotLoginTools
        // singleton cached at login, and null means no login has stored it yet. Most callers below
        // dereference the result directly, so they depend on isLogin having passed first.
        SobotServiceInfoModel sobotServiceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (sobotServiceVo != null) {
            return sobotServiceVo;
        } else {
            SobotLogUtils.e("请先调用【 SobotCallOpenApi.loginWithToken() 或者 SobotCallOpenApi.loginWithAcount() 】 方法登录获取座席信息");
            return null;
        }
    }


    public static void queryUnusedExts(Context context, SobotResultBlock block) {
        // Fetches the extension list for the logged-in agent's service id. On success, obj is the
        // List<SobotExtensionEntity>; on failure, obj is the server's description string.
        // agentLogin calls this overload and casts obj back to that list type.
        String funName = "SobotCallOpenApi queryUnusedExts";
        if (!isLogin(context, funName, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        SobotCallApiUtils.getZhiChiApi(context).getExtensionList(context,serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotExtensionEntity>>() {
            @Override
            public void onSuccess(List<SobotExtensionEntity> sobotExtensionEntities) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用成功", sobotExtensionEntities);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", des);
                }
            }
        });

    }

    public static void queryUnusedExts(Context context, SobotResultCallBack<List<SobotExtensionEntity> > resultCallBack) {
        String funName = "SobotCallOpenApi queryUnusedExts";
        // isLogin gets a null block here, so when the user is not logged in the problem is only
        // logged and resultCallBack is never called.
        if (!isLogin(context, funName, null)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // The caller's callback is passed straight to the HTTP layer, so success and failure
        // arrive in SobotResultCallBack form instead of as SobotResultCode values.
        SobotCallApiUtils.getZhiChiApi(context).getExtensionList(context,serviceVo.getServiceId(), "1", resultCallBack);

    }

    public static void queryPhoneType(Context context, SobotResultBlock block) {
        String funName = "SobotCallOpenApi queryPhoneType";
        if (!isLogin(context, funName, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // On success the caller receives the entity's getJson() value rather than the entity
        // itself. On failure obj carries the description string.
        SobotCallApiUtils.getZhiChiApi(context).phoneTypes(context,serviceVo.getServiceId(), "1", new SobotResultCallBack<SobotAgentEntity>() {
            @Override
            public void onSuccess(SobotAgentEntity sobotAgentEntity) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用成功", sobotAgentEntity.getJson());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", des);
                }
            }
        });

    }


    public static void queryStates(Context context, SobotResultBlock block) {
        String funName = "SobotCallOpenApi queryStates";
        if (!isLogin(context, funName, block)) {
            return;
        }
        // Unlike the other queries, this one needs no service id. It only requires isLogin to pass
        // and returns the raw list of login status entities.
        SobotCallApiUtils.getZhiChiApi(context).getLoginStatus(context,new SobotResultCallBack<List<SobotLoginStatusEntity>>() {
            @Override
            public void onSuccess(List<SobotLoginStatusEntity> sobotLoginStatusEntities) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用成功", sobotLoginStatusEntities);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", des);
                }
            }
        });
    }

    /**
     * 判断是否登录
     *
     * @param context
     * @param methodName
     * @param block
     * @return
     */
    public static boolean isLogin(Context context, String methodName, SobotResultBlock block) {
        // The checks run in a fixed order: a null context is rejected first, then a missing login.
        // Each failure is reported through block when it is present and otherwise logged, and
        // methodName is embedded in the message so callers can tell which API refused. Most public
        // APIs here use this as their gate.
        if (context == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, methodName + "接口 context 不能为空",null);
            } else {
                SobotLogUtils.e(methodName + "接口 context 不能为空");
            }
            return false;
        }
        if (!SobotLoginTools.getInstance().isLogin()) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, " 调用 " + methodName + " 接口失败",null);
            } else {
                SobotLogUtils.e(" 调用 " + methodName + " 接口失败");
            }
            return false;
        }
        return true;
    }



    /**
     * 设置注册监听
     * @param voipRegisterListener
     */
    public static void setRegistrationListener(SobotVoipRegisterListener voipRegisterListener){
        // A null listener is ignored, so the previously stored one stays active. The target is a
        // static field on SobotCallOption, so the last non-null listener set anywhere in the
        // process wins.
        if(voipRegisterListener!=null){
            SobotCallOption.voipRegisterListener = voipRegisterListener;
        }

    }

    /**
     * 设置 服务监听，拨打电话
     * @param voipCallListener
     */
    public static void setVoipCallListener(SobotVoipCallListener voipCallListener){
        // Same rule as the registration listener: null keeps the current call listener, and the
        // value is shared process-wide through SobotCallOption.
        if(voipCallListener!=null){
            SobotCallOption.voipCallListener = voipCallListener;
        }

    }

    /**
     * 座席登录
     *
     * @param context
     * @param agentState           座席状态
     * @param phoneType            接听方式：pstn 或 webrtc
     * @param bindExt              绑定分机账号，必填
     * @param bindMobile           绑定手机号 phoneType选pstn时必填
     * @param thisQueues           技能组，选填
     * @param block
     */
    public static void agentLogin(final Context context, String agentState, String phoneType, String bindExt, String bindMobile,List<String> thisQueues, SobotResultBlock block) {
        // Checks run in this order: login, phoneType present, bindExt present, and bindMobile
        // present for pstn. Only then is any input persisted. Each rejection returns before
        // touching preferences, the socket or the SIP service.
        String funName = "签入 agentLogin ";
        if (!isLogin(context, funName, block)) {
            return;
        }

        if (TextUtils.isEmpty(phoneType)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口 phoneType 接听方式 不能为空",null);
            } else {
                SobotLogUtils.e(funName + " 接口 phoneType 接听方式 不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(bindExt)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口 参数bindExt 绑定分机账号 不能为空",null);
            } else {
                SobotLogUtils.e(funName + " 接口 参数bindExt 绑定分机账号 不能为空");
            }
            return;
        }

        // The comparison is exact and case-sensitive. A value such as "PSTN" skips this check and
        // ends in the unsupported-mode branch at the bottom, after its inputs have already been
        // stored.
        if (phoneType.equals("pstn") && TextUtils.isEmpty(bindMobile)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口,手机登录方式 参数bindMobile 绑定电话号码 不能为空",null);
            } else {
                SobotLogUtils.e(funName + " 接口,手机登录方式 参数bindMobile 绑定电话号码  不能为空");
            }
            return;
        }
        if (phoneType.equals("webrtc") && TextUtils.isEmpty(bindExt)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口,sip登录方式 参数bindExt 分机账号不能为空",null);
            } else {
                SobotLogUtils.e(funName + " 接口,sip登录方式 参数bindExt 分机账号不能为空 不能为空");
            }
            return;
        }

        // These inputs are persisted before the mode is dispatched. An unsupported phoneType is
        // therefore still saved, together with bindExt and bindMobile, even though login is then
        // refused.
        CallSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.phoneType", phoneType);
        CallSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.bindExt", bindExt);
        CallSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.bindMobile", bindMobile);
        // A null or empty queue list becomes "", which later drops the thisQueues field from the
        // socket message entirely. For example, ["q1","q2"] is stored and sent as the JSON array
        // text ["q1","q2"].
        String thisQueuesStr="";
        if(thisQueues!=null&& thisQueues.size()>0){
            thisQueuesStr= SobotGsonUtil.beanToJson(thisQueues);
        }

        CallSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.thisQueues", thisQueuesStr);
        // Makes a final copy so the anonymous Runnable in the pstn branch can capture the queue
        // JSON.
        final String thisQueuesJson = thisQueuesStr;


        // WebRTC mode stores model type 2 and starts the Janus SIP service before querying
        // extensions. This gives the service time to come up before the SIP login that runs 1500
        // ms after a match is found.
        if ("webrtc".equals(phoneType)) {
            CallSharedPreferencesUtils.getInstance(context).put("sp_key_call_model_type_V6", 2);
            SobotJanusSipPhoneUtils.startService(context);
            queryUnusedExts(context, new SobotResultBlock() {
                @Override
                public void resultBolok(SobotResultCode code, String msg, Object obj) {
                    if (code == SobotResultCode.CODE_SUCCEEDED) {
                        // A null obj leaves an empty list. That list yields no match and ends in
                        // the "extension not found" failure rather than in an exception.
                        List<SobotExtensionEntity> list = new ArrayList<>();
                        if (obj != null) {
                            list = (List<SobotExtensionEntity>) obj;
                        }
                        SobotExtensionEntity extEntity = null;
                        // The loop checks every entry without breaking out early. If several
                        // entries share the same ext value, the last one wins and supplies the
                        // domain and password.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getExt().equals(bindExt)) {
                                extEntity = list.get(i);
                            }
                        }
                        if (extEntity == null) {
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口：未查询到该分机号", null);
                            }

                        } else {
                            SobotExtensionEntity finalExtEntity = extEntity;
                            // The no-argument Handler binds to the Looper of the thread running
                            // this callback. The 1500 ms delay separates the SIP registration from
                            // the service start above.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The registration listener is a singleton. This run
                                    // overwrites its context, line status, status label and SIP
                                    // model, replacing values from any earlier agentLogin.
                                    SobotRegistrationListener registerListener = SobotRegistrationListener.getInstance();
                                    registerListener.setContext(context.getApplicationContext());
                                    registerListener.setLineStatus(agentState);

                                    // Only agentState "2" selects the do-not-disturb label. Any
                                    // other value, including null, selects the free label, while
                                    // the raw agentState is still stored as the line status.
                                    if ("2".equals(agentState)) {
                                        registerListener.setLineStatusName(context.getResources().getString(R.string.sobot_custom_do_not_disturb));
                                    } else {
                                        registerListener.setLineStatusName(context.getResources().getString(R.string.sobot_custom_v6_free));
                                    }

                                    // The SIP credentials combine the caller's bindExt with the
                                    // matched extension's domain as server and its password. For
                                    // example, ext "8001" with domain "d" becomes agent 8001 at d.
                                    CallSipModel sipModel = new CallSipModel();
                                    sipModel.setAgentNumber(bindExt);
                                    sipModel.setServerIP(finalExtEntity.getDomain());
                                    sipModel.setAgentPwd(finalExtEntity.getPassword());
                                    registerListener.setSipModel(sipModel);

                                    // The service info is read again when the delay ends. If it
                                    // has been cleared in the meantime, setAccount and login are
                                    // skipped, while the listener fields above have already been
                                    // set.
                                    SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                                    SobotPhoneStatusListener phoneStatusListener = SobotPhoneStatusListener.getInstance();
                                    phoneStatusListener.setContext(context);

                                    if (serviceVo != null) {
                                        SobotJanusSipPhoneUtils.setAccount(sipModel.getAgentNumber(), sipModel.getAgentPwd(), sipModel.getServerIP());
                                        SobotJanusSipPhoneUtils.login(context.getApplicationContext());
                                    }
                                }
                            }, 1500);
                            // Success is reported right after the registration is scheduled. It
                            // means only that the extension was found, not that SIP login has
                            // happened; that happens 1500 ms later and is not reported here.
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
                            }

                        }

                    } else {
                        // A failed extension query is reported with the same "extension not found"
                        // message as a lookup with no match. The server's description is not
                        // passed on.
                        if (block != null) {
                            block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口：未查询到该分机号", null);
                        }
                    }

                }
            });


        } else if ("pstn".equals(phoneType)) {
            // PSTN mode stores model type 3 and uses the socket instead of the SIP service.
            CallSharedPreferencesUtils.getInstance(context).put("sp_key_call_model_type_V6", 3);
            if (SobotSocketClient.getInstance(context).isConnected()) {
                SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
                // referenceID and creationTime share one millisecond timestamp. Caller values are
                // spliced into the JSON text as they are, so a null bindMobile is sent as the text
                // null inside quotes. The fields agentType "1", unbindExtOnLogout "false" and
                // edgeOut "1" are fixed.
                String currentTime = "" + System.currentTimeMillis();
                SobotSocketClient.getInstance(context).send("{\n" +
                        "    \"messageID\": \"RequestAgentLogin\",\n" +
                        "    \"referenceID\": " + currentTime + ",\n" +
                        "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                        "    \"agentType\": \"1\",\n" +
                        "    \"agentState\": \"" + agentState + "\",\n" +
                        "    \"phoneType\": \"" + phoneType + "\",\n" +
                        "    \"bindExt\": \"" + bindExt + "\",\n" +
                        "    \"bindMobile\": \"" + bindMobile + "\",\n" +
                        "    \"unbindExtOnLogout\": \"false\",\n" +
                        "\"edgeOut\": \"1\"," +
                        "    \"userData\": {\n" +
                        "        \"__fromChannel\": \"SobotMobilePhone\"" +
                        "    },\n" +
                        (SobotStringUtils.isEmpty(thisQueuesJson) ? "" : "    \"thisQueues\": " +thisQueuesJson + " ,\n")+
                        "    \"creationTime\": " + currentTime + "\n" +
                        "}\n");
                // Success means the message was handed to send. No server response is awaited.
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi login 成功", null);
                }

            } else {
                // When the socket is down, a connection is started and checked exactly once after
                // 1500 ms. There is no further retry, so a slower connection ends in the failure
                // branch below.
                SobotSocketClient.getInstance(context).initAndConnect();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SobotSocketClient.getInstance(context).isConnected()) {
                            // The service info is read again when the delay ends, and the same
                            // RequestAgentLogin payload is built as in the connected branch.
                            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
                            String currentTime = "" + System.currentTimeMillis();
                            SobotSocketClient.getInstance(context).send("{\n" +
                                    "    \"messageID\": \"RequestAgentLogin\",\n" +
                                    "    \"referenceID\": " + currentTime + ",\n" +
                                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                    "    \"agentType\": \"1\",\n" +
                                    "    \"agentState\": \"" + agentState + "\",\n" +
                                    "    \"phoneType\": \"" + phoneType + "\",\n" +
                                    "    \"bindExt\": \"" + bindExt + "\",\n" +
                                    "    \"bindMobile\": \"" + bindMobile + "\",\n" +
                                    "    \"unbindExtOnLogout\": \"false\",\n" +
                                    "\"edgeOut\": \"1\"," +
                                    "    \"userData\": {\n" +
                                    "        \"__fromChannel\": \"SobotMobilePhone\"" +
                                    "    },\n" +
                                    (SobotStringUtils.isEmpty(thisQueuesJson) ? "" : "    \"thisQueues\": " + thisQueuesJson + " ,\n")+
                                    "    \"creationTime\": " + currentTime + "\n" +
                                    "}\n");
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi login 成功", null);
                            }
                        } else {
                            // If the socket is still not connected after the single delayed check,
                            // the login is reported as failed and nothing is sent.
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_FAILED, "调用 SobotCallOpenApi login 失败，原因：Stomp 没有连接上", null);
                            }
                        }
                    }
                }, 1500);

            }

        } else {
            // Any phoneType other than exactly "webrtc" or "pstn" ends here, after its inputs have
            // already been stored in preferences.
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "接听方式 只支持 pstn：手机 和 webrtc：网页",null);
            } else {
                SobotLogUtils.e("接听方式 只支持 pstn：手机 和 webrtc：网页");
            }
        }
    }

    /**
     * 座席签出
     *
     * @param context
     * @param block
     * @return
     */
    public static void agentLogout(Context context, SobotResultBlock block) {
        // Sends RequestAgentLogout with the company and agent ids only when the socket is
        // connected. Success means the message was sent, not that the server confirmed the logout.
        if (!isLogin(context, "SobotCallOpenApi logout", block)) {
            return;
        }

        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestAgentLogout\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi logout  成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用SobotCallOpenApi logout 失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 座席就绪
     *
     * @param context
     */
    public static void agentReady(final Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi ready", block)) {
            return;
        }

        // Sends RequestAgentReady. finishCallAfterWork sends this same message with the same
        // fields.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestAgentReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi ready  成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用SobotCallOpenApi ready 失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    public static void queryLoginBindingInfo(Context context,SobotResultBlock block){
        // Unlike most methods, this one checks for null service info explicitly after isLogin and
        // fails cleanly instead of dereferencing it. Success passes the binding entity's getJson()
        // value.
        if (!isLogin(context, "SobotCallOpenApi queryBusyStatus", block)) {
            return;
        }
        SobotServiceInfoModel serviceVo =getServiceVoInfos(context);
        if(serviceVo==null){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"调用失败",null);
            }
            return;
        }

        SobotCallApiUtils.getZhiChiApi(context).queryLoginBindingInfo(context,serviceVo.getServiceId(), new SobotResultCallBack<SobotLoginBindEntity>() {
            @Override
            public void onSuccess(SobotLoginBindEntity loginBindEntity) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED,"调用成功",loginBindEntity.getJson());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_FAILED,"调用失败",des);
                }
            }
        });
    }


    /**
     * 业务查询座席可签入的技能组
     *
     * @param context
     * @param block
     */
    public static void queryAvailableQueues(Context context,SobotResultBlock block){
        String funName="查询座席可签入的技能组: queryAvailableQueues ";
        // On failure this query puts the server description into the message text and passes a
        // null obj. Most sibling queries put the description into obj instead.
        if (!isLogin(context, funName, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo =getServiceVoInfos(context);
        if(serviceVo==null){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,funName+"调用失败",null);
            }
            return;
        }

        SobotCallApiUtils.getZhiChiApi(context).queryAvailableQueues(context,serviceVo.getServiceId(), new SobotResultCallBack<List<QueueAgentCheckin>>() {
            @Override
            public void onSuccess(List<QueueAgentCheckin> queueAgentCheckins) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED,funName+"调用成功",queueAgentCheckins);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_FAILED,funName+"调用失败:"+des,null);
                }
            }
        });
    }

    /**
     * 座席查询状态列表
     *
     * @param context
     */
    public static void queryBusyStatus(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi queryBusyStatus", block)) {
            return;
        }
        // Returns the list of busy statuses for this agent. Each entry presumably supplies a
        // reasonCode for agentNotReady, though this file does not link the two.
        SobotServiceInfoModel serviceVo =getServiceVoInfos(context);
        if(serviceVo==null){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"调用失败",null);
            }
            return;
        }

        SobotCallApiUtils.getZhiChiApi(context).queryBusyStatuses(context,serviceVo.getServiceId(), new SobotResultCallBack<List<SobotBusyStatusEntity>>() {
            @Override
            public void onSuccess(List<SobotBusyStatusEntity> sobotBusyStatusEntities) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 queryBusyStatus 成功", sobotBusyStatusEntities);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", des);
                }
            }
        });

    }

    /**
     * 座席查询可用分机号
     *
     * @param context
     * @param block 三方传递的响应
     */
    public static void queryAvailableExts(Context context, final SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi queryBusyStatus", block)) {
            return;
        }
        // Uses queryAvailableExts and returns SobotExtEntity items. queryUnusedExts, by contrast,
        // calls getExtensionList and returns SobotExtensionEntity items.
        SobotServiceInfoModel serviceVo =getServiceVoInfos(context);
        if(serviceVo==null){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"调用失败",null);
            }
            return;
        }

        SobotCallApiUtils.getZhiChiApi(context).queryAvailableExts(context,serviceVo.getServiceId(), new SobotResultCallBack<List<SobotExtEntity>>() {
            @Override
            public void onSuccess(List<SobotExtEntity> sobotExtEntities) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用成功", sobotExtEntities);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", des);
                }
            }
        });

    }

    /**
     * 业务进入忙
     *
     * @param context
     */
    public static void agentNotReady(Context context,String reasonCode, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi notReady", block)) {
            return;
        }
        // An empty or null reasonCode is rejected before the socket is checked. A non-empty value
        // is inserted into the JSON as a quoted string without any further checks.
        if (TextUtils.isEmpty(reasonCode)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "notReady接口 参数reasonCode 置忙原因 不能为空",null);
            } else {
                SobotLogUtils.e("notReady接口 参数reasonCode 置忙原因 不能为空");
            }
            return;
        }

        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestAgentNotReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"reasonCode\": \""+reasonCode+"\",\n"+
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi notReady  成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用SobotCallOpenApi notReady 失败，原因：Stomp 没有连接上", null);
            }
        }

    }

    /**
     * 座席重置注销/重置签出
     *
     * @param context
     */
    public static void resetLogout(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi resetLogout", block)) {
            return;
        }

        // Sends RequestAgentResetLogout, which carries the same fields as a normal logout request.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestAgentResetLogout\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi resetLogout 成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用SobotCallOpenApi resetLogout 失败，原因：Stomp 没有连接上", null);
            }
        }

    }

    /**
     * 业务端外呼
     *
     * @param context
     * @param otherDN
     * @param privacyNumber  被叫号码隐私保护，非空时，开启隐私保护
     * @param ANI
     * @param outboundPlanCode
     * @param agentANI
     */
    public static void makeCall(Context context, String otherDN, String privacyNumber, String ANI, String outboundPlanCode, String agentANI, SobotResultBlock block) {
        String funName = "外呼 makeCall ";
        if (!isLogin(context, funName, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        // userData defaults to the literal "{}". A non-empty privacyNumber turns it into a one-key
        // JSON object; for example, "p1" gives {"privacyNumber":"p1"}.
        String userData = "{}";
        if (!TextUtils.isEmpty(privacyNumber)) {
            Map<String, String> map = new HashMap<>();
            map.put("privacyNumber", privacyNumber);
            userData = SobotGsonUtil.beanToJson(map);
        }
        // The connection is checked after userData is built. otherDN, ANI, outboundPlanCode and
        // agentANI are concatenated as they are, so any null among them is sent as the text null
        // inside quotes.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestMakeCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"otherDN\": \"" + otherDN + "\",\n" +
                    "    \"ANI\": \"" + ANI + "\",\n" +
                    "    \"outboundPlanCode\": \"" + outboundPlanCode + "\",\n" +
                    "    \"agentANI\": \"" + agentANI + "\",\n" +
                    "    \"userData\": " + userData + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + "调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + "调用失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 业务端外呼
     *
     * @param context
     * @param otherDN 被叫号码
     * @param ANI 外显号码
     * @param outboundPlanCode 外呼计划编码
     * @param agentANI 绑定的号码
     * @param userDataMap 附加其他参数，非必填
     * @param block
     */
    public static void makeCall(Context context, String otherDN, String privacyNumber, String ANI,String outboundPlanCode,String agentANI, Map<String, String> userDataMap, SobotResultBlock block) {
        String funName = "外呼 makeCall ";
        if (!isLogin(context, funName, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        String userData;
        // Copies the caller's map so that adding privacyNumber never changes the map that was
        // passed in.
        Map<String, String> map = new HashMap<>();
        if (userDataMap != null) {
            map.putAll(userDataMap);
        }

        // privacyNumber is written after putAll, so it overrides any privacyNumber key in
        // userDataMap. For example, a map with privacyNumber "a" plus a privacyNumber argument of
        // "b" sends "b".
        if (!TextUtils.isEmpty(privacyNumber)) {
            map.put("privacyNumber", privacyNumber);
        }
        // An empty merged map gives "{}" explicitly, which matches the other overload's output
        // when there is no user data.
        if(map.isEmpty()){
            userData="{}";
        }else{
            userData = SobotGsonUtil.beanToJson(map);
        }

        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestMakeCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"otherDN\": \"" + otherDN + "\",\n" +
                    "    \"ANI\": \"" + ANI + "\",\n" +
                    "    \"outboundPlanCode\": \"" + outboundPlanCode + "\",\n" +
                    "    \"agentANI\": \"" + agentANI + "\",\n" +
                    "    \"userData\": " + userData + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + "调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + "调用失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 拒接来电
     *
     */
    public static void rejectCall(Context context, SobotResultBlock block) {
        if (!isLogin(context, "rejectCall", block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();

        if (SobotSocketClient.getInstance(context).isConnected()) {
            // Rejecting sends RequestHangup with only the agent id and agentType. The hangup
            // overload that takes a service model also sends companyId.
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 rejectCall 成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用 rejectCall 失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 接听
     *
     * @param context
     * @param jsep
     * @param block
     */
    public static void answer(Context context, String jsep, SobotResultBlock block) {
        if (!isLogin(context, "answer", block)) {
            return;
        }

        // An empty SDP string is rejected before anything is called. Otherwise it goes to the
        // Janus accept call, and success is reported right after that call returns, without
        // waiting for media.
        if (TextUtils.isEmpty(jsep)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, " 接听接口answer SessionDescription 不能为空",null);
            }
            return;
        }
        SobotJanusSipPhoneUtils.accept(context, jsep);
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 answer 成功", null);
        }

    }

    /**
     * 挂断
     *
     * @param context
     */
    public static void hangup(Context context, SobotResultBlock block) {
        if (!isLogin(context, "hangup", block)) {
            return;
        }

        // This overload ends the WebRTC call locally through Janus. It sends no socket message and
        // does not check the socket connection.
        SobotJanusSipPhoneUtils.hangUp();
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 hangup 成功", null);
        }

    }

    public static void hangup(Context context, SobotServiceInfoModel serviceVo, SobotResultBlock block) {
        // This overload skips isLogin entirely. The caller must pass non-null service info,
        // because its ids are read directly when the socket is connected.
        String funTag = "hangup";

        String currentTime = "" + System.currentTimeMillis();
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }

    }

    /**
     * 保持通话
     * @param context
     */
    public static void holdCall(Context context, SobotResultBlock block) {
        if (!isLogin(context, "holdCall", block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        // Sends RequestHoldCall. To release the hold, either retrieveCall or cancalHoldCall can be
        // used; both send RequestRetrieveCall.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestHoldCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 holdCall 成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用 holdCall 失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 取消保持
     * @param context
     */
    public static void retrieveCall(Context context, SobotResultBlock block) {
        String funName="retrieveCall";
        if (!isLogin(context, funName, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        // Sends RequestRetrieveCall. cancalHoldCall sends exactly the same message and differs
        // only in the text of its result.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestRetrieveCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName+"调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName+"调用失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 静音
     * @param context
     * @param block
     */
    public static void muteCall(Context context, SobotResultBlock block) {
        String funTag="muteCall";
        if (!isLogin(context, funTag, block)) {
            return;
        }

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        // Sends RequestMute over the socket. This does not touch local audio, so the SIP media
        // stream is left unchanged.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestMute\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 取消静音
     * @param context
     * @param block
     */
    public static void unMuteCall(Context context, SobotResultBlock block) {
        String funTag="unMuteCall";

        if (!isLogin(context, funTag, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        // Sends RequestUnmute over the socket, carrying the same fields as the mute request.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestUnmute\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }


    }

    /**
     * 取消保持通话
     * @param context
     * @param block
     */
    public static void cancalHoldCall(Context context,SobotResultBlock block) {
        String funTag="cancalHoldCall";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        // Sends the same RequestRetrieveCall message as retrieveCall, so the two can be used
        // interchangeably.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestRetrieveCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }

    }

    /**
     *
     * 发送满意度
     *
     * @param context
     * @param autoSatisfy 1:发送   0：不发
     * @param block
     */
    public static void sendSatisfacion(Context context,int autoSatisfy,SobotResultBlock block){
        String funTag="sendSatisfacion";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotSocketClient.getInstance(context).isConnected()) {

            // The satisfaction flag is sent on a RequestHangup message, and its value is
            // normalized: 1 stays 1, and any other value, such as 2 or -1, becomes 0.
            // sendSatisfaction further down passes its value through unchanged.
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"autoSatisfy\": " + (autoSatisfy == 1 ? 1 : 0) + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 转接功能
     * @param context
     * @param targetType 接收者的类型：0：技能组 1：分机 2：号码
     * @param target 技能组编码、分机编号或电话号码
     * @param block
     */
    public static void sendTransfer(Context context, int targetType, String target,SobotResultBlock block){
        String funTag="sendSatisfacion";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotSocketClient.getInstance(context).isConnected()) {
            // targetType is sent as a quoted string, so 1 becomes "1". target is inserted as it
            // is, and userData always carries the fixed switchCurrentTabs value AutoJump.
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestSingleTransfer\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"targetType\": \"" + targetType + "\",\n" +
                    "    \"target\": \"" + target + "\",\n" +
                    "    \"userData\": {\n" +
                    "       \"switchCurrentTabs\": \"AutoJump\"\n" +
                    "    },\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 延长座席整理时间
     *
     * @param context
     * @param delayTime 延长时间，单位：秒
     * @param block
     */
    public static void delayCallAfterWork(Context context,int delayTime,SobotResultBlock block){
        String funTag="delayCallAfterWork";
        if (!isLogin(context, funTag, block)) {
            return;
        }

        // Both bounds are inclusive: 30 and 900 are accepted, while 29 and 901 are rejected before
        // the socket is checked.
        if(delayTime>900||delayTime<30){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"座席可以延长整理时长范围30-900秒",null);
            }else{
                SobotLogUtils.e("座席可以延长整理时长范围30-900秒");
            }
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotSocketClient.getInstance(context).isConnected()) {
            // delayTime is sent as a bare JSON number, unlike most fields here, which are quoted
            // strings.
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestDelayCallAfterWork\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"delayTime\": " +delayTime + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 结束整理
     *
     * @param context
     * @param block

     */
    public static void finishCallAfterWork(Context context,SobotResultBlock block){
        String funTag="finishCallAfterWork";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            // Ending after-call work sends the same RequestAgentReady message that agentReady
            // sends.
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestAgentReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 结束整理并置忙
     *
     * @param context
     * @param block

     */
    public static void finishCallAfterWorkAndBusy(Context context,SobotResultBlock block){
        String funTag="finishCallAfterWorkAndBusy";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            // Sends the same ready request with userData endACW2Busy set to "true". This is the
            // only field that distinguishes it from finishCallAfterWork.
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestAgentReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"userData\": {\n" +
                    "       \"endACW2Busy\": \"true\"\n" +
                    "    },\n"+
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     *  发送dtmf 按键
     *
     * @param context
     * @param block
     */
    public static void sendDtmf(Context context,String dtmfDigits,SobotResultBlock block){
        String funTag="sendDtmf";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        // Both null and empty input are rejected here.
        if(SobotStringUtils.isEmpty(dtmfDigits)){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"按键值为空，请重新输入",null);
            }else{
                SobotLogUtils.e("按键值为空，请重新输入");
            }

            return;
        }
        // Exactly one character is allowed. For example, "5" is sent and "12" is rejected. The
        // character is not checked against any keypad set, so any single character passes.
        if(dtmfDigits.length()>1){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"按键值输入异常，一次只能发送一个按键值",null);
            }else{
                SobotLogUtils.e("按键值输入异常，一次只能发送一个按键值");
            }
            return;
        }

        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestSendDtmf\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"dtmfDigits\": \""+dtmfDigits+"\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funTag+" 调用成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funTag+" 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 获取外呼计划
     * @param context
     * @param block
     */
    public static void queryOutBoudRoutesRules(Context context,SobotResultBlock block){
        String funTag="queryOutBoudRoutesRules";
        if (!isLogin(context, funTag, block)) {
            return;
        }
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // Success passes the routes entity's getJson() value. Failure puts the description into
        // the message text and passes a null obj.
        SobotCallApiUtils.getZhiChiApi(context).queryOutBoudRoutesRules(context, serviceVo.getServiceId(),new SobotResultCallBack<SobotOutboundRoutesEntity >() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity o) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED,funTag+" 调用成功",o.getJson());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_FAILED,funTag+"："+des,null);
                }
            }
        });

    }

    /**
     * 接口切换外呼计划
     * @param context
     * @param explicitRule 外显规则编码 1：固定外显，2：动态外显
     * @param explicitNumber 外显号码
     * @param explicitCode 动态外呼计划编码，explicitRule=2 时必填
     * @param block
     */
    public static void switchOutBoudRoutesRules(Context context,String explicitRule,String explicitCode,String explicitNumber,SobotResultBlock block){
        String funTag="switchOutBoudRoutesRules";
        if (!isLogin(context, funTag, block)) {
            return;
        }

        // explicitRule is required and is checked before the rule-specific check below.
        if(SobotStringUtils.isEmpty(explicitRule)){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"外显规则必填项，不能为空",null);
            }else{
                SobotLogUtils.e("外显规则必填项，不能为空");
            }
            return;
        }

        // Only rule "2" requires explicitCode. Rule "1" or any other value passes without it, and
        // explicitNumber is never validated.
        if(explicitRule.equals("2")&&SobotStringUtils.isEmpty(explicitCode)){
            if(block!=null){
                block.resultBolok(SobotResultCode.CODE_FAILED,"外显规则为动态外显号码方案时，动态外显方案编码不能为空",null);
            }else{
                SobotLogUtils.e("外显规则为动态外显号码方案时，动态外显方案编码不能为空");
            }
            return;
        }

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // Arguments go to the HTTP layer in the order rule, code, number. This matches the
        // method's parameter order, not the order in which its Javadoc lists them.
        SobotCallApiUtils.getZhiChiApi(context).switchOutBoudRoutesRules(context, serviceVo.getServiceId(),explicitRule, explicitCode,explicitNumber, new SobotResultCallBack<SobotOutboundRoutesEntity>() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity outboundRoutesEntity) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED,funTag+" 调用成功",outboundRoutesEntity.getJson());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if(block!=null){
                    block.resultBolok(SobotResultCode.CODE_FAILED,funTag+"："+des,null);
                }
            }
        });

    }


    /**
     * 断开链接，清空缓存
     *
     * @param context
     */
    public static void disConnnet(Context context) {

        // The socket is disconnected first, even when context is null, so initWithConfig always
        // drops an existing socket before clearing preferences.
        if (SobotSocketClient.getInstance(context) != null) {
            SobotSocketClient.getInstance(context).disconnect();
        }
        // A null context stops here, after the socket is closed but before the SIP service is
        // stopped.
        if (context == null) {
            return;
        }

        // Both branches below run the same steps, so whether service info exists does not change
        // the teardown.
        boolean islogin = (SobotLoginTools.getInstance().getServiceInfo() != null);
        if (!islogin) {
            // 停止服务并退出登录
            if (SobotJanusSipPhoneUtils.isServiceRun()) {
                // The order is fixed: log the SIP user out, clear the listener's login flag, then
                // stop the service. This only happens when the service reports that it is running.
                SobotJanusSipPhoneUtils.logoutUser();
                SobotRegistrationListener.getInstance().isLogin=false;
                SobotJanusSipPhoneUtils.stopService(context);
            }
        } else {
            // 停止服务并退出登录
            if (SobotJanusSipPhoneUtils.isServiceRun()) {
                SobotJanusSipPhoneUtils.logoutUser();
                SobotRegistrationListener.getInstance().isLogin=false;
                SobotJanusSipPhoneUtils.stopService(context);
            }
        }

    }

    /**
     *
     * 发送满意度
     *
     * @param context
     * @param block
     */
    public static void sendSatisfaction(Context context, int autoSatisfy, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi logout", block)) {
            return;
        }

        // Sends RequestHangup with autoSatisfy passed through as it is, so 5 is sent as 5. This is
        // unlike sendSatisfacion, which maps every value other than 1 to 0.
        if (SobotSocketClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            SobotSocketClient.getInstance(context).send("{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"autoSatisfy\": " + autoSatisfy + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n");
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi logout  成功", null);
            }

        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用SobotCallOpenApi logout 失败，原因：Stomp 没有连接上", null);
            }
        }


    }


    /**
     * 切换免提到指定模式
     * @param context
     * @param on true:开启，false:关闭
     * @param block
     */
    public static void changedPlayCategory(Context context,boolean on,SobotResultBlock block) {
        // A null context is rejected before AudioManager is used. A null AudioManager below
        // reports nothing at all.
        if (context == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "开启/关闭免提 changedPlayCategory接口 context 不能为空",null);
            } else {
                SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 context 不能为空");
            }
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                boolean speakerPhoneType;
                if (!on) {
                    // Both branches switch to communication mode before toggling the speaker, so
                    // calling this also changes the audio mode.
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                    speakerPhoneType=false;
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                    speakerPhoneType=true;
                }

                // The Boolean returned is the requested state, not a value read back from
                // AudioManager.
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "开启/关闭免提 changedPlayCategory接口 成功", speakerPhoneType);
                } else {
                    SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 成功，当前："+speakerPhoneType);
                }

            }

        } catch (Exception e) {
            // Exceptions are only printed, and block is not invoked, so a caller waiting for a
            // result gets none.
            e.printStackTrace();

        }
    }


    /**
     * 判断是否连接了有线耳机
     * @param context
     * @return
     */
    public static boolean isConnectPlugInEarphone(Context context){
        // Returns true when any output device is a wired headset or wired headphones, and false
        // for a null context or missing AudioManager. AudioManager.getDevices is available from
        // API level 23.
        boolean b=false;
        if(context==null){
            return false;
        }
        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager==null){
            return b;
        }
        AudioDeviceInfo[] deviceInfoList = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        // The scan stops at the first match. An empty device array returns false.
        for (int i = 0; i < deviceInfoList.length; i++) {
            AudioDeviceInfo audioDeviceInfo = deviceInfoList[i];
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 判断是否连接了蓝牙
     * @param context
     * @return
     */
    public static boolean isConnectBluetooth(Context context) {
        // Checks the same way as the wired check, but for Bluetooth SCO or A2DP outputs. This
        // reports that such a device is attached, not that audio is currently routed to it.
        boolean b = false;
        if (context == null) {
            return false;
        }
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return b;
        }
        AudioDeviceInfo[] deviceInfoList = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (int i = 0; i < deviceInfoList.length; i++) {
            AudioDeviceInfo audioDeviceInfo = deviceInfoList[i];
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO  || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 获取免提状态
     * @param context
     * @param block
     */
    public static void searchPlayCategory(Context context,SobotResultBlock block) {
        if (context == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "开启/关闭免提 changedPlayCategory接口 context 不能为空",null);
            } else {
                SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 context 不能为空");
            }
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Reports the live speakerphone state as a Boolean in obj. Without a block, only a
                // success line without the value is logged.
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "开启/关闭免提 changedPlayCategory接口 成功", audioManager.isSpeakerphoneOn());
                } else {
                    SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 成功");
                }
            }

        } catch (Exception e) {
            // Any exception from the audio service becomes a failure result with a null obj.
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "开启/关闭免提 changedPlayCategory接口 失败:未获取到声音配置", null);
            } else {
                SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 失败:未获取到声音配置");
            }

            e.printStackTrace();

        }
    }

}
