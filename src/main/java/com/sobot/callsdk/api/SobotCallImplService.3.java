package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.api.SobotCallBaseListCodeSecond;
import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.callinfo.CallDetailEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallPageEntity;
import com.sobot.callsdk.model.SobotCallRecordDetailEntity;
import com.sobot.callsdk.model.SobotCallRecordEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallContactPlan;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for contact plans, call records and CRM customers. Open API host replies count as success
 * only when retCode is "000000", and call API host replies only when code is "200". Every reply
 * goes through checkTokenTimeOut first; when that returns true, the callback is not invoked here.
 */
public class SobotCallImplService implements SobotCallService {
    /**
     * Passed to every request in place of the per-call context arguments, and read for string
     * resources when adding or updating a customer fails.
     */
    private Context mContext;


    /**
     * 获取联系计划
     */
    @Override
    public void getAllCallContactPlan(Object cancelTag, final Context context, final int pageNo, final int pageSize, final SobotResultCallBack<List<SobotCallContactPlan>> callback) {
        // Paging values go into the GET query as strings. On failure, onFailure gets the server
        // retMsg when it is present, otherwise the text getRetMsg pulls from the raw body.
        final Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        String url = SobotCallBaseUrl.getOpenApiHost()+"call-data/getAppCallContactPlanList/4";
        //GET请求方式
        SobotCallHttpUtils.getInstance().doGet(cancelTag, mContext, url, map, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                // The URL and map passed here must match the request so checkErrorMessage sees the
                // same call. When it returns true, the failure is not reported to the callback.
                if (!checkErrorMessage(SobotCallBaseUrl.getOpenApiHost()+"call-data/getAppCallContactPlanList/4", map, e.getMessage())) {
                    SobotNetLogUtils.i("call-data/getAppCallContactPlanList/4  请求异常: " + e.getMessage());
                    callback.onFailure(e, msg);
                }

            }

            @Override
            public void onResponse(String response) {
                // The callback is handed to checkTokenTimeOut, and when it returns true this
                // branch does nothing, so no second result is delivered.
                if (!checkTokenTimeOut(cancelTag, SobotCallBaseUrl.getOpenApiHost()+"call-data/getAppCallContactPlanList/4", map, response, callback)) {
                    SobotCallBaseCodeThird<SobotCallContactPlan> baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeThird<SobotCallContactPlan>>() {
                    }.getType());
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && "000000".equals(baseCode.getRetCode())) {
                        callback.onSuccess(baseCode.getItems());
                    } else {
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
        // The task ID fields are sent only when non-empty, but the plan fields are always read, so
        // contactPlan must not be null.
        final Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(taskIdName)) {
            map.put("taskIdName", taskIdName);//任务ID名称
        }
        if (!TextUtils.isEmpty(taskDetailId)) {
            map.put("taskDetailId", taskDetailId);//任务ID详情
        }
        map.put("hiddenFlag", contactPlan.getHiddenFlag() + "");
        map.put("taskName", contactPlan.getTaskName());
        map.put("customerPhoneNo", contactPlan.getCustomerPhoneNo());
        map.put("planTime", contactPlan.getPlanTime() + "");
        map.put("remindTime", contactPlan.getRemindTime());
        map.put("remarks", contactPlan.getRemarks());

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
                    // There is no retCode check here. Any body that passes the token check goes to
                    // onSuccess, even one that parses to null, so callers must read the code
                    // themselves.
                    callback.onSuccess(baseCode);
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
        // Only id and the editable fields are sent; customerPhoneNo is not part of an update.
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
                    // As with adding, onSuccess receives the parsed body whatever its code.
                    SobotCallBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseCode.class);
                    callback.onSuccess(baseCode);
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
                    // onSuccess receives the parsed result whatever its code, including null when
                    // the body does not parse.
                    SobotCallBaseResult baseCode = SobotGsonUtil.jsonToBean(response, SobotCallBaseResult.class);
                    callback.onSuccess(baseCode);
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }



    /**
     * Posted as a JSON body, which is why participateInType stays an integer while the other
     * values are strings. Empty filters are left out of the body rather than sent blank.
     */
    @Override
    public void getCallRecordList(Object cancelTag, long startTime, long endTime, String callType, String callResult, String customerId, String customerNumber, int pageNo, int pageSize, boolean isHide, final SobotResultCallBack<List<SobotCallRecordEntity>> callback) {
        String url = SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-console/party/agents/list";
        Map<String, Object> map = new HashMap<>();
        map.put("startTime", startTime + "");
        map.put("endTime", endTime + "");
        map.put("hideNumber", isHide ? "1" : "0");//	是否隐藏号码，0：不隐藏，1：隐藏。
        map.put("pageNum", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("participateInType", 1);//参与类型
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
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        // Expects data to be present whenever code is "200". Only the page list is
                        // passed on, not the paging totals.
                        callback.onSuccess(baseCode.getData().getPageData());
                    } else {
                        // Failures from the call API host pass a null exception and the raw
                        // response as the message, so onFailure must accept a null exception.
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
        // replace runs on the path literal before it is joined to the host, so only the
        // placeholder in the path is filled. With callID "abc" the path becomes
        // "callservice/v6/cc-reports/statistics/abc/details/_search". A null callID throws
        // NullPointerException from String.replace before any request starts.
        String url = SobotCallBaseUrl.getCallApiHost()+"callservice/v6/cc-reports/statistics/{callID}/details/_search".replace("{callID}", callID);
        Map<String, Object> map = new HashMap<>();
        // The empty map means no query parameters; the ID travels only in the path.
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
        // Filled the same way as in getCallDetails: "abc" gives
        // "callservice/v6/cc-reports/maincdrs/abc/partycdrs".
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
                    // The raw envelope type is read only to check code. The list is then taken
                    // from data.list in the raw JSON and converted on its own.
                    SobotCallBaseListCodeSecond baseCode = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseListCodeSecond>() {
                    }.getType());
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getCode()) && baseCode.getCode().equals("200")) {
                        try {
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


    /**
     * With isOpenApi false, only nick, email and tel are sent; true adds the full profile. source
     * and sex are turned into strings, while the other fields are sent as their getters return
     * them.
     */
    @Override
    public void addCustomerInfo(Object tag, SobotCustomerModel customer, boolean isOpenApi, final SobotResultCallBack<SobotCustomerModel> callback) {
        final Map<String, Object> map = new HashMap<>();
        map.put("nick", customer.getNick());// 用户昵称
        map.put("email", customer.getEmail());//	邮箱
        map.put("tel", customer.getTel());//手机号
        String url = SobotCallBaseUrl.getOpenApiHost()+"crm-user-service/appUser/addAppUserInfo";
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
                    if (baseCode != null && !TextUtils.isEmpty(baseCode.getRetCode()) && "000000".equals(baseCode.getRetCode())) {
                        //返回成功
                        if (baseCode.getTotalCount() == 0) {
                            //添加成功
                            if (baseCode.getItems() != null) {
                                callback.onSuccess(baseCode.getItem());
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

    /**
     * Only id, nick, email and tel are sent, whatever else the model holds.
     */
    @Override
    public void updateCustomerInfo(Object tag, SobotCustomerModel customer, final SobotResultCallBack<SobotCustomerModel> callback) {
        final Map<String, Object> map = new HashMap<>();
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

}
