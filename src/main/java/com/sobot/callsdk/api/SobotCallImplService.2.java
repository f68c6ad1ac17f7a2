package com.sobot.callsdk.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeFourth;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.api.SobotCallBaseListCode;
import com.sobot.callbase.api.SobotCallBaseListCodeSecond;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callsdk.model.SobotAgentEntity;
import com.sobot.callsdk.model.SobotCallListEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallRecordV1;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskDetailsModel;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskModel;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.network.apiUtils.SobotHttpGlobalContext;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotLogUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SobotCallImplService implements SobotCallService {
    private Context mContext;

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
                        String suffix = "callservice/v6/cc-config/agents/phoneTypes";
                        // Token-expiry errors are turned into a broadcast; only the other errors
                        // reach onFailure.
                        if (!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + suffix,
                                map, e.getMessage())) {
                            // The log uses the path suffix only, so the host is kept out of
                            // network logs.
                            SobotNetLogUtils.i(suffix + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String suffix = "callservice/v6/cc-config/agents/phoneTypes";
                        if (!TextUtils.isEmpty(response)) {
                            // "default" is a Java keyword and cannot be a field name, so the key
                            // is renamed for Gson to bind it to an isDefault field. This is a
                            // plain text replace, so a string value that is exactly "default" is
                            // renamed too.
                            response = response.replace("\"default\"", "\"isDefault\"");
                        }
                        // The expiry check must run on the raw response before the typed parse.
                        // When it returns true, onFailure has already been called once.
                        if (!checkTokenTimeOut(cancelTag,
                                SobotCallBaseUrl.getCallApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseCode<SobotAgentEntity> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseCode<SobotAgentEntity>>() {
                                    }.getType());
                            // Success for this endpoint means code equals "200"; retCode is not
                            // consulted.
                            if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                                resultCallBack.onSuccess(result.getData());
                            } else {
                                // The exception carries no detail; the server message is
                                // preferred, then retMsg, then "".
                                resultCallBack.onFailure(new Exception(),
                                        result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

    @Override
    public void getExtensionList(final Object cancelTag, String agentID, String agentType, final SobotResultCallBack<List<SobotExtensionEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        // The page numbering for this endpoint starts at 1.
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
                            if (result != null && !TextUtils.isEmpty(result.getCode()) && "200".equals(result.getCode())) {
                                // The callback receives only the list from the page object.
                                resultCallBack.onSuccess(result.getData().getList());
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : getRetMsg(response));
                            }
                        }
                    }
                });
    }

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
                            // Unlike the other cc-config calls, this endpoint reports success
                            // through retCode "000000" rather than code "200".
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
     * Returns true when the response means the session expired; the caller must then stop, because
     * the failure has already been reported. There are two routes. A body that does not parse into
     * SobotCallBaseCode but contains "invalided token" is one. A parsed body whose retCode or code
     * is "999998" is the other. Any exception thrown while checking is swallowed and yields false,
     * so the caller goes on to its normal parsing.
     */
    private boolean checkTokenTimeOut(Object tag, String url, Map param, String response, SobotResultCallBack callBack) {
        try {
            // Parsed only as the untyped base envelope to read the status fields; each caller does
            // its own typed parse afterwards.
            SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
            if (baseCode == null) {
                // The raw text is searched only when the body could not be parsed, for example a
                // plain-text error page.
                if (!TextUtils.isEmpty(response) && response.contains("invalided token")) {
                    // This inner catch still leads to the return of true, so a failure while
                    // building the broadcast can leave the callback without onFailure.
                    try {
                        Intent intent = new Intent();
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SobotHttpGlobalContext.getAppContext());
                        intent.setAction("sobot_broadcast_session_timeout");
                        Map<String, String> map = new HashMap<>();
                        map.put("url", CommonUtils.getShortUrl(url));
                        String token = SobotLoginTools.getInstance().getToken();
                        map.put("token", CommonUtils.getShortToken(token));
                        // The extra holds only shortened forms of the url and token. For example
                        // it reads 呼叫：{url=..., token=...}, and HashMap order decides which key
                        // comes first.
                        intent.putExtra("httpinfo", "呼叫：" + map.toString());
                        callBack.onFailure(new Exception(), response);
                        manager.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            // Endpoints answer in two styles, code "200" or retCode "000000", so the expiry code
            // is checked in both fields.
            if ((!TextUtils.isEmpty(baseCode.getRetCode()) && "999998".equals(baseCode.getRetCode()))
                    || (!TextUtils.isEmpty(baseCode.getCode()) && "999998".equals(baseCode.getCode()))) {
                Intent intent = new Intent();
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
                intent.setAction("sobot_broadcast_session_timeout");
                Map<String, String> map = new HashMap<>();
                map.put("url", CommonUtils.getShortUrl(url));
                String token = SobotLoginTools.getInstance().getToken();
                map.put("token", CommonUtils.getShortToken(token));
                intent.putExtra("httpinfo", "呼叫：" + map.toString());
                // The message prefers retMsg, then msg, and stays empty when both are empty.
                String msg = "";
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
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Fallback text for failures. It returns "" when the body does not parse or has no retMsg, so
     * onFailure can receive an empty message.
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
     * Handles transport errors. When it returns true, only the session-timeout broadcast is sent
     * and the result callback is not called at all. It still returns true if building the
     * broadcast throws. The param map is not read.
     */
    private boolean checkErrorMessage(String url, Map param, String errorMsg) {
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
            return true;
        }
        return false;
    }

    @Override
    public void getAllTaskDetails(final Object cancelTag, final Context context, int pageNo, int pageSize, final SobotResultCallBack<List<SobotCallTaskModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The paging numbers are sent as strings, for example pageNo 2 becomes "2".
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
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
                            // This envelope uses retCode/retMsg, so the fallback message is read
                            // from retMsg.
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
        // The token is read at call time, so a re-login before the request changes what is sent.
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
                            SobotCallBaseCodeFourth<SobotCallRecordV1> result = SobotGsonUtil.jsonToBeans(response,
                                    new TypeToken<SobotCallBaseCodeFourth<SobotCallRecordV1>>() {
                                    }.getType());
                            // Success requires retCode "000000"; the items list is passed on as
                            // returned.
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
        // String concatenation turns a null callee into the text "null" instead of dropping the
        // key.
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
                        // here; any other outcome counts as success.
                        if (!checkTokenTimeOut(cancelTAG,
                                SobotCallBaseUrl.getOpenApiHost() + suffix, map, response, resultCallBack)) {
                            SobotCallBaseCodeRecord result1 = SobotGsonUtil.jsonToBeans(response,
                                    SobotCallBaseCodeRecord.class);
                            // Logs whether the response carried an item, which helps tell an empty
                            // lookup from a populated one.
                            SobotLogUtils.d(String.valueOf("-----" + (result1.getItem() == null)));
                            resultCallBack.onSuccess(result1);
                        }
                    }
                });

    }



}
