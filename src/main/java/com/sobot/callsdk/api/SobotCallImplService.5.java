package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseListCodeSecond;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotExtEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.callbase.model.SobotSummaryConfig;
import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the call service calls over HTTP. Each call runs the token timeout check before
 * parsing anything. Success codes differ by endpoint: "code" equal to "200" for the agent and
 * regional endpoints, "retCode" equal to "000000" for the summary endpoints, and "code" equal to
 * "1" for the open API custom field list.
 */
public class SobotCallImplService implements SobotCallService {

    /**
     * 查询可用的分机
     * @param context
     * @param serviceId
     * @param resultCallBack
     */
    @Override
    public void queryAvailableExts(Context context, String serviceId, SobotResultCallBack<List<SobotExtEntity>> resultCallBack) {
        // Posts the agent id as JSON with agentType fixed to "1". The same map is handed to the
        // timeout and error checks, so they see the exact request parameters.
        final Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-exts", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // When this check returns true the handler returns without calling resultCallBack,
                // so the caller gets no answer from this path.
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/available-exts", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseListCodeSecond<List<SobotExtEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<List<SobotExtEntity>>>() {
                }.getType());
                // Only the string code "200" counts as success. A null parse result, an empty code
                // or any other code goes to onFailure with a null exception and the raw response
                // body as the message.
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // When checkErrorMessage returns true the error is neither logged nor passed on to
                // the callback.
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
        // Same request shape as queryAvailableExts, but the failure path always passes a non-null
        // Exception and a message instead of the raw body.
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
                if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                    resultCallBack.onSuccess(result.getData());
                } else {
                    // Prefers the server's message field. It falls back to getRetMsg on the raw
                    // response when the body did not parse or the message is empty.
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
        // GET with no parameters, so null is passed both as the query map and to the timeout and
        // error checks.
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/regionalGroup/callingCode/_search", null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/callingCode/_search", null, response, block)) {
                    return;
                }
                SobotCallBaseCode<String> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<String>>() {
                }.getType());
                // The data is handed over as a plain string with no further parsing.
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
        // The calling code is sent in a PUT body. A null callingCode is put into the map as it is.
        Map<String,String> map = new HashMap<>();
        map.put("callingCode",callingCode);
        SobotCallHttpUtils.getInstance().doPut(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/regionalGroup/callingCode/_update", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/regionalGroup/callingCode/_update", map, response, block)) {
                    return;
                }
                // Parsed without a type token, so getData() yields an untyped value as Gson builds
                // it, not a model object.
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
        // Sends an empty parameter map rather than null, unlike the regional GETs.
        final Map<String, Object> map = new HashMap<>();
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/summary/config", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary/config", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<SobotSummaryConfig> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotSummaryConfig>>() {}.getType());
                // Summary endpoints report success through retCode "000000", not code "200".
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    // The raw JSON body, not the parsed object, is cached under
                    // "call_summary_config". This happens only after a successful retCode, so a
                    // failed request leaves any earlier cached value in place.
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
        // Only planType is sent as a query parameter.
        map.put("planType",planType);
        SobotCallHttpUtils.getInstance().doGet(context, context,SobotCallBaseUrl.getCallApiHost()+ "callservice/v6/cc-config/summary-classifies", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary-classifies", map, response, resultCallBack)) {
                    return;
                }
                SobotCallBaseCode<List<SobotSummaryClassifies>> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<List<SobotSummaryClassifies>>>() {}.getType());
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
        // Page values are sent as strings. For example, currPage 2 and pageSize 20 become "2" and
        // "20".
        map.put("currPage",""+currPage);
        map.put("pageSize",""+pageSize);
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/templates";
        SobotCallHttpUtils.getInstance().doPostByJson(context, context,url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,url, map, response, resultCallBack)) {
                    return;
                }
                // Parsed by hand with org.json because the custom fields need reshaping before
                // Gson maps the rest.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String retCode = jsonObject.optString("retCode", "");
                    String retMsg = jsonObject.optString("retMsg", "");
                    if (!TextUtils.isEmpty(retCode) && "000000".equals(retCode)) {
                        // A missing "data" object or "list" array throws JSONException here even
                        // though retCode reported success.
                        JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("list");
                        List<SobotSummaryTemplate> summaryTemplates = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            ArrayList<SobotCusFieldConfig> customFields = new ArrayList<>();
                            // A missing or JSON null customFields leaves the template with an
                            // empty list, never null.
                            if (object.has("customFields") && !object.isNull("customFields") ){
                                JSONArray customFieldArray = object.getJSONArray("customFields");
                                for (int j = 0; j < customFieldArray.length(); j++) {
                                    JSONObject customFieldObj = customFieldArray.getJSONObject(j);
                                    List<String>  limitOptions = new ArrayList<>();
                                    if (customFieldObj.has("limitOptions")) {
                                        if (!customFieldObj.isNull("limitOptions")) {
                                            // In template fields, limitOptions arrives as a string
                                            // that itself holds a JSON array, so it is read as a
                                            // string and parsed a second time.
                                            String limitOptionsStr = customFieldObj.getString("limitOptions");
                                            JSONArray limitOptionsArray = new JSONArray(limitOptionsStr);
                                            for (int k = 0; k < limitOptionsArray.length(); k++) {
                                                limitOptions.add(limitOptionsArray.getString(k));
                                            }
                                        }
                                        // The key is removed even when its value is null, so Gson
                                        // never sees it; the parsed list is set afterwards. An
                                        // absent or null value yields an empty list.
                                        customFieldObj.remove("limitOptions");
                                    }
                                    SobotCusFieldConfig cusFieldConfig = SobotGsonUtil.jsonToBeans(customFieldObj.toString(), SobotCusFieldConfig.class);
                                    cusFieldConfig.setLimitOptions(limitOptions);
                                    customFields.add(cusFieldConfig);
                                }
                                // Removed for the same reason: the list built above replaces
                                // whatever Gson would have produced for this key.
                                object.remove("customFields");
                            }
                            SobotSummaryTemplate summaryTemplate = SobotGsonUtil.jsonToBeans(object.toString(), SobotSummaryTemplate.class);
                            summaryTemplate.setCustomFields(customFields);
                            summaryTemplates.add(summaryTemplate);
                        }
                        resultCallBack.onSuccess(summaryTemplates);
                    } else {
                        // On a non-success retCode the message falls back to getRetMsg when retMsg
                        // is empty or missing.
                        resultCallBack.onFailure(new Exception(), TextUtils.isEmpty(retMsg)?getRetMsg(response):retMsg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or lacks the expected objects, is rethrown
                    // unchecked from the response handler instead of reaching onFailure.
                    throw new RuntimeException(e);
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
        // openFlag is fixed to "1". businessType goes in as an int, unlike the string page values
        // in getSummaryTemplates.
        map.put("openFlag","1");
        map.put("businessType",businessType);
        // This endpoint sits on the open API host, not the call API host.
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
                    // The open API reports success with code "1" and carries its message under
                    // "msg".
                    if (!TextUtils.isEmpty(code) && "1".equals(code)) {
                        JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("cusFieldConfigList");
                        List<SobotCusFieldConfig> data = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            List<String>  limitOptions = new ArrayList<>();
                            if (object.has("limitOptions")) {
                                if (!object.isNull("limitOptions")) {
                                    // Here limitOptions is already a JSON array and is read
                                    // directly; a string value would throw JSONException.
                                    JSONArray limitOptionsArray =  object.getJSONArray("limitOptions");
                                    for (int j = 0; j < limitOptionsArray.length(); j++) {
                                        limitOptions.add(limitOptionsArray.getString(j));
                                    }
                                }
                                // Removed before Gson mapping and set afterwards, so a null or
                                // absent value still yields an empty list.
                                object.remove("limitOptions");
                            }
                            SobotCusFieldConfig config = SobotGsonUtil.jsonToBeans(object.toString(), SobotCusFieldConfig.class);
                            config.setLimitOptions(limitOptions);
                            data.add(config);
                        }
                        resultCallBack.onSuccess(data);
                    } else {
                        resultCallBack.onFailure(new Exception(), TextUtils.isEmpty(result)?getRetMsg(response):result);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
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

}
