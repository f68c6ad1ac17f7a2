/*
 * Sends the SDK's agent-status, extension, outbound-task, call-record, summary, region and
 * customer requests, and turns each JSON reply into a call on the caller's result callback. Each
 * public method builds a parameter map and sends it through the SobotCallHttpUtils or
 * SobotCRMHttpUtils singleton as a GET, form POST, JSON POST, PUT or PATCH. It then parses the
 * reply with SobotGsonUtil, or by hand with org.json, into the envelope type that matches the
 * endpoint, and usually picks onSuccess or onFailure from a code field. Most replies first pass
 * checkTokenTimeOut, and most transport errors pass checkErrorMessage. Both raise the
 * sobot_broadcast_session_timeout local broadcast when the session has expired, and the normal
 * handling then stops. The only instance state is mContext; the login token is read from
 * SobotLoginTools whenever a request or a broadcast needs it.
 */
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
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sobot.callbase.api.SobotCallBaseCodeFourth;
import com.sobot.callbase.api.SobotCallBaseListCodeSecond;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callsdk.model.SobotAgentEntity;
import com.sobot.callsdk.model.SobotCallListEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallRecordV1;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskDetailsModel;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskModel;
import com.sobot.network.apiUtils.SobotHttpGlobalContext;
import com.sobot.utils.SobotLogUtils;
import com.sobot.callbase.model.callinfo.CallDetailEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallPageEntity;
import com.sobot.callsdk.model.SobotCallRecordDetailEntity;
import com.sobot.callsdk.model.SobotCallRecordEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallContactPlan;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import org.json.JSONException;
import org.json.JSONObject;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.SobotAgentInfoEntity;
import com.sobot.callbase.model.SobotBusyStatusEntity;
import com.sobot.callbase.model.SobotCallListSecondEntity;
import com.sobot.callbase.model.SobotCallStatusEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.utils.SobotStringUtils;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotExtEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.callbase.model.SobotSummaryConfig;
import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.common.model.SobotCusFieldConfig;
import java.util.ArrayList;
import org.json.JSONArray;
import com.sobot.callbase.model.SobotSummaryEntity;
import com.sobot.callbase.model.SobotSummaryProgress;
import com.sobot.callbase.model.placename.CountryModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.common.model.SobotCusFieldEntity;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseCodeThird;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseUrl;
import com.sobot.crmlibrary.apiutils.SobotCRMHttpUtils;
import com.sobot.crmlibrary.model.SobotCreateUserModelResult;
import com.sobot.crmlibrary.utils.SobotLibResourceUtils;
import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CanSubmitSummaryModel;
import com.sobot.callbase.model.EnterPriseModel;
import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.callbase.model.CallUseSocketIoModel;
import com.sobot.callbase.model.SobotAgentPreferencesEntity;
import com.sobot.callbase.model.SobotAgentsEntity;
import com.sobot.callbase.model.SobotConnectionInfosEntity;
import com.sobot.callbase.model.SobotQueuesEntity;
import com.sobot.callbase.model.SobotTerminalStatusEntity;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;

/**
 * Client for contact plans, call records and CRM customers. Open API host replies count as success
 * only when retCode is "000000", and call API host replies only when code is "200". Every reply
 * goes through checkTokenTimeOut first; when that returns true, the callback is not invoked here.
 *
 * Implements SobotCallService over SobotCallHttpUtils. Each method builds a parameter map, sends
 * one request and turns the JSON reply into a call on resultCallBack. Success means code "200" for
 * the callservice endpoints and retCode "000000" for the others.
 *
 * Implements the call service calls over HTTP. Each call runs the token timeout check before
 * parsing anything. Success codes differ by endpoint: "code" equal to "200" for the agent and
 * regional endpoints, "retCode" equal to "000000" for the summary endpoints, and "code" equal to
 * "1" for the open API custom field list.
 *
 * Implements the call service over HTTP. Each method builds a parameter map, sends it and parses
 * the reply into a response envelope. Only retCode "000000" is passed to onSuccess, except in
 * addAppUserInfo and searchCustomById, which also accept one more code each. The envelope types
 * differ per endpoint: data comes from getData, getItems or getItem, so pick the matching envelope
 * when adding an endpoint.
 *
 * 语音电销 操作实现的业务实现类
 *
 * Implements the call-center HTTP calls. Every method builds the URL on
 * SobotCallBaseUrl.getCallApiHost() and sends it through the SobotCallHttpUtils singleton. A
 * result counts as success only when retCode is exactly "000000". Any other code, or an unparsable
 * body, goes to onFailure.
 */
public class SobotCallImplService implements SobotCallService {


    /**
     * Passed to every request in place of the per-call context arguments, and read for string
     * resources when adding or updating a customer fails.
     *
     * Used as the request context by getCustomerInfoByPhone and both recover methods. The other
     * methods use the context passed to them.
     */
    private Context mContext;

    /**
     * Being private, this constructor cannot be called from outside the class, so outside code can
     * only build an instance through the Context constructor below.
     */
    private SobotCallImplService() {
    }

    /**
     * Keeps the given context for the life of the instance. The 999998 branch of checkTokenTimeOut
     * gets its LocalBroadcastManager from this context, while the invalided-token branches in
     * checkTokenTimeOut and checkErrorMessage use SobotHttpGlobalContext.getAppContext() instead.
     */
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
        // The URL is built on the open API host with a fixed 4 as its last path segment, and the
        // dictCode and modelFlag values are constants, so nothing in this request comes from the
        // caller except the tag and the context.
        final String url = SobotCallBaseUrl.getOpenApiHost() + "basic-set/getCallServiceStatus/4";
        Map<String, Object> map = new HashMap<>();
        map.put("dictCode", "1028");
        map.put("modelFlag", "2");
        SobotCallHttpUtils.getInstance().doGet(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // After the expiry check the reply goes to onSuccess without any code field being
                // read, so an error reply that parses still reaches onSuccess. Whatever
                // jsonToBeans returns, null included, is handed on, and the caller must inspect
                // the envelope itself.
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    SobotCall3Response<SobotCallCenterStatus> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCall3Response<SobotCallCenterStatus>>() {
                    }.getType());
                    callback.onSuccess(callBaseCode);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // When the error text contains invalided token, checkErrorMessage sends the
                // session broadcast and returns true, and this callback is then never called for
                // the request. Any other error is logged with the path and passed on with the
                // transport's own message.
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

