package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.api.SobotCallBaseListCodeSecond;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.SobotAgentInfoEntity;
import com.sobot.callbase.model.SobotBusyStatusEntity;
import com.sobot.callbase.model.SobotCallListSecondEntity;
import com.sobot.callbase.model.SobotCallStatusEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callsdk.model.SobotCallListEntity;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotStringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SobotCallService over SobotCallHttpUtils. Each method builds a parameter map, sends
 * one request and turns the JSON reply into a call on resultCallBack. Success means code "200" for
 * the callservice endpoints and retCode "000000" for the others.
 */
public class SobotCallImplService implements SobotCallService {

    /**
     * Used as the request context by getCustomerInfoByPhone and both recover methods. The other
     * methods use the context passed to them.
     */
    private Context mContext;

    /**
     * 根据主叫号码查询
     * @param phone  主叫号码
     * @param resultCallBack  返回数据实体
     */
    @Override
    public void getCustomerInfoByPhone(final Object tag, String phone, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("tel", phone);
        // The trailing /4 is part of the path, as in queryGroupListV1. This GET sends the phone
        // number as the "tel" parameter.
        SobotCallHttpUtils.getInstance()
                .doGet(tag, mContext, SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserInfoByPhoneNo/4", map, new SobotCallHttpUtils.StringCallBack() {


                    @Override
                    public void onError(Exception e, String strMsg, int code) {
                        // When checkErrorMessage returns true, resultCallBack gets no call from
                        // this handler. The same holds in every onError below that uses it.
                        if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost() + "crm-user-service/appUser/getAppUserInfoByPhoneNo/4", map, e.getMessage())) {
                            SobotNetLogUtils.i("crm-user-service/appUser/getAppUserInfoByPhoneNo/4  请求异常: " + e.getMessage());
                            resultCallBack.onFailure(e, strMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        SobotCallBaseCodeThird<SobotCustomerModel> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCustomerModel>>() {
                        }.getType());
                        // This endpoint reports success through retCode "000000", not code "200".
                        // Any other reply, including one that fails to parse, goes to onFailure
                        // with a null exception and the raw response.
                        if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && baseCode.getRetCode().equals("000000")) {
                            resultCallBack.onSuccess(baseCode.getItem());
                        } else {
                            // A null exception marks a server-side rejection, as opposed to a
                            // transport error in onError.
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
        // Paging values are sent as strings, and pageNo goes out under the key "currPage". For
        // example, pageNo 2 and pageSize 20 send {"pageSize":"20","currPage":"2"}.
        map.put("pageSize", pageSize + "");
        map.put("currPage", pageNo + "");
        // The name filter and its nameType "2" are added only for a non-empty name. A null or
        // empty name sends paging only.
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
            map.put("nameType", "2");
        }
        SobotCallHttpUtils.getInstance()
                .doPostByJson(cancelTag, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/agents/campaigns", map, new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void onResponse(String response) {
                        // When checkTokenTimeOut returns true it is given resultCallBack, and
                        // nothing is parsed or reported here.
                        if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/agents/campaigns", map, response, resultCallBack)) {
                            SobotCallBaseListCodeSecond<SobotCallListEntity<SobotCallTaskEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<SobotCallListEntity<SobotCallTaskEntity>>>() {
                            }.getType());
                            if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                                // Only the list inside data is handed on; any other fields of the
                                // page entity are not passed to the caller.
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

        // taskId is placed in the path. For example, taskId "t1" gives
        // .../console/campaigns/t1/contacts. String.replace throws NullPointerException for a null
        // replacement, so taskId must not be null.
        final String url = "callservice/v6/cc-outbound/console/campaigns/{campaignId}/contacts".replace("{campaignId}",taskId);
        final Map<String, Object> map = new HashMap<>();
        // name, type and value are put into the map even when null; HashMap accepts null values.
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
                                // Unlike getTaskListV6, the whole data entity is passed on, not
                                // just its list.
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
        map.put("recordId",recordId);
        map.put("campaignId",campaignId);
        SobotCallHttpUtils.getInstance()
                .doPostByJson(cancelTag, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/_makecall", map, new SobotCallHttpUtils.StringCallBack() {
                    @Override
                    public void onResponse(String response) {
                        if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-outbound/campaigns/_makecall", map, response, resultCallBack)) {
                            SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode>() {
                            }.getType());
                            // A retCode of "000000" can still carry a JSON reason. If reason is
                            // missing or is not valid JSON, reasons stays "" and code stays 0, so
                            // onSuccess receives "".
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
                                // Only errorCode 6019 turns an otherwise successful reply into a
                                // failure, passing the errorMessage text. Any other code, or none,
                                // reaches onSuccess.
                                if (code == 6019) {
                                    resultCallBack.onFailure(null, reasons);
                                } else {
                                    resultCallBack.onSuccess(reasons);
                                }
                            } else {
                                // On a failed retCode only errorMessage is passed on, not the raw
                                // response. It is "" when baseCode is null, reason is empty or
                                // reason is not JSON.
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
        // There is no token check and no code check here. Every reply goes to onSuccess, even when
        // parsing yields null, so callers must inspect codeBean themselves. Errors skip
        // checkErrorMessage and always reach onFailure.
        SobotCallHttpUtils.getInstance().doGet(tag, context, SobotCallBaseUrl.getOpenApiHost() + "basic/queryGroupListByServiceId/" + 4 , null, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                SobotCallBaseCodeGroup codeBean = SobotGsonUtil.jsonToBean(result,SobotCallBaseCodeGroup.class);
                resultCallBack.onSuccess(codeBean);
            }

            @Override
            public void onError(Exception e, String strMsg, int code) {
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
        map.put("simpSessionId", simpSessionId);
        map.put("currentInstanceId", currentInstanceId);
        final String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/webmsg/reconnect/recover-agent-status";
        // The request uses the field mContext, not the context argument. The argument serves only
        // as part of the signature here.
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
                    // The key is renamed because default is a reserved word in Java, so the entity
                    // field cannot carry that name. The replace is plain text, so a string value
                    // equal to "default" in quotes is rewritten to "isDefault" as well.
                    result = result.replace("\"default\"", "\"isDefault\"");
                }
                if (!checkTokenTimeOut(canceTag, url, map, result, resultCallBack)) {
                    SobotCallBaseCode<SobotAgentInfoEntity> baseCode = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotAgentInfoEntity>>() {
                    }.getType());
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && "200".equals(baseCode.getCode())) {
                        resultCallBack.onSuccess(baseCode.getData());
                        return;
                    }
                    // A failure always carries a new non-null Exception. The text is the server
                    // message when present, otherwise whatever getRetMsg extracts from the raw
                    // reply.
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

                    // Same textual rename of "default" to "isDefault" as in recoverAgentStatus,
                    // done before the token check and the parse.
                    result = result.replace("\"default\"", "\"isDefault\"");
                }
                if (!checkTokenTimeOut(canceTag, url, map, result, resultCallBack)) {

                    SobotCallBaseCode<SobotCallStatusEntity> baseCode = SobotGsonUtil.jsonToBeans(result, new TypeToken<SobotCallBaseCode<SobotCallStatusEntity>>() {
                    }.getType());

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
        // serviceId fills the first %s and agentType is fixed at "1". For example, serviceId
        // "1001" gives callservice/v6/cc-config/agents/1001/outbound-routes/rules?agentType=1. The
        // parameters travel in the query string, so map stays empty.
        final String url = String.format("callservice/v6/cc-config/agents/%s/outbound-routes/rules?agentType=%s", serviceId, "1");
        // context is passed as both cancel tag and context, so cancelling by that context also
        // cancels this request.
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
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && "200".equals(baseCode.getCode())) {
                        resultCallBack.onSuccess(baseCode.getData());
                        // The early return keeps a successful reply from also reaching onFailure
                        // below.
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

        // The body is a String map sent by PUT. agent, agentType "1" and explicitRule are always
        // present, even when null. explicitNumber and explicitCode are left out when empty.
        Map<String, String> map = new HashMap<>();

        map.put("agent", serviceId);

        map.put("agentType", "1");

        map.put("explicitRule", explicitRule);

        if (!TextUtils.isEmpty(explicitNumber)) {

            map.put("explicitNumber", explicitNumber);
        }
        if (!TextUtils.isEmpty(explicitCode)) {

            map.put("explicitCode", explicitCode);
        }

        // context again doubles as the cancel tag.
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
        // agentType is fixed at "1", as in the outbound-route requests.
        map.put("agent", serviceId);
        map.put("agentType", "1");
        SobotCallHttpUtils.getInstance().doPostByJson(context, context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/busy-statuses", map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/api/agent/busy-statuses", map, response, resultCallBack)) {
                    SobotCallBaseListCodeSecond<List<SobotBusyStatusEntity>> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond<List<SobotBusyStatusEntity>>>() {
                    }.getType());
                    // Any reply other than code "200", including one that fails to parse, goes to
                    // onFailure with a null exception and the raw response.
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        resultCallBack.onSuccess(baseCode.getData());
                    } else {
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

}
