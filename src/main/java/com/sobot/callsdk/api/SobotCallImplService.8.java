package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CallUseSocketIoModel;
import com.sobot.callbase.model.SobotAgentPreferencesEntity;
import com.sobot.callbase.model.SobotAgentsEntity;
import com.sobot.callbase.model.SobotConnectionInfosEntity;
import com.sobot.callbase.model.SobotQueuesEntity;
import com.sobot.callbase.model.SobotTerminalStatusEntity;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callsdk.model.SobotCallListEntity;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotLogUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the call-center HTTP calls. Every method builds the URL on
 * SobotCallBaseUrl.getCallApiHost() and sends it through the SobotCallHttpUtils singleton. A
 * result counts as success only when retCode is exactly "000000". Any other code, or an unparsable
 * body, goes to onFailure.
 */
public class SobotCallImplService implements SobotCallService {


    @Override
    public void taskSummary(final Context context, String campaignId, String campaignRecordId, final SobotResultCallBack<CallTaskContactModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // The two %s slots are filled by String.format. A null id becomes the literal text "null"
        // in the path, so the request is still sent.
        String api_url = "callservice/v6/cc-outbound/campaigns/%s/template-summary/%s?clientType=2";
        api_url = String.format(api_url, campaignId, campaignRecordId);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;
        SobotCallHttpUtils.getInstance().doGet( context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // When the token check returns true it has taken over the response, and
                // resultCallBack is not called from here. The same map passed to the request is
                // handed over with the URL.
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }

                SobotCallBaseCode<CallTaskContactModel> message = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CallTaskContactModel>>() {
                }.getType());
                // An empty or missing retCode counts as failure. The data payload is handed on as
                // is, so onSuccess may receive null if the server sends no data.
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode())) {
                    resultCallBack.onSuccess(message.getData());
                } else {
                    // The exception is a fresh blank one, so callers must read the message string.
                    // retMsg is used when present; otherwise the text comes from getRetMsg applied
                    // to the raw response.
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                // When checkErrorMessage returns true, the failure is neither logged nor reported
                // to resultCallBack.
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
        // The request body is the dataFields string itself. This map is only passed to the token
        // and error checks, not sent.
        map.put("dataFields", dataFields);
        map.put("clientType", 2);
        String api_url = "callservice/v6/cc-outbound/campaigns/%s/template-summary/%s?clientType=2";
        api_url = String.format(api_url, campaignId, campaignRecordId);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;

        // PATCH on the same template-summary path that taskSummary reads with GET.
        SobotCallHttpUtils.getInstance().doPatch(context, context, finalApi_url, dataFields, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }

                // Only retCode and retMsg are read. The declared payload type has no effect on the
                // outcome, and success always reports an empty string.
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
        // A single page of at most 1000 records is requested. Any records past that are not
        // fetched.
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
                    // Only the list inside the paged wrapper is returned; the wrapper's other
                    // fields are dropped.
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

    /**
     * Unlike most calls here, the response is parsed with org.json rather than Gson, and no token
     * check is run first.
     */
    @Override
    public void callDiviceInfo(final Context context, String deviceToken, String deviceBrand, String appRegion, String appInfo
            , final SobotResultCallBack<String> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("deviceToken", deviceToken);
        // "from" is sent as the string "2", not as a number.
        map.put("from", "2");
        map.put("deviceBrand", deviceBrand);
        map.put("appRegion", appRegion);
        map.put("appInfo", appInfo);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/agent/call-bar/device";
        SobotLogUtils.d("===callDiviceInfo==finalUrl==" + finalApi_url);
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotLogUtils.d("===callDiviceInfo==response==" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing retCode defaults to "" and so counts as failure.
                    if (object.optString("retCode", "").equals("000000")) {
                        //成功
                        resultCallBack.onSuccess("");
                    } else {
                        resultCallBack.onFailure(new Exception(), object.optString("retMsg", ""));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object fails with an empty message; the parse
                    // error itself is not passed on.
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

        // When the list is null the key is left out entirely, and an empty JSON object is posted.
        if (connectionInfosEntityList != null) {
            map.put("callBarConnectionInfos", connectionInfosEntityList);
        }

        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/call-bar/connection-info";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // Same parsing rules as callDiviceInfo: org.json, no token check, and an empty
                // message on unparsable input.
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
                // Besides the success code, the data must be non-null before isEnabled is read. A
                // success code with no data is reported as a failure.
                if (message != null && !TextUtils.isEmpty(message.getRetCode()) && "000000".equals(message.getRetCode()) && message.getData() != null) {
                    resultCallBack.onSuccess(message.getData().isEnabled());
                } else {
                    resultCallBack.onFailure(new Exception(), message != null && !TextUtils.isEmpty(message.getRetMsg()) ? message.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int responseCode) {
                SobotNetLogUtils.i(finalApi_url + "  请求异常: " + e.getMessage());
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
        // pageSize and currPage are fixed. Callers cannot choose a page.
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
                    // Returns only the list from the paged wrapper.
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
        map.put("queueID", queueID);
        // workStatus is sent as a number; the id fields are sent as strings and may be null.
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
                    // Returns only the list from the paged wrapper.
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
        // The preference type is fixed in the path. Only this one type is ever read here.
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
                    // Passes the data payload on as is; it may be null when the server sends none.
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
        // A String-to-String map, unlike the Object maps used elsewhere. It is the PUT body and
        // also goes to the token and error checks.
        final Map<String, String> map = new HashMap<>();
        map.put("preferenceContent", preferenceContent);
        String api_url = "callservice/v6/cc-config/agents/preferences/%s";
        // A null preferenceId becomes "null" in the path.
        api_url = String.format(api_url, preferenceId);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost()+api_url;
        SobotCallHttpUtils.getInstance().doPut(context, context, finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context, finalApi_url, map, response, resultCallBack)) {
                    return;
                }
                // Raw type: only retCode and retMsg are read, and success reports an empty string.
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
        // Both thisDN and phoneType are path segments; null values appear as "null".
        api_url = String.format(api_url, thisDN, phoneType);
        final String finalApi_url = SobotCallBaseUrl.getCallApiHost() + api_url;
        SobotCallHttpUtils.getInstance().doGet( context, context,finalApi_url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // No token check runs on this response, so every body goes straight to parsing and
                // to resultCallBack.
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