        // The token is read only to gate the request. With no login token the method returns
        // before sending anything and never calls the callback, so a caller waiting on a result
        // gets no answer at all.
        String token = SobotLoginTools.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The context serves as both the request tag and the request context, and the parameter
        // map is null, so no form fields are added by this method.
        SobotCallHttpUtils.getInstance().doPost(context, context, url, null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // The context is passed where other methods pass their cancel tag, which matches
                // the tag the request itself was sent with.
                if (!checkTokenTimeOut(context, url, null, response, callback)) {
                    SobotCallBaseCodeThird<SobotCallSeatCurrentStatus> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCallSeatCurrentStatus>>() {
                    }.getType());

                    // Success needs a parsed envelope with retCode exactly 000000. Only the single
                    // item is passed on, and it may be null if the reply carries none.
                    if (callBaseCode != null && !TextUtils.isEmpty(callBaseCode.getRetCode()) && "000000".equals(callBaseCode.getRetCode())) {
                        callback.onSuccess(callBaseCode.getItem());
                    } else {
                        // On failure the message is the envelope's retMsg when non-empty.
                        // Otherwise getRetMsg parses the body again, which yields an empty string
                        // for a body without retMsg or one that does not parse.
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
        // This shares its path with searchCustom but sends only tel. It reads the reply as a
        // SobotCallBaseCode whose data is a SobotCallBaseCodeThird, and success is keyed on code 1
        // rather than retCode 000000.
        final String url = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserList";
        Map<String, Object> map = new HashMap<>();
        map.put("tel", tel);
        SobotCallHttpUtils.getInstance().doGet(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    SobotCallBaseCode<SobotCallBaseCodeThird<SobotWorkOrderUser>> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotCallBaseCodeThird<SobotWorkOrderUser>>>() {
                    }.getType());
                    // All three conditions must hold: a parsed envelope, code exactly "1", and a
                    // non-null data object. The items list inside data is then passed on and may
                    // itself be null. Example: {"code":"1","data":null} fails and goes to
                    // onFailure.
                    if (callBaseCode != null && !TextUtils.isEmpty(callBaseCode.getCode()) && "1".equals(callBaseCode.getCode()) && callBaseCode.getData() != null) {
                        callback.onSuccess(callBaseCode.getData().getItems());
                    } else {
                        // The failure text is the outer envelope's retMsg when present, and
                        // otherwise comes from getRetMsg on the raw body.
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
        // The request is tagged with the fixed string SOBOT_TAG_GET_CALL_STATUS instead of
        // cancelTag, while the expiry check below still receives cancelTag.
        SobotCallHttpUtils.getInstance().doPost("SOBOT_TAG_GET_CALL_STATUS", context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    // No code is checked here. Any body that parses goes to onSuccess, and the
                    // caller must read its code to know whether the status changed. When parsing
                    // yields null, no callback runs.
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
        // callWay carries the model int as text, so model 2 becomes "2". It is the only field in
        // the body of the logout request.
        map.put("callWay", "" + model);

        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    // As in appSetAgentStatus, any parsed body counts as success and is handed
                    // over whole, and a null parse produces no callback.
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
        // callWay is the login model as text. agentNumber is added only for a non-empty number, so
        // logging in with null or an empty string sends callWay alone.
        map.put("callWay", "" + model);
        if (!TextUtils.isEmpty(number)) {
            map.put("agentNumber", number);
        }

        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    // Any parsed envelope is passed to onSuccess whatever its code, so the caller
                    // decides from the envelope whether the login worked; a null parse gives no
                    // callback.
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
        // A GET with no parameters; the 4 is a fixed path segment, as in the other open API task
        // and status paths.
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppCallModelFlag/4";
        SobotCallHttpUtils.getInstance().doGet(cancelTag, context, url, null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, null, response, callback)) {
                    // The reply is parsed as the raw SobotCallBaseCodeThird type, so the caller
                    // receives the whole untyped envelope and reads the mode out of it. No retCode
                    // check is made here.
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
        // agentNumber is sent only when non-empty; otherwise the POST goes out with an empty map
        // and the server picks the number.
        if (!TextUtils.isEmpty(agentNumber)) {
            map.put("agentNumber", agentNumber);
        }
        // finalMap is the same map object under a final name, and the callback reads it for the
        // expiry and error checks.
        final Map<String, Object> finalMap = map;
        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, finalMap, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, finalMap, response, callback)) {
                    // Only the item is passed on, with no retCode check, so an error reply that
                    // parses reaches onSuccess with whatever item it carries, possibly null. A
                    // null parse triggers no callback.
                    SobotCallBaseCodeThird<CallSipModel> callBaseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<CallSipModel>>() {
                    }.getType());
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
        // calleeNumber is always put into the map. taskDetailId, taskId and groupId join only when
        // non-empty, so an empty string and null both leave the key out.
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
        // isTelemarketing is set to "3" only when both task ids are present. Example: taskId "t1"
        // with taskDetailId "d1" adds it, while taskId "t1" alone, or taskDetailId alone, does
        // not.
        if (!TextUtils.isEmpty(taskDetailId) && !TextUtils.isEmpty(taskId)) {
            String isTelemarketing = "3";
            map.put("isTelemarketing", isTelemarketing);
        }
        // hiddenFlag is always sent, as text, so 1 becomes "1" and 0 becomes "0".
        map.put("hiddenFlag", hiddenFlag + "");

        final Map<String, Object> finalMap = map;
        SobotCallHttpUtils.getInstance().doPost(cancelTag, context, url, finalMap, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // A null parse goes to onFailure, and the result code is left to the caller.
                if (!checkTokenTimeOut(cancelTag, url, finalMap, response, callback)) {
                    SobotCallBaseResult callBaseCode = SobotGsonUtil.jsonToBeans(response, SobotCallBaseResult.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    } else {
                        callback.onFailure(new Exception(), getRetMsg(response));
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
        // Posts an empty map as JSON. The reply here does not pass through checkTokenTimeOut, so a
        // 999998 code reaches onSuccess inside the parsed result and raises no session broadcast.
        final String url = SobotCallBaseUrl.getOpenApiHost() + "call-data/appAgentReleaseCall";
        Map<String, Object> map = new HashMap<>();
        SobotCallHttpUtils.getInstance().doPostByJson(cancelTag, context, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The body is parsed as SobotOutCallResult and handed to a callback typed for
                    // SobotCallBaseResult, so it is a subtype of it; a caller needing the extra
                    // fields has to cast.
                    SobotOutCallResult callBaseCode = SobotGsonUtil.jsonToBean(response, SobotOutCallResult.class);
                    if (callBaseCode != null) {
                        callback.onSuccess(callBaseCode);
                    } else {
                        // An empty body and one that parses to null both end in onFailCallBack
                        // with an empty message, so the caller cannot tell the two apart.
                        onFailCallBack(null, "", callback);
                    }
                } else {
                    onFailCallBack(null, "", callback);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    // Here the failure is reported before the log line, and with an empty message,
                    // so the transport's own text does not reach the caller.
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
     * Failure helper for SobotStringResultCallBack. A null callback is ignored, a null exception
     * is replaced by a new Exception, and a null or empty message by "", so onFailure never
     * receives null for either argument.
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

        // Uses the call API host and mContext as the request context; the tag serves as both the
        // cancel tag and the expiry-check tag.
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/work-benchs/login-status";
        SobotCallHttpUtils.getInstance().doGet(tag, mContext, url, null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // On an invalided token error the broadcast replaces the callback entirely;
                // otherwise the transport error and its message are passed on.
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
                    // Success is code "200", and data is the list of login-status entries. On
                    // failure the message comes from the envelope's message field, not retMsg,
                    // before falling back to getRetMsg.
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


    /**
     * Posts agentID and agentType as JSON on mContext and returns the agent entity. Success is
     * keyed on code "200", and the failure text comes from message, then getRetMsg.
     */
    @Override
    public void phoneTypes(final Object cancelTag, String agentID, String agentType, final SobotResultCallBack<SobotAgentEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        SobotCallHttpUtils.getInstance().doPostByJson(cancelTag,
                mContext,
                SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/agents/phoneTypes",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        // The path suffix is restated inside each callback so that the error check
                        // and the log line see the same full URL the request was sent to.
                        String suffix = "callservice/v6/cc-config/agents/phoneTypes";
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "callservice/v6/cc-config/agents/phoneTypes";
                        if (!TextUtils.isEmpty(response)) {
                            // Every quoted "default" in the body, as a key or as a string value,
                            // is rewritten to "isDefault" before parsing. Because default is a
                            // Java keyword and cannot name a field, this lets Gson fill a field of
                            // the other name. Example: {"default":true} becomes
                            // {"isDefault":true}.
                            response = response.replace("\"default\"", "\"isDefault\"");
                        }
                        // The rename runs before the expiry check, so the check sees the rewritten
                        // text. It leaves the code, retCode and msg keys untouched, so expiry
                        // detection is not affected.
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getCallApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseCode<SobotAgentEntity> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseCode<SobotAgentEntity>>() {
                                    }.getType());
                            // On code "200" the data entity goes to onSuccess; it may be null if
                            // the reply has no data.
                            if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                                resultCallBack.onSuccess(result.getData());
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    /**
     * Fetches idle extensions for the agent in one JSON request fixed at currPage 1 and pageSize
     * 50. The overload that takes ext, currPage and pageSize uses the paged search path instead.
     */
    @Override
    public void getExtensionList(final Object cancelTag, String agentID, String agentType, final SobotResultCallBack<List<SobotExtensionEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        map.put("currPage", 1);
        map.put("pageSize", 50);
        SobotCallHttpUtils.getInstance().doPostByJson(cancelTag,
                mContext,
                SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/exts/idle/search",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "callservice/v6/cc-config/exts/idle/search";
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "callservice/v6/cc-config/exts/idle/search";
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getCallApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseListCode<SobotExtensionEntity> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseListCode<SobotExtensionEntity>>() {
                                    }.getType());
                            // On code "200" the data list is passed on as is. It may be null when
                            // the reply has none, and it holds no more than the server returned
                            // for that single fixed page.
                            if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                                resultCallBack.onSuccess(result.getData());
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    /**
     * The paged variant: currPage and pageSize go in as ints, ext filters the search, and the
     * reply wraps the list in a SobotCallListEntity.
     */
    @Override
    public void getExtensionList(final Object cancelTag, String ext, String agentID, String agentType, int currPage, int pageSize, final SobotResultCallBack<List<SobotExtensionEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        map.put("currPage", currPage);
        map.put("pageSize", pageSize);
        map.put("ext", ext);
        SobotCallHttpUtils.getInstance().doPostByJson(cancelTag,
                mContext,
                SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/exts/idle/page/search",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "callservice/v6/cc-config/exts/idle/page/search";
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "callservice/v6/cc-config/exts/idle/page/search";
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getCallApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseListCodeSecond<SobotCallListEntity<SobotExtensionEntity>> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseListCodeSecond<SobotCallListEntity<SobotExtensionEntity>>>() {
                                    }.getType());
                            // On code "200" only the list inside data is passed on, so anything
                            // else the wrapper holds is not returned to the caller.
                            if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                                resultCallBack.onSuccess(result.getData().getList());
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    /**
     * Sends a PUT with a string-only map. Unlike phoneTypes and the extension searches, success
     * here is judged by retCode 000000, while the failure text is still read from message.
     */
    @Override
    public void editExtsLangCode(final Object cancelTag, String agentID, String agentType, String ext, String langCodeTxt, final SobotResultCallBack<SobotExtensionEntity> resultCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        map.put("ext", ext);
        map.put("langCodeTxt", langCodeTxt);
        SobotCallHttpUtils.getInstance().doPut(cancelTag,
                mContext,
                SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/exts/langCode",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "callservice/v6/cc-config/exts/langCode";
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String result) {
                        String suffix = "callservice/v6/cc-config/exts/langCode";
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getCallApiHost() + suffix, map, result, resultCallBack)) {
                            SobotCallBaseCode<SobotExtensionEntity> resultEntity =
                                    SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotExtensionEntity>>() {
                                    }.getType());
                            // Example: {"retCode":"000000","data":{}} succeeds with the data
                            // entity, while a reply that carries only code "200" goes to
                            // onFailure.
                            if (resultEntity != null && !TextUtils.isEmpty(resultEntity.getRetCode()) && "000000".equals(resultEntity.getRetCode())) {
                                resultCallBack.onSuccess(resultEntity.getData());
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        resultEntity != null && !TextUtils.isEmpty(resultEntity.getMessage()) ? resultEntity.getMessage() : getRetMsg(result));
                            }
                        }
                    }
                });
    }

    /**
     * Returns true when the reply shows an expired session, after calling callBack.onFailure and
     * sending the sobot_broadcast_session_timeout local broadcast; callers then skip their own
     * parsing. Two signals count: a body that does not parse but contains invalided token, and a
     * parsed body whose retCode or code is 999998. The httpinfo extra holds the URL and token
     * shortened by CommonUtils, prefixed with 呼叫：. Any other reply returns false.
     */
    private boolean checkTokenTimeOut(Object tag, String url, Map param, String response, SobotResultCallBack callBack) {
        try {
            // Only the shared fields code, retCode, retMsg and msg are read from this parse, so
            // the check does not depend on which envelope type the caller uses afterwards.
            SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
            if (baseCode == null) {
                // A null parse covers empty and non-JSON bodies. Only those containing invalided
                // token count as expired; anything else returns false, and the caller handles the
                // body itself.
                if (!TextUtils.isEmpty(response) && response.contains("invalided token")) {
                    try {
                        Intent intent = new Intent();
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SobotHttpGlobalContext.getAppContext());
                        intent.setAction("sobot_broadcast_session_timeout");
                        Map<String, String> map = new HashMap<>();
                        map.put("url", CommonUtils.getShortUrl(url));
                        String token = SobotLoginTools.getInstance().getToken();
                        map.put("token", CommonUtils.getShortToken(token));
                        intent.putExtra("httpinfo", "呼叫：" + map.toString());
                        // The failure is reported with the raw body as the message, and before the
                        // broadcast is sent, so the callback runs first.
                        callBack.onFailure(new Exception(), response);
                        manager.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // true is returned even if building or sending the broadcast threw, because
                    // the catch sits inside this branch and only prints the trace.
                    return true;
                }
                return false;
            }

            // Either field may carry the code. Example: {"code":"999998","msg":"expired"} reports
            // "expired" and returns true, while {"retCode":"000000"} falls through and returns
            // false.
            if ((!TextUtils.isEmpty(baseCode.getRetCode()) && "999998".equals(baseCode.getRetCode()))
                    || (!TextUtils.isEmpty(baseCode.getCode()) && "999998".equals(baseCode.getCode()))) {
                Intent intent = new Intent();
                // This branch takes its LocalBroadcastManager from mContext, not from the global
                // application context used in the other branch and in checkErrorMessage.
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
                intent.setAction("sobot_broadcast_session_timeout");
                Map<String, String> map = new HashMap<>();
                map.put("url", CommonUtils.getShortUrl(url));
                String token = SobotLoginTools.getInstance().getToken();
                map.put("token", CommonUtils.getShortToken(token));
                intent.putExtra("httpinfo", "呼叫：" + map.toString());
                String msg = "";
                // retMsg wins over msg; with neither present, the failure message is an empty
                // string.
                if (!TextUtils.isEmpty(baseCode.getRetMsg())) {
                    msg = baseCode.getRetMsg();
                } else if (!TextUtils.isEmpty(baseCode.getMsg())) {
                    msg = baseCode.getMsg();
                }
                callBack.onFailure(new Exception(), msg);
                manager.sendBroadcast(intent);
                return true;
            }
        } catch (Exception e) {
            // An exception anywhere in the parsed branch lands here, and the method then reports
            // false, so the caller goes on to parse the reply as usual.
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Builds the fallback failure text by parsing the body again and returning retMsg. It returns
     * "" when the body is empty, does not parse or has no retMsg, so the result is never null.
     */
    public String getRetMsg(String response) {
        SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
        String retMsg = "";
        if (baseCode != null && baseCode.getRetMsg() != null) {
            retMsg = baseCode.getRetMsg();
        }
        return retMsg;
    }

    /**
     * The transport-error counterpart of checkTokenTimeOut. When the error text contains invalided
     * token, it sends the session broadcast through the global application context and returns
     * true without calling any callback, so the calling method's callback never fires for that
     * request. Any other text, null included, returns false.
     */
    private boolean checkErrorMessage(String url, Map param, String errorMsg) {
        // Every error text, whatever its content, is logged at debug level before the check.
        SobotNetLogUtils.d("checkErrorMessage:" + errorMsg);
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("invalided token")) {
            try {
                Intent intent = new Intent();
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SobotHttpGlobalContext.getAppContext());
                intent.setAction("sobot_broadcast_session_timeout");
                Map<String, String> map = new HashMap<>();
                map.put("url", CommonUtils.getShortUrl(url));
                String token = SobotLoginTools.getInstance().getToken();
                map.put("token", CommonUtils.getShortToken(token));
                intent.putExtra("httpinfo", "呼叫：" + map.toString());
                manager.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // true is returned even if the broadcast failed, since the catch only prints the
            // trace.
            return true;
        }
        return false;
    }

    @Override
    public void getAllTaskDetails(final Object cancelTag, final Context context, int pageNo, int pageSize, final SobotResultCallBack<List<SobotCallTaskModel>> resultCallBack) {
        // pageNo and pageSize go as strings, so 1 and 20 become "1" and "20".
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // The request runs on mContext; the context argument is not what the request is sent with.
        SobotCallHttpUtils.getInstance().doGet(cancelTag,
                mContext,
                SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppAllTaskDetails/4",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "call-data/getAppAllTaskDetails/4";
                        if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "call-data/getAppAllTaskDetails/4";
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getOpenApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseCodeThird<SobotCallTaskModel> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseCodeThird<SobotCallTaskModel>>() {
                                    }.getType());
                            // Success is retCode 000000, and the task list comes from getItems of
                            // the SobotCallBaseCodeThird envelope; the failure text is retMsg,
                            // then getRetMsg.
                            if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result.getItems());
                            } else {
                                resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    @Override
    public void getOneTaskDetails(final Object cancelTag, final Context context, String taskId, int pageNo, int pageSize, final SobotResultCallBack<List<SobotCallTaskDetailsModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // taskId selects the task, and the page fields are stringified as in getAllTaskDetails.
        map.put("taskId", taskId);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        SobotCallHttpUtils.getInstance().doGet(cancelTag,
                mContext,
                SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppOneTaskDetails/4",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "call-data/getAppOneTaskDetails/4";
                        if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "call-data/getAppOneTaskDetails/4";
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getOpenApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseCodeThird<SobotCallTaskDetailsModel> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseCodeThird<SobotCallTaskDetailsModel>>() {
                                    }.getType());
                            // On retCode 000000 the detail rows from getItems go to onSuccess;
                            // they may be null if the reply has none.
                            if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result.getItems());
                            } else {
                                resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    @Override
    public void getCallRecord(final Object cancelTag, final Context context, int pageNo, int pageSize, final SobotResultCallBack<List<SobotCallRecordV1>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The login token is read when the request is built and placed in the temp-id form field.
        // participateInType is fixed at "1" and the page fields are stringified.
        String token = SobotLoginTools.getInstance().getToken();
        map.put("participateInType", "1");
        map.put("temp-id", token);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");

        SobotCallHttpUtils.getInstance().doPost(cancelTag,
                mContext,
                SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppServiceCallRecord",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "call-data/getAppServiceCallRecord";
                        if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "call-data/getAppServiceCallRecord";
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getOpenApiHost() + suffix, map, response, resultCallBack)) {
                            // This path replies in the SobotCallBaseCodeFourth envelope, so its
                            // list comes from that type's getItems, with success on retCode
                            // 000000.
                            SobotCallBaseCodeFourth<SobotCallRecordV1> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseCodeFourth<SobotCallRecordV1>>() {
                                    }.getType());
                            if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result.getItems());
                            } else {
                                resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    @Override
    public void getAppServiceCallRecordByPhone(final Object cancelTAG, final Context context, int pageNo, int pageSize, String callee, final SobotResultCallBack<SobotCallBaseCodeRecord> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // callee + "" turns a null callee into the text "null", so the request still goes out with
        // that value.
        map.put("callee", callee + "");

        SobotCallHttpUtils.getInstance().doPost(cancelTAG,
                mContext,
                SobotCallBaseUrl.getOpenApiHost() + "call-data/getAppServiceCallRecordByPhone",
                map,
                new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void inProgress(int progress) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg, int responseCode) {
                        String suffix = "call-data/getAppServiceCallRecordByPhone";
                        if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + suffix,
                                map, e.getMessage())) {
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "call-data/getAppServiceCallRecordByPhone";
                        // Only the expiry check stands between the raw response and the parse
                        // here; any parsed outcome counts as success.
                        if (!checkTokenTimeOut(cancelTAG,
                                SobotCallBaseUrl.getOpenApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseCodeRecord result = SobotGsonUtil.jsonToBeans(response,
                                    SobotCallBaseCodeRecord.class);
                            // A null parse is reported with the getRetMsg text and returns early,
                            // so onSuccess only ever receives a non-null envelope.
                            if (result == null) {
                                resultCallBack.onFailure(new Exception(), getRetMsg(response));
                                return;
                            }
                            // A debug-only line that logs whether the item is null; it does not
                            // change the result.
                            SobotLogUtils.d(String.valueOf("-----" + (result.getItem() == null)));
                            resultCallBack.onSuccess(result);
                        }
                    }
                });

    }





    /**
     * 获取联系计划
     */
    @Override
    public void getAllCallContactPlan(Object cancelTag, final Context context, final int pageNo, final int pageSize, final SobotResultCallBack<List<SobotCallContactPlan>> callback) {
        final Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // A GET with pageNo and pageSize as strings on mContext; the contact plans come from the
        // SobotCallBaseCodeThird items on retCode 000000.
        String url = SobotCallBaseUrl.getOpenApiHost()+"call-data/getAppCallContactPlanList/4";
        //GET请求方式
        SobotCallHttpUtils.getInstance().doGet(cancelTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost()+"call-data/getAppCallContactPlanList/4", map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/getAppCallContactPlanList/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                // The full URL is rebuilt from the host and path here so that the expiry check and
                // the broadcast report the same address the request used.
                if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getOpenApiHost()+"call-data/getAppCallContactPlanList/4", map, response, callback)) {
                    SobotCallBaseCodeThird<SobotCallContactPlan> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCallContactPlan>>() {
                    }.getType());
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && "000000".equals(baseCode.getRetCode())) {
                        callback.onSuccess(baseCode.getItems());
                    } else {
                        // The failure text is the envelope's retMsg, and otherwise the result of
                        // getRetMsg on the raw body.
                        callback.onFailure(new Exception(), baseCode!=null&&!TextUtils.isEmpty(baseCode.getRetMsg())?baseCode.getRetMsg():getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 添加联系计划
     */
    @Override
    public void addCallContactPlanInfo(Object cancelTag, final Context context, String taskIdName, String taskDetailId, final SobotCallContactPlan contactPlan, final SobotResultCallBack<SobotCallBaseCode> callback) {
        final Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(taskIdName)) {
            map.put("taskIdName", taskIdName);//任务ID名称
        }
        if (!TextUtils.isEmpty(taskDetailId)) {
            map.put("taskDetailId", taskDetailId);//任务ID详情
        }
        // hiddenFlag and planTime are stringified. taskName, customerPhoneNo, remindTime and
        // remarks go in as the plan returns them, so a null field is put into the map as null.
        map.put("hiddenFlag", contactPlan.getHiddenFlag() + "");
        map.put("taskName", contactPlan.getTaskName());
        map.put("customerPhoneNo", contactPlan.getCustomerPhoneNo());
        map.put("planTime", contactPlan.getPlanTime() + "");
        map.put("remindTime", contactPlan.getRemindTime());
        map.put("remarks", contactPlan.getRemarks());

        // The request uses mContext, not the context argument, as its context.
        SobotCallHttpUtils.getInstance().doPost(cancelTag, mContext, SobotCallBaseUrl.getOpenApiHost()+"call-data/addAppCallContactPlanInfo/4", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost()+"call-data/addAppCallContactPlanInfo/4", map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/addAppCallContactPlanInfo/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getOpenApiHost()+"call-data/addAppCallContactPlanInfo/4", map, response, callback)) {
                    SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                    // There is no retCode check here. Any body that passes the token check and
                    // parses goes to onSuccess, so callers must read the code themselves. A body
                    // that parses to null goes to onFailure.
                    if (baseCode != null) {
                        callback.onSuccess(baseCode);
                    } else {
                        callback.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void updateCallContactPlanInfo(Object cancelTag, final Context context, final SobotCallContactPlan contactPlan, final SobotResultCallBack<SobotCallBaseCode> callback) {
        final Map<String, Object> map = new HashMap<>();
        // id identifies the plan to change. Unlike the add call, customerPhoneNo and the task ids
        // are not sent, so this call cannot change them.
        map.put("id", contactPlan.getId());
        map.put("taskName", contactPlan.getTaskName());
        map.put("planTime", contactPlan.getPlanTime() + "");
        map.put("remindTime", contactPlan.getRemindTime());
        map.put("remarks", contactPlan.getRemarks());
        map.put("hiddenFlag", contactPlan.getHiddenFlag() + "");
        SobotCallHttpUtils.getInstance().doPost(cancelTag, mContext, SobotCallBaseUrl.getOpenApiHost()+"call-data/updateAppCallContactPlanInfo/4", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost()+"call-data/updateAppCallContactPlanInfo/4", map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/updateAppCallContactPlanInfo/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getOpenApiHost()+"call-data/updateAppCallContactPlanInfo/4", map, response, callback)) {
                    // Any parsed body goes to onSuccess without a retCode check, so the caller
                    // must read the code; a null parse goes to onFailure with getRetMsg text.
                    SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                    if (baseCode != null) {
                        callback.onSuccess(baseCode);
                    } else {
                        callback.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void deleteCallContactPlanInfo(Object cancelTag, final Context context, String id, final SobotResultCallBack<SobotCallBaseResult> callback) {
        final Map<String, Object> map = new HashMap<>();
        // Only the plan id is posted.
        map.put("id", id);

        SobotCallHttpUtils.getInstance().doPost(cancelTag, mContext, SobotCallBaseUrl.getOpenApiHost()+"call-data/deleteAppCallContactPlanInfo/4", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost()+"call-data/deleteAppCallContactPlanInfo/4", map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/deleteAppCallContactPlanInfo/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getOpenApiHost()+"call-data/deleteAppCallContactPlanInfo/4", map, response, callback)) {
                    // The parsed result goes to onSuccess even when it is null, so a body that
                    // does not parse is reported as success with a null value.
                    SobotCallBaseResult baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseResult.class);
                    callback.onSuccess(baseCode);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }



    @Override
    public void getCallRecordList(Object cancelTag, long startTime, long endTime, String callType, String callResult, String customerId, String customerNumber, int pageNo, int pageSize, boolean isHide, final SobotResultCallBack<List<SobotCallRecordEntity>> callback) {
        String url = SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-console/party/agents/list";
        Map<String, Object> map = new HashMap<>();
        // Times are sent as decimal text, so 1700000000000L becomes "1700000000000"; the unit is
        // whatever the caller passes in.
        map.put("startTime", startTime + "");
        map.put("endTime", endTime + "");
        map.put("hideNumber", isHide ? "1" : "0");//	是否隐藏号码，0：不隐藏，1：隐藏。
        // The page number goes under pageNum, not pageNo as in the open API calls.
        map.put("pageNum", pageNo + "");
        map.put("pageSize", pageSize + "");
        // participateInType goes in as the int 1, while the other fixed fields are strings.
        map.put("participateInType", 1);//参与类型
        // The four filters are optional, and each is added only when non-empty, so an empty string
        // means no filter on that field.
        if (!TextUtils.isEmpty(callType)) {
            map.put("callType", callType);//	呼叫类型
        }
        if (!TextUtils.isEmpty(callResult)) {
            map.put("callResult", callResult);//呼叫结果
        }
        if (!TextUtils.isEmpty(customerNumber)) {
            map.put("customerNumber", customerNumber);//	对端号码
        }
        if(!TextUtils.isEmpty(customerId)){
            map.put("customerId", customerId);//	客户ID
        }
        SobotCallHttpUtils.getInstance().doPostByJson(cancelTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-console/party/agents/list", map, e.getMessage())) {
                    SobotNetLogUtils.i("callservice/v6/cc-console/party/agents/list  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-console/party/agents/list", map, response, callback)) {
                    SobotCallBaseListCodeSecond<SobotCallPageEntity<SobotCallRecordEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<SobotCallPageEntity<SobotCallRecordEntity>>>() {
                    }.getType());
                    // Success requires code "200", and the pageData list of the page entity is
                    // passed on.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        callback.onSuccess(baseCode.getData().getPageData());
                    } else {
                        // Failures pass a null exception and the whole raw body as the message, so
                        // a caller that shows the message shows JSON text.
                        callback.onFailure(null, response);
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getCallDetails(Object cancelTag, String callID, final SobotResultCallBack<CallDetailEntity> callback) {
        // callID is substituted into the {callID} path segment as is, with no encoding done here.
        String url = SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-reports/statistics/{callID}/details/_search".replace("{callID}", callID);
        Map<String, Object> map = new HashMap<>();
        SobotCallHttpUtils.getInstance().doGet(cancelTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    SobotCallBaseCode<CallDetailEntity> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallDetailEntity>>() {
                    }.getType());
                    // Success is code "200" with the detail entity from data; failures carry a
                    // null exception and the raw body.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        callback.onSuccess(baseCode.getData());
                    } else {
                        callback.onFailure(null, response);
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getCallRecordOne(Object cancelTag, String callID, final SobotResultCallBack<List<SobotCallRecordDetailEntity>> callback) {
        String url = SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-reports/maincdrs/{callID}/partycdrs".replace("{callID}", callID);
        Map<String, Object> map = new HashMap<>();
        SobotCallHttpUtils.getInstance().doGet(cancelTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(cancelTag, url, map, response, callback)) {
                    // The raw envelope is parsed only to read code; the list itself is pulled out
                    // below with org.json.
                    SobotCallBaseListCodeSecond baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond>() {
                    }.getType());
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        try {
                            // data.list is read as a string and handed to jsonToList. A missing
                            // data or list throws JSONException, which ends in onFailure with a
                            // null exception and the raw body.
                            String list = new JSONObject(response).getJSONObject("data").getString("list");
                            List<SobotCallRecordDetailEntity> items = SobotGsonUtil.jsonToList(list, SobotCallRecordDetailEntity.class);
                            callback.onSuccess(items);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(null, response);
                        }
                    } else {
                        callback.onFailure(null, response);
                    }
                }
            }


            @Override
            public void inProgress(int progress) {

            }
        });
    }


    @Override
    public void addCustomerInfo(Object tag, SobotCustomerModel customer, boolean isOpenApi, final SobotResultCallBack<SobotCustomerModel> callback) {
        final Map<String, Object> map = new HashMap<>();
        // nick, email and tel are always sent; with isOpenApi false nothing else is added and the
        // body stays at those three keys.
        map.put("nick", customer.getNick());// 用户昵称
        map.put("email", customer.getEmail());//	邮箱
        map.put("tel", customer.getTel());//手机号
        String url = SobotCallBaseUrl.getOpenApiHost()+"crm-user-service/appUser/addAppUserInfo";
        // With isOpenApi true the full profile follows: source and sex are stringified, and
        // getExFieldStr is sent under customFields.
        if (isOpenApi) {
            map.put("partnerId", customer.getPartnerId());//用户的唯一标识
            map.put("uname", customer.getUname());//用户名称
            map.put("visitorIds", customer.getVisitorIds());//访客标识
            map.put("source", customer.getSource() + "");// 用户来源
            map.put("isVip", customer.getIsVip());//是否是VIP用户
            map.put("vipLevel", customer.getVipLevel());//vip等级
            map.put("enterpriseName", customer.getEnterpriseName());//	公司名字
            map.put("enterpriseId", customer.getEnterpriseId());//公司标识
            map.put("countryId", customer.getCountryId());//国家ID
            map.put("countryName", customer.getCountryName());//国家名字
            map.put("proviceId", customer.getProviceId());//省份ID
            map.put("proviceName", customer.getProviceName());//省份名字
            map.put("cityId", customer.getCityId());//市ID
            map.put("cityName", customer.getCityName());//市名字
            map.put("areaId", customer.getAreaId());//区ID
            map.put("areaName", customer.getAreaName());//区名字
            map.put("qq", customer.getQq());//QQ号
            map.put("wx", customer.getWx());//微信号
            map.put("sex", customer.getSex() + "");//性别
            map.put("remark", customer.getRemark());//备注
            map.put("customFields", customer.getExFieldStr());//自定义字段或扩展字段
        }
        SobotCallHttpUtils.getInstance().doPost(tag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("crm-user-service/appUser/addAppUserInfo  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(tag, url, map, response, callback)) {
                    SobotCallBaseCodeThird<SobotCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCustomerModel>>() {
                    }.getType());
                    // Success needs both retCode 000000 and a totalCount of 0, and then the first
                    // item, or null when items is empty, is passed on. Example: retCode 000000
                    // with totalCount 1 is reported as a save failure carrying the
                    // sobot_save_error_result_string text read from mContext.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && "000000".equals(baseCode.getRetCode())) {
                        //返回成功
                        if (baseCode.getTotalCount() == 0) {
                            //添加成功
                            if (baseCode.getItems() != null && baseCode.getItems().size() > 0) {
                                callback.onSuccess(baseCode.getItems().get(0));
                            } else {
                                callback.onSuccess(null);
                            }
                        } else {
                            //添加失败
                            callback.onFailure(new Exception(),mContext.getResources().getString(R.string.sobot_save_error_result_string));
                        }
                    } else {
                        //返回异常
                        callback.onFailure(new Exception(), baseCode!=null&&!TextUtils.isEmpty(baseCode.getRetMsg())?baseCode.getRetMsg():getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void updateCustomerInfo(Object tag, SobotCustomerModel customer, final SobotResultCallBack<SobotCustomerModel> callback) {
        final Map<String, Object> map = new HashMap<>();
        // Only id, nick, email and tel are sent, so this call cannot change other profile fields.
        map.put("id", customer.getId());//用户id
        map.put("nick", customer.getNick());// 用户昵称
        map.put("email", customer.getEmail());//	邮箱
        map.put("tel", customer.getTel());//手机号
        String url = SobotCallBaseUrl.getOpenApiHost()+"crm-user-service/appUser/updateAppUserInfo";
        SobotCallHttpUtils.getInstance().doPost(tag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onError(Exception e, String msg, int code) {
                if (!checkErrorMessage(url, map, e.getMessage())) {
                    SobotNetLogUtils.i("crm-user-service/appUser/addAppUserInfo  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(tag, url, map, response, callback)) {
                    SobotCallBaseCodeThird<SobotCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCustomerModel>>() {
                    }.getType());
                    // The same outcome rules as addCustomerInfo apply: retCode 000000 with
                    // totalCount 0 succeeds with the first item or null, and a nonzero totalCount
                    // fails with the save-error string.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && "000000".equals(baseCode.getRetCode())) {
                        //返回成功
                        if (baseCode.getTotalCount() == 0) {
                            //更新成功
                            if (baseCode.getItems() != null && baseCode.getItems().size() > 0) {
                                callback.onSuccess(baseCode.getItems().get(0));
                            } else {
                                callback.onSuccess(null);
                            }
                        } else {
                            //保存失败
                            callback.onFailure(new Exception(), mContext.getResources().getString(R.string.sobot_save_error_result_string));
                        }
                    } else {
                        //返回异常
                        callback.onFailure(new Exception(), baseCode!=null&&!TextUtils.isEmpty(baseCode.getRetMsg())?baseCode.getRetMsg():getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }



    /**
     * 根据主叫号码查询
     * @param phone  主叫号码
     * @param resultCallBack  返回数据实体
     */
    @Override
    public void getCustomerInfoByPhone(final Object tag, String phone, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("tel", phone);
        // A GET on mContext with tel. This reply does not pass through checkTokenTimeOut, so a
        // 999998 code shows up as an ordinary failure with no session broadcast.
        SobotCallHttpUtils.getInstance()
                .doGet(tag, mContext, SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserInfoByPhoneNo/4", map, new SobotCallHttpUtils.StringCallBack() {


                    @Override
                    public void onError(Exception e, String strMsg, int code) {
                        if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserInfoByPhoneNo/4", map, e.getMessage())) {
                            SobotNetLogUtils.i("crm-user-service/appUser/getAppUserInfoByPhoneNo/4  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, strMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        SobotCallBaseCodeThird<SobotCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCustomerModel>>() {
                        }.getType());
                        // On retCode 000000 only the single item is passed on; any other reply
                        // gives a null exception and the raw body.
                        if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && baseCode.getRetCode().equals("000000")) {
                            resultCallBack.onSuccess(baseCode.getItem());
                        } else {
                            resultCallBack.onFailure(null, response);
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    /**
     * 查询座席关联的自愿外呼任务列表 分页
     * @param cancelTag   请求cancelTag
     * @param context  上下文
     * @param name  任务名称
     * @param pageNo   页数
     * @param pageSize  条数
     * @param resultCallBack 回调
     */
    @Override
    public void getTaskListV6(final Object cancelTag, final Context context, String name , final int pageNo, final int pageSize,
                              final SobotResultCallBack<List<SobotCallTaskEntity>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // pageSize and currPage go as strings, and the page index is sent under currPage.
        map.put("pageSize", pageSize + "");
        map.put("currPage", pageNo + "");
        // A name filter adds name with nameType "2"; without a name both keys are left out.
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
            map.put("nameType", "2");
        }
        SobotCallHttpUtils.getInstance()
                .doPostByJson(cancelTag, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/agents/campaigns", map, new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void onResponse(String response) {
                        if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/agents/campaigns", map, response, resultCallBack)) {
                            SobotCallBaseListCodeSecond<SobotCallListEntity<SobotCallTaskEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<SobotCallListEntity<SobotCallTaskEntity>>>() {
                            }.getType());
                            if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                                // Only the list inside data goes to onSuccess; failures pass a
                                // null exception and the raw body.
                                resultCallBack.onSuccess(baseCode.getData().getList());
                            } else {
                                resultCallBack.onFailure(null, response);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String strMsg, int code) {
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/agents/campaigns", map, e.getMessage())) {
                            SobotNetLogUtils.i("callservice/v6/cc-outbound/agents/campaigns  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, strMsg);
                        }
                    }

                    @Override
                    public void inProgress(int progress) {
                    }
                });
    }

    /**
     * 查询任务详情（任务联系人数据）
     * @param cancelTag   请求取消Tag
     * @param context  上下文
     * @param taskId  任务id（任务列表需要）
     * @param type   查询类型
     * @param value  查询类型的值
     * @param name 卡片名字
     * @param pageNo   页码
     * @param pageSize  条数
     * @param resultCallBack 回调
     */
    @Override
    public void getTaskDetailsV6(final Object cancelTag, final Context context, String taskId, final String type,final String value, final String name,
                                 final int pageNo, final int pageSize, final SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>> resultCallBack) {

        // taskId replaces {campaignId} in the path. The path is kept without the host, so the host
        // is added where the request is sent and checked, and the log line shows the short path.
        final String url = "callservice/v6/cc-outbound/console/campaigns/{campaignId}/contacts".replace("{campaignId}",taskId);
        final Map<String, Object> map = new HashMap<>();
        // name, type and value are put even when null or empty, unlike the optional filters in the
        // other searches.
        map.put("name", name);
        map.put("type", type);
        map.put("value", value);
        map.put("pageSize", pageSize + "");
        map.put("currPage", pageNo + "");
        SobotCallHttpUtils.getInstance()
                .doPostByJson(cancelTag, context, SobotCallBaseUrl.getCallApiHost() + url, map, new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void onResponse(String response) {
                        if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getCallApiHost() + url, map, response, resultCallBack)) {
                            SobotCallBaseListCodeSecond<SobotCallListSecondEntity<CallTaskDetailsModel>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<SobotCallListSecondEntity<CallTaskDetailsModel>>>() {
                            }.getType());
                            if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                                // The whole SobotCallListSecondEntity from data is passed on, not
                                // only its list.
                                resultCallBack.onSuccess(baseCode.getData());
                            } else {
                                resultCallBack.onFailure(null, response);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String strMsg, int code) {
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + url, map, e.getMessage())) {
                            SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, strMsg);
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    /**
     * <p>
     * 任务拨打接口
     *
     * @param recordId  联系人id
     * @param campaignId 任务id
     * @param resultCallBack 回调
     */
    @Override
    public void taskCallV6(final Object cancelTag, final Context context, String recordId, String campaignId,
                                final SobotResultCallBack<String> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // recordId and campaignId are both sent in a JSON body to the make-call path.
        map.put("recordId",recordId);
        map.put("campaignId",campaignId);
        SobotCallHttpUtils.getInstance()
                .doPostByJson(cancelTag, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/_makecall", map, new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void onResponse(String response) {
                        if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/_makecall", map, response, resultCallBack)) {
                            // Parsed as the raw SobotCallBaseCode; its reason holds a JSON string
                            // that is parsed again below.
                            SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode>() {
                            }.getType());
                            // Even with retCode 000000 the call can fail: reason is parsed as JSON
                            // and its errorCode read. Example: reason
                            // {"errorCode":6019,"errorMessage":"m"} gives onFailure(null, "m"),
                            // while errorCode 12, or no reason at all, gives onSuccess with the
                            // message or "".
                            if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && baseCode.getRetCode().equals("000000")) {
                                String reasons = "";
                                int code = 0;
                                if (!SobotStringUtils.isEmpty(baseCode.getReason())) {
                                    try {
                                        JSONObject jsonobject = new JSONObject(baseCode.getReason());
                                        if (jsonobject.has("errorMessage")) {
                                            reasons = jsonobject.optString("errorMessage");
                                        }
                                        if (jsonobject.has("errorCode")) {
                                            code = jsonobject.optInt("errorCode", 0);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (code == 6019) {
                                    resultCallBack.onFailure(null, reasons);
                                } else {
                                    resultCallBack.onSuccess(reasons);
                                }
                            } else {
                                // For any other retCode only errorMessage is read from reason; a
                                // missing or unparsable reason gives an empty message.
                                String reasons = "";
                                if (baseCode != null && !SobotStringUtils.isEmpty(baseCode.getReason())) {
                                    try {
                                        JSONObject jsonobject = new JSONObject(baseCode.getReason());
                                        if (jsonobject.has("errorMessage")) {
                                            reasons = jsonobject.optString("errorMessage");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Failures on this path always pass a null exception.
                                resultCallBack.onFailure(null, reasons);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String strMsg, int code) {
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/_makecall", map, e.getMessage())) {
                            SobotNetLogUtils.i("callservice/v6/cc-outbound/campaigns/_makecall  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, strMsg);
                        }
                    }

                    @Override
                    public void inProgress(int progress) {
                    }
                });
    }


    @Override
    public void queryGroupListV1(final Object tag, final Context context,final SobotResultCallBack<SobotCallBaseCodeGroup> resultCallBack) {
        // The service id is the fixed 4 appended to the path. Neither the reply nor errors pass
        // through the expiry checks.
        SobotCallHttpUtils.getInstance().doGet(tag, context, SobotCallBaseUrl.getOpenApiHost() + "basic/queryGroupListByServiceId/" + 4 , null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                // The parsed group envelope goes straight to onSuccess with no code check, even
                // when the parse yields null.
                SobotCallBaseCodeGroup codeBean = SobotGsonUtil.jsonToBean(result,SobotCallBaseCodeGroup.class);
                resultCallBack.onSuccess(codeBean);
            }

            @Override
            public void onError(Exception e, String strMsg, int code) {
                // Every transport error is passed on with its message, with no invalided token
                // check.
                resultCallBack.onFailure(e, strMsg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 断线重连，恢复座席状态接口
     *
     * @param canceTag   请求cancelTag
     * @param context 上下文
     * @param simpSessionId     SimpSessionId
     * @param currentInstanceId instanceId 实例ID
     * @param resultCallBack    回调
     */
    @Override
    public void recoverAgentStatus(final Object canceTag, final Context context, String simpSessionId, String currentInstanceId,
                                   final SobotResultCallBack<SobotAgentInfoEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // simpSessionId and currentInstanceId are sent through doGetByJson, unlike the plain GETs
        // elsewhere in this file.
        map.put("simpSessionId", simpSessionId);
        map.put("currentInstanceId", currentInstanceId);
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/reconnect/recover-agent-status";
        SobotCallHttpUtils.getInstance().doGetByJson(canceTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/reconnect/recover-agent-status", map, e.getMessage())) {
                    SobotNetLogUtils.i("callservice/v6/webmsg/reconnect/recover-agent-status  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The same default-to-isDefault rewrite as in phoneTypes, applied before the
                    // expiry check.
                    result = result.replace("\"default\"", "\"isDefault\"");
                }
                if (!checkTokenTimeOut(canceTag, url, map, result, resultCallBack)) {
                    SobotCallBaseCode<SobotAgentInfoEntity> baseCode = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotAgentInfoEntity>>() {
                    }.getType());
                    // On code "200" the method returns early with the data; every other parsed or
                    // null result falls through to a single onFailure.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && "200".equals(baseCode.getCode())) {
                        resultCallBack.onSuccess(baseCode.getData());
                        return;
                    }
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(result));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 断线重连，恢复通话状态接口
     *
     * @param canceTag   请求cancelTag
     * @param context 上下文
     * @param simpSessionId     SimpSessionId
     * @param currentInstanceId instanceId 实例ID
     * @param resultCallBack    回调
     */
    @Override
    public void recoverAgentCallStatus(final Object canceTag, final Context context, String simpSessionId,
                                       String currentInstanceId, final SobotResultCallBack<SobotCallStatusEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // Takes the same two session fields as recoverAgentStatus but hits the call-status path.
        map.put("simpSessionId", simpSessionId);
        map.put("currentInstanceId", currentInstanceId);
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/reconnect/recover-agent-call-status";
        SobotCallHttpUtils.getInstance().doGetByJson(canceTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int code) {

                if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/reconnect/recover-agent-call-status", map, e.getMessage())) {

                    SobotNetLogUtils.i("callservice/v6/webmsg/reconnect/recover-agent-call-status  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String result) {

                if (!TextUtils.isEmpty(result)) {

                    // Every quoted "default" becomes "isDefault" before the expiry check and the
                    // parse, as in recoverAgentStatus.
                    result = result.replace("\"default\"", "\"isDefault\"");
                }
                if (!checkTokenTimeOut(canceTag, url, map, result, resultCallBack)) {

                    SobotCallBaseCode<SobotCallStatusEntity> baseCode = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotCallStatusEntity>>() {
                    }.getType());

                    // On code "200" the call-status entity from data is returned; otherwise the
                    // failure text is message, then getRetMsg.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && "200".equals(baseCode.getCode())) {

                        resultCallBack.onSuccess(baseCode.getData());
                        return;
                    }
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(result));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取外呼规则信息
     *
     * @param context 上下文
     * @param serviceId          座席ID
     * @param resultCallBack    回调
     */
    @Override
    public void queryOutBoudRoutesRules(final Context context, String serviceId,
                                     final SobotResultCallBack<SobotOutboundRoutesEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // serviceId fills the path and agentType is fixed at "1" in the query. Example: serviceId
        // "a7" gives callservice/v6/cc-config/agents/a7/outbound-routes/rules?agentType=1.
        final String url = String.format("callservice/v6/cc-config/agents/%s/outbound-routes/rules?agentType=%s", serviceId, "1");
        // The context serves as both the tag and the request context, and the map is empty.
        SobotCallHttpUtils.getInstance().doGetByJson(context, context, SobotCallBaseUrl.getCallApiHost() + url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/agents/%s/outbound-routes/rules?agentType=%s", map, e.getMessage())) {
                    SobotNetLogUtils.i("callservice/v6/cc-config/agents/%s/outbound-routes/rules?agentType=%s  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String result) {

                if (!checkTokenTimeOut(context, SobotCallBaseUrl.getCallApiHost() + url, map, result, resultCallBack)) {

                    SobotCallBaseCode<SobotOutboundRoutesEntity> baseCode = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotOutboundRoutesEntity>>() {
                    }.getType());
                    // Success is code "200" with the routes entity from data, after which the
                    // method returns.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && "200".equals(baseCode.getCode())) {
                        resultCallBack.onSuccess(baseCode.getData());
                        return;
                    }
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(result));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 设置外呼规则信息
     *
     * @param context 上下文
     * @param serviceId          座席ID
     * @param explicitRule       切换规则
     * @param explicitCode       切换状态
     * @param explicitNumber     切换手机
     * @param resultCallBack    回调
     */
    @Override
    public void switchOutBoudRoutesRules(final Context context, String serviceId, String explicitRule, String explicitCode, String explicitNumber,
                                         final SobotResultCallBack<SobotOutboundRoutesEntity> resultCallBack) {

        Map<String, String> map = new HashMap<>();

        // agent is the serviceId, agentType is fixed at "1", and explicitRule is always put into
        // the map.
        map.put("agent", serviceId);

        map.put("agentType", "1");

        map.put("explicitRule", explicitRule);

        // explicitNumber and explicitCode are optional; an empty value leaves the key out of the
        // PUT.
        if (!TextUtils.isEmpty(explicitNumber)) {

            map.put("explicitNumber", explicitNumber);
        }
        if (!TextUtils.isEmpty(explicitCode)) {

            map.put("explicitCode", explicitCode);
        }

        SobotCallHttpUtils.getInstance().doPut(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agents/outbound-routes/rules", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int code) {

                if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agents/outbound-routes/rules", map, e.getMessage())) {

                    SobotNetLogUtils.i("callservice/v6/cc-config/api/agents/outbound-routes/rules  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String result) {

                if (!checkTokenTimeOut(context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agents/outbound-routes/rules", map, result, resultCallBack)) {

                    SobotCallBaseCode<SobotOutboundRoutesEntity> baseCode = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotOutboundRoutesEntity>>() {
                    }.getType());

                    // On code "200" the updated routes entity from data is returned; any other
                    // reply reports message, then getRetMsg.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && "200".equals(baseCode.getCode())) {

                        resultCallBack.onSuccess(baseCode.getData());
                        return;
                    }
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(result));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取所有置忙状态
     *
     * @param context 上下文
     * @param serviceId 座席工号
     * @param resultCallBack    回调
     */
    @Override
    public void queryBusyStatuses(final Context context, String serviceId, final SobotResultCallBack<List<SobotBusyStatusEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // agent and agentType "1" form the JSON body, the same pair the agent lookups below send.
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/busy-statuses", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/busy-statuses", map, response, resultCallBack)) {
                    // Here data is itself the list, so the envelope's type parameter is
                    // List<SobotBusyStatusEntity>.
                    SobotCallBaseListCodeSecond<List<SobotBusyStatusEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<List<SobotBusyStatusEntity>>>() {
                    }.getType());
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        resultCallBack.onSuccess(baseCode.getData());
                    } else {
                        // Any reply without code "200" fails with a null exception and the raw
                        // body.
                        resultCallBack.onFailure(null, response);
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int code) {
                if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/busy-statuses", map, e.getMessage())) {
                    SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/busy-statuses  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    /**
     * 查询可用的分机
     * @param context
     * @param serviceId
     * @param resultCallBack
     */
    @Override
    public void queryAvailableExts(Context context, String serviceId, SobotResultCallBack<List<SobotExtEntity>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-exts", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // This is the early-return form of the expiry check: a true result ends the
                // callback, since checkTokenTimeOut has already reported the failure.
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-exts", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseListCodeSecond<List<SobotExtEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<List<SobotExtEntity>>>() {
                }.getType());
                // On code "200" the list of available extensions from data is returned; otherwise
                // the raw body is the failure text.
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // Error handling mirrors the reply side: an invalided token error returns without
                // calling the callback.
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-exts", map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/available-exts  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 查询登录绑定信息
     * @param context
     * @param serviceId
     * @param resultCallBack
     */
    @Override
    public void queryLoginBindingInfo(Context context, String serviceId, SobotResultCallBack<SobotLoginBindEntity> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/login-binding-info", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/login-binding-info", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<SobotLoginBindEntity> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotLoginBindEntity>>() {
                }.getType());
                // Success is code "200" with the binding entity; the failure text is message, then
                // getRetMsg.
                if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                    resultCallBack.onSuccess(result.getData());
                } else {
                    String message = (result != null && !TextUtils.isEmpty(result.getMessage())) ? result.getMessage() : getRetMsg(response);
                    resultCallBack.onFailure(new Exception(), message);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/login-binding-info", map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/login-binding-info  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * 查询当前可登录的队列
     * @param context
     * @param serviceId
     * @param resultCallBack
     */
    @Override
    public void queryAvailableQueues(Context context, String serviceId, SobotResultCallBack<List<QueueAgentCheckin>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-login-queues", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-login-queues", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseListCodeSecond<List<QueueAgentCheckin>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<List<QueueAgentCheckin>>>() {
                }.getType());
                // On code "200" the list of queues from data is returned, and any other reply
                // fails with the raw body.
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-login-queues", map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/available-login-queues  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 国际手机区号
     * @param context
     * @param block
     */
    @Override
    public void searchCallingCodeV6(Context context, final SobotResultCallBack<String> block) {
        // A GET with no parameters, with the context serving as the tag.
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/regionalGroup/callingCode/_search", null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/callingCode/_search", null, response, block)) {
                    return;
                }
                SobotCallBaseCode<String> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<String>>() {
                }.getType());
                // data is a plain String here and is passed on unchanged on code "200".
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                    block.onSuccess(baseCode.getData());
                } else {
                    block.onFailure(null, response);
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/callingCode/_search", null, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/available-login-queues  请求异常: " + e.getMessage());
                block.onFailure(e, msg);
            }
        });
    }

    /**
     * 查询地区列表
     * @param context
     * @param block
     */
    @Override
    public void searchAreaListV6(Context context, final SobotResultCallBack<List<SobotCountryRegion>> block) {
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/regionalGroup/area/search/list", null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/area/search/list", null, response, block)) {
                    return;
                }
                // data is the list of country regions, read into SobotCountryRegion entries.
                SobotCallBaseListCodeSecond<List<SobotCountryRegion>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<List<SobotCountryRegion>>>(){}.getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200") ) {
                    block.onSuccess(baseCode.getData());
                } else {
                    block.onFailure(null, response);
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/area/search/list", null, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/available-login-queues  请求异常: " + e.getMessage());
                block.onFailure(e, msg);
            }
        });
    }

    /**
     * 区号更新
     * @param context 
     * @param callingCode 
     * @param block 
     */
    @Override
    public void updateAreaV6(Context context, String callingCode,final SobotResultCallBack block) {
        Map<String,String> map = new HashMap<>();
        // callingCode is the only field of the PUT.
        map.put("callingCode",callingCode);
        SobotCallHttpUtils.getInstance().doPut(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/regionalGroup/callingCode/_update", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/callingCode/_update", map, response, block)) {
                    return;
                }
                // Parsed as the raw SobotCallBaseCode, so onSuccess receives the untyped data
                // object.
                SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200") ) {
                    block.onSuccess(baseCode.getData());
                } else {
                    block.onFailure(null, response);
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/callingCode/_update", map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/api/agent/available-login-queues  请求异常: " + e.getMessage());
                block.onFailure(e, msg);
            }
        });
    }

    /**
     * 获取总结摘要配置
     * @param context
     * @param resultCallBack
     */
    @Override
    public void getSummaryConfig(Context context, SobotResultCallBack resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // A GET with an empty map. This summary endpoint sits on the call API host but reports its
        // outcome through retCode.
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/summary/config", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary/config", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<SobotSummaryConfig> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotSummaryConfig>>() {}.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    // The raw body is cached under call_summary_config before the callback runs,
                    // and only on success, so a failed fetch leaves the last good copy in place.
                    CallSharedPreferencesUtils.getInstance(context).put("call_summary_config",response);
                    resultCallBack.onSuccess(result.getData());
                } else {
                    String message = (result != null && !TextUtils.isEmpty(result.getRetMsg())) ? result.getRetMsg() : getRetMsg(response);
                    resultCallBack.onFailure(new Exception(), message);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary/config", map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/summary/config  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取总结摘要自定义分类
     * @param context
     * @param resultCallBack
     */
    @Override
    public void getSummaryClassifies(Context context, String planType, String classifyParentId, SobotResultCallBack<List<SobotSummaryClassifies>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // Only planType is sent.
        map.put("planType",planType);
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/summary-classifies", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary-classifies", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<List<SobotSummaryClassifies>> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<List<SobotSummaryClassifies>>>() {}.getType());
                // On retCode 000000 the list of classifies from data is passed on; the failure
                // text is retMsg, then getRetMsg.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getData());
                } else {
                    String message = (result != null && !TextUtils.isEmpty(result.getRetMsg())) ? result.getRetMsg() : getRetMsg(response);
                    resultCallBack.onFailure(new Exception(), message);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary-classifies", map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("callservice/v6/cc-config/summary-classifies  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 总结摘要模版
     * @param context
     * @param resultCallBack
     */
    @Override
    public void getSummaryTemplates(Context context, int currPage, int pageSize, SobotResultCallBack<List<SobotSummaryTemplate>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // currPage and pageSize go as strings in a JSON body.
        map.put("currPage",""+currPage);
        map.put("pageSize",""+pageSize);
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/templates";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,url, map, response, resultCallBack)) {
                    return;
                }
                // The reply is parsed by hand with org.json because each custom field's
                // limitOptions has to be turned into a List<String> before Gson builds the config.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String retCode = jsonObject.optString("retCode", "");
                    String retMsg = jsonObject.optString("retMsg", "");
                    if (!TextUtils.isEmpty(retCode) && "000000".equals(retCode)) {
                        // data.list holds the templates; a missing data or list throws
                        // JSONException.
                        JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("list");
                        List<SobotSummaryTemplate> summaryTemplates = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            ArrayList<SobotCusFieldConfig> customFields = new ArrayList<>();
                            // A missing or null customFields leaves the template with an empty
                            // list.
                            if (object.has("customFields") && !object.isNull("customFields") ){
                                JSONArray customFieldArray = object.getJSONArray("customFields");
                                for (int j = 0; j < customFieldArray.length(); j++) {
                                    JSONObject customFieldObj = customFieldArray.getJSONObject(j);
                                    List<String>  limitOptions = new ArrayList<>();
                                    if (customFieldObj.has("limitOptions")) {
                                        if (!customFieldObj.isNull("limitOptions")) {
                                            // limitOptions is read with getString and parsed again
                                            // as an array, which handles both a JSON array and a
                                            // string holding one. Example: the string ["a","b"]
                                            // gives the list a, b.
                                            String limitOptionsStr = customFieldObj.getString("limitOptions");
                                            JSONArray limitOptionsArray = new JSONArray(limitOptionsStr);
                                            for (int k = 0; k < limitOptionsArray.length(); k++) {
                                                limitOptions.add(limitOptionsArray.getString(k));
                                            }
                                        }
                                        // The key is removed even when null, so Gson never sees
                                        // it, and setLimitOptions supplies the value afterwards.
                                        customFieldObj.remove("limitOptions");
                                    }
                                    SobotCusFieldConfig cusFieldConfig = SobotGsonUtil.jsonToBeans(customFieldObj.toString(), SobotCusFieldConfig.class);
                                    cusFieldConfig.setLimitOptions(limitOptions);
                                    customFields.add(cusFieldConfig);
                                }
                                // customFields is removed before the template parse for the same
                                // reason, and the hand-built list is set once the template exists.
                                object.remove("customFields");
                            }
                            SobotSummaryTemplate summaryTemplate = SobotGsonUtil.jsonToBeans(object.toString(), SobotSummaryTemplate.class);
                            summaryTemplate.setCustomFields(customFields);
                            summaryTemplates.add(summaryTemplate);
                        }
                        resultCallBack.onSuccess(summaryTemplates);
                    } else {
                        // The failure text prefers retMsg from the reply, and otherwise uses
                        // getRetMsg.
                        resultCallBack.onFailure(new Exception(), TextUtils.isEmpty(retMsg)?getRetMsg(response):retMsg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or lacks the expected objects, is reported
                    // to onFailure with the raw response.
                    resultCallBack.onFailure(e, response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(url, map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 自定义字段
     * @param context
     * @param businessType
     * @param resultCallBack
     */
    @Override
    public void getCusFieldInfoList(Context context, int businessType, SobotResultCallBack<List<SobotCusFieldConfig>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // openFlag "1" and businessType as an int are sent. Success here is code "1", with msg as
        // the failure text.
        map.put("openFlag","1");
        map.put("businessType",businessType);
        String url = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/getAppCusFieldConfigInfoList/4";
        SobotCallHttpUtils.getInstance().doGet(context, context,url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,url, map, response, resultCallBack)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code", "");
                    String result = jsonObject.optString("msg", "");
                    if (!TextUtils.isEmpty(code) && "1".equals(code)) {
                        // data.cusFieldConfigList holds the configs.
                        JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("cusFieldConfigList");
                        List<SobotCusFieldConfig> data = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            List<String>  limitOptions = new ArrayList<>();
                            if (object.has("limitOptions")) {
                                if (!object.isNull("limitOptions")) {
                                    // Unlike the template parsers, limitOptions is read with
                                    // getJSONArray, so a string value throws JSONException and the
                                    // whole call fails with the raw body.
                                    JSONArray limitOptionsArray =  object.getJSONArray("limitOptions");
                                    for (int j = 0; j < limitOptionsArray.length(); j++) {
                                        limitOptions.add(limitOptionsArray.getString(j));
                                    }
                                }
                                object.remove("limitOptions");
                            }
                            // limitOptions has been removed from the object, so Gson builds the
                            // config without it and setLimitOptions fills it from the list built
                            // above.
                            SobotCusFieldConfig config = SobotGsonUtil.jsonToBeans(object.toString(), SobotCusFieldConfig.class);
                            config.setLimitOptions(limitOptions);
                            data.add(config);
                        }
                        resultCallBack.onSuccess(data);
                    } else {
                        resultCallBack.onFailure(new Exception(), TextUtils.isEmpty(result)?getRetMsg(response):result);
                    }
                } catch (JSONException e) {
                    resultCallBack.onFailure(e, response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (checkErrorMessage(url, map, e.getMessage())){
                    return;
                }
                SobotNetLogUtils.i("basic-config-service/getAppCusFieldConfigInfoList/4  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    @Override
    public void searchSummary(Context context, String callID, final SobotResultCallBack<SobotSummaryEntity> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        // The callID replaces the #CALLID# marker; clientType=2 is fixed in the query.
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/workbench-screen/cdr/#CALLID#/service-summary?clientType=2";
        final String finalUrl = url.replace("#CALLID#", callID);
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, info, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, info, response, resultCallBack)) {
                    SobotCallBaseCode<SobotSummaryEntity> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotSummaryEntity>>() {
                    }.getType());
                    // On retCode 000000 the summary entity from data is returned; otherwise
                    // retMsg, then getRetMsg.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorNo) {
                if (!checkErrorMessage(finalUrl, info, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void handleProgress(Context context, final SobotResultCallBack<List<SobotSummaryProgress>> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        // A GET with no parameters; data is the list of progress options.
        final String finalUrl = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary/handleProgress";
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, info, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, info, response, resultCallBack)) {
                    SobotCallBaseCode<List<SobotSummaryProgress>> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<List<SobotSummaryProgress>>>() {
                    }.getType());
                    // Success is retCode 000000, as on the other summary endpoints.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorNo) {
                if (!checkErrorMessage(finalUrl, info, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void submitSummary(Context context, SobotSummaryEntity summaryModel, int planType, final SobotResultCallBack resultCallBack) {
        Map<String, Object> maps = new HashMap<>();
        // The summary model is flattened into one JSON map; planType comes from the argument, and
        // clientType is fixed at 2.
        maps.put("callID", summaryModel.getCallID());
        maps.put("companyId", summaryModel.getCompanyId());
        maps.put("departmentId", summaryModel.getDepartmentId());
        maps.put("customerId", summaryModel.getCustomerId());
        maps.put("planType", planType);
        maps.put("remark", summaryModel.getRemark());
        maps.put("sourceCode", summaryModel.getSourceCode());
        maps.put("sourceId", summaryModel.getSourceId());
        maps.put("sourceType", summaryModel.getSourceType());
        maps.put("summaryClassifyCodes", summaryModel.getSummaryClassifyCodes());
        maps.put("summaryClassifyIds", summaryModel.getSummaryClassifyIds());
        maps.put("summaryClassifyNames", summaryModel.getSummaryClassifyNames());
        maps.put("summaryHandleProgress", summaryModel.getSummaryHandleProgress());
        maps.put("summaryHandleProgressName", summaryModel.getSummaryHandleProgressName());
        maps.put("summaryTemplateId", summaryModel.getSummaryTemplateId());
        maps.put("summaryTemplateName", summaryModel.getSummaryTemplateName());
        maps.put("customerFields", summaryModel.getCustomerFields());
        maps.put("clientType", 2);
        maps.put("remarkSort", summaryModel.getRemarkSort());
        maps.put("appRemarkSort", summaryModel.getAppRemarkSort());
        // version is sent one above the model's version. Example: "3" is sent as 4, and an empty
        // or null version sends 1. A non-numeric version makes Integer.parseInt throw before
        // anything is sent.
        int version = 1;
        if (!TextUtils.isEmpty(summaryModel.getVersion())) {
            version += Integer.parseInt(summaryModel.getVersion());
        }
        maps.put("version", version);
        // Each custom field's value is also put at the top level under its fieldId. These puts
        // come last, so a fieldId equal to a fixed key such as remark or version overwrites that
        // key.
        if (summaryModel.getCustomerFields() != null) {
            for (int i = 0; i < summaryModel.getCustomerFields().size(); i++) {
                maps.put(summaryModel.getCustomerFields().get(i).getFieldId(), summaryModel.getCustomerFields().get(i).getFieldValue());
            }

        }
        final String finalUrl = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/workbench-screen/cdr/service-summary";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, finalUrl, maps, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, maps, response, resultCallBack)) {
                    SobotCallBaseCodeThird<SobotCusFieldEntity> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCusFieldEntity>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        // On success the items list from SobotCallBaseCodeThird is passed to the
                        // raw callback.
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorNo) {
                if (!checkErrorMessage(finalUrl, maps, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void addAppUserInfo(Object tag, SobotCustomerModel userModel, final SobotResultCallBack<SobotCreateUserModelResult> resultCallBack) {
        Map<String, Object> maps = new HashMap<>();
        // id is sent only when non-empty; without one the key is left out of the upsert body.
        if (SobotStringUtils.isNoEmpty(userModel.getId())) {
            maps.put("id", userModel.getId());
        }
        maps.put("face", userModel.getFace());
        maps.put("countryId", userModel.getCountryId());
        maps.put("countryName", userModel.getCountryName());
        maps.put("wx", userModel.getWx());
        maps.put("sex", userModel.getSex() + "");
        maps.put("liableServiceId", userModel.getLiableServiceId());
        maps.put("img", userModel.getImg());
        maps.put("nick", userModel.getNick());
        maps.put("partnerId", userModel.getPartnerId());
        maps.put("uname", userModel.getUname());
        maps.put("visitorIds", userModel.getVisitorIds());
        maps.put("source", userModel.getSource() + "");
        //是否是 vip1: vip0: 不是
        maps.put("isVip", (userModel.isVip() ? "1" : "0"));
        maps.put("vipLevel", userModel.getVipLevel());
        maps.put("email", userModel.getEmail());

        // A masked tel is swapped for the encrypted number. Example: a tel of 138****0000 with a
        // non-empty encrypted number sends the encrypted number, while a tel without * is sent as
        // is.
        if (SobotStringUtils.isNoEmpty(userModel.getTel()) && userModel.getTel().contains("*") && SobotStringUtils.isNoEmpty(userModel.getEncryptCustomerNumber())) {
            maps.put("tel", userModel.getEncryptCustomerNumber());
        } else {
            maps.put("tel", userModel.getTel());
        }

        maps.put("enterpriseName", userModel.getEnterpriseName());
        maps.put("enterpriseId", userModel.getEnterpriseId());
        maps.put("proviceId", userModel.getProviceId());
        maps.put("proviceName", userModel.getProviceName());
        maps.put("cityId", userModel.getCityId());
        maps.put("cityName", userModel.getCityName());
        maps.put("areaId", userModel.getAreaId());
        maps.put("areaName", userModel.getAreaName());
        maps.put("qq", userModel.getQq());
        maps.put("remark", userModel.getRemark());
        maps.put("exFieldStr", userModel.getExFieldStr());

        maps.put("language", userModel.getLanguage());
        maps.put("languageValue", userModel.getLanguageValue());
        maps.put("timezoneId", userModel.getTimezoneId());
        maps.put("timezoneValue", userModel.getTimezoneValue());

        // Sent through SobotCRMHttpUtils to the CRM API host rather than through the call helpers,
        // and the reply skips the expiry checks.
        SobotCRMHttpUtils.getInstance().doPostByJson(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appUser/appUpsert", maps,
                new SobotCRMHttpUtils.StringCallBack() {
                    @Override
                    public void onError(Exception e, String strMsg, int errorNo) {
                        SobotNetLogUtils.i("crm-user-service/appUser/appUpsert" + "  请求异常: " + e.getMessage());
                        // Transport errors report the localized sobot_wo_net_error_string from
                        // mContext instead of the transport's own text.
                        resultCallBack.onFailure(e, SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
                    }

                    @Override
                    public void onResponse(String response) {
                        SobotCreateUserModelResult result = SobotGsonUtil.jsonToBean(response, SobotCreateUserModelResult.class);
                        if (result != null && !TextUtils.isEmpty(result.getRetCode())) {
                            // Both 000000 and 500133 pass the whole result to onSuccess, so
                            // callers must read retCode to tell them apart.
                            if ("000000".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result);
                            } else if ("500133".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result);
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        (!TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : ""));
                            }
                        } else {
                            // A null parse or an empty retCode fails with an empty message unless
                            // retMsg is present.
                            resultCallBack.onFailure(new Exception(),
                                    (result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : ""));
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    @Override
    public void searchCustomById(Context context, String customId, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", customId);
        // Uses SobotCRMHttpUtils with the open API host; the context argument serves as the tag
        // and mContext as the request context.
        SobotCRMHttpUtils.getInstance().doGet(context, mContext, SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserDetail", map,
                new SobotCRMHttpUtils.StringCallBack() {
                    @Override
                    public void onError(Exception e, String strMsg, int errorNo) {
                        SobotNetLogUtils.i("crm-user-service/appUser/getAppUserDetail" + "  请求异常: " + e.getMessage());
                        resultCallBack.onFailure(e, SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
                    }

                    @Override
                    public void onResponse(String response) {
                        SobotCRMBaseCodeThird<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCRMBaseCodeThird<SobotCustomerModel>>() {
                        }.getType());
                        // Both "1" and "000000" count as success.
                        if (result != null && !TextUtils.isEmpty(result.getRetCode())
                                && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                            // When the item is null, no callback runs at all.
                            if (result.getItem() != null) {
                                resultCallBack.onSuccess(result.getItem());
                            }
                        } else {
                            // Every other reply gets the generic sobot_wo_net_error_string text
                            // rather than the server's message.
                            resultCallBack.onFailure(new Exception(),
                                    SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    @Override
    public void mergeCustom(Context context, SobotCustomerModel userModel, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        info.put("nick", userModel.getNick());
        info.put("uname", userModel.getUname());
        // sex and isVip go in as the model returns them, not stringified, unlike addAppUserInfo,
        // which sends "1" or "0" for isVip.
        info.put("sex", userModel.getSex());
        info.put("email", userModel.getEmail());
        info.put("tel", userModel.getTel());
        info.put("countryId", userModel.getCountryId());
        info.put("countryName", userModel.getCountryName());
        info.put("proviceId", userModel.getProviceId());
        info.put("proviceName", userModel.getProviceName());
        info.put("cityId", userModel.getCityId());
        info.put("cityName", userModel.getCityName());
        info.put("areaId", userModel.getAreaId());
        info.put("areaName", userModel.getAreaName());
        info.put("qq", userModel.getQq());
        info.put("wx", userModel.getWx());
        info.put("remark", userModel.getRemark());
        info.put("source", userModel.getSource() + "");
        info.put("vipLevel", userModel.getVipLevel());
        info.put("isVip", userModel.getIsVip());
        info.put("exFieldStr", userModel.getExFieldStr());

        info.put("enterpriseName", userModel.getEnterpriseName());
        info.put("enterpriseId", userModel.getEnterpriseId());

        // The id key carries getPartnerId, not getId.
        info.put("id", userModel.getPartnerId());
        info.put("mergedUserId", userModel.getMergedUserId());
        info.put("mergeType", userModel.getMergeType());

        final String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/user/merge";
        SobotCallHttpUtils.getInstance().doPost(context, context, finalUrl, info, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, info, response, resultCallBack)) {
                    SobotCallBaseCodeThird<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCustomerModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        // On retCode 000000 the customer item from the reply is returned.
                        resultCallBack.onSuccess(result.getItem());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorNo) {
                if (!checkErrorMessage(finalUrl, info, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void associationCustom(Context context, String callId, String customId, SobotResultCallBack resultCallBack) {
        // callId and customId go into the query through String.format, and the PUT body map is
        // empty.
        String url = String.format("callservice/v6/cc-console/workbench-screen/cdrinfo?callID=%s&customerID=%s", callId, customId);
        final String finalUrl = SobotCallBaseUrl.getCallApiHost() + url;
        final Map<String, String> params = new HashMap<>();
        SobotCallHttpUtils.getInstance().doPut(context, context, finalUrl, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, params, response, resultCallBack)) {
                    SobotCallBaseCode result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        // The untyped data is passed to the raw callback.
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorNo) {
                if (!checkErrorMessage(finalUrl, params, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getCountryList(Context context, final SobotResultCallBack<List<CountryModel>> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        // The first of four region lookups whose ids chain: countries, then provinces by
        // countryId, cities by provinceId and areas by cityId. All four read
        // SobotCallBaseCodeFourth items on retCode 000000.
        final String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getCountryList";
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, info, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, info, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<CountryModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<CountryModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int id) {
                if (!checkErrorMessage(finalUrl, info, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getProvinceListByCountryId(Context context, String countryId, final SobotResultCallBack<List<ProvinceModel>> resultCallBack) {
        Map<String, Object> maps = new HashMap<>();
        // countryId selects which country's provinces come back.
        maps.put("countryId", countryId);
        final String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getProvinceListByCountryId";
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, maps, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, maps, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<ProvinceModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<ProvinceModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int id) {
                if (!checkErrorMessage(finalUrl, maps, e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getCityList(Context context, String provinceId, SobotResultCallBack<List<CityModel>> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // provinceId selects the cities.
        params.put("provinceId", provinceId);
        final String url = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getCityList";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<CityModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<CityModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void getAreaList(Context context, String cityId, SobotResultCallBack<List<AreaModel>> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // cityId selects the areas.
        params.put("cityId", cityId);
        final String url = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getAreaList";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<AreaModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<AreaModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void getEnterpriseList(Context context, int pageNo, int pageSize, String searchValue, SobotResultCallBack<List<EnterPriseModel>> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // pageNo and pageSize go as ints, searchType is fixed at 3, and searchValue is sent as
        // given.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("searchValue", searchValue);
        params.put("searchType", 3);
        final String url = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appEnterprise/getAppEnterpriseList";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<EnterPriseModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<EnterPriseModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void searchCustom(Context context, String searchType, String searchValue, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // Fixed to the first page of 15 with isblack 0 and searchFlag 0; searchType and
        // searchValue come from the caller.
        params.put("pageNo", 1);
        params.put("pageSize", 15);
        params.put("isblack", 0);//0：正常客户;1: 黑名单客户
        params.put("searchType", searchType);
        params.put("searchValue", searchValue);
        params.put("searchFlag", 0);
        final String url = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserList";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<SobotCustomerModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        // On retCode 000000 the customer list goes to the raw callback.
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void callbacks(Context context, String fromCallID, String sourceType, String sourceId,
                          String switchCurrentTabs, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // All four values go in as given, and the reply items are read as customer models.
        params.put("fromCallID", fromCallID);
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);
        params.put("switchCurrentTabs", switchCurrentTabs);
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/callbacks";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<SobotCustomerModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void queueCheckin(Context context, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/work-benchs/call-function/queue-checkin";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    try {
                        // Parsed with org.json to read a single int.
                        JSONObject result = new JSONObject(response);
                        String retCode = result.optString("retCode", "");
                        if (!TextUtils.isEmpty(retCode) && "000000".equals(retCode)) {
                            int isCheckIn = 0;
                            try {
                                if (!result.isNull("data")) {
                                    JSONObject data = result.getJSONObject("data");
                                    // The result is data.agentSelectQueueCheckin, or 0 when data
                                    // is null or the key is missing, and onSuccess receives it as
                                    // an Integer.
                                    isCheckIn = data.optInt("agentSelectQueueCheckin",0);
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            resultCallBack.onSuccess(isCheckIn);
                        } else {
                            // retMsg is used only when both it and retCode are non-empty;
                            // otherwise getRetMsg supplies the text.
                            resultCallBack.onFailure(new Exception(), !TextUtils.isEmpty(result.optString("retMsg","")) && !TextUtils.isEmpty(retCode) ? result.optString("retMsg","") : getRetMsg(response));
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object is reported to onFailure with the raw
                        // response.
                        resultCallBack.onFailure(e, response);
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void queueCanSubmitSummary(Context context, String callId, SobotResultCallBack<CanSubmitSummaryModel> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // The %s takes callId in the query string.
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/workbench-screen/main/cdr/agent?callID=%s";
        final String format = String.format(url, callId);
        SobotCallHttpUtils.getInstance().doGet(context, context, format, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    SobotCallBaseCode<CanSubmitSummaryModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CanSubmitSummaryModel>>() {
                    }.getType());
                    // On retCode 000000 the data entity is returned; otherwise retMsg, then
                    // getRetMsg.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(format, params, e.getMessage())) {
                    SobotNetLogUtils.i(format + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void getSummaryInfo(Context context, String id, SobotResultCallBack<SobotSummaryTemplate> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // id is formatted into the query.
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/template-detail?id=%s";
        final String format = String.format(url, id);
        SobotCallHttpUtils.getInstance().doGet(context, context, format, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    try {
                        JSONObject respObj = new JSONObject(response);
                        // retCode is compared directly; a missing retCode reads as "" and fails.
                        if (respObj.optString("retCode", "").equals("000000")) {
                            JSONObject data = respObj.getJSONObject("data");
                            // data.customFields must be present; if it is absent, JSONException is
                            // thrown and the call fails with the raw body.
                            JSONArray listStr = data.getJSONArray("customFields");
                            ArrayList<SobotCusFieldConfig> list = new ArrayList<>();
                            for (int i = 0; i < listStr.length(); i++) {
                                JSONObject object = listStr.getJSONObject(i);
                                List<String> limitOptionList = new ArrayList<>();
                                if (object.has("limitOptions")) {
                                    if (!object.isNull("limitOptions")) {
                                        String limitOptions = object.optString("limitOptions");
                                        // limitOptions is read as text, so an empty string is
                                        // skipped and both a JSON array and a string holding one
                                        // are parsed.
                                        if (SobotStringUtils.isNoEmpty(limitOptions)) {
                                            JSONArray array = new JSONArray(limitOptions);
                                            for (int j = 0; j < array.length(); j++) {
                                                limitOptionList.add(array.getString(j));
                                            }
                                        }
                                    }
                                    object.remove("limitOptions");
                                }
                                SobotCusFieldConfig config = SobotGsonUtil.jsonToBeans(object.toString(), SobotCusFieldConfig.class);
                                config.setLimitOptions(limitOptionList);
                                list.add(config);
                            }
                            // customFields is removed from data before the Gson parse, and the
                            // built list is set on the template afterwards.
                            data.remove("customFields");
                            SobotSummaryTemplate summaryTemplate = SobotGsonUtil.jsonToBeans(data.toString(), SobotSummaryTemplate.class);
                            summaryTemplate.setCustomFields(list);
                            resultCallBack.onSuccess(summaryTemplate);
                        } else {
                            // The failure text is retMsg, or an empty string.
                            resultCallBack.onFailure(new Exception(), respObj.optString("retMsg", ""));
                        }
                    } catch (JSONException e) {
                        resultCallBack.onFailure(new Exception(), response);
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(format, params, e.getMessage())) {
                    SobotNetLogUtils.i(format + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void queueNumberInfo(Context context, String callId, SobotResultCallBack<CallNumberCity> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/call/%s/customer/number/info";
        // callId fills the path slot.
        final String format = String.format(url, callId);
        SobotCallHttpUtils.getInstance().doGet(context, context, format, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    SobotCallBaseCode<CallNumberCity> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallNumberCity>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(format, params, e.getMessage())) {
                    SobotNetLogUtils.i(format + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    @Override
    public void taskDetail(Context context, String campaignId, String recordId, SobotResultCallBack<CallTaskContactModel> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/%s/details/%s?clientType=2";
        // campaignId and recordId fill the two path slots in order; clientType=2 is fixed.
        final String format = String.format(url, campaignId, recordId);
        SobotCallHttpUtils.getInstance().doGet(context, context, format, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    SobotCallBaseCode<CallTaskContactModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallTaskContactModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(format, params, e.getMessage())) {
                    SobotNetLogUtils.i(format + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }


    @Override
    public void editTaskDetail(Context context,String campaignId, String recordId, String dataFields, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // params is not the request body: it is only handed to the expiry and error checks, while
        // doPatch sends dataFields itself.
        params.put("dataFields",dataFields);
        params.put("clientType",2);
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/%s/details/%s?clientType=2";
        final String format = String.format(url, campaignId, recordId);
        // This is the same URL as taskDetail, so the patch targets the contact read there.
        SobotCallHttpUtils.getInstance().doPatch(context, context, format, dataFields, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    SobotCallBaseCode result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        // Success yields an empty string.
                        resultCallBack.onSuccess("");
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                if (!checkErrorMessage(format, params, e.getMessage())) {
                    SobotNetLogUtils.i(format + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }


    @Override
    public void taskSummary(final Context context, String campaignId, String campaignRecordId, final SobotResultCallBack<CallTaskContactModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        String api_url = "callservice/v6/cc-outbound/campaigns/%s/template-summary/%s?clientType=2";
        // campaignId and campaignRecordId fill the template-summary path.
        api_url = String.format(api_url, campaignId, campaignRecordId);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;
        SobotCallHttpUtils.getInstance().doGet( context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }

                SobotCallBaseCode<CallTaskContactModel> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallTaskContactModel>>() {
                }.getType());
                // On retCode 000000 the contact model from data is returned.
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    resultCallBack.onSuccess(message.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }

                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());

                resultCallBack.onFailure(e, strMsg);
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    @Override
    public void updateTaskSummary(final Context context, String campaignId, String campaignRecordId, String dataFields, final SobotResultCallBack resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("dataFields", dataFields);
        map.put("clientType", 2);
        String api_url = "callservice/v6/cc-outbound/campaigns/%s/template-summary/%s?clientType=2";
        api_url = String.format(api_url, campaignId, campaignRecordId);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;

        // dataFields is the PATCH body, as in editTaskDetail, and the map only feeds the checks.
        SobotCallHttpUtils.getInstance().doPatch(context, context, finalApi_url, dataFields, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }

                // The data type is not read; only retCode decides, and success passes an empty
                // string.
                SobotCallBaseCode<CallNumberCity> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallNumberCity>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    resultCallBack.onSuccess("");
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }

    @Override
    public void taskRecord(final Context context, String campaignId, String campaignRecordId, final SobotResultCallBack<List<CallMainCDRInfo>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("campaignId", campaignId);
        map.put("campaignRecordId", campaignRecordId);
        // Asks for one page of up to 1000 call records of the task contact.
        map.put("pageNum", 1);
        map.put("pageSize", 1000);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-reports/campaigns/maincdrs/_search";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<SobotCallListEntity<CallMainCDRInfo>> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotCallListEntity<CallMainCDRInfo>>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    // Only the list inside data is passed on.
                    resultCallBack.onSuccess(message.getData().getList());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }

    @Override
    public void callDiviceInfo(final Context context, String deviceToken, String deviceBrand, String appRegion, String appInfo
            , final SobotResultCallBack<String> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("deviceToken", deviceToken);
        // from is fixed at "2", and the device fields go in as given.
        map.put("from", "2");
        map.put("deviceBrand", deviceBrand);
        map.put("appRegion", appRegion);
        map.put("appInfo", appInfo);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/agent/call-bar/device";
        // The full URL, and later the raw reply, are written to the debug log.
        SobotLogUtils.d("===callDiviceInfo==finalUrl==" + finalApi_url);
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotLogUtils.d("===callDiviceInfo==response==" + response);
                // This reply skips the expiry check. retCode 000000 gives an empty-string success,
                // and anything else gives retMsg or "".
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("retCode", "").equals("000000")) {
                        //成功
                        resultCallBack.onSuccess("");
                    } else {
                        resultCallBack.onFailure(new Exception(), object.optString("retMsg", ""));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object fails with an empty message.
                    resultCallBack.onFailure(new Exception(), "");
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }

    @Override
    public void updateConnectionInfo(final Context context, List<SobotConnectionInfosEntity> connectionInfosEntityList, final SobotResultCallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();

        // A null list leaves callBarConnectionInfos out of the body, while an empty list is still
        // sent.
        if (connectionInfosEntityList != null) {
            map.put("callBarConnectionInfos", connectionInfosEntityList);
        }

        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/call-bar/connection-info";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // No expiry check runs here; only retCode 000000 counts, and success passes an
                // empty string.
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("retCode", "").equals("000000")) {
                        //成功
                        callBack.onSuccess("");
                    } else {
                        callBack.onFailure(new Exception(), object.optString("retMsg", ""));
                    }
                } catch (JSONException e) {
                    callBack.onFailure(new Exception(), "");
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {

            }
        });
    }

    @Override
    public void isUseSocketIO(final Context context, final SobotResultCallBack<Boolean> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        String api_url = "callservice/v6/cc-config/compatibility-upgrade/call-bar/use-socketio";
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;
        SobotCallHttpUtils.getInstance().doGet( context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }

                SobotCallBaseCode<CallUseSocketIoModel> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallUseSocketIoModel>>() {
                }.getType());
                // Needs retCode 000000 and non-null data, and the result is data.isEnabled().
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode()) && message.getData() != null) {
                    resultCallBack.onSuccess(message.getData().isEnabled());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                // Transport errors always reach onFailure here, with no invalided token check.
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    @Override
    public void searchQueues(final Context context, String agentID, String agentType, final SobotResultCallBack<List<SobotQueuesEntity>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        // pageSize -1 and currPage 1 are sent as ints.
        map.put("pageSize", -1);
        map.put("currPage", 1);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/queues/search";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<SobotCallListEntity<SobotQueuesEntity>> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotCallListEntity<SobotQueuesEntity>>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    // On retCode 000000 only the list of queues inside data is returned.
                    resultCallBack.onSuccess(message.getData().getList());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }

    @Override
    public void searchAgentsState(final Context context, String agentID, String agentType, String queueID, int workStatus, final SobotResultCallBack<List<SobotAgentsEntity>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        // queueID and workStatus narrow the search, and workStatus goes as an int.
        map.put("queueID", queueID);
        map.put("workStatus", workStatus);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agents/state/search";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }

                SobotCallBaseCode<SobotCallListEntity<SobotAgentsEntity>> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotCallListEntity<SobotAgentsEntity>>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    // On retCode 000000 the list of agents inside data is returned.
                    resultCallBack.onSuccess(message.getData().getList());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }


    @Override
    public void seachAgentsPreferences(final Context context, final SobotResultCallBack<SobotAgentPreferencesEntity> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // The fixed 6 sits in the path.
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/agents/preferences/types/6";
        SobotCallHttpUtils.getInstance().doGet(context, context, finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<SobotAgentPreferencesEntity> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotAgentPreferencesEntity>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    // On retCode 000000 the preferences entity from data is returned.
                    resultCallBack.onSuccess(message.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }

    @Override
    public void saveAgentsPreferences(final Context context,String preferenceId, String preferenceContent, final SobotResultCallBack<String> resultCallBack) {
        final Map<String, String> map = new HashMap<>();
        // preferenceContent is the only PUT field, and preferenceId fills the path.
        map.put("preferenceContent", preferenceContent);
        String api_url = "callservice/v6/cc-config/agents/preferences/%s";
        api_url = String.format(api_url, preferenceId);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost()+api_url;
        SobotCallHttpUtils.getInstance().doPut(context, context, finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }
                // Only retCode is read, and success gives an empty string.
                SobotCallBaseCode message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotAgentPreferencesEntity>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    resultCallBack.onSuccess("");
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }

    @Override
    public void getTerminalStatus(final Context context, String thisDN, String phoneType, final SobotResultCallBack<SobotTerminalStatusEntity> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        String api_url = "callservice/v6/cc-config/agent/terminal/%s/%s/status";
        // thisDN and phoneType fill the two path slots in order.
        api_url = String.format(api_url, thisDN, phoneType);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;
        SobotCallHttpUtils.getInstance().doGet( context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // The reply is parsed without checkTokenTimeOut, so a 999998 code arrives here as
                // a plain failure carrying its retMsg.
                SobotCallBaseCode<SobotTerminalStatusEntity> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotTerminalStatusEntity>>() {
                }.getType());
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    resultCallBack.onSuccess(message.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                if (checkErrorMessage(finalApi_url, map, e.getMessage())) {
                    return;
                }
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, strMsg);
            }
        });
    }
}
