/*
 * A static entry point for a telemarketing call SDK that an app drives in a fixed order. First
 * initWithConfig applies endpoint overrides, drops any earlier connection and stored preferences,
 * and sets an "initialized" flag. Next, one of the login methods authenticates and opens the
 * shared STOMP client. After that, agent and call commands either call HTTP query helpers and wrap
 * their results into SobotResultBlock callbacks, or build JSON text sent to "/cc/app/request" over
 * STOMP. Those STOMP commands report success once the message is dispatched, not when the server
 * answers. The webrtc sign-in path also looks up extension credentials and registers a SIP phone
 * after a delay, and the speaker methods talk directly to AudioManager.
 */
package com.sobot.telemarketing;

import android.app.Application;
import android.content.Context;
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
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotCommonApi;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.janus.SobotTMJanusSipPhoneUtils;
import com.sobot.telemarketing.listener.SobotTMPhoneStatusListener;
import com.sobot.telemarketing.listener.SobotTMRegistrationListener;
import com.sobot.telemarketing.model.SobotTMAgentEntity;
import com.sobot.telemarketing.model.SobotTMConfigEntity;
import com.sobot.telemarketing.utils.SobotTMApiUtils;
import com.sobot.telemarketing.utils.SobotTMApplication;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own. All state it relies on lives in shared singletons:
 * SobotTMApplication for the init flag, SobotTMSharedPreferencesUtils for persisted inputs,
 * SobotStompClient for the socket, SobotLoginTools for the session and SobotTMRegistrationListener
 * for SIP registration. Two calls made from different screens therefore see the same connection
 * and session.
 */
public class SobotTMOpenApi {

