/*
 * Client for the CRM HTTP API behind SobotCRMService. Each method builds a parameter map, appends
 * an endpoint path to SobotCRMBaseUrl.getApi_Host() and sends it through the shared
 * SobotCRMHttpUtils instance as a GET, form POST, JSON POST or file upload. The anonymous
 * StringCallBack then parses the JSON reply with SobotGsonUtil into one of several envelope types
 * and routes it to the caller's SobotResultCallBack. Most replies first pass through
 * checkTokenTimeOut, which fails every non-success retCode and also broadcasts session-timeout
 * details for code 999998. getRetMsg supplies fallback failure text, and mContext and the static
 * tag are shared across requests.
 */
package com.sobot.crmlibrary.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotCusFieldConfigList;
import com.sobot.common.model.SobotCusFieldDataInfoList;
import com.sobot.common.model.SobotCustomerListModel;
import com.sobot.common.model.SobotEncryptTel;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseCode;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseCodeThird;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseListCode;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseListFourCode;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseUrl;
import com.sobot.crmlibrary.apiutils.SobotCRMHttpUtils;
import com.sobot.crmlibrary.model.ContactRecord;
import com.sobot.crmlibrary.model.EnterPriseModel;
import com.sobot.crmlibrary.model.SobotCreateUserModelResult;
import com.sobot.crmlibrary.model.SobotCustomSource;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.crmlibrary.model.SobotLanguage;
import com.sobot.crmlibrary.model.SobotTicketTimeModel;
import com.sobot.crmlibrary.model.SobotTimezone;
import com.sobot.crmlibrary.model.SobotUploadFileModel;
import com.sobot.crmlibrary.model.SobotWOTiketStatusModel;
import com.sobot.crmlibrary.model.placename.AreaModel;
import com.sobot.crmlibrary.model.placename.CityModel;
import com.sobot.crmlibrary.model.placename.CountryModel;
import com.sobot.crmlibrary.model.placename.ProvinceModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The envelope type varies by endpoint, so each method checks its own fields: retCode with items
 * or item, code with data, or retCode with a single item list. A maintainer adding a call must
 * match the envelope class to the endpoint's JSON.
 */
public class SobotCRMServiceImpl implements SobotCRMService {
    /**
     * Holds the simple class name. The contact-record, merge and detail requests pass it as the
     * request tag instead of a caller-supplied tag.
     */
    private static final String tag = SobotCRMServiceImpl.class.getSimpleName();
    /**
     * Passed to every HTTP call. checkTokenTimeOut also uses it to send the timeout broadcast, so
     * it must stay non-null for the life of the instance.
     */
    private Context mContext;

    /**
     * Being private, this constructor makes the Context constructor the only way to build an
     * instance, so mContext is set before any request runs.
     */
    private SobotCRMServiceImpl() {
    }

    /**
     * Stores the given context as is, and every request method and the timeout broadcast use it.
     */
    public SobotCRMServiceImpl(Context context) {
        this.mContext = context;
    }


