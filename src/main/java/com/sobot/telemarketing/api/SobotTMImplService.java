/*
 * Implements the telemarketing service interface by turning each call into an HTTP request through
 * the SobotTmHttpUtils singleton and turning the JSON reply into typed objects for a
 * SobotResultCallBack. Each method builds a URL from the call API host or the open API host plus a
 * fixed path, fills a parameter map, and in its response callback first runs checkTokenTimeOut,
 * which can end the request with a failure and a local session-timeout broadcast, before parsing
 * with a Gson TypeToken and checking a success code. Endpoints are judged either by the envelope's
 * code field against RESULT_CALL_SUCCESS_CODE or by its retCode field against RESULT_SUCCESS_CODE.
 * Transport errors go through checkErrorMessage, which sends the same broadcast when the message
 * mentions an invalid token, and are then logged and reported. The only state shared between
 * requests is the Context given at construction.
 */
package com.sobot.telemarketing.api;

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
import com.sobot.callbase.api.SobotStringResultCallBack;
import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.CanSubmitSummaryModel;
import com.sobot.callbase.model.EnterPriseModel;
import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callbase.model.SobotBusyStatusEntity;
import com.sobot.callbase.model.SobotCallListSecondEntity;
import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotExtEntity;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.model.SobotLoginBindEntity;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callbase.model.SobotSummaryEntity;
import com.sobot.callbase.model.callinfo.CallDetailEntity;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.callbase.model.placename.CountryModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.model.SobotCusFieldEntity;
import com.sobot.network.apiUtils.SobotHttpGlobalContext;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.model.SobotTMAgentEntity;
import com.sobot.telemarketing.model.SobotTMCustomerModel;
import com.sobot.telemarketing.model.SobotTMMainEntity;
import com.sobot.telemarketing.model.SobotTMPageEntity;
import com.sobot.telemarketing.model.SobotTMRecordEntity;
import com.sobot.telemarketing.model.SobotTMRemarkEntity;
import com.sobot.telemarketing.model.SobotTMTaskEntity;
import com.sobot.telemarketing.utils.SobotTMConstant;
import com.sobot.utils.SobotStringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotTMImplService implements SobotTMService {

    /**
     * Used to load the network-error string for failure messages and to get the
     * LocalBroadcastManager in the parsed-envelope timeout branch, and passed as the request
     * context by the methods that take a cancelTag but no Context. It must be non-null before any
     * reply arrives, because those paths dereference it.
     */
    private Context mContext;

    private SobotTMImplService() {
    }

    /**
     * Stores the context unchanged and sets up nothing else, so an instance keeps no per-request
     * state and concurrent requests share only this context.
     */
    public SobotTMImplService(Context context) {
        this.mContext = context;
    }

    private void onFailCallBack(Exception e, String msg, final SobotStringResultCallBack resultCallBack) {
        if (resultCallBack != null) {
            resultCallBack.onFailure(e == null ? new Exception() : e, TextUtils.isEmpty(msg) ? mContext.getResources().getString(R.string.sobot_call_net_error_string) : msg);
        }
    }

    /**
     * Sends a GET with no parameters and hands back the data list from the list-shaped envelope.
     * On a bad reply the failure message is the server's message, or the localized network-error
     * string when the envelope is null or its message is empty.
     */
    @Override
    public void getLoginStatus(final Object cancelTag,final SobotResultCallBack<List<SobotLoginStatusEntity>> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/work-benchs/login-status";
        // There is no parameter map, so null is passed here and to both helper checks below.
        SobotTmHttpUtils.getInstance().doGet(cancelTag, mContext, url, null, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                // checkErrorMessage returns false in both of its branches, so the log call and
                // onFailure below run on every transport error; the helper's only effect is the
                // broadcast it may send.
                if(!checkErrorMessage(url,null,e.getMessage())) {
                    // The log names the fixed path, not the full URL with host.
                    SobotNetLogUtils.i("callservice/tm/tm-config/work-benchs/login-status" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                // The timeout check comes before typed parsing, so a timeout reply is reported
                // through onFailure once and never reaches onSuccess; the return stops the rest of
                // the handler.
                if (checkTokenTimeOut(cancelTag,url,null, response, resultCallBack))return;
                SobotCallBaseListCode<SobotLoginStatusEntity> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCode<SobotLoginStatusEntity>>() {
                }).getType());
                // Success needs a non-null envelope, a non-empty code and that code equal to
                // RESULT_CALL_SUCCESS_CODE; a null envelope falls to the else branch, whose null
                // checks guard the message lookup.
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : mContext.getResources().getString(R.string.sobot_call_net_error_string));
                }
            }

            // Progress is not reported for these requests; the empty body ignores it, as in every
            // callback in this class.
            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Posts agentID and agentType as JSON and hands back a single SobotTMAgentEntity from the
     * single-object envelope, with the same message fallback as getLoginStatus.
     */
    @Override
    public void phoneTypes(final Object cancelTag, String agentID, String agentType,final SobotResultCallBack<SobotTMAgentEntity> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/agents/phoneTypes";
        // Declared final so the anonymous callback below may read it when calling the timeout and
        // error helpers.
        final Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/agents/phoneTypes" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                // Every quoted default key is rewritten to isDefault before parsing, for example
                // {"default":true} becomes {"isDefault":true}, since default is a Java keyword and
                // cannot name a field. The plain replace also rewrites any string value that is
                // exactly "default". The isEmpty check keeps a null body away from replace.
                if (!TextUtils.isEmpty(response)) {
                    response = response.replace("\"default\"","\"isDefault\"");
                }
                // Runs on the rewritten body; the rewrite does not touch the code, retCode or
                // message fields the check reads.
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack))return;
                SobotCallBaseCode<SobotTMAgentEntity> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode<SobotTMAgentEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : mContext.getResources().getString(R.string.sobot_call_net_error_string));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Asks for idle extensions with a fixed first page of 50 rows, so at most the first 50 that
     * the server returns come back; the paged overload below lets the caller choose page, size and
     * an extension filter.
     */
    @Override
    public void getExtensionList(final Object cancelTag, String agentID, String agentType, final SobotResultCallBack<List<SobotExtensionEntity>> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/exts/idle/search";
        Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        // Page numbers in this request start at 1 and are sent as integers, unlike the string
        // pages some later methods send.
        map.put("currPage", 1);//第几页
        map.put("pageSize", 50);//每页条数
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/exts/idle/search" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                // The reply is a list envelope whose data is the list itself, so it is passed on
                // without unwrapping.
                SobotCallBaseListCode<SobotExtensionEntity> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCode<SobotExtensionEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : mContext.getResources().getString(R.string.sobot_call_net_error_string));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Paged idle-extension search filtered by ext. The reply nests the rows inside a
     * SobotTMMainEntity, so the success branch unwraps getData().getList() and relies on data
     * being present whenever the code is the success code.
     */
    @Override
    public void getExtensionList(final Object cancelTag, String ext, String agentID, String agentType, int currPage, int pageSize, final SobotResultCallBack<List<SobotExtensionEntity>> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/exts/idle/page/search";
        Map<String, Object> map = new HashMap<>();
        map.put("agentID", agentID);
        map.put("agentType", agentType);
        map.put("currPage", currPage);//第几页
        map.put("pageSize", pageSize);//每页条数
        // ext is put even when null or empty; how the server treats a null filter is decided
        // there.
        map.put("ext", ext);
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/exts/idle/page/search" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                // The second-style list envelope holds one object in data, here the paging
                // wrapper, not the row list.
                SobotCallBaseListCodeSecond<SobotTMMainEntity<SobotExtensionEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<SobotTMMainEntity<SobotExtensionEntity>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                    resultCallBack.onSuccess(baseCode.getData().getList());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : mContext.getResources().getString(R.string.sobot_call_net_error_string));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Sends a PUT with string form values for agent, extension and language text, and hands back
     * the updated SobotExtensionEntity.
     */
    @Override
    public void editExtsLangCode(final Object cancelTag, String agentID, String agentType, String ext, String langCodeTxt, final SobotResultCallBack<SobotExtensionEntity> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/exts/langCode";
        // A Map<String,String> is used because doPut takes string values; all four values are put
        // even when null.
        Map<String,String> map = new HashMap<>();
        map.put("agentID",agentID);
        map.put("agentType",agentType);
        map.put("ext",ext);
        map.put("langCodeTxt",langCodeTxt);
        SobotTmHttpUtils.getInstance().doPut(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(cancelTag,url,map, result, resultCallBack)) return;
                SobotCallBaseCode<SobotExtensionEntity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<SobotExtensionEntity>>() {
                }).getType());
                // Unlike the other config endpoints above, this one is judged by retCode against
                // RESULT_SUCCESS_CODE, while the failure message still comes from getMessage with
                // the network-error string as fallback.
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage())? baseCode.getMessage() : mContext.getResources().getString(R.string.sobot_call_net_error_string));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/exts/langCode" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * @return true表示TokenTimeOut
     */
    private boolean checkTokenTimeOut(Object cancelTag, String url, Map params, String result, SobotResultCallBack resultCallBack) {
        // Parses the body into a raw SobotCallBaseCode. If that gives an envelope whose retCode or
        // code is 999998, the timeout path runs and true is returned. If it gives null and the
        // body contains the invalided token text, a second path runs and returns true. Anything
        // else returns false, and any exception thrown while parsing or handling is printed and
        // also gives false, so the caller goes on to its normal parsing.
        try {
            SobotCallBaseCode callBaseStringCode = SobotGsonUtil.jsonToBean(result, SobotCallBaseCode.class);
            if (callBaseStringCode != null) {
                // Both fields are tested because endpoints here use either the code convention or
                // the retCode convention. Example: {"retCode":"999998","retMsg":"expired"} reports
                // onFailure with "expired", broadcasts and returns true.
                if (((!TextUtils.isEmpty(callBaseStringCode.getRetCode()) && "999998".equals(callBaseStringCode.getRetCode()))
                        || (!TextUtils.isEmpty(callBaseStringCode.getCode()) && "999998".equals(callBaseStringCode.getCode())))
                        ) {
                    Intent intent = new Intent();
                    // This branch takes the manager from mContext, while the unparsed-body branch
                    // and checkErrorMessage use the application context from
                    // SobotHttpGlobalContext.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                    intent.setAction("sobot_broadcast_session_timeout");
                    Map map = new HashMap();
                    // The URL and token are passed through CommonUtils' short forms before they go
                    // into the intent; the extra is a fixed prefix plus the map's toString, for
                    // example {url=..., token=...}, in HashMap order.
                    map.put("url", CommonUtils.getShortUrl(url));
                    String token = SobotLoginTools.getInstance().getToken();
                    map.put("token", CommonUtils.getShortToken(token));
                    intent.putExtra("httpinfo", "电销：" + map.toString());
                    // The message prefers retMsg, then msg, and stays empty when the envelope
                    // carries neither.
                    String strMsg = "";
                    if (!TextUtils.isEmpty(callBaseStringCode.getRetMsg())) {
                        strMsg = callBaseStringCode.getRetMsg();
                    } else if (!TextUtils.isEmpty(callBaseStringCode.getMsg())) {
                        strMsg = callBaseStringCode.getMsg();
                    }
                    // The caller's callback is told of the failure first and the broadcast is sent
                    // after it, with a plain Exception because no real one exists.
                    resultCallBack.onFailure(new Exception(), strMsg);
                    localBroadcastManager.sendBroadcast(intent);
                    return true;
                }
            } else {
                // Reached only when the body did not parse to an envelope, for example a
                // plain-text body; the raw body itself becomes the failure message.
                if (!TextUtils.isEmpty(result) && result.contains("invalided token")) {
                    // A failure while building or sending this broadcast is printed but the method
                    // still returns true, so the caller stops handling the reply.
                    try {
                        Intent intent = new Intent();
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SobotHttpGlobalContext.getAppContext());
                        intent.setAction("sobot_broadcast_session_timeout");
                        Map map = new HashMap();
                        map.put("url", CommonUtils.getShortUrl(url));
                        String token = SobotLoginTools.getInstance().getToken();
                        map.put("token", CommonUtils.getShortToken(token));
                        intent.putExtra("httpinfo", "电销：" + map.toString());
                        resultCallBack.onFailure(new Exception(), result);
                        localBroadcastManager.sendBroadcast(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the body as a raw envelope and returns its retMsg, or an empty string when the body
     * gives no envelope or retMsg is null; an empty retMsg is returned as it is. Many methods use
     * it as the last fallback for the failure message.
     */
    public String getRetMsg(String result) {
        String retMst = "";
        SobotCallBaseCode callBaseStringCode = SobotGsonUtil.jsonToBean(result, SobotCallBaseCode.class);
        if (callBaseStringCode != null) {
            if (callBaseStringCode.getRetMsg() != null) {
                retMst = callBaseStringCode.getRetMsg();
            }
        }
        return retMst;
    }

    /**
     * Only a message containing the invalided token text has any effect: it sends the same
     * session-timeout broadcast as checkTokenTimeOut but does not call the result callback. Both
     * branches return false, so callers always go on to log and report the error themselves.
     */
    private boolean checkErrorMessage(String url, Map params, String message) {
        // TextUtils.isEmpty treats a null message as empty, so exceptions without a message skip
        // the broadcast.
        if(!TextUtils.isEmpty(message) && message.contains("invalided token")) {
            try{
                Intent intent = new Intent();
                // Any failure in building or sending the broadcast is printed and does not stop
                // the caller's own error reporting.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SobotHttpGlobalContext.getAppContext());
                intent.setAction("sobot_broadcast_session_timeout");
                Map map = new HashMap();
                map.put("url", CommonUtils.getShortUrl(url));
                map.put("token", CommonUtils.getShortToken(SobotLoginTools.getInstance().getToken()));
                intent.putExtra("httpinfo", "电销：" + map.toString());
                localBroadcastManager.sendBroadcast(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * Posts a filtered, paged search of call records and hands back the page's rows. Failure here
     * passes a null exception and the raw response body as the message, not a parsed server
     * message.
     */
    @Override
    public void getCallRecordList(final Object cancelTag, long startTime, long endTime, String callType, String callResult, String customerId, String customerNumber, int pageNo, int pageSize, boolean hidePhone,
                                  final SobotResultCallBack<List<SobotTMRecordEntity>> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/party/agents/list";
        final Map<String, Object> map = new HashMap<>();
        // Times and page values go out as strings through string concatenation, for example pageNo
        // 2 becomes "2"; hidePhone true is sent as hideNumber "1", false as "0".
        map.put("startTime", startTime + "");
        map.put("endTime", endTime + "");
        map.put("hideNumber", hidePhone ? "1" : "0");
        map.put("pageNum", pageNo + "");
        map.put("pageSize", pageSize + "");
        // participateInType is always 1 and sent as an integer, unlike the string values around
        // it.
        map.put("participateInType", 1);
        // Each optional filter is added only when non-empty, so the server sees the key missing
        // instead of an empty value.
        if (!TextUtils.isEmpty(callType)) {
            map.put("callType", callType);
        }
        if (!TextUtils.isEmpty(callResult)) {
            map.put("callResult", callResult);
        }
        if (!TextUtils.isEmpty(customerNumber)) {
            map.put("customerNumber", customerNumber);
        }
        if (!TextUtils.isEmpty(customerId)) {
            map.put("customerId", customerId);
        }
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-console/party/agents/list" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                // Rows sit under data.pageData in a SobotTMPageEntity, so the success branch reads
                // getData().getPageData().
                SobotCallBaseListCodeSecond<SobotTMPageEntity<SobotTMRecordEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<SobotTMPageEntity<SobotTMRecordEntity>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData().getPageData());
                } else {
                    // Callers receive the whole JSON body as the failure text and no exception.
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Fetches one call's detail record by GET, with the call id placed inside the path.
     */
    @Override
    public void getCallDetails(final Object cancelTag, String callID, final SobotResultCallBack<CallDetailEntity> resultCallBack) {
        // String.replace puts callID into the path as given, without URL encoding; a null callID
        // makes replace throw before any request is sent.
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-reports/statistics/{callID}/details/_search".replace("{callID}", callID);
        // An empty map is sent with the GET and shared with the helper checks.
        final Map<String, Object> map = new HashMap<>();
        SobotTmHttpUtils.getInstance().doGet(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    // Unlike the fixed-path logs above, this one logs the full URL including the
                    // call id.
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                SobotCallBaseCode<CallDetailEntity> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode<CallDetailEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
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
     * Posts a paged campaign search and hands back the campaign rows from data.list. The request
     * uses the context argument, not the stored one, as the request context.
     */
    @Override
    public void getTaskList(final Object cancelTag, Context context, String name, int pageNo, int pageSize, final SobotResultCallBack<List<SobotTMTaskEntity>> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-outbound/agents/campaigns";
        final Map<String, Object> map = new HashMap<>();
        // pageSize and currPage are sent as strings here, while getExtensionList sends them as
        // integers.
        map.put("pageSize", pageSize + "");
        map.put("currPage", pageNo + "");
        // A non-empty name adds both name and nameType "2"; with an empty name neither key is
        // sent.
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
            map.put("nameType", "2");
        }
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, context, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                SobotCallBaseListCodeSecond<SobotTMMainEntity<SobotTMTaskEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<SobotTMMainEntity<SobotTMTaskEntity>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    // The success branch unwraps getData().getList() and relies on data being
                    // present with a success code.
                    resultCallBack.onSuccess(baseCode.getData().getList());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-outbound/agents/campaigns" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Posts a paged contact search inside one campaign and hands back the whole
     * SobotCallListSecondEntity, paging fields included, not only its rows.
     */
    @Override
    public void getTaskDetails(final Object cancelTag, Context context, String taskId, String type, String value, String name, int pageNo, int pageSize, final SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>> resultCallBack) {
        // The path is kept relative and the host is added where it is used, so getCallApiHost is
        // read once for the request and again in each callback.
        String url = "callservice/tm/tm-outbound/console/campaigns/{campaignId}/contacts";
        url = url.replace("{campaignId}", taskId);
        final Map<String, Object> map = new HashMap<>();
        // name, type and value are put even when null, unlike the optional filters in
        // getCallRecordList.
        map.put("name", name);
        map.put("type", type);
        map.put("value", value);
        map.put("pageSize", pageSize + "");
        map.put("currPage", pageNo + "");
        // url is reassigned above, so it is not effectively final and cannot be captured by the
        // anonymous callback; this copy can.
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, context, SobotCallBaseUrl.getCallApiHost() + finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,SobotCallBaseUrl.getCallApiHost() + finalUrl,map, response, resultCallBack)) return;
                SobotCallBaseListCodeSecond<SobotCallListSecondEntity<CallTaskDetailsModel>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<SobotCallListSecondEntity<CallTaskDetailsModel>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + finalUrl,map,e.getMessage())) {
                    // The log uses only the relative path with the campaign id filled in.
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Asks the server to dial one campaign record. A success retCode is not enough: the reason
     * field is parsed as JSON and its errorCode decides between onSuccess and onFailure, with
     * errorMessage as the text in both cases.
     */
    @Override
    public void taskCall(final Object cancelTag, Context context, String recordId, String campaignId, final SobotResultCallBack<String> resultCallBack) {
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-outbound/campaigns/_makecall";
        final Map<String, Object> map = new HashMap<>();
        map.put("recordId", recordId);
        map.put("campaignId", campaignId);
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, context, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                // The raw envelope type is used because only retCode and reason are read, not
                // data.
                SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && baseCode.getRetCode().equals(SobotTMConstant.RESULT_SUCCESS_CODE)) {
                    String msg = "";
                    int errorCode = 0;
                    // Without a reason, msg stays "" and errorCode 0, so the call counts as
                    // started and onSuccess gets "".
                    if (!SobotStringUtils.isEmpty(baseCode.getReason())) {
                        try {
                            // A reason that is not valid JSON is printed and leaves msg "" and
                            // errorCode 0, which also ends in onSuccess.
                            JSONObject jsonObject = new JSONObject(baseCode.getReason());
                            if (jsonObject.has("errorMessage")) {
                                msg = jsonObject.optString("errorMessage");
                            }
                            if (jsonObject.has("errorCode")) {
                                // optInt falls back to 0 when errorCode is present but not a
                                // number, which again counts as success.
                                errorCode = jsonObject.optInt("errorCode", 0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Example: reason {"errorCode":6019,"errorMessage":"busy"} gives
                    // onFailure(null, "busy"); {"errorCode":1,"errorMessage":"ok"} gives
                    // onSuccess("ok").
                    if (errorCode == 6019) {//表示失败
                        resultCallBack.onFailure(null, msg);
                    } else {
                        resultCallBack.onSuccess(msg);
                    }

                } else {
                    // When retCode is not the success code, only errorMessage from the reason JSON
                    // is used; with no envelope, no reason or unparsable reason the failure text
                    // is "".
                    String msg = "";
                    if (baseCode != null && !SobotStringUtils.isEmpty(baseCode.getReason())) {
                        try {
                            JSONObject jsonObject = new JSONObject(baseCode.getReason());
                            if (jsonObject.has("errorMessage")) {
                                msg = jsonObject.optString("errorMessage");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    resultCallBack.onFailure(null, msg);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-outbound/campaigns/_makecall" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Reads the agent's outbound route rules by GET. serviceId goes into the path and agentType is
     * fixed at "1" in the query string, both through String.format. The context serves as both
     * cancel tag and request context.
     */
    @Override
    public void queryOutBoudRoutesRules(Context context, String serviceId, final SobotResultCallBack<SobotOutboundRoutesEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // With a null serviceId, String.format writes the text null into the path.
        String url = String.format("callservice/tm/tm-config/agents/%s/outbound-routes/rules?agentType=%s", serviceId, "1");
        SobotTmHttpUtils.getInstance().doGetByJson(context, context,
                SobotCallBaseUrl.getCallApiHost() + url,
                map, new SobotTmHttpUtils.StringCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + url,map, result, resultCallBack)) return;
                        SobotCallBaseCode<SobotOutboundRoutesEntity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<SobotOutboundRoutesEntity>>() {
                        }).getType());
                        if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                            resultCallBack.onSuccess(baseCode.getData());
                        } else {
                            // The failure message prefers message, then retMsg through getRetMsg;
                            // it is empty rather than the network-error string when neither is
                            // present.
                            resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(result));
                        }
                    }

                    @Override
                    public void onError(Exception e, String strMsg, int errorState) {
                        if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/agents/%s/outbound-routes/rules?agentType=%s",map,e.getMessage())) {
                            SobotNetLogUtils.i("callservice/tm/tm-config/agents/%s/outbound-routes/rules?agentType=%s" + "  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, strMsg);
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    /**
     * Switches the agent's outbound route rule by PUT and hands back the resulting
     * SobotOutboundRoutesEntity, judged by the code convention.
     */
    @Override
    public void switchOutBoudRoutesRules(Context context, String serviceId, String explicitRule, String explicitCode, String explicitNumber, final SobotResultCallBack<SobotOutboundRoutesEntity> resultCallBack) {
        Map<String, String> map = new HashMap<>();
        // explicitRule is always sent; explicitNumber and explicitCode are added only when
        // non-empty, so an empty one is left out, not sent blank.
        map.put("agent", serviceId);
        // agentType is the string "1", the same value the query string carries in
        // queryOutBoudRoutesRules.
        map.put("agentType", "1");
        map.put("explicitRule", explicitRule);
        if (!TextUtils.isEmpty(explicitNumber)) {
            map.put("explicitNumber", explicitNumber);
        }
        if (!TextUtils.isEmpty(explicitCode)) {
            map.put("explicitCode", explicitCode);
        }
        SobotTmHttpUtils.getInstance().doPut(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agents/outbound-routes/rules", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agents/outbound-routes/rules",map, result, resultCallBack)) return;
                SobotCallBaseCode<SobotOutboundRoutesEntity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<SobotOutboundRoutesEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agents/outbound-routes/rules",map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agents/outbound-routes/rules" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Posts the agent id and lists the busy statuses from the data list. As with the other agent
     * lookups below, failure passes the raw body as the message and a null exception.
     */
    @Override
    public void queryBusyStatuses(Context context, String serviceId, final SobotResultCallBack<List<SobotBusyStatusEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotTmHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/busy-statuses", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/busy-statuses",map, response, resultCallBack)) return;
                // The data field is typed as a List directly, so the list is passed on without
                // unwrapping.
                SobotCallBaseListCodeSecond<List<SobotBusyStatusEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<List<SobotBusyStatusEntity>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/busy-statuses",map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agent/busy-statuses" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Same request shape as queryBusyStatuses, on the available-extensions path, handing back
     * SobotExtEntity rows from data.
     */
    @Override
    public void queryAvailableExts(Context context, String serviceId, final SobotResultCallBack<List<SobotExtEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotTmHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/available-exts", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/available-exts",map, response, resultCallBack)) return;
                SobotCallBaseListCodeSecond<List<SobotExtEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<List<SobotExtEntity>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/available-exts",map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agent/available-exts" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Same request shape as the agent lookups around it but returns one SobotLoginBindEntity, and
     * its failure message prefers message, then retMsg through getRetMsg.
     */
    @Override
    public void queryLoginBindingInfo(Context context, String serviceId, final SobotResultCallBack<SobotLoginBindEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotTmHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/login-binding-info", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/login-binding-info",map, response, resultCallBack)) return;
                SobotCallBaseCode<SobotLoginBindEntity> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode<SobotLoginBindEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && SobotTMConstant.RESULT_CALL_SUCCESS_CODE.equals(baseCode.getCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getMessage()) ? baseCode.getMessage() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/login-binding-info",map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agent/login-binding-info" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Same request shape again, listing the queues the agent can log into as QueueAgentCheckin
     * rows.
     */
    @Override
    public void queryAvailableQueues(Context context, String serviceId, final SobotResultCallBack<List<QueueAgentCheckin>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotTmHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/available-login-queues", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/available-login-queues",map, response, resultCallBack)) return;
                SobotCallBaseListCodeSecond<List<QueueAgentCheckin>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<List<QueueAgentCheckin>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/api/agent/available-login-queues",map,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agent/available-login-queues" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the calling-code settings with no parameters and hands back the data field as a plain
     * String, unparsed; the failure text is the raw body.
     */
    @Override
    public void searchCallingCodeV6(Context context, final SobotResultCallBack<String> block) {
        // A null map is passed to doGet, and the helper checks also get null.
        Map<String, Object> map = null;
        SobotTmHttpUtils.getInstance().doGet(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/regionalGroup/callingCode/_search", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/regionalGroup/callingCode/_search",null, response, block)) return;
                SobotCallBaseCode<String> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode<String>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    block.onSuccess(baseCode.getData());
                } else {
                    block.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/regionalGroup/callingCode/_search",null,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agent/available-login-queues" + "  请求异常: " + e.getMessage());
                    block.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the area list with no parameters; data is typed as a list of SobotCountryRegion and
     * handed back as it is.
     */
    @Override
    public void searchAreaList(Context context, final SobotResultCallBack<List<SobotCountryRegion>> block) {
        Map<String, Object> map = null;
        SobotTmHttpUtils.getInstance().doGet(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/regionalGroup/area/search/list", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/regionalGroup/area/search/list",null, response, block)) return;
                SobotCallBaseListCodeSecond<List<SobotCountryRegion>> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseListCodeSecond<List<SobotCountryRegion>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    block.onSuccess(baseCode.getData());
                } else {
                    block.onFailure(null, response);
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-config/regionalGroup/area/search/list",null,e.getMessage())) {
                    SobotNetLogUtils.i("callservice/tm/tm-config/api/agent/available-login-queues" + "  请求异常: " + e.getMessage());
                    block.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Reads custom field definitions from the open API host. openFlag is the string "1" and
     * businessType goes as an integer; rows come from the items field of the third-style envelope
     * and success uses the retCode convention.
     */
    @Override
    public void getCusFieldInfoList(Context context, int businessType, final SobotResultCallBack<List<SobotCusFieldEntity>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("openFlag", "1");
        map.put("businessType", businessType);
        SobotTmHttpUtils.getInstance().doGet(context, context, SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/queryFieldInfoList", map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/queryFieldInfoList",map,  result, resultCallBack)) return;
                SobotCallBaseCodeThird<SobotCusFieldEntity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeThird<SobotCusFieldEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    // The failure text is retMsg, then getRetMsg on the same body, which gives the
                    // same retMsg or an empty string.
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/queryFieldInfoList",map,e.getMessage())) {
                    SobotNetLogUtils.i("basic-config-service/customField/queryFieldInfoList" + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the service summary of one call; the call id replaces the #CALLID# marker in the path,
     * without encoding.
     */
    @Override
    public void searchSummary(Context context, String callID, final SobotResultCallBack<SobotSummaryEntity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/workbench-screen/cdr/#CALLID#/service-summary";
        url = url.replace("#CALLID#", callID);
        // A final copy of the reassigned url so the callback can capture it.
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map,  result, resultCallBack)) return;
                SobotCallBaseCode<SobotSummaryEntity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<SobotSummaryEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * Saves a new customer with a form POST to the open API host, then hands back the saved item
     * with totalCount copied onto it.
     */
    @Override
    public void saveCustom(Context context, SobotTMCustomerModel customer, Map<String, String> cusList, final SobotResultCallBack<SobotTMCustomerModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("nick", customer.getNick());
        map.put("uname", customer.getUname());
        map.put("sex", customer.getSex());
        map.put("email", customer.getEmail());
        // tel takes the encrypted customer number, not a plain one.
        map.put("tel", customer.getEncryptCustomerNumber());
        map.put("countryId", customer.getCountryId());
        map.put("countryName", customer.getCountryName());
        map.put("proviceId", customer.getProviceId());
        map.put("proviceName", customer.getProviceName());
        map.put("cityId", customer.getCityId());
        map.put("cityName", customer.getCityName());
        map.put("areaId", customer.getAreaId());
        map.put("areaName", customer.getAreaName());
        // qq and wx are added only when non-empty; the other fields are put even when null.
        if (!TextUtils.isEmpty(customer.getQq())) {
            map.put("qq", customer.getQq());
        }
        if (!TextUtils.isEmpty(customer.getWx())) {
            map.put("wx", customer.getWx());
        }
        map.put("remark", customer.getRemark());
        // source is turned into a string by concatenation before it is sent.
        map.put("source", customer.getSource() + "");
        map.put("vipLevel", customer.getVipLevel());
        map.put("isVip", customer.getIsVip());
        map.put("exFieldStr", customer.getExFieldStr());
        map.put("enterpriseName", customer.getEnterpriseName());
        map.put("enterpriseId", customer.getEnterpriseId());
        // Custom fields are merged last, so a key that matches a built-in one replaces it; for
        // example a cusList entry remark=x wins over customer.getRemark(). A null or empty map
        // adds nothing.
        if (cusList != null && cusList.size() > 0) {
            map.putAll(cusList);
        }
        // doPost is used here, not doPostByJson, so this body is sent however doPost encodes a
        // map.
        final String fianUrl = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/user/save";
        SobotTmHttpUtils.getInstance().doPost(context, context, fianUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,fianUrl,map,  result, resultCallBack)) return;
                SobotCallBaseCodeThird<SobotTMCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeThird<SobotTMCustomerModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    SobotTMCustomerModel model = baseCode.getItem();
                    // The envelope's public totalCount is copied onto the item so the caller sees
                    // it on the model; this relies on the item being present whenever retCode is
                    // the success code.
                    model.setTotalCount(baseCode.totalCount);
                    resultCallBack.onSuccess(model);
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(fianUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(fianUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Same body as saveCustom plus the customer id, sent to an update path that also carries the
     * id.
     */
    @Override
    public void updateCustom(Context context, SobotTMCustomerModel customer, Map<String, String> cusList, final SobotResultCallBack<SobotTMCustomerModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("nick", customer.getNick());
        map.put("uname", customer.getUname());
        map.put("sex", customer.getSex());
        map.put("email", customer.getEmail());
        map.put("tel", customer.getEncryptCustomerNumber());
        map.put("countryId", customer.getCountryId());
        map.put("countryName", customer.getCountryName());
        map.put("proviceId", customer.getProviceId());
        map.put("proviceName", customer.getProviceName());
        map.put("cityId", customer.getCityId());
        map.put("cityName", customer.getCityName());
        map.put("areaId", customer.getAreaId());
        map.put("areaName", customer.getAreaName());
        if (!TextUtils.isEmpty(customer.getQq())) {
            map.put("qq", customer.getQq());
        }
        if (!TextUtils.isEmpty(customer.getWx())) {
            map.put("wx", customer.getWx());
        }
        map.put("remark", customer.getRemark());
        map.put("source", customer.getSource() + "");
        map.put("vipLevel", customer.getVipLevel());
        map.put("isVip", customer.getIsVip());
        map.put("exFieldStr", customer.getExFieldStr());
        map.put("enterpriseName", customer.getEnterpriseName());
        map.put("enterpriseId", customer.getEnterpriseId());
        // The id travels both in the body and, through String.format below, in the path; a null id
        // gives the text null in the path.
        map.put("id", customer.getId());
        // As in saveCustom, custom fields merged here replace any built-in key of the same name,
        // including id.
        if (cusList != null && cusList.size() > 0) {
            map.putAll(cusList);
        }
        final String fianUrl = SobotCallBaseUrl.getOpenApiHost() + String.format("crm-user-service/user/update/%s", customer.getId());
        SobotTmHttpUtils.getInstance().doPost(context, context, fianUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,fianUrl,map,  result, resultCallBack)) return;
                SobotCallBaseCodeThird<SobotTMCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeThird<SobotTMCustomerModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    SobotTMCustomerModel model = baseCode.getItem();
                    model.setTotalCount(baseCode.totalCount);
                    resultCallBack.onSuccess(model);
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(fianUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(fianUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs one customer by id. The item is parsed once into the typed model and a second time as
     * raw JSON, flattened into a string map and stored as cusList, so fields the model does not
     * declare stay reachable.
     */
    @Override
    public void searchCustomById(Context context, String customerId, final SobotResultCallBack<SobotTMCustomerModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // customerId is appended to the path as given, without encoding.
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/user/detail/" + customerId;
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map,  result, resultCallBack)) return;
                SobotCallBaseCodeThird<SobotTMCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeThird<SobotTMCustomerModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    SobotTMCustomerModel tmCustomerModel = baseCode.getItem();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optJSONObject gives null when item is missing or not an object, in which
                        // case cusList is left unset.
                        JSONObject cusJson = jsonObject.optJSONObject("item");
                        if (cusJson != null) {
                            Map<String, String> cusList = SobotGsonUtil.jsonToMaps(cusJson.toString());
                            tmCustomerModel.setCusList(cusList);
                        }
                    } catch (JSONException e) {
                        // A JSONException here is rethrown as a RuntimeException out of the
                        // callback, so neither onSuccess nor onFailure runs for that reply.
                        throw new RuntimeException(e);
                    }
                    resultCallBack.onSuccess(tmCustomerModel);
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Links a call to a customer with a PUT whose ids travel in the query string through
     * String.format; the form map is empty. The callback is untyped and gets the envelope's data
     * as it is.
     */
    @Override
    public void associationCustom(Context context, String callId, String customId, final SobotResultCallBack resultCallBack) {
        String url = "callservice/tm/tm-console/workbench-screen/cdrinfo?callID=%s&customerID=%s";
        // Both ids are inserted without encoding; a null id gives the text null.
        url = String.format(url, callId, customId);
        final String finalUrl = SobotCallBaseUrl.getCallApiHost() + url;
        Map<String, String> map = new HashMap<>();
        SobotTmHttpUtils.getInstance().doPut(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the country list from the open API host and hands back the items of the fourth-style
     * envelope, with the retCode convention and the retMsg fallback used by the open API methods.
     */
    @Override
    public void getCountryList(Context context, final SobotResultCallBack<List<CountryModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getCountryList";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<CountryModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<CountryModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the provinces of one country; the country id goes as the countryId query value.
     */
    @Override
    public void getProvinceListByCountryId(Context context, String countryId, final SobotResultCallBack<List<ProvinceModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryId", countryId);
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getProvinceListByCountryId";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<ProvinceModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<ProvinceModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the cities of one province; the province id goes as the provinceId query value.
     */
    @Override
    public void getCityList(Context context, String provinceId, final SobotResultCallBack<List<CityModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("provinceId", provinceId);
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getCityList";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<CityModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<CityModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the districts of one city; the city id goes as the cityId query value.
     */
    @Override
    public void getAreaList(Context context, String cityId, final SobotResultCallBack<List<AreaModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityId", cityId);
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getAreaList";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<AreaModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<AreaModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs a page of enterprises matching searchValue; searchType is fixed at 3 and paging values
     * go as integers.
     */
    @Override
    public void getEnterpriseList(Context context, int pageNo, int pageSize, String searchValue, final SobotResultCallBack<List<EnterPriseModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("searchValue", searchValue);
        map.put("searchType", 3);
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appEnterprise/getAppEnterpriseList";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<EnterPriseModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<EnterPriseModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Searches customers with fixed paging of page 1 and 15 rows, plus fixed isblack 0 and
     * searchFlag 0, so only the first page of matches is asked for. The callback is untyped and
     * gets the list of SobotTMCustomerModel items.
     */
    @Override
    public void searchCustom(Context context, String searchType, String searchValue, final SobotResultCallBack resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 15);
        map.put("isblack", 0);
        map.put("searchType", searchType);
        map.put("searchValue", searchValue);
        map.put("searchFlag", 0);
        String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserList";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<SobotTMCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<SobotTMCustomerModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the callbacks endpoint on the call API host with four caller-supplied values, parses
     * the reply as a fourth-style envelope of customer models, and hands the items to an untyped
     * callback under the retCode convention.
     */
    @Override
    public void callbacks(Context context, String fromCallID, String sourceType, String sourceId, String switchCurrentTabs, final SobotResultCallBack resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("fromCallID", fromCallID);
        map.put("sourceType", sourceType);
        map.put("sourceId", sourceId);
        map.put("switchCurrentTabs", switchCurrentTabs);
        String finalUrl = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/callbacks";
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCodeFourth<SobotTMCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCodeFourth<SobotTMCustomerModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Asks whether the current agent may submit a summary for a call; the call id goes into the
     * query string through String.format.
     */
    @Override
    public void queueCanSubmitSummary(Context context, String callId, final SobotResultCallBack<CanSubmitSummaryModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The host is included before String.format runs, so any % in the host text would also be
        // read as a format sign.
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/workbench-screen/main/cdr/agent?callID=%s";
        url = String.format(url, callId);
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode<CanSubmitSummaryModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<CanSubmitSummaryModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the number information of one call, with the call id placed in the path by
     * String.format, and returns a CallNumberCity.
     */
    @Override
    public void queueNumberInfo(Context context, String callId, final SobotResultCallBack<CallNumberCity> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/call/%s/customer/number/info";
        url = String.format(url, callId);
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode<CallNumberCity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<CallNumberCity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs one campaign record's details; String.format fills the first %s with campaignId and the
     * second with recordId, so the argument order matters.
     */
    @Override
    public void taskDetail(Context context, String campaignId, String recordId, final SobotResultCallBack<CallTaskContactModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-outbound/campaigns/%s/details/%s";
        url = String.format(url, campaignId, recordId);
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode<CallTaskContactModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<CallTaskContactModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Edits a campaign record with a PATCH whose body is the dataFields string exactly as given.
     * The map holding dataFields is not sent; it only fills the helper checks' parameters. Success
     * is reported with an empty string.
     */
    @Override
    public void editTaskDetail(Context context, String campaignId, String recordId, String dataFields, final SobotResultCallBack resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("dataFields", dataFields);
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-outbound/campaigns/%s/details/%s";
        url = String.format(url, campaignId, recordId);
        final String finalUrl = url;
        // doPatch receives the raw string, so the caller must supply the whole body in the form
        // the endpoint expects.
        SobotTmHttpUtils.getInstance().doPatch(context, context, finalUrl, dataFields, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess("");
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the summary template of one campaign record, on the same campaignId then recordId path
     * order as taskDetail, and returns it as a CallTaskContactModel.
     */
    @Override
    public void taskSummary(Context context, String campaignId, String recordId, final SobotResultCallBack<CallTaskContactModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-outbound/campaigns/%s/template-summary/%s";
        url = String.format(url, campaignId, recordId);
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode<CallTaskContactModel> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<CallTaskContactModel>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * PATCHes the summary template with the dataFields string as the body and reports success with
     * an empty string. The reply's data type is never read; only retCode and retMsg decide the
     * result.
     */
    @Override
    public void updateTaskSummary(Context context, String campaignId, String recordId, String dataFields, final SobotResultCallBack resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("dataFields", dataFields);
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-outbound/campaigns/%s/template-summary/%s";
        url = String.format(url, campaignId, recordId);
        final String finalUrl = url;
        SobotTmHttpUtils.getInstance().doPatch(context, context, finalUrl, dataFields, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode<CallNumberCity> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<CallNumberCity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess("");
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Posts a search for the call records of one campaign record with a fixed first page of 1000
     * rows, so only those first 1000 come back. Rows are unwrapped from data.list under the
     * retCode convention.
     */
    @Override
    public void taskRecord(Context context, String campaignId, String campaignRecordId, final SobotResultCallBack<List<CallMainCDRInfo>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("campaignId", campaignId);
        map.put("campaignRecordId", campaignRecordId);
        // Paging values are integers here and the page key is pageNum, not the currPage used by
        // the campaign searches.
        map.put("pageNum", 1);
        map.put("pageSize", 1000);
        String finalUrl = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-reports/campaigns/maincdrs/_search";
        SobotTmHttpUtils.getInstance().doPostByJson(context, context, finalUrl, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                if (checkTokenTimeOut(context,finalUrl,map, result, resultCallBack)) return;
                SobotCallBaseCode<SobotTMMainEntity<CallMainCDRInfo>> baseCode = SobotGsonUtil.jsonToBeans(result, (new TypeToken<SobotCallBaseCode<SobotTMMainEntity<CallMainCDRInfo>>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && SobotTMConstant.RESULT_SUCCESS_CODE.equals(baseCode.getRetCode())) {
                    resultCallBack.onSuccess(baseCode.getData().getList());
                } else {
                    resultCallBack.onFailure(new Exception(), baseCode != null && !TextUtils.isEmpty(baseCode.getRetMsg()) ? baseCode.getRetMsg() : getRetMsg(result));
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(finalUrl,map,e.getMessage())) {
                    SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * GETs the remark of one call; the call id replaces {callID} in the path, and a null id makes
     * replace throw before any request. Failure passes the raw body and a null exception.
     */
    @Override
    public void queryRemark(final Object cancelTag, String callID, final SobotResultCallBack<SobotTMRemarkEntity> resultCallBack) {
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/workbench-screen/cdr/{callID}/remark".replace("{callID}", callID);
        final Map<String, Object> map = new HashMap<>();
        SobotTmHttpUtils.getInstance().doGet(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                SobotCallBaseCode<SobotTMRemarkEntity> baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode<SobotTMRemarkEntity>>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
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
     * Posts a remark for a call together with the customer id as JSON, and hands the untyped
     * envelope data to the callback under the code convention.
     */
    @Override
    public void submitRemark(final Object cancelTag, String callID, String remark, String customerId, final SobotResultCallBack resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // All three values are put even when null or empty.
        map.put("callID", callID);
        map.put("remark", remark);
        map.put("customerId", customerId);
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/tm/tm-console/workbench-screen/cdr/remark";
        SobotTmHttpUtils.getInstance().doPostByJson(cancelTag, mContext, url, map, new SobotTmHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String strMsg, int errorState) {
                if(!checkErrorMessage(url,map,e.getMessage())) {
                    SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
                    resultCallBack.onFailure(e, strMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(cancelTag,url,map, response, resultCallBack)) return;
                SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBeans(response, (new TypeToken<SobotCallBaseCode>() {
                }).getType());
                if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals(SobotTMConstant.RESULT_CALL_SUCCESS_CODE)) {
                    resultCallBack.onSuccess(baseCode.getData());
                } else {
                    resultCallBack.onFailure(null, response);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }
}
