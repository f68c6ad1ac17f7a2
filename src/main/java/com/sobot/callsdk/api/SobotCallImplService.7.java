package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeFourth;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CanSubmitSummaryModel;
import com.sobot.callbase.model.EnterPriseModel;
import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音电销 操作实现的业务实现类
 */
public class SobotCallImplService implements SobotCallService {

    /**
     * Loads the cities of one province from the open API host; success delivers the items list of
     * the response.
     */
    @Override
    public void getCityList(Context context, String provinceId, SobotResultCallBack<List<CityModel>> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        final String url = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getCityList";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // When checkTokenTimeOut returns true, this method delivers nothing to
                // resultCallBack itself.
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<CityModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<CityModel>>() {
                    }.getType());
                    // Only retCode "000000" is success; a null result from an unparseable body, or
                    // any other code, goes to onFailure.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        // The Exception carries no detail; the message is retMsg when present,
                        // otherwise getRetMsg(response).
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // A true result from checkErrorMessage suppresses both the log line and onFailure.
                if (!checkErrorMessage(url, params, e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, msg);
                }
            }
        });
    }

    /**
     * Loads the areas of one city; response handling matches getCityList.
     */
    @Override
    public void getAreaList(Context context, String cityId, SobotResultCallBack<List<AreaModel>> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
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

    /**
     * Loads one page of enterprises matching searchValue; success delivers the items list.
     */
    @Override
    public void getEnterpriseList(Context context, int pageNo, int pageSize, String searchValue, SobotResultCallBack<List<EnterPriseModel>> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("searchValue", searchValue);
        // searchType is fixed at 3 for this lookup; pageNo, pageSize and searchValue pass through
        // unchecked.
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

    /**
     * Searches customers by searchType and searchValue, limited to isblack 0 and searchFlag 0.
     */
    @Override
    public void searchCustom(Context context, String searchType, String searchValue, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // Only the first page of at most 15 matches is requested; callers cannot ask for more.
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

    /**
     * Requests callbacks for the given call; the response is read as a list of SobotCustomerModel
     * items.
     */
    @Override
    public void callbacks(Context context, String fromCallID, String sourceType, String sourceId,
                          String switchCurrentTabs, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("fromCallID", fromCallID);
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);
        params.put("switchCurrentTabs", switchCurrentTabs);
        // Served from the call API host, unlike the lookups above that use the open API host.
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

    /**
     * Fetches the agentSelectQueueCheckin setting; parsed with org.json instead of Gson, and the
     * callback receives an int.
     */
    @Override
    public void queueCheckin(Context context, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        // No query parameters; the empty map is still passed so the token and error checks get a
        // non-null map.
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/work-benchs/call-function/queue-checkin";
        SobotCallHttpUtils.getInstance().doGet(context, context, url, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, url, params, response, resultCallBack)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        String retCode = result.optString("retCode", "");
                        if (!TextUtils.isEmpty(retCode) && "000000".equals(retCode)) {
                            int isCheckIn = 0;
                            try {
                                // isNull is true both for a missing key and for a JSON null, so
                                // either case keeps isCheckIn at 0.
                                if (!result.isNull("data")) {
                                    JSONObject data = result.getJSONObject("data");
                                    isCheckIn = data.optInt("agentSelectQueueCheckin",0);
                                }
                            } catch (JSONException e) {
                                // Reached only when data exists but is not a JSON object; the
                                // exception leaves onResponse and resultCallBack is not called.
                                throw new RuntimeException(e);
                            }
                            // Delivers an int boxed as Integer: the agentSelectQueueCheckin value,
                            // or 0 when data or the field is absent.
                            resultCallBack.onSuccess(isCheckIn);
                        } else {
                            // retMsg is used only when both it and retCode are non-empty;
                            // otherwise the message comes from getRetMsg on the whole body.
                            resultCallBack.onFailure(new Exception(), !TextUtils.isEmpty(result.optString("retMsg","")) && !TextUtils.isEmpty(retCode) ? result.optString("retMsg","") : getRetMsg(response));
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object also propagates as a RuntimeException
                        // instead of reaching onFailure.
                        throw new RuntimeException(e);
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

    /**
     * Fetches the record for callId as CanSubmitSummaryModel; success delivers the data object of
     * the response.
     */
    @Override
    public void queueCanSubmitSummary(Context context, String callId, SobotResultCallBack<CanSubmitSummaryModel> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/workbench-screen/main/cdr/agent?callID=%s";
        // callId goes into the query string unescaped, e.g. "abc" gives "...cdr/agent?callID=abc";
        // a null callId becomes the text "null".
        final String format = String.format(url, callId);
        SobotCallHttpUtils.getInstance().doGet(context, context, format, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // The token and error checks receive the formatted URL, not the template with %s.
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    SobotCallBaseCode<CanSubmitSummaryModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<CanSubmitSummaryModel>>() {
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

    /**
     * Fetches a summary template by id; customFields are parsed by hand because limitOptions needs
     * converting from a string.
     */
    @Override
    public void getSummaryInfo(Context context, String id, SobotResultCallBack<SobotSummaryTemplate> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/template-detail?id=%s";
        final String format = String.format(url, id);
        SobotCallHttpUtils.getInstance().doGet(context, context, format, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    try {
                        JSONObject respObj = new JSONObject(response);
                        // Only retCode "000000" counts as success; a missing retCode compares as
                        // an empty string and fails.
                        if (respObj.optString("retCode", "").equals("000000")) {
                            JSONObject data = respObj.optJSONObject("data");
                            JSONArray listStr = data.getJSONArray("customFields");
                            List<SobotCusFieldConfig> list = new ArrayList<>();
                            for (int i = 0; i < listStr.length(); i++) {
                                JSONObject object = listStr.getJSONObject(i);
                                List<String> list1 = new ArrayList<>();
                                // A missing key, a JSON null or an empty string all leave this
                                // field with an empty option list.
                                if (object.has("limitOptions")) {
                                    if (!object.isNull("limitOptions")) {
                                        String limitOptions = object.optString("limitOptions");
                                        if (SobotStringUtils.isNoEmpty(limitOptions)) {
                                            // limitOptions arrives as a string holding JSON array
                                            // text, e.g. "[\"A\",\"B\"]" becomes the list A, B;
                                            // text that is not an array throws JSONException and
                                            // ends in the catch below.
                                            JSONArray array = new JSONArray(limitOptions);
                                            for (int j = 0; j < array.length(); j++) {
                                                list1.add(array.getString(j));
                                            }
                                        }
                                    }
                                    // The key is dropped even when its value is null, so Gson
                                    // never maps the raw string; the list parsed above is set on
                                    // the config afterwards instead.
                                    object.remove("limitOptions");
                                }
                                SobotCusFieldConfig config = SobotGsonUtil.jsonToBeans(object.toString(), SobotCusFieldConfig.class);
                                config.setLimitOptions(list1);
                                list.add(config);
                            }
                            SobotSummaryTemplate summaryTemplate = SobotGsonUtil.jsonToBeans(data.toString(), SobotSummaryTemplate.class);
                            resultCallBack.onSuccess(summaryTemplate);
                        } else {
                            // Unlike the other requests here, this message has no getRetMsg
                            // fallback; a missing retMsg gives an empty string.
                            resultCallBack.onFailure(new Exception(), respObj.optString("retMsg", ""));
                        }
                    } catch (JSONException e) {
                        // Any JSONException while parsing, including a missing customFields array
                        // or a body that is not JSON, reports the raw response body as the failure
                        // message.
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

    /**
     * Fetches number info for the customer of callId; success delivers the data object as
     * CallNumberCity.
     */
    @Override
    public void queueNumberInfo(Context context, String callId, SobotResultCallBack<CallNumberCity> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/call/%s/customer/number/info";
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

    /**
     * Fetches one record of a campaign as CallTaskContactModel.
     */
    @Override
    public void taskDetail(Context context, String campaignId, String recordId, SobotResultCallBack<CallTaskContactModel> resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/%s/details/%s?clientType=2";
        // campaignId fills the first %s and recordId the second; clientType=2 is already in the
        // template, so params stays empty.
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


    /**
     * Sends the edited dataFields of one campaign record with PATCH.
     */
    @Override
    public void editTaskDetail(Context context,String campaignId, String recordId, String dataFields, SobotResultCallBack resultCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("dataFields",dataFields);
        params.put("clientType",2);
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/%s/details/%s?clientType=2";
        final String format = String.format(url, campaignId, recordId);
        // The PATCH body is the dataFields string as given; the params map is only handed to the
        // token and error checks, and doPatch does not receive it.
        SobotCallHttpUtils.getInstance().doPatch(context, context, format, dataFields, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, format, params, response, resultCallBack)) {
                    SobotCallBaseCode result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        // A successful edit delivers an empty string; any data in the response is
                        // not parsed.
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
}