    /**
     * Posts the login credentials as a form and hands back the item of a SobotCRMBaseCodeThird
     * envelope. Only retCode 000000 counts as success here.
     */
    @Override
    public void login(Object cancelTag, String loginUser, String loginPwd, final SobotResultCallBack<Object> resultCallBack) {
        // Both values go into the form body unchanged. A null user or password is put into the map
        // as null, and the map and HTTP layer decide how that is sent.
        Map<String, Object> loginMap = new HashMap<>();
        loginMap.put("loginUser", loginUser);
        loginMap.put("loginPwd", loginPwd);
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-login/serviceAppLogin/4";
        SobotCRMHttpUtils.getInstance().doPost(cancelTag, mContext, finalUrl, loginMap, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("basic-login/serviceAppLogin/4  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // When this returns true the caller has already received onFailure, so returning
                // here prevents a second callback for the same reply.
                if (checkTokenTimeOut("basic-login/serviceAppLogin/4", response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseCodeThird result = SobotGsonUtil.jsonToBean(response, SobotCRMBaseCodeThird.class);
                // checkTokenTimeOut has already failed any non-empty retCode other than 000000 or
                // 1. A reply with retCode 1 therefore reaches this line and still fails, because
                // login accepts only 000000.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItem());
                } else {
                    // The envelope's own retMsg is preferred. Without it, getRetMsg re-parses the
                    // raw text and returns retMsg, then msg, then an empty string.
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Fetches one page of a customer's contact records. The filters are customer id, the list of
     * phone numbers and the visitor id string, and results come back from the items list.
     */
    @Override
    public void getAppCustomerContactRecord(Object cancelTag, int pageNo, int pageSize, String customId, List<String> tel, String visitorIds, final SobotResultCallBack<List<ContactRecord>> resultCallBack) {

        Map<String, Object> map = new HashMap<>();
        // Page numbers are sent as strings. For example, pageNo 2 becomes "2" in the form body.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // An empty customId is sent as an explicit null, so the server never receives an
        // empty-string userId.
        map.put("userId", (SobotStringUtils.isNoEmpty(customId)) ? customId : null);
        map.put("userTels", tel);
        map.put("visitorId", visitorIds);

        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "user-dynamic-service/appUser/getAppUserDynamicByPage";
        // The request uses the static class-name tag, not a tag from the caller.
        SobotCRMHttpUtils.getInstance().doPost(tag, mContext, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("user-dynamic-service/appUser/getAppUserDynamicByPage  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut("user-dynamic-service/appUser/getAppUserDynamicByPage", response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<ContactRecord> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<ContactRecord>>() {
                        }.getType());
                // Both 1 and 000000 are accepted as success. If the envelope parses with a null
                // items list, neither onSuccess nor onFailure is called for this reply.
                if (result != null && !TextUtils.isEmpty(result.getRetCode())
                        && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                    if (result.getItems() != null) {
                        resultCallBack.onSuccess(result.getItems());
                    }
                } else {
                    resultCallBack.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Loads custom-field configurations filtered by operateType and openFlag, then unwraps
     * data.cusFieldConfigList from a code/data envelope.
     */
    @Override
    public void getAppCusFieldConfigInfoList(Object tag, String operateType, String openFlag,
                                             final SobotResultCallBack<List<SobotCusFieldConfig>> resultCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("operateType", operateType);
        map.put("openFlag", openFlag);
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/getAppCusFieldConfigInfoList/4";

        SobotCRMHttpUtils.getInstance().doGet(tag, mContext, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("basic-config-service/getAppCusFieldConfigInfoList/4  请求异常: " + e.getMessage());

                resultCallback.onFailure(e, msg);

            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut("basic-config-service/getAppCusFieldConfigInfoList/4", response, resultCallback)) {
                    return;
                }
                SobotCRMBaseCode<SobotCusFieldConfigList> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseCode<SobotCusFieldConfigList>>() {
                        }.getType());
                // This endpoint signals success through the code field and not retCode.
                // checkTokenTimeOut only checks retCode outside the 999998 case, so a reply
                // carrying only code reaches this test.
                if (result != null && !TextUtils.isEmpty(result.getCode()) && "1".equals(result.getCode())) {
                    // A code 1 reply with null data produces no callback at all. The list inside
                    // data is passed on even if it is null.
                    if (result.getData() != null)
                        resultCallback.onSuccess(result.getData().getCusFieldConfigList());
                } else {
                    resultCallback.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Requests the user-level field data with no parameters and returns the items list only when
     * retCode is 000000.
     */
    @Override
    public void getAppUserLevelDataInfo(Object tag, final SobotResultCallBack<List<SobotCusFieldDataInfoList>> resultCallback) {
        Map<String, Object> map = new HashMap<>();
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/getAppUserLevelDataInfo/4";

        SobotCRMHttpUtils.getInstance().doGet(tag, mContext, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("basic-config-service/getAppUserLevelDataInfo/4  请求异常: " + e.getMessage());
                resultCallback.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut("basic-config-service/getAppUserLevelDataInfo/4", response, resultCallback)) {
                    return;
                }
                SobotCRMBaseListCode<SobotCusFieldDataInfoList> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<SobotCusFieldDataInfoList>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    if (result.getItems() != null)
                        resultCallback.onSuccess(result.getItems());
                } else {
                    resultCallback.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * This is the first step of the location cascade: country, then province by countryId, then
     * city by provinceId, then area by cityId. Each step's id comes from the previous step's
     * result. The caller's context serves as both request tag and Context.
     */
    @Override
    public void getCountryList(Context context, SobotResultCallBack<List<CountryModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/customField/getCountryList";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // finalUrl is a full URL here. If the reply carries code 999998, checkTokenTimeOut
                // cuts it down to its last two path segments before putting it in the broadcast.
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<CountryModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<CountryModel>>() {
                        }.getType());
                // On 000000 the items list is passed through directly, so the caller may receive
                // null if the reply has no items.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItems());
                } else {
                    // Unlike login, this failure text falls back to an empty string instead of
                    // calling getRetMsg.
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                // A null or empty transport message is replaced by an empty string, so callers of
                // the location methods always get a non-null message here.
                resultCallBack.onFailure(e, SobotStringUtils.isNoEmpty(msg) ? msg : "");
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * Second cascade step. It returns the provinces of countryId, which is sent as a query
     * parameter, and uses the same success and failure rules as getCountryList.
     */
    @Override
    public void getProvinceListByCountryId(Context context, String countryId, SobotResultCallBack<List<ProvinceModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryId", countryId);
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/customField/getProvinceListByCountryId";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<ProvinceModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<ProvinceModel>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, SobotStringUtils.isNoEmpty(msg) ? msg : "");
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * Third cascade step. It returns the cities of the given province, with 000000 as the only
     * accepted retCode.
     */
    @Override
    public void getCityList(Context context, String provinceId, SobotResultCallBack<List<CityModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("provinceId", provinceId);
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/customField/getCityList";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<CityModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<CityModel>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, SobotStringUtils.isNoEmpty(msg) ? msg : "");
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * Last cascade step. It returns the areas of the given city, and its failure text defaults to
     * an empty string, as in the other location calls.
     */
    @Override
    public void getAreaList(Context context, String cityId, SobotResultCallBack<List<AreaModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityId", cityId);
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/customField/getAreaList";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<AreaModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<AreaModel>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, SobotStringUtils.isNoEmpty(msg) ? msg : "");
            }

            @Override
            public void inProgress(int progress) {
            }
        });

    }

    /**
     * Searches enterprises page by page by searchValue. Unlike the other paged calls, pageNo and
     * pageSize go into the map as Integer objects and not strings.
     */
    @Override
    public void getEnterpriseList(Context context, int pageNo, int pageSize, String searchValue, SobotResultCallBack<List<EnterPriseModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("searchValue", searchValue);
        // searchType is the same fixed value on every call, so callers cannot change the search
        // mode through this method.
        map.put("searchType", 3);
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appEnterprise/getAppEnterpriseList";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<EnterPriseModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<EnterPriseModel>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, SobotStringUtils.isNoEmpty(msg) ? msg : "");
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * Sends a conflict-merge request as JSON. It nests the surviving customer's fields under
     * mergeResult and lists the merged ids under mergedUsers, with isCurUser at the top level.
     */
    @Override
    public void mergeCustomers(Context context, int isCurUser,
                               SobotCustomerModel user, List<String> mergedUserIds,
                               SobotResultCallBack<SobotCreateUserModelResult> resultCallBack) {
        Map<String, Object> requestMap = new HashMap<>();
        // isCurUser sits beside mergeResult and mergedUsers at the top level of the request body,
        // not inside the nested user map.
        requestMap.put("isCurUser", isCurUser);


        // The try block exists only because new JSONArray can throw the checked JSONException.
        try {
            Map<String, Object> map = new HashMap<>();

            // id is left out when empty, so the server receives no id key instead of an empty one.
            if (SobotStringUtils.isNoEmpty(user.getId())) {
                map.put("id", user.getId());
            }
            map.put("face", user.getFace());
            map.put("countryId", user.getCountryId());//国家id
            map.put("countryName", user.getCountryName());
            map.put("wx", user.getWx());//微信号
            // The int sex and source values are sent as strings. For example, sex 1 becomes "1".
            map.put("sex", user.getSex() + "");//性别
            map.put("liableServiceId", user.getLiableServiceId());//顾客负责的客服id
            map.put("img", user.getImg());//头像
            map.put("nick", user.getNick());//昵称
            map.put("partnerId", user.getPartnerId());//三方平台用户ID
            map.put("uname", user.getUname());
            map.put("visitorIds", user.getVisitorIds());//访客ID
            map.put("source", user.getSource() + "");//来源
            // The boolean is sent as the string "1" or "0", so isVip true becomes "1".
            map.put("isVip", (user.isVip() ? 1 : 0) + "");//是否是会员 0 非会员 1会员
            map.put("vipLevel", user.getVipLevel());//会员级别
            map.put("email", user.getEmail());//邮箱

            // Phone numbers are kept as one ';'-joined string. Masked entries (those containing
            // '*') are replaced by the encrypt value of the telList entry whose tel matches
            // exactly. For example, "1**2;345" with telList [{tel "1**2", encrypt "E"}] becomes
            // "E;345". The rewrite runs only when the whole string contains '*' and telList is
            // non-null; otherwise tel is sent unchanged.
            if (SobotStringUtils.isNoEmpty(user.getTel()) && user.getTel().contains("*") && user.getTelList() != null) {
                List<SobotEncryptTel> phoneModels = user.getTelList();
                StringBuffer stringBuffer = new StringBuffer();
                String tels[] = user.getTel().split(";");
                for (int i = 0; i < tels.length; i++) {
                    //带*的号码已脱敏，替换为对应的加密值
                    if (tels[i].contains("*")) {
                        for (int j = 0; j < phoneModels.size(); j++) {
                            if (tels[i].equals(phoneModels.get(j).getTel())) {
                                // The ';' goes before every element after the first, so the joined
                                // string has no leading or trailing separator when each masked
                                // entry finds a match.
                                if (i > 0) {
                                    stringBuffer.append(";");
                                }
                                stringBuffer.append(phoneModels.get(j).getEncrypt());
                            }
                        }
                    } else {
                        if (i > 0) {
                            stringBuffer.append(";");
                        }
                        stringBuffer.append(tels[i]);
                    }
                }
                map.put("tel", stringBuffer.toString());//电话
            } else {
                map.put("tel", user.getTel());//电话
            }
            map.put("enterpriseName", user.getEnterpriseName());//企业名称

            map.put("enterpriseId", user.getEnterpriseId());//企业ID
            map.put("proviceId", user.getProviceId());//省份
            map.put("proviceName", user.getProviceName());//省份名称

            map.put("cityId", user.getCityId());//城市
            map.put("cityName", user.getCityName());//城市名称

            map.put("areaId", user.getAreaId());//地区
            map.put("areaName", user.getAreaName());//地区名称

            map.put("qq", user.getQq());//qq
            map.put("remark", user.getRemark());
            map.put("exFieldStr", user.getExFieldStr());//自定义字段组json
            // The user fields travel as a nested object under mergeResult, not as top-level keys.
            requestMap.put("mergeResult", map);

            // The id list is converted to JSON text and then to an org.json JSONArray, so the JSON
            // body carries a real array. When mergedUserIds is null the key is left out.
            if (mergedUserIds != null) {
                String json = SobotGsonUtil.beanToJson(mergedUserIds);
                requestMap.put("mergedUsers", new JSONArray(json));
            }

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked on the caller's thread, before any request is
            // sent and without calling resultCallBack.
            throw new RuntimeException(e);
        }

        SobotCRMHttpUtils.getInstance().doPostByJson(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appUser/solveConflict", requestMap, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("crm-user-service/appUser/solveConflict  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // The reply is parsed before the timeout check. The timeout check still runs first
                // in terms of which callback fires, so a 999998 or other error reply never reaches
                // the success test.
                SobotCreateUserModelResult result = SobotGsonUtil.jsonToBean(response, SobotCreateUserModelResult.class);
                if (checkTokenTimeOut("crm-user-service/appUser/solveConflict", response, resultCallBack)) {
                    return;
                }
                // Only 000000 succeeds, and the whole SobotCreateUserModelResult is passed on, not
                // just an item.
                if (result != null && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result);
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Looks up ticket information linked to a customer and returns the item of a
     * SobotCRMBaseCodeThird envelope when retCode is 000000.
     */
    @Override
    public void getUserCorrespondTicketInfo(Object tag, String customerId, final SobotResultCallBack<SobotTicketTimeModel> resultCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        // flag is always "1", so callers supply only customerId.
        map.put("flag", "1");
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "ws-service/getUserCorrespondTicketInfo/4";
        SobotCRMHttpUtils.getInstance().doGet(tag, mContext, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("ws-service/getUserCorrespondTicketInfo/4  请求异常: " + e.getMessage());
                resultCallback.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut("ws-service/getUserCorrespondTicketInfo/4", response, resultCallback)) {
                    return;
                }
                SobotCRMBaseCodeThird<SobotTicketTimeModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseCodeThird<SobotTicketTimeModel>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallback.onSuccess(result.getItem());
                } else {
                    resultCallback.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Lists customers page by page from a SobotCustomerListModel. Query type and text decide which
     * filters are added.
     */
    @Override
    public void getAppUserList(Object tag, SobotCustomerListModel param, final SobotResultCallBack<List<SobotCustomerModel>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", param.getPageNo() + "");
        map.put("pageSize", param.getPageSize() + "");

        // dataType 1 is added only when queryType is 0. For any other queryType the key is absent.
        if (param.getQueryType() == 0) {
            map.put("dataType", 1);
        }
        // searchValue is sent only when the query text is non-empty, so an empty search lists
        // without a text filter.
        if (!TextUtils.isEmpty(param.getQueryContent())) {
            map.put("searchValue", param.getQueryContent());
        }

        SobotCRMHttpUtils.getInstance().doGet(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appUser/getAppUserList", map, new SobotCRMHttpUtils.StringCallBack() {

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("crm-user-service/appUser/getAppUserList  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut("crm-user-service/appUser/getAppUserList", response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<SobotCustomerModel>>() {
                        }.getType());
                // Either 1 or 000000 counts as success. A successful reply with null items
                // produces no callback.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                    if (result.getItems() != null) {
                        resultCallBack.onSuccess(result.getItems());
                    }
                } else {
                    resultCallBack.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Creates or updates a customer by posting a flat JSON map of its fields. Unlike
     * mergeCustomers, it also sends language and timezone fields and does not run
     * checkTokenTimeOut on the reply.
     */
    @Override
    public void addAppUserInfo(Object tag, SobotCustomerModel user, final SobotResultCallBack<SobotCreateUserModelResult> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        // Without an id, the request carries no id key, which lets the same endpoint handle both
        // new and existing customers.
        if (SobotStringUtils.isNoEmpty(user.getId())) {
            map.put("id", user.getId());
        }

        map.put("face", user.getFace());
        map.put("countryId", user.getCountryId());
        map.put("countryName", user.getCountryName());
        map.put("wx", user.getWx());
        map.put("sex", user.getSex() + "");
        map.put("liableServiceId", user.getLiableServiceId());
        map.put("img", user.getImg());
        map.put("nick", user.getNick());
        map.put("partnerId", user.getPartnerId());
        map.put("uname", user.getUname());
        map.put("visitorIds", user.getVisitorIds());
        map.put("source", user.getSource() + "");
        map.put("isVip", (user.isVip() ? 1 : 0) + "");//0 非会员 1会员
        map.put("vipLevel", user.getVipLevel());
        map.put("email", user.getEmail());

        // These four keys appear only in this method. The merge request builds the same map
        // without them.
        map.put("language", user.getLanguage());
        map.put("languageValue", user.getLanguageValue());
        map.put("timezoneId", user.getTimezoneId());
        map.put("timezoneValue", user.getTimezoneValue());

        // This uses the same masked-phone replacement as mergeCustomers. For example, "9*9;111"
        // with a telList entry tel "9*9" and encrypt "X" is sent as "X;111".
        if (SobotStringUtils.isNoEmpty(user.getTel()) && user.getTel().contains("*") && user.getTelList() != null) {
            List<SobotEncryptTel> phoneModels = user.getTelList();
            StringBuffer stringBuffer = new StringBuffer();
            String tels[] = user.getTel().split(";");
            for (int i = 0; i < tels.length; i++) {
                //带*的号码已脱敏，替换为对应的加密值
                if (tels[i].contains("*")) {
                    for (int j = 0; j < phoneModels.size(); j++) {
                        if (tels[i].equals(phoneModels.get(j).getTel())) {
                            if (i > 0) {
                                stringBuffer.append(";");
                            }
                            stringBuffer.append(phoneModels.get(j).getEncrypt());
                        }
                    }
                } else {
                    if (i > 0) {
                        stringBuffer.append(";");
                    }
                    stringBuffer.append(tels[i]);
                }
            }
            map.put("tel", stringBuffer.toString());//电话
        } else {
            map.put("tel", user.getTel());//电话
        }
        map.put("enterpriseName", user.getEnterpriseName());//企业名称

        map.put("enterpriseId", user.getEnterpriseId());//企业ID
        map.put("proviceId", user.getProviceId());//省份
        map.put("proviceName", user.getProviceName());//省份名称

        map.put("cityId", user.getCityId());//城市
        map.put("cityName", user.getCityName());//城市名称

        map.put("areaId", user.getAreaId());//地区
        map.put("areaName", user.getAreaName());//地区名称

        map.put("qq", user.getQq());//qq
        map.put("remark", user.getRemark());
        map.put("exFieldStr", user.getExFieldStr());//自定义字段组json
        // doPostByJson sends the map as a JSON body, unlike login, which posts a form.
        SobotCRMHttpUtils.getInstance().doPostByJson(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appUser/appUpsert", map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("crm-user-service/appUser/appUpsert  请求异常: " + e.getMessage());

                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // No checkTokenTimeOut runs here, so a 999998 reply sends no timeout broadcast and
                // is simply reported as a failure by the branch below.
                SobotCreateUserModelResult result = SobotGsonUtil.jsonToBean(response, SobotCreateUserModelResult.class);
                if (result != null && !TextUtils.isEmpty(result.getRetCode())) {
                    if ("000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result);
                    } else if ("500133".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result);
                    } else {
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                } else {
                    // This branch covers an unparsed reply or an empty retCode. Its message falls
                    // back to getRetMsg on the raw text.
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Uploads a local file for a work order. An optional fileNumKey groups the upload, and the
     * file's name is sent when the file exists on disk.
     */
    @Override
    public void sendFileByWorkOrder(Object tag, String fileNumKey, String filePath, SobotResultCallBack<SobotUploadFileModel> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(fileNumKey)) {
            map.put("fileNumKey", fileNumKey);
        }
        File file = new File(filePath);
        // filename is added only for an existing file, but uploadFile still receives filePath
        // either way.
        if (file.exists()) {
            map.put("filename", file.getName());
        }

        // The upload endpoint goes through the same timeout check as the other calls before its
        // own code test.
        SobotCRMHttpUtils.getInstance().uploadFile(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "ws-service/uploadAppFile/4", map, filePath, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i("ws-service/uploadAppFile/4上传成功----" + response);
                if (checkTokenTimeOut("ws-service/uploadAppFile/4", response, resultCallBack)) {
                    return;
                }
                SobotUploadFileModel result = SobotGsonUtil.jsonToBean(response, SobotUploadFileModel.class);
                // Success is read from the code field, and either 1 or 000000 is accepted.
                if (result != null && !TextUtils.isEmpty(result.getCode())
                        && ("1".equals(result.getCode()) || "000000".equals(result.getCode()))) {
                    if (result.getData() != null && result.getData().getItem() != null) {
                        // The server's item is tagged with the local path it came from, so the
                        // caller can match the uploaded record to the file on the device.
                        result.getData().getItem().setLocalPath(filePath);
                    }
                    resultCallBack.onSuccess(result);
                } else if (result != null && !TextUtils.isEmpty(result.getCode())) {
                    String msg = "";
                    if (TextUtils.isEmpty(msg)) {
                        msg = result.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = result.getRetMsg();
                    }
                    resultCallBack.onFailure(new Exception(), msg);
                } else {
                    // This is reached when the reply did not parse or has no code. The message is
                    // retMsg if present, otherwise an empty string.
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("ws-service/uploadAppFile/4上传失败----msg" + msg + "===code=" + responseCode);
                // Transport failures reach the caller with an empty message. The transport msg and
                // response code go only to the log.
                resultCallBack.onFailure(e, "");
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 检查登录是否已过期，其余错误码也在此回调失败
     *
     * @return 已处理（已回调失败）时返回 true
     */
    private boolean checkTokenTimeOut(String url, String jsonString, SobotResultCallBack resultCallBack) {
        // An empty reply is not handled here. The caller goes on to parse it and applies its own
        // failure path.
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        // The reply is parsed a second time as the generic SobotCRMBaseCode, so both the
        // retCode/retMsg and code/msg fields can be examined whatever envelope the caller expects.
        SobotCRMBaseCode sobotCRMBaseCode = SobotGsonUtil.jsonToBean(jsonString, SobotCRMBaseCode.class);
        if (sobotCRMBaseCode != null) {
            // Code 999998 is matched in either retCode or code, so it is caught whichever envelope
            // style the endpoint uses.
            if ((!TextUtils.isEmpty(sobotCRMBaseCode.getRetCode()) && "999998".equals(sobotCRMBaseCode.getRetCode())) ||
                    (!TextUtils.isEmpty(sobotCRMBaseCode.getCode()) && "999998".equals(sobotCRMBaseCode.getCode()))) {
                Intent intent = new Intent();
                intent.setAction("sobot_broadcast_session_timeout");
                String msg = "";
                // In this branch retMsg is preferred over msg, and the text goes both to the
                // caller and to the broadcast's tipmsg extra.
                if (!TextUtils.isEmpty(sobotCRMBaseCode.getRetMsg())) {
                    msg = sobotCRMBaseCode.getRetMsg();
                } else if (!TextUtils.isEmpty(sobotCRMBaseCode.getMsg())) {
                    msg = sobotCRMBaseCode.getMsg();
                }
                // onFailure fires before the broadcast is sent. The method returns true so the
                // caller stops processing.
                resultCallBack.onFailure(new Exception(), msg);
                intent.putExtra("tipmsg", msg);
                // Only full URLs are shortened. Callers that pass a relative path, such as
                // "ws-service/uploadAppFile/4", have it recorded unchanged.
                if (url.startsWith("http")) {
                    url = getShortUrl(url);
                }
                Map<String, String> errorMap = new HashMap<>();
                errorMap.put("url", url);
                // Only the last dot-separated piece of the current login token goes into the
                // broadcast. See getShortToken.
                errorMap.put("token", getShortToken(SobotLoginTools.getInstance().getToken()));

                intent.putExtra("httpinfo", "工单：" + errorMap.toString());
                // The broadcast carries the action sobot_broadcast_session_timeout with the extras
                // tipmsg and httpinfo. httpinfo is a prefixed toString of a map holding url and
                // token.
                mContext.sendBroadcast(intent);
                return true;
            } else if (!TextUtils.isEmpty(sobotCRMBaseCode.getRetCode()) && !"000000".equals(sobotCRMBaseCode.getRetCode())
                    && !"1".equals(sobotCRMBaseCode.getRetCode())) {
                //其余错误回调
                String msg = sobotCRMBaseCode.getMsg();
                // For any other non-empty retCode besides 000000 and 1, msg is preferred over
                // retMsg, which is the reverse of the 999998 branch and of getRetMsg.
                if (TextUtils.isEmpty(msg)) {
                    msg = sobotCRMBaseCode.getRetMsg();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "";
                }
                sobotCRMBaseCode.setMsg(msg);
                // Returning true after this failure means that caller success tests running on
                // retCode only ever see 000000, 1 or an empty code.
                resultCallBack.onFailure(new Exception(), msg);
                return true;
            }
        }
        // Returns false when the reply did not parse, has no retCode and no 999998 code, or has
        // retCode 000000 or 1.
        return false;
    }

    /**
     * Returns the text after the last '.' in the token. For example, "a.b.c" gives "c", and a
     * token without dots is returned whole. A null or empty token gives an empty string.
     */
    public static String getShortToken(String token) {
        String shortToken = "";
        if (!TextUtils.isEmpty(token)) {
            String tokens[] = token.split("\\.");
            // String.split drops trailing empty pieces, so a token made only of dots yields an
            // empty array and the whole token is kept by the else branch.
            if (tokens.length >= 1) {

                shortToken = tokens[tokens.length - 1];
            } else {
                shortToken = token;
            }
        }
        return shortToken;
    }

    /**
     * Keeps the last two '/'-separated segments. For example,
     * "h/ws-service/ticketStatusConfig/getTicketStatusInfoList" gives
     * "ticketStatusConfig/getTicketStatusInfoList", and a URL without '/' is returned unchanged.
     */
    public static String getShortUrl(String url) {
        String shortUrl = "";
        if (!TextUtils.isEmpty(url)) {
            String urls[] = url.split("/");
            if (urls.length >= 1) {
                shortUrl = urls[urls.length - 1];
                // Trailing empty pieces are dropped by split, so "a/b/" gives "a/b" and not "b/".
                if (urls.length >= 2) {
                    shortUrl = urls[urls.length - 2] + "/" + shortUrl;
                }
            } else {
                shortUrl = url;
            }
        }
        return shortUrl;
    }

    /**
     * Loads one customer's detail by id and returns the item of a SobotCRMBaseCodeThird envelope.
     * The request is tagged with the static class tag.
     */
    @Override
    public void getCustomerById(Object cancelTag, String customId, SobotResultCallBack<SobotCustomerModel> resultCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("id", customId);
        SobotCRMHttpUtils.getInstance().doGet(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appUser/getAppUserDetail", map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int responseCode) {
                SobotNetLogUtils.i("crm-user-service/appUser/getAppUserDetail  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (checkTokenTimeOut("crm-user-service/appUser/getAppUserDetail", response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseCodeThird<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseCodeThird<SobotCustomerModel>>() {
                        }.getType());
                // Both 1 and 000000 succeed. A successful reply whose item is null produces no
                // callback.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                    if (result.getItem() != null) {
                        resultCallBack.onSuccess(result.getItem());
                    }
                } else {
                    resultCallBack.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Fetches the timezone dictionary in the given language and reads the list from a
     * SobotCRMBaseListFourCode envelope's item field.
     */
    @Override
    public void getTimezone(Context context, String language, SobotResultCallBack<List<SobotTimezone>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String url = SobotCRMBaseUrl.getApi_Host() + "basic-public/getTimezoneDict?language=%s";
        // The language is substituted into the query string through %s, and the parameter map
        // stays empty. A null language is formatted as the text "null".
        String finalUrl = String.format(url, language);
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // This method skips checkTokenTimeOut, so a 999998 reply sends no broadcast and
                // ends in the failure branch with its retMsg or getRetMsg text.
                SobotCRMBaseListFourCode<SobotTimezone> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListFourCode<SobotTimezone>>() {
                        }.getType());
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItem());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // onFailure runs before the log line, so logging happens after the caller has
                // already reacted.
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {
            }
        });

    }

    /**
     * Fetches the global language list localised by the language argument. It uses the same
     * format-into-query approach and the same lack of a timeout check as getTimezone.
     */
    @Override
    public void getLanguage(Context context, String language, SobotResultCallBack<List<SobotLanguage>> resultCallBack) {
        Map<String, Object> map = new HashMap<>();
        String url = SobotCRMBaseUrl.getApi_Host() + "/basic-public/getGlobalLanguage?language=%s";
        String finalUrl = String.format(url, language);
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotCRMBaseListCode<SobotLanguage> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<SobotLanguage>>() {
                        }.getType());
                // The list is read from items, not item as in getTimezone, because this endpoint
                // uses the SobotCRMBaseListCode envelope.
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess(result.getItems());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {
            }
        });

    }

    /**
     * Builds failure text from a raw reply by parsing it as SobotCRMBaseCode. An empty or unparsed
     * reply gives an empty string.
     */
    public String getRetMsg(String response) {
        String msg = "";
        if (!TextUtils.isEmpty(response)) {
            SobotCRMBaseCode sobotCRMBaseCode = SobotGsonUtil.jsonToBean(response, SobotCRMBaseCode.class);
            if (sobotCRMBaseCode != null) {
                if (SobotStringUtils.isNoEmpty(sobotCRMBaseCode.getMsg())) {
                    msg = sobotCRMBaseCode.getMsg();
                }
                // retMsg overrides msg when both are present. For example, a reply with msg "a"
                // and retMsg "b" yields "b", and one with only msg "a" yields "a".
                if (SobotStringUtils.isNoEmpty(sobotCRMBaseCode.getRetMsg())) {
                    msg = sobotCRMBaseCode.getRetMsg();
                }
            }
        }
        return msg;
    }

    /**
     * 获取工单状态配置
     */
    @Override
    public void getTicketStatusConfig(Context context, SobotResultCallBack<List<SobotWOTiketStatusModel>> resultCallBack) {
        // Loads the ticket status list with no parameters, using the caller's context as both
        // request tag and Context.
        Map<String, Object> map = new HashMap<>();
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "ws-service/ticketStatusConfig/getTicketStatusInfoList";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // finalUrl is the full URL here, so a 999998 reply is recorded in the broadcast
                // under its last two path segments.
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<SobotWOTiketStatusModel> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<SobotWOTiketStatusModel>>() {
                        }.getType());
                // Only a 000000 reply counts as success. Any other reply that passes
                // checkTokenTimeOut, or one that does not parse, is reported as a failure.
                if (result != null && "000000".equals(result.getRetCode())) {
                    List<SobotWOTiketStatusModel> list = result.getItems();
                    resultCallBack.onSuccess(list);
                } else {
                    // The failure text comes from getRetMsg, which is empty when the reply carries
                    // neither retMsg nor msg.
                    resultCallBack.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {
            }
        });

    }

    /**
     * 获取客户来源数据字典
     */
    @Override
    public void getSourceList(Context context, SobotResultCallBack<List<SobotCustomSource>> resultCallBack) {
        // Loads the customer-source dictionary. The dictionary code is fixed in the query string,
        // and the request has no other parameters.
        Map<String, Object> map = new HashMap<>();
        String finalUrl = SobotCRMBaseUrl.getApi_Host() + "basic-config-service/queryDictDataList?dictCode=2021";
        SobotCRMHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotCRMHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // Error codes are already turned into onFailure here. After this check, only a
                // parse failure or an empty retCode reaches the test below without a callback.
                if (checkTokenTimeOut(finalUrl, response, resultCallBack)) {
                    return;
                }
                SobotCRMBaseListCode<SobotCustomSource> result = SobotGsonUtil.jsonToBeans(response,
                        new TypeToken<SobotCRMBaseListCode<SobotCustomSource>>() {
                        }.getType());
                // Only a 000000 reply calls back.
                if (result != null && "000000".equals(result.getRetCode())) {
                    List<SobotCustomSource> list = result.getItems();
                    resultCallBack.onSuccess(list);
                }
            }

            @Override
            public void onError(Exception e, String msg, int responseCode) {
                // Transport errors still reach the caller through onFailure with the transport
                // message, and the log line runs after the callback.
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }
}
