package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.api.SobotCallBaseListCode;
import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.api.SobotStringResultCallBack;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callsdk.model.SobotCall3Response;
import com.sobot.callsdk.model.SobotCallCenterStatus;
import com.sobot.callsdk.v1.entity.SobotOutCallResult;
import com.sobot.callsdk.v1.entity.v1.SobotCallSeatCurrentStatus;
import com.sobot.callsdk.v1.entity.v1.SobotWorkOrderUser;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SobotCallImplService implements SobotCallService {


    private Context mContext;

    /**
     * The private no-arg constructor leaves construction to the Context one, so mContext is set
     * for getLoginStatus.
     */
    private SobotCallImplService() {
    }

    public SobotCallImplService(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * 判断服务状态
     *
     * @param cancelTag
     * @param context
     * @param callback
     */
    @Override
    public void getCallServiceStatus(final Object cancelTag, final Context context, final SobotResultCallBack<SobotCall3Response<SobotCallCenterStatus>> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "basic-set/getCallServiceStatus/4";
        Map<String, Object> map = new HashMap<>();
        // Fixed query values sent with every status request.
        map.put("dictCode", "1028");
        map.put("modelFlag", "2");
        SobotCallHttpUtils.getInstance().doGet(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // When checkTokenTimeOut returns true, this branch neither parses the response nor
                // calls the callback.
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    // The parsed response goes to onSuccess with no status or null check here.
                    SobotCall3Response<SobotCallCenterStatus> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCall3Response<SobotCallCenterStatus>>() {
                    }.getType());
                    callback.onSuccess(callBaseCode);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // When checkErrorMessage returns true, this branch does not call onFailure, so the
                // callback may not hear about the error from here.
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("basic-set/getCallServiceStatus/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 获取坐席状态
     *
     * @param context
     * @param callback
     */
    @Override
    public void appGetAgentStatus(final Context context, final SobotResultCallBack<SobotCallSeatCurrentStatus> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appGetAgentStatusNew";

        String token = SobotLoginTools.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        SobotCallHttpUtils.getInstance().doPost(context, context, url, null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // The token check uses context as its tag, the same object passed as the request
                // tag above.
                if (!checkTokenTimeOut(context, url, null, response, callback)) {
                    SobotCallBaseCodeThird<SobotCallSeatCurrentStatus> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCallSeatCurrentStatus>>() {
                    }.getType());

                    // Success here means retCode is exactly "000000". Any other code gives
                    // onFailure with the server's retMsg, falling back to getRetMsg(response) when
                    // retMsg is empty.
                    if (callBaseCode != null && !TextUtils.isEmpty(callBaseCode.getRetCode()) && "000000".equals(callBaseCode.getRetCode())) {
                        callback.onSuccess(callBaseCode.getItem());
                    } else {
                        callback.onFailure(new Exception(), callBaseCode != null && !TextUtils.isEmpty(callBaseCode.getRetMsg()) ? callBaseCode.getRetMsg() : getRetMsg(response));

                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, null, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/appGetAgentStatusNew  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 根据电话号码获取用户列表
     *
     * @param cancelTag
     * @param context
     * @param tel
     * @param callback
     */
    @Override
    public void getAppUserListByCallNum(final Object cancelTag, final Context context, String tel, final SobotResultCallBack<List<SobotWorkOrderUser>> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserList";
        Map<String, Object> map = new HashMap<>();
        map.put("tel", tel);
        SobotCallHttpUtils.getInstance().doGet(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    // The list sits two levels down, inside data and then items.
                    SobotCallBaseCode<SobotCallBaseCodeThird<SobotWorkOrderUser>> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotCallBaseCodeThird<SobotWorkOrderUser>>>() {
                    }.getType());
                    // Success needs code "1" and a non-null data wrapper. Otherwise onFailure gets
                    // retMsg, or getRetMsg(response) when retMsg is empty.
                    if (callBaseCode != null && !TextUtils.isEmpty(callBaseCode.getCode()) && "1".equals(callBaseCode.getCode()) && callBaseCode.getData() != null) {
                        callback.onSuccess(callBaseCode.getData().getItems());
                    } else {
                        callback.onFailure(new Exception(), callBaseCode != null && !TextUtils.isEmpty(callBaseCode.getRetMsg()) ? callBaseCode.getRetMsg() : getRetMsg(response));

                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("crm-user-service/appUser/getAppUserList  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 更改坐席状态
     *
     * @param cancelTag
     * @param context
     * @param agentStatus
     * @param callback
     */
    @Override
    public void appSetAgentStatus(final Object cancelTag, final Context context, String agentStatus, final SobotResultCallBack<SobotCallBaseCode> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appSetAgentStatus";
        Map<String, Object> map = new HashMap<>();
        map.put("agentStatus", agentStatus);
        SobotCallHttpUtils.getInstance().doPost("SOBOT_TAG_GET_CALL_STATUS", context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // onSuccess is called with the parsed object without checking its code, so the
                // caller decides whether the status change was accepted.
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    SobotCallBaseCode callBaseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/appSetAgentStatus  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 退出登录
     *
     * @param cancelTag
     * @param context
     * @param callback
     */
    @Override
    public void appAgentLogout(final Object cancelTag, final Context context, final int model, final String number, final SobotResultCallBack<SobotCallBaseCode> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appAgentLogout";

        final Map<String, Object> map = new HashMap<>();
        // callWay is sent as the decimal string of model, for example 2 becomes "2".
        map.put("callWay", "" + model);

        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // No result code is checked here, so onSuccess receives the parsed object even for
                // a rejected request, and callers must read its code. If parsing yields null,
                // neither callback method is called.
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    SobotCallBaseCode callBaseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/appAgentLogout  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * 坐席登录
     *
     * @param cancelTag
     * @param context
     * @param callback
     */
    @Override
    public void appAgentLogin(final Object cancelTag, final Context context, final int model, final String number, final SobotResultCallBack<SobotCallBaseCode> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appAgentLogin";

        final Map<String, Object> map = new HashMap<>();
        map.put("callWay", "" + model);
        // agentNumber is only added when non-empty, so login may send callWay alone.
        if (!TextUtils.isEmpty(number)) {
            map.put("agentNumber", number);
        }

        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // As in logout, onSuccess gets the whole parsed object whatever its code, and a
                // null parse calls neither callback method.
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    SobotCallBaseCode callBaseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/appAgentLogin  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 获取登录模式
     *
     * @param cancelTag
     * @param context
     * @param callback
     */
    @Override
    public void appAgentLoginModel(final Object cancelTag, final Context context, final SobotResultCallBack<SobotCallBaseCodeThird> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppCallModelFlag/4";
        // No parameters are sent. The parsed wrapper is handed over whole, and its retCode is for
        // the caller to inspect.
        SobotCallHttpUtils.getInstance().doGet(cancelTag, context, url, null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, null, response, callback)) {
                    SobotCallBaseCodeThird callBaseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCodeThird.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, null, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/getAppCallModelFlag/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 获取sip信息
     *
     * @param cancelTag
     * @param context
     * @param callback
     */
    @Override
    public void appGetSipMsg(final Object cancelTag, final Context context, String agentNumber, final SobotResultCallBack<CallSipModel> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppAgentNumber/4";
        Map<String, Object> map = new HashMap<>();
        // agentNumber is left out of the body entirely when it is null or empty, rather than sent
        // as an empty value.
        if (!TextUtils.isEmpty(agentNumber)) {
            map.put("agentNumber", agentNumber);
        }
        // finalMap refers to the same map, so the callbacks and the request see identical
        // parameters.
        final Map<String, Object> finalMap = map;
        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, finalMap, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, finalMap, response, callback)) {
                    SobotCallBaseCodeThird<CallSipModel> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<CallSipModel>>() {
                    }.getType());
                    // Only the item is delivered, and no retCode check is done, so a non-null
                    // parse with an error code still reaches onSuccess.
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode.getItem());
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, finalMap, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/getAppAgentNumber/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * 呼叫客户
     *
     * @param cancelTag
     * @param context
     * @param calleeNumber
     * @param callback
     */
    @Override
    public void callOut(final Object cancelTag, final Context context, final int hiddenFlag, final String taskDetailId, final String taskId, String calleeNumber, String groupId, final SobotResultCallBack<SobotCallBaseResult> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appAgentCallOut";
        Map<String, Object> map = new HashMap<>();
        // calleeNumber is always put, even when null or empty. The optional ids are omitted when
        // empty.
        map.put("calleeNumber", calleeNumber);
        if (!TextUtils.isEmpty(taskDetailId)) {
            map.put("taskDetailId", taskDetailId);
        }
        if (!TextUtils.isEmpty(taskId)) {
            map.put("taskId", taskId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        // isTelemarketing is sent as "3" only when both taskDetailId and taskId are non-empty.
        // With only one of them present, that one is still sent but the flag is not.
        if (!TextUtils.isEmpty(taskDetailId) && !TextUtils.isEmpty(taskId)) {
            String isTelemarketing = "3";
            map.put("isTelemarketing", isTelemarketing);
        }
        // hiddenFlag is sent as a string, for example 1 becomes "1".
        map.put("hiddenFlag", hiddenFlag + "");

        final Map<String, Object> finalMap = map;
        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, finalMap, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // As with the other calls, a null parse calls neither callback method, and the
                // result code is left to the caller.
                if (!checkTokenTimeOut(cancelTag, url, finalMap, response, callback)) {
                    SobotCallBaseResult callBaseCode = SobotGsonUtil.jsonToBeans(response, SobotCallBaseResult.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, finalMap, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/appAgentCallOut  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * 挂机
     *
     * @param cancelTag
     * @param context
     * @param callback
     */
    @Override
    public void hungUp(final Object cancelTag, final Context context, final SobotStringResultCallBack<SobotCallBaseResult> callback) {
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appAgentReleaseCall";
        Map<String, Object> map = new HashMap<>();
        // Unlike the other calls, this one posts the body as JSON, and its response skips
        // checkTokenTimeOut. An empty or unparseable response goes to onFailCallBack with an empty
        // message.
        SobotCallHttpUtils.getInstance().doPostByJson(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    SobotOutCallResult callBaseCode = SobotGsonUtil.jsonToBean(response, SobotOutCallResult.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    } else {
                        onFailCallBack(null, "", callback);
                    }
                } else {
                    onFailCallBack(null, "", callback);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // The failure callback runs before the log line. The message passed on is always
                // empty, not msg.
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    onFailCallBack(e, "", callback);
                    SobotNetLogUtils.i("call-data/appAgentReleaseCall  请求异常: " + e.getMessage());
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * Null-tolerant failure path: a null callback is ignored, a null exception becomes a new
     * Exception, and an empty retMsg is passed on as "".
     */
    private void onFailCallBack(Exception e, String retMsg, SobotStringResultCallBack callback) {
        if (null != callback) {
            callback.onFailure((e == null ? new Exception() : e)
                    , TextUtils.isEmpty(retMsg) ? "" : retMsg);
        }
    }


    /**
     * 获取当前登录状态
     *
     * @param tag
     * @param resultCallBack
     */
    @Override
    public void getLoginStatus(final Object tag, final SobotResultCallBack<List<SobotLoginStatusEntity>> resultCallBack) {

        // Uses the call API host instead of the open API host, and the Context given to the
        // constructor rather than a parameter. This is the only method that reads mContext.
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/work-benchs/login-status";
        // The GET carries no query parameters, and the same null map is passed to the token and
        // error checks.
        SobotCallHttpUtils.getInstance().doGet(tag, mContext, url, null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, null, e.getMessage())) {
                    SobotNetLogUtils.i("callservice/v6/cc-config/work-benchs/login-status  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }

            @Override
            public void onResponse(String response) {

                if (!checkTokenTimeOut(tag, url, null, response, resultCallBack)) {
                    SobotCallBaseListCode<SobotLoginStatusEntity> callCustomerEntity = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCode<SobotLoginStatusEntity>>() {
                    }.getType());
                    // This endpoint signals success with code "200", not "1" or "000000" as the
                    // other calls do. The failure text comes from message, falling back to
                    // getRetMsg(response).
                    if (callCustomerEntity != null && !TextUtils.isEmpty(callCustomerEntity.getCode()) && "200".equals(callCustomerEntity.getCode())) {
                        resultCallBack.onSuccess(callCustomerEntity.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(), callCustomerEntity != null && !TextUtils.isEmpty(callCustomerEntity.getMessage()) ? callCustomerEntity.getMessage() : getRetMsg(response));

                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

}