    /**
     * 【必须调用】 1、初始化SDK，建议在Application中进行初始化，调用一次即可到App结束，需要尽早调用
     *
     * @param application
     * @param config      SDK 环境配置信息。修改地址可以切换其他环境。如果不修改，传null
     * @param block       初始化结果
     */
    public static void initWithConfig(Application application, SobotTMConfigEntity config, SobotResultBlock block) {
        // A null application fails before any global state is touched. As in most methods here,
        // the failure goes to the block when one is given and is only logged when the block is
        // null, so a caller that passes no block gets no callback at all.
        if (application == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "initWithConfig 参数 application不能为空", null);
            } else {
                SobotLogUtils.e("initWithConfig 参数 application不能为空");
            }
            return;
        }

        // 初始化配置文件
        if (null != config) {
            // openApi 服务域名地址
            if (!TextUtils.isEmpty(config.getOpenApiHost())) {
                // Each endpoint is replaced only when the config supplies a non-empty value. A
                // null config, or an empty field, keeps whatever SobotCallBaseUrl already holds,
                // so callers can override just one host and leave the rest.
                SobotCallBaseUrl.setOpenApiHost(config.getOpenApiHost());
            }

            //call 域名地址
            if (!TextUtils.isEmpty(config.getCallApiHost())) {
                SobotCallBaseUrl.setCallApiHost(config.getCallApiHost());
            }

            //stomp socket域名地址
            if (!TextUtils.isEmpty(config.getStompSocketUri())) {
                SobotCallBaseUrl.setStompSocketUri(config.getStompSocketUri());
            }

            //sip域名地址
            if (!TextUtils.isEmpty(config.getSipProxy())) {
                SobotCallBaseUrl.setSipProxy(config.getSipProxy());
            }

            //janus socket域名地址
            if (!TextUtils.isEmpty(config.getJanusSocketUri())) {
                SobotCallBaseUrl.setJanusSocketUri(config.getJanusSocketUri());
            }
        }

        // 清除登陆记录
        disConnnet(application);
        SobotTMSharedPreferencesUtils.getInstance(application).clearAll();

        // Must run after the override block, because it reads the effective values. The three
        // endpoints are concatenated with no separator in a fixed order: open API host, then call
        // API host, then socket URI. With hosts "A", "B" and "C" the argument is "ABC".
        SobotCommonApi.init(application, SobotCallBaseUrl.getOpenApiHost() + SobotCallBaseUrl.getCallApiHost() + SobotCallBaseUrl.getStompSocketUri());
        // The three login methods refuse to proceed unless this key is present and true, so init
        // must come before any login.
        SobotTMApplication.getmInstance().put("sobot_call_key_init", true);
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "初始化成功", null);
        }
    }

    /**
     * Account-and-password login. It checks the init flag, delegates to SobotTMApi.loginUser, and
     * in the callback forwards the result to the caller before doing anything else. The block
     * therefore runs before the STOMP connection is even requested, and code in it cannot assume
     * the socket is up.
     */
    public static void loginWithAcount(Context context, String loginUser, String loginPwd, SobotResultBlock block) {
        Object obj = SobotTMApplication.getmInstance().get("sobot_call_key_init");
        if (obj != null) {
            // The stored value is unboxed through a cast, so it must be a Boolean. It is read
            // again here rather than reusing obj.
            boolean isInit = (boolean) SobotTMApplication.getmInstance().get("sobot_call_key_init");
            if (isInit) {
                SobotTMApi.loginUser(context, loginUser, loginPwd, false, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String resultMsg, Object data) {
                        if (block != null) {
                            block.resultBolok(resultCode, resultMsg, data);
                        }
                        // The SDK model type is recorded as 1 on every outcome, failures included,
                        // because this line sits outside the success check.
                        SobotTMSharedPreferencesUtils.getInstance(context).put("sp_key_sdk_model_type", 1);
                        if (SobotResultCode.CODE_SUCCEEDED.equals(resultCode)) {
                            // The connection is opened only on success and only when not already
                            // connected, so repeated logins do not start a second connect.
                            if (!SobotStompClient.getInstance(context).isConnected()) {
                                SobotStompClient.getInstance(context).connectStomp(1);
                            }
                        }
                    }
                });
            } else {
                // The flag exists but is false. The block gets a failure whose data is the stored
                // flag value.
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, "未初始化：请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!", obj);
                } else {
                    SobotLogUtils.e("未初始化：请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
                }
            }
        } else {
            // Init never ran, so obj is null and the failure carries null data.
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!", obj);
            } else {
                SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
            }
        }
    }

    /**
     * Company-token login, with the same callback flow as loginWithAcount: forward the result,
     * write model type 1, then connect STOMP on success. Unlike the account login, when init is
     * missing or false it only logs and never invokes the block, so a caller waiting on the block
     * hears nothing.
     */
    public static void loginWithToken(Context context, String loginUser, String companyToken, SobotResultBlock block) {
        if (SobotTMApplication.getmInstance().get("sobot_call_key_init") != null) {
            boolean isInit = (boolean) SobotTMApplication.getmInstance().get("sobot_call_key_init");
            if (isInit) {
                SobotTMApi.loginWithCompanyToken(context, loginUser, companyToken, false, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String resultMsg, Object data) {
                        if (block != null) {
                            block.resultBolok(resultCode, resultMsg, data);
                        }
                        SobotTMSharedPreferencesUtils.getInstance(context).put("sp_key_sdk_model_type", 1);
                        if (SobotResultCode.CODE_SUCCEEDED.equals(resultCode)) {
                            if (!SobotStompClient.getInstance(context).isConnected()) {
                                SobotStompClient.getInstance(context).connectStomp(1);
                            }
                        }
                    }
                });
            } else {
                SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
            }
        } else {
            SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
        }
    }

    /**
     * App-key login, with the appId passed alongside the key. Otherwise it matches loginWithToken,
     * including logging without calling the block when init is missing.
     */
    public static void loginWithAppkey(Context context, String loginUser, String appKey,String appId, final SobotResultBlock block) {
        if (SobotTMApplication.getmInstance().get("sobot_call_key_init") != null) {
            boolean isInit = (boolean) SobotTMApplication.getmInstance().get("sobot_call_key_init");
            if (isInit) {
                SobotTMApi.loginWithAppkey(context, loginUser, appKey, appId,false, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String resultMsg, Object data) {
                        if (block != null) {
                            block.resultBolok(resultCode, resultMsg, data);
                        }
                        SobotTMSharedPreferencesUtils.getInstance(context).put("sp_key_sdk_model_type", 1);
                        if (SobotResultCode.CODE_SUCCEEDED.equals(resultCode)) {
                            if (!SobotStompClient.getInstance(context).isConnected()) {
                                SobotStompClient.getInstance(context).connectStomp(1);
                            }
                        }
                    }
                });
            } else {
                SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
            }
        } else {
            SobotLogUtils.e("请在Application中调用【SobotCallOpenApi.initWithConfig()】来初始化SDK!");
        }
    }

    /**
     * 获取登录信息
     *
     * @param context
     * @return
     */
    public static SobotServiceInfoModel getServiceVoInfos(Context context) {
        // Returns the cached session from SobotLoginTools as is. When no one has logged in, the
        // result is null and an error is logged. Most commands below call this only after isLogin
        // has passed, and then use the returned value directly.
        SobotServiceInfoModel sobotServiceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (sobotServiceVo != null) {
            return sobotServiceVo;
        } else {
            SobotLogUtils.e("请先调用【 SobotCallOpenApi.loginWithToken() 或者 SobotCallOpenApi.loginWithAcount() 】 方法登录获取座席信息");
        }
        return null;
    }

    /**
     * 分机列表
     *
     * @param context Activity
     * @param block   请求结果
     */
    public static void queryUnusedExts(Context context, SobotResultBlock block) {
        // isLogin has already reported the reason through the block when it returns false, so
        // returning here is enough.
        if (!isLogin(context, "SobotCallOpenApi queryUnusedExts", block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // The call passes the session's service id and the literal "1". On success the block
        // receives the List<SobotExtensionEntity> unchanged. On failure the data is the
        // description String, so callers must check the result code before casting the data.
        SobotTMApiUtils.getZhiChiApi(context).getExtensionList(
                context, serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotExtensionEntity>>() {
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

    /**
     * 分机列表
     *
     * @param context  Activity
     * @param callback 请求结果
     */
    public static void queryUnusedExts(Context context, SobotResultCallBack<List<SobotExtensionEntity>> callback) {
        // Raw-callback variant. Because isLogin gets a null block, a missing login or a null
        // context is only logged and the callback is never invoked.
        if (!isLogin(context, "SobotCallOpenApi queryUnusedExts", null)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // The callback is handed straight to the HTTP layer, so its onSuccess and onFailure come
        // from there without any wrapping.
        SobotTMApiUtils.getZhiChiApi(context).getExtensionList(context, serviceVo.getServiceId(), "1", callback);
    }

    /**
     * 查询坐席可用的线路类型
     *
     * @param context Activity
     * @param block   请求结果
     */
    public static void queryPhoneType(Context context, SobotResultBlock block) {
        // Reports the phone line types available to the agent. On success the block receives the
        // entity's getJson() value rather than the entity itself.
        if (!isLogin(context, "SobotCallOpenApi queryPhoneType", block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        SobotTMApiUtils.getZhiChiApi(context).phoneTypes(context, serviceVo.getServiceId(),
                "1", new SobotResultCallBack<SobotTMAgentEntity>() {
                    @Override
                    public void onSuccess(SobotTMAgentEntity sobotAgentEntity) {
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

    /**
     * 查询坐席状态
     *
     * @param context Activity
     * @param block
     */
    public static void queryStates(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi queryStates", block)) return;

        // Unlike most queries, this one needs no service id; only the context is passed to
        // getLoginStatus.
        SobotTMApiUtils.getZhiChiApi(context).getLoginStatus(
                context, new SobotResultCallBack<List<SobotLoginStatusEntity>>() {
                    @Override
                    public void onSuccess(List<SobotLoginStatusEntity> sobotLoginStatusEntities) {
                        if (block != null) {
                            // Data is the raw list of login-status entities. On failure it is the
                            // description String.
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
     * Gate used by nearly every command. It returns true only when the context is non-null and
     * SobotLoginTools reports an active login. On false it has already sent a CODE_FAILED result,
     * or a log line when the block is null, so callers simply return. functionName only labels the
     * message.
     */
    public static boolean isLogin(Context context, String functionName, SobotResultBlock block) {
        if (context == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, functionName + "接口 context 不能为空", null);
            } else {
                SobotLogUtils.e(functionName + "接口 context 不能为空");
            }
            return false;
        }

        // Login state comes solely from SobotLoginTools, so a session restored there counts even
        // without a login call in this process.
        if (SobotLoginTools.getInstance().isLogin()) {
            return true;
        }
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_FAILED, " 调用 " + functionName + " 接口失败", null);
        } else {
            SobotLogUtils.e(" 调用 " + functionName + " 接口失败");
        }
        return false;
    }

    /**
     * 注册监听
     */
    public static void setRegistrationListener(SobotVoipRegisterListener voipRegisterListener) {
        // Null is ignored, so this setter cannot clear a listener that is already set. The
        // listener is stored in a static field of SobotCallOption and shared process-wide.
        if (voipRegisterListener != null) {
            SobotCallOption.voipRegisterListener = voipRegisterListener;
        }
    }

    /**
     * 设置通话监听
     */
    public static void setVoipCallListener(SobotVoipCallListener voipCallListener) {
        // Same rule as the registration listener: non-null values replace the static
        // voipCallListener, and null leaves the old one.
        if (voipCallListener != null) {
            SobotCallOption.voipCallListener = voipCallListener;
        }
    }

    /**
     * 签入接口
     *
     * @param agentState
     * @param phoneType  pstn：手机 或 webrtc：网页
     * @param bindExt
     * @param bindMobile
     * @param block
     */
    public static void agentLogin(Context context, String agentState, String phoneType, String bindExt, String bindMobile, SobotResultBlock block) {
        // Prefix that starts every failure and success message of this method.
        String funName = "签入 agentLogin ";

        if (!isLogin(context, funName, block)) return;

        // Validation runs in order: phoneType, then bindExt, then the rules for each type. The
        // first failing rule ends the call, so only one error is ever reported. bindExt is
        // required whatever the phone type.
        if (TextUtils.isEmpty(phoneType)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口 phoneType 接听方式 不能为空", null);
            } else {
                SobotLogUtils.e(funName + " 接口 phoneType 接听方式 不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(bindExt)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口 参数bindExt 绑定分机账号 不能为空", null);
            } else {
                SobotLogUtils.e(funName + " 接口 参数bindExt 绑定分机账号 不能为空");
            }
            return;
        }
        // phoneType is known to be non-empty here, so calling equals on it is fine. The pstn mode
        // also needs the mobile number the agent answers on.
        if (phoneType.equals("pstn") && TextUtils.isEmpty(bindMobile)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口,手机登录方式 参数bindMobile 绑定电话号码 不能为空", null);
            } else {
                SobotLogUtils.e(funName + " 接口,手机登录方式 参数bindMobile 绑定电话号码  不能为空");
            }
            return;
        }
        if (phoneType.equals("webrtc") && TextUtils.isEmpty(bindExt)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口,sip登录方式 参数bindExt 分机账号不能为空", null);
            } else {
                SobotLogUtils.e(funName + " 接口,sip登录方式 参数bindExt 分机账号不能为空 不能为空");
            }
            return;
        }

        // The inputs are persisted before the mode is checked, so even an unsupported phoneType
        // that fails further down overwrites the stored values.
        SobotTMSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.phoneType", phoneType);
        SobotTMSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.bindExt", bindExt);
        SobotTMSharedPreferencesUtils.getInstance(context).put("AgentLoginInput.bindMobile", bindMobile);

        // The webrtc mode records model type 2 and starts the SIP phone service before looking up
        // the extension's credentials.
        if ("webrtc".equals(phoneType)) {
            SobotTMSharedPreferencesUtils.getInstance(context).put("sp_key_call_model_type", 2);
            SobotTMJanusSipPhoneUtils.startService(context);

            // The block-based lookup is used, so a failed query arrives as CODE_FAILED and is
            // reported to the caller as "extension not found", the same as a missing match.
            queryUnusedExts(context, new SobotResultBlock() {
                @Override
                public void resultBolok(SobotResultCode resultCode, String resultMsg, Object data) {
                    if (resultCode == SobotResultCode.CODE_SUCCEEDED) {
                        List<SobotExtensionEntity> listExt = new ArrayList<>();
                        // Null data is treated as an empty list, which leads to the not-found
                        // failure below rather than an exception.
                        if (data != null) {
                            listExt = (List<SobotExtensionEntity>) data;
                        }

                        SobotExtensionEntity extEntity = null;
                        // The scan compares each entry's getExt() with bindExt and does not stop
                        // at a match, so with duplicates the last one wins. For example, with
                        // entries "801" on domain A, "802", and "801" on domain B, and bindExt
                        // "801", the extension on domain B is chosen.
                        for (int i = 0; i < listExt.size(); i++) {
                            if (listExt.get(i).getExt().equals(bindExt)) {
                                extEntity = listExt.get(i);
                            }
                        }

                        if (extEntity == null) {
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口：未查询到该分机号", null);
                            }
                        } else {
                            // The anonymous Runnable can only capture an effectively final
                            // variable, hence the copy.
                            SobotExtensionEntity finalExtEntity = extEntity;
                            // A Handler created without arguments posts to the Looper of the
                            // thread running this callback. Registration runs 1500 ms later, so
                            // the SIP service started above has been running at least that long
                            // when login is attempted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The registration listener singleton is configured with the
                                    // application context, to avoid holding the caller's context,
                                    // plus the requested line status and a display name.
                                    SobotTMRegistrationListener registerListener = SobotTMRegistrationListener.getInstance();
                                    registerListener.setContext(context.getApplicationContext());
                                    registerListener.setLineStatus(agentState);
                                    // Only SobotTMStatusUtils.DO_NOT_DISTURB gets the
                                    // do-not-disturb label. Any other agentState, including null,
                                    // is labeled as free.
                                    if (SobotTMStatusUtils.DO_NOT_DISTURB.equals(agentState)) {
                                        registerListener.setLineStatusName(context.getResources().getString(R.string.sobot_custom_do_not_disturb));
                                    } else {
                                        registerListener.setLineStatusName(context.getResources().getString(R.string.sobot_custom_v6_free));
                                    }
                                    // The SIP account is built from the bindExt number plus the
                                    // domain and password of the matched extension entry.
                                    CallSipModel sipModel = new CallSipModel();
                                    sipModel.setAgentNumber(bindExt);
                                    sipModel.setServerIP(finalExtEntity.getDomain());
                                    sipModel.setAgentPwd(finalExtEntity.getPassword());
                                    registerListener.setSipModel(sipModel);
                                    SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                                    SobotTMPhoneStatusListener statusListener = SobotTMPhoneStatusListener.getInstance();
                                    statusListener.setContext(context);
                                    // The session is read again when the task runs. If it is gone
                                    // by then, the account is not set and SIP login is skipped,
                                    // yet the phone status listener has already received the
                                    // context.
                                    if (serviceVo != null) {
                                        SobotTMJanusSipPhoneUtils.setAccount(sipModel.getAgentNumber(), sipModel.getAgentPwd(), sipModel.getServerIP());
                                        SobotTMJanusSipPhoneUtils.login(context.getApplicationContext());
                                    }
                                }
                            }, 1500);

                            // Success is reported right after scheduling, before the delayed
                            // registration runs. It only means that the extension was found.
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
                            }
                        }
                    } else {
                        if (block != null) {
                            block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 接口：未查询到该分机号", null);
                        }
                    }

                }
            });

        } else if ("pstn".equals(phoneType)) {

            // The pstn mode records model type 3. Sign-in is then a RequestAgentLogin message sent
            // over STOMP.
            SobotTMSharedPreferencesUtils.getInstance(context).put("sp_key_call_model_type", 3);

            if (SobotStompClient.getInstance(context).isConnected()) {
                SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

                // One millisecond timestamp serves as both referenceID and creationTime, and both
                // are written as unquoted JSON numbers.
                String currentTime = "" + System.currentTimeMillis();

                // The JSON is assembled by concatenating strings. Each value is placed inside
                // quotes as is, and a null value becomes the text "null". userData marks the
                // channel, and the unbindExtOnLogout and edgeOut fields are fixed.
                String json = "{\n" +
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
                        "    \"creationTime\": " + currentTime + "\n" +
                        "}\n";

                // The object returned by send is subscribed with no handlers, so whether the send
                // worked is never checked before success is reported.
                SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi login 成功", null);
                }
            } else {
                //进入该方法就是未连接上 隔一会再进行尝试登陆
                SobotStompClient.getInstance(context).connectStomp(1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the connection came up during the wait, the same message is rebuilt
                        // with a fresh timestamp and sent. Otherwise the caller gets a failure
                        // naming STOMP.
                        if (SobotStompClient.getInstance(context).isConnected()) {
                            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

                            String currentTime = "" + System.currentTimeMillis();

                            String json = "{\n" +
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
                                    "    \"creationTime\": " + currentTime + "\n" +
                                    "}\n";
                            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi login 成功", null);
                            }
                        } else {
                            if (block != null) {
                                block.resultBolok(SobotResultCode.CODE_FAILED, "调用 SobotCallOpenApi login 失败，原因：Stomp 没有连接上", null);
                            }
                        }
                    }
                }, 1500);
            }

        } else {
            // Any other phoneType, for example "sip", is rejected here, after the inputs were
            // already saved.
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "接听方式 只支持 pstn：手机 和 webrtc：网页", null);
            } else {
                SobotLogUtils.e("接听方式 只支持 pstn：手机 和 webrtc：网页");
            }
        }
    }

    /**
     * 签出
     *
     * @param context
     * @param block
     */
    public static void agentLogout(Context context, SobotResultBlock block) {
        // Sends RequestAgentLogout. Unlike the login message, it carries companyId and no device
        // fields.
        if (!isLogin(context, "SobotCallOpenApi logout", block)) return;

        // Every STOMP command below follows this pattern: when connected, build, send and report
        // success at once; otherwise fail right away without trying to reconnect.
        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

            String currentTime = "" + System.currentTimeMillis();

            String json = "{\n" +
                    "    \"messageID\": \"RequestAgentLogout\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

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
     * 空闲
     *
     * @param context
     * @param block
     */
    public static void agentReady(Context context, SobotResultBlock block) {
        // Sends RequestAgentReady. finishCallAfterWork sends a message with the same fields.
        if (!isLogin(context, "SobotCallOpenApi ready", block)) return;

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

            String currentTime = "" + System.currentTimeMillis();

            String json = "{\n" +
                    "    \"messageID\": \"RequestAgentReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 SobotCallOpenApi ready  成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用SobotCallOpenApi ready 失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 查询坐席登录信息
     *
     * @param context Activity
     * @param block
     */
    public static void queryLoginBindingInfo(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi queryBusyStatus", block)) return;
        // An extra guard: if the session is missing even though isLogin passed, the block gets a
        // plain failure with null data.
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        if (serviceVo == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", null);
            }
            return;
        }

        // Queries the agent's login binding info. On success the block gets the entity's getJson()
        // value, and on failure the description as data.
        SobotTMApiUtils.getZhiChiApi(context).queryLoginBindingInfo(context, serviceVo.getServiceId(), new SobotResultCallBack<SobotLoginBindEntity>() {
            @Override
            public void onSuccess(SobotLoginBindEntity loginBindEntity) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用成功", loginBindEntity.getJson());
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
     * 查询坐席可签入的排队组列表
     *
     * @param context
     * @param block
     */
    public static void queryAvailableQueues(Context context, SobotResultBlock block) {
        String funName = "查询座席可签入的技能组: queryAvailableQueues ";
        // Validates login, then lists the queues the agent may check into.
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        if (serviceVo == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + "调用失败", null);
            }
            return;
        }
        SobotTMApiUtils.getZhiChiApi(context).queryAvailableQueues(context, serviceVo.getServiceId(), new SobotResultCallBack<List<QueueAgentCheckin>>() {
            @Override
            public void onSuccess(List<QueueAgentCheckin> queueAgentCheckins) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + "调用成功", queueAgentCheckins);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    // Unlike the other queries, the failure description is appended to the message
                    // and the data is null.
                    block.resultBolok(SobotResultCode.CODE_FAILED, funName + "调用失败:" + des, null);
                }
            }
        });
    }

    /**
     * 查询置忙原因
     *
     * @param context Activity
     * @param block
     */
    public static void queryBusyStatus(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi queryBusyStatus", block)) return;
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        if (serviceVo == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", null);
            }
            return;
        }

        // Fetches the busy statuses configured for the agent. The block receives the list of
        // entities unchanged.
        SobotTMApiUtils.getZhiChiApi(context).queryBusyStatuses(context, serviceVo.getServiceId(), new SobotResultCallBack<List<SobotBusyStatusEntity>>() {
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
     * 查询可用的分机号
     *
     * @param context Activity
     * @param block
     */
    public static void queryAvailableExts(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi queryBusyStatus", block)) return;
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        if (serviceVo == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "调用失败", null);
            }
            return;
        }

        // A different endpoint from queryUnusedExts: it calls queryAvailableExts and returns
        // SobotExtEntity items, not SobotExtensionEntity.
        SobotTMApiUtils.getZhiChiApi(context).queryAvailableExts(context, serviceVo.getServiceId(), new SobotResultCallBack<List<SobotExtEntity>>() {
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
     * notReady 置忙
     *
     * @param context
     * @param reasonCode 置忙原因
     * @param block
     */
    public static void agentNotReady(Context context, String reasonCode, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi notReady", block)) return;

        // reasonCode must be non-empty, and this is checked before the connection state, so a
        // missing code fails even when STOMP is down.
        if (TextUtils.isEmpty(reasonCode)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "notReady接口 参数reasonCode 置忙原因 不能为空", null);
            } else {
                SobotLogUtils.e("notReady接口 参数reasonCode 置忙原因 不能为空");
            }
            return;
        }

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

            String currentTime = "" + System.currentTimeMillis();

            // The reason code is sent as a quoted string in a RequestAgentNotReady message.
            String json = "{\n" +
                    "    \"messageID\": \"RequestAgentNotReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"reasonCode\": \"" + reasonCode + "\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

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
     * 重置 logout 状态
     *
     * @param context
     * @param block
     */
    public static void resetLogout(Context context, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi resetLogout", block)) return;

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

            String currentTime = "" + System.currentTimeMillis();

            // Sends RequestAgentResetLogout with the same fields as logout.
            String json = "{\n" +
                    "    \"messageID\": \"RequestAgentResetLogout\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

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
     * 外呼
     *
     * @param context
     * @param otherDN            客户号码
     * @param privacyNumber      加密号码
     * @param ANI                主叫号码
     * @param outboundPlanCode   外显规则
     * @param agentANI           座席号码
     * @param block
     */
    public static void makeCall(Context context, String otherDN, String privacyNumber, String ANI, String outboundPlanCode, String agentANI, SobotResultBlock block) {
        String funName = "外呼 makeCall ";
        if (!isLogin(context, funName, block)) return;

        // The session and timestamp are taken before the connection check, so they are read even
        // when the send is then refused.
        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();

        // userData stays the literal "{}" unless privacyNumber is given. Then it becomes a
        // one-entry map serialized by Gson; for example "abc" gives {"privacyNumber":"abc"}.
        String userDataString = "{}";
        if (!TextUtils.isEmpty(privacyNumber)) {
            Map<String, String> strMap = new HashMap<>();
            strMap.put("privacyNumber", privacyNumber);
            userDataString = SobotGsonUtil.beanToJson(strMap);
        }

        if (SobotStompClient.getInstance(context).isConnected()) {
            // otherDN, ANI, outboundPlanCode and agentANI are inserted as is inside quotes. A null
            // argument therefore goes out as the string "null" rather than a JSON null.
            String json = "{\n" +
                    "    \"messageID\": \"RequestMakeCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"otherDN\": \"" + otherDN + "\",\n" +
                    "    \"ANI\": \"" + ANI + "\",\n" +
                    "    \"outboundPlanCode\": \"" + outboundPlanCode + "\",\n" +
                    "    \"agentANI\": \"" + agentANI + "\",\n" +
                    "    \"userData\": " + userDataString + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";

            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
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
     * 外呼
     *
     * @param context
     * @param otherDN            客户号码
     * @param privacyNumber      加密号码，会加入 userData 中的 privacyNumber
     * @param ANI                主叫号码
     * @param outboundPlanCode   外显规则
     * @param agentANI           座席号码
     * @param userDataMap        外呼请求附带的 userData
     * @param block
     */
    public static void makeCall(Context context, String otherDN, String privacyNumber, String ANI, String outboundPlanCode, String agentANI, Map<String, String> userDataMap, SobotResultBlock block) {
        String funName = "外呼 makeCall ";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();

        // The caller's map is copied into a new one, so adding privacyNumber does not change the
        // map passed in.
        Map<String, String> userData = new HashMap<>();
        if (userDataMap != null) {
            userData.putAll(userDataMap);
        }

        // privacyNumber overrides a key of the same name in userDataMap. For example,
        // {"a":"1","privacyNumber":"x"} with "y" gives {"a":"1","privacyNumber":"y"}.
        if (!TextUtils.isEmpty(privacyNumber)) {
            userData.put("privacyNumber", privacyNumber);
        }

        String userDataString = "{}";
        // With no entries the literal "{}" is used. Otherwise Gson serializes the merged map,
        // which is embedded raw as the userData object.
        if (userData.isEmpty()) {
            userDataString = "{}";
        } else {
            userDataString = SobotGsonUtil.beanToJson(userData);
        }

        if (SobotStompClient.getInstance(context).isConnected()) {
            String json = "{\n" +
                    "    \"messageID\": \"RequestMakeCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"otherDN\": \"" + otherDN + "\",\n" +
                    "    \"ANI\": \"" + ANI + "\",\n" +
                    "    \"outboundPlanCode\": \"" + outboundPlanCode + "\",\n" +
                    "    \"agentANI\": \"" + agentANI + "\",\n" +
                    "    \"userData\": " + userDataString + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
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
     * @param context
     * @param block
     */
    public static void rejectCall(Context context, SobotResultBlock block) {
        if (!isLogin(context, "rejectCall", block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            // Rejecting sends RequestHangup with only agentID and agentType. Both hangup overloads
            // differ: one acts locally, the other adds companyId.
            String json = "{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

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
     * 接听（网页电话）
     *
     * @param context
     * @param jsep
     * @param block
     */
    public static void answer(Context context, String jsep, SobotResultBlock block) {
        if (!isLogin(context, "answer", block)) return;

        // The SDP string is required. Answering is done locally through the SIP phone utility,
        // with no STOMP message.
        if (TextUtils.isEmpty(jsep)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, " 接听接口answer SessionDescription 不能为空", null);
            }
            return;
        }
        // Success is reported once accept returns; nothing from the SIP layer is checked here.
        SobotTMJanusSipPhoneUtils.accept(context, jsep);
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 answer 成功", null);
        }
    }

    /**
     * 挂断电话 （网页电话）
     *
     * @param context
     * @param block
     */
    public static void hangup(Context context, SobotResultBlock block) {
        if (!isLogin(context, "hangup", block)) return;

        // Ends the call only on the local SIP phone; no STOMP request is sent.
        SobotTMJanusSipPhoneUtils.hangUp();
        if (block != null) {
            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "调用 hangup 成功", null);
        }
    }

    /**
     * 挂断电话
     *
     * @param context
     * @param serviceVo
     * @param block
     */
    public static void hangup(Context context, SobotServiceInfoModel serviceVo, SobotResultBlock block) {
        // This overload skips isLogin and uses the serviceVo the caller passes in. The caller
        // supplies the session, and it is read only when STOMP is connected.
        String funName = "hangup";
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            String json = "{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 保持通话
     *
     * @param context
     * @param block
     */
    public static void holdCall(Context context, SobotResultBlock block) {
        if (!isLogin(context, "holdCall", block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            // Sends RequestHoldCall.
            String json = "{\n" +
                    "    \"messageID\": \"RequestHoldCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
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
     * 恢复通话
     *
     * @param context
     * @param block
     */
    public static void retrieveCall(Context context, SobotResultBlock block) {
        String funName = "retrieveCall";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            // Sends RequestRetrieveCall. cancalHoldCall sends the same message ID.
            String json = "{\n" +
                    "    \"messageID\": \"RequestRetrieveCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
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
     * 静音
     *
     * @param context
     * @param block
     */
    public static void muteCall(Context context, SobotResultBlock block) {
        String funName = "muteCall";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            // Sends RequestMute; unMuteCall sends RequestUnmute with the same fields.
            String json = "{\n" +
                    "    \"messageID\": \"RequestMute\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 取消静音
     *
     * @param context
     * @param block
     */
    public static void unMuteCall(Context context, SobotResultBlock block) {
        String funName = "unMuteCall";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            String json = "{\n" +
                    "    \"messageID\": \"RequestUnmute\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 取消保持通话
     *
     * @param context
     * @param block
     */
    public static void cancalHoldCall(Context context, SobotResultBlock block) {
        String funName = "cancalHoldCall";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            // Releasing a hold reuses RequestRetrieveCall, so it has the same effect on the wire
            // as retrieveCall.
            String json = "{\n" +
                    "    \"messageID\": \"RequestRetrieveCall\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * Sends RequestHangup with an autoSatisfy flag. It shares the isLogin and connection pattern
     * of the other STOMP commands.
     */
    public static void sendSatisfacion(Context context, int autoSatisfy, SobotResultBlock block) {
        String funName = "sendSatisfacion";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        String currentTime = "" + System.currentTimeMillis();
        if (SobotStompClient.getInstance(context).isConnected()) {
            // autoSatisfy is normalized: 1 stays 1 and any other value, for example 0, 2 or -1,
            // becomes 0. sendSatisfaction further down sends the raw int instead.
            String json = "{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"autoSatisfy\": " + (autoSatisfy == 1 ? 1 : 0) + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 座席延长整理时长
     *
     * @param context
     * @param delayTime 30-900秒（只能传30-900数字）
     * @param block
     */
    public static void delayCallAfterWork(Context context, int delayTime, SobotResultBlock block) {
        String funName = "delayCallAfterWork";
        if (!isLogin(context, funName, block)) return;

        // The bounds are inclusive: 30 and 900 pass, while 29 and 901 are rejected. The range is
        // checked before login state matters for the send and before the connection check.
        if (delayTime <= 900 && delayTime >= 30) {

            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            if (SobotStompClient.getInstance(context).isConnected()) {
                // delayTime is written as an unquoted JSON number of seconds.
                String json = "{\n" +
                        "    \"messageID\": \"RequestDelayCallAfterWork\",\n" +
                        "    \"referenceID\": " + currentTime + ",\n" +
                        "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                        "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                        "    \"agentType\": \"1\",\n" +
                        "    \"delayTime\": " + delayTime + ",\n" +
                        "    \"creationTime\": " + currentTime + "\n" +
                        "}\n";
                SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
                }
            } else {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
                }
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "座席可以延长整理时长范围30-900秒", null);
            } else {
                SobotLogUtils.e("座席可以延长整理时长范围30-900秒");
            }

        }
    }

    /**
     * 完成整理
     *
     * @param context
     * @param block
     */
    public static void finishCallAfterWork(Context context, SobotResultBlock block) {
        String funName = "finishCallAfterWork";
        if (!isLogin(context, funName, block)) return;

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            // Finishing after-call work sends exactly the RequestAgentReady message of agentReady.
            String json = "{\n" +
                    "    \"messageID\": \"RequestAgentReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 完成整理并且置为忙碌
     *
     * @param context
     * @param block
     */
    public static void finishCallAfterWorkAndBusy(Context context, SobotResultBlock block) {
        String funName = "finishCallAfterWorkAndBusy";
        if (!isLogin(context, funName, block)) return;

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            // Same ready request, with userData endACW2Busy set to the string "true" rather than a
            // boolean.
            String json = "{\n" +
                    "    \"messageID\": \"RequestAgentReady\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"userData\": {\n" +
                    "       \"endACW2Busy\": \"true\"\n" +
                    "    },\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 发送DTMF，一次只能发送一个按键值
     *
     * @param context
     * @param dtmfDigits
     * @param block
     */
    public static void sendDtmf(Context context, String dtmfDigits, SobotResultBlock block) {
        String funName = "sendDtmf";
        if (!isLogin(context, funName, block)) return;

        // Exactly one character is allowed. Empty or null input is rejected, and so is "12" for
        // being too long. The character itself is not restricted, so "#" or "a" passes.
        if (SobotStringUtils.isEmpty(dtmfDigits)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "按键值为空，请重新输入", null);
            } else {
                SobotLogUtils.e("按键值为空，请重新输入");
            }
            return;
        } else if (dtmfDigits.length() > 1) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "按键值输入异常，一次只能发送一个按键值", null);
            } else {
                SobotLogUtils.e("按键值输入异常，一次只能发送一个按键值");
            }
            return;
        }

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
            String currentTime = "" + System.currentTimeMillis();
            String json = "{\n" +
                    "    \"messageID\": \"RequestSendDtmf\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"dtmfDigits\": \"" + dtmfDigits + "\",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", null);
            }
        } else {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, funName + " 调用失败，原因：Stomp 没有连接上", null);
            }
        }
    }

    /**
     * 查询外显号码规则
     *
     * @param context
     * @param block
     */
    public static void queryOutBoudRoutesRules(Context context, SobotResultBlock block) {
        String funName = "queryOutBoudRoutesRules";
        if (!isLogin(context, funName, block)) return;

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // On success the block gets the entity's getJson() value. On failure the description is
        // appended to the message and the data is null.
        SobotTMApiUtils.getZhiChiApi(context).queryOutBoudRoutesRules(context, serviceVo.getServiceId(), new SobotResultCallBack<SobotOutboundRoutesEntity>() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity o) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", o.getJson());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_FAILED, funName + "：" + des, null);
                }
            }
        });
    }

    /**
     * 切换外显号码规则
     *
     * @param context
     * @param explicitRule   外显规则，必填；2为动态外显号码方案
     * @param explicitCode   动态外显号码方案时必传
     * @param explicitNumber 外显号码
     * @param block
     */
    public static void switchOutBoudRoutesRules(Context context, String explicitRule, String explicitCode, String explicitNumber, SobotResultBlock block) {
        String funName = "switchOutBoudRoutesRules";
        if (!isLogin(context, funName, block)) return;

        // explicitRule is always required. Only the value "2" also requires explicitCode, while
        // explicitNumber is never validated and is passed through as given.
        if (SobotStringUtils.isEmpty(explicitRule)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "外显规则必填项，不能为空", null);
            } else {
                SobotLogUtils.e("外显规则必填项，不能为空");
            }
            return;
        } else if (explicitRule.equals("2") && SobotStringUtils.isEmpty(explicitCode)) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "外显规则为动态外显号码方案时，动态外显方案编码不能为空", null);
            } else {
                SobotLogUtils.e("外显规则为动态外显号码方案时，动态外显方案编码不能为空");
            }
            return;
        }

        SobotServiceInfoModel serviceVo = getServiceVoInfos(context);
        // Sends all three rule fields with the agent's service id. On success the block receives
        // the updated rules as getJson() output.
        SobotTMApiUtils.getZhiChiApi(context).switchOutBoudRoutesRules(context, serviceVo.getServiceId(),
                explicitRule, explicitCode, explicitNumber,
                new SobotResultCallBack<SobotOutboundRoutesEntity>() {
                    @Override
                    public void onSuccess(SobotOutboundRoutesEntity outboundRoutesEntity) {
                        if (block != null) {
                            block.resultBolok(SobotResultCode.CODE_SUCCEEDED, funName + " 调用成功", outboundRoutesEntity.getJson());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        if (block != null) {
                            block.resultBolok(SobotResultCode.CODE_FAILED, funName + "：" + des, null);
                        }
                    }
                });
    }

    /**
     * Tears down connections in order. First STOMP is disconnected; that lookup runs before the
     * null check, so it receives the context even when null. Then, if the SIP phone service is
     * running, it logs the user out, marks the registration listener as logged out and stops the
     * service. initWithConfig calls this before clearing preferences.
     */
    public static void disConnnet(Context context) {
        if (SobotStompClient.getInstance(context) != null) {
            SobotStompClient.getInstance(context).disconnect();
        }

        // With a null context only the STOMP step runs, because stopping the service needs a
        // context.
        if (context == null) {
            return;
        }

        if (SobotLoginTools.getInstance().getServiceInfo() != null) {
            // The SIP user is logged out and the listener flag cleared before the service is
            // stopped.
            if (SobotTMJanusSipPhoneUtils.isServiceRun()) {
                SobotTMJanusSipPhoneUtils.logoutUser();
                SobotTMRegistrationListener.getInstance().isLogin = false;
                SobotTMJanusSipPhoneUtils.stopService(context);
            }
        } else {
            if (SobotTMJanusSipPhoneUtils.isServiceRun()) {
                SobotTMJanusSipPhoneUtils.logoutUser();
                SobotTMRegistrationListener.getInstance().isLogin = false;
                SobotTMJanusSipPhoneUtils.stopService(context);
            }
        }
    }

    /**
     * Sends RequestHangup with autoSatisfy inserted as the raw int. For example, 2 is sent as 2,
     * whereas sendSatisfacion would send 0.
     */
    public static void sendSatisfaction(Context context, int autoSatisfy, SobotResultBlock block) {
        if (!isLogin(context, "SobotCallOpenApi logout", block)) return;

        if (SobotStompClient.getInstance(context).isConnected()) {
            SobotServiceInfoModel serviceVo = getServiceVoInfos(context);

            String currentTime = "" + System.currentTimeMillis();

            String json = "{\n" +
                    "    \"messageID\": \"RequestHangup\",\n" +
                    "    \"referenceID\": " + currentTime + ",\n" +
                    "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                    "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                    "    \"agentType\": \"1\",\n" +
                    "    \"autoSatisfy\": " + autoSatisfy + ",\n" +
                    "    \"creationTime\": " + currentTime + "\n" +
                    "}\n";
            SobotStompClient.getInstance(context).send("/cc/app/request", json).subscribe();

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
     * 开启/关闭免提
     *
     * @param context
     * @param isSpeaker true-开启免提 false-关闭
     * @param block
     */
    public static void changedPlayCategory(Context context, boolean isSpeaker, SobotResultBlock block) {

        // No login check is done; only a non-null context is needed, since speaker routing is
        // purely local audio.
        if (context == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "开启/关闭免提 changedPlayCategory接口 context 不能为空", null);
            } else {
                SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 context 不能为空");
            }
            return;
        }

        try {
            // Both branches put the audio mode into MODE_IN_COMMUNICATION, then switch the
            // speakerphone. The block receives the resulting boolean as data.
            AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
            // If there is no AudioManager, neither the block nor the log is used, so the caller
            // gets no callback.
            if (audioManager != null) {
                boolean mSpeakerphone = false;
                if (!isSpeaker) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                    mSpeakerphone = false;
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                    mSpeakerphone = true;
                }
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "开启/关闭免提 changedPlayCategory接口 成功", mSpeakerphone);
                } else {
                    SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 成功，当前：" + mSpeakerphone);
                }

            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 查询当前免提状态
     *
     * @param context
     * @param block
     */
    public static void searchPlayCategory(Context context, SobotResultBlock block) {
        // Reads the current speakerphone state without a login check. Its messages reuse the
        // wording of changedPlayCategory.
        if (context == null) {
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "开启/关闭免提 changedPlayCategory接口 context 不能为空", null);
            } else {
                SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 context 不能为空");
            }
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
            // The block receives isSpeakerphoneOn() as a Boolean. A missing AudioManager again
            // produces no callback.
            if (audioManager != null) {
                if (block != null) {
                    block.resultBolok(SobotResultCode.CODE_SUCCEEDED, "开启/关闭免提 changedPlayCategory接口 成功", audioManager.isSpeakerphoneOn());
                } else {
                    SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 成功");
                }

            }
        } catch (Exception e2) {
            // Unlike changedPlayCategory, an exception here is reported to the block as a failure
            // with null data.
            if (block != null) {
                block.resultBolok(SobotResultCode.CODE_FAILED, "开启/关闭免提 changedPlayCategory接口 失败:未获取到声音配置", null);
            } else {
                SobotLogUtils.e("开启/关闭免提 changedPlayCategory接口 失败:未获取到声音配置");
            }
            e2.printStackTrace();
        }
    }
}
