package com.sobot.callsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeFourth;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callbase.model.SobotSummaryEntity;
import com.sobot.callbase.model.SobotSummaryProgress;
import com.sobot.callbase.model.placename.CountryModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.model.SobotCusFieldEntity;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseCodeThird;
import com.sobot.crmlibrary.apiutils.SobotCRMBaseUrl;
import com.sobot.crmlibrary.apiutils.SobotCRMHttpUtils;
import com.sobot.crmlibrary.model.SobotCreateUserModelResult;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.crmlibrary.utils.SobotLibResourceUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.utils.SobotStringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the call service over HTTP. Each method builds a parameter map, sends it and parses
 * the reply into a response envelope. Only retCode "000000" is passed to onSuccess, except in
 * addAppUserInfo and searchCustomById, which also accept one more code each. The envelope types
 * differ per endpoint: data comes from getData, getItems or getItem, so pick the matching envelope
 * when adding an endpoint.
 */
public class SobotCallImplService implements SobotCallService {
    private Context mContext;

    /**
     * Loads the service summary of one call. The call id goes into the URL path, not into the
     * parameter map, so the map stays empty.
     */
    @Override
    public void searchSummary(Context context, String callID, final SobotResultCallBack<SobotSummaryEntity> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-console/workbench-screen/cdr/#CALLID#/service-summary?clientType=2";
        // String.replace throws NullPointerException when callID is null, before any request is
        // made.
        final String finalUrl = url.replace("#CALLID#", callID);
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, info, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                // When checkTokenTimeOut returns true, this handler calls neither onSuccess nor
                // onFailure. The check receives the URL, parameters and callback, so they must be
                // the same values the request was sent with.
                if (!checkTokenTimeOut(context, finalUrl, info, response, resultCallBack)) {
                    SobotCallBaseCode<SobotSummaryEntity> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<SobotSummaryEntity>>() {
                    }.getType());
                    // A missing or unparsable body gives a null result, and that case goes to
                    // onFailure like any other retCode.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getData());
                    } else {
                        // The server's retMsg is preferred. Only when it is absent is the message
                        // taken from the raw response text.
                        resultCallBack.onFailure(new Exception(),
                                result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String strMsg, int errorNo) {
                // When checkErrorMessage returns true, the error is not logged and the caller is
                // not notified from here.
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

    /**
     * Loads the list of handling-progress options used by the summary form. The request takes no
     * parameters.
     */
    @Override
    public void handleProgress(Context context, final SobotResultCallBack<List<SobotSummaryProgress>> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        final String finalUrl = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/summary/handleProgress";
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, info, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, info, response, resultCallBack)) {
                    SobotCallBaseCode<List<SobotSummaryProgress>> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode<List<SobotSummaryProgress>>>() {
                    }.getType());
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

    /**
     * Submits a call summary as a JSON body. planType is taken from the argument, not from the
     * model. clientType is always sent as 2, the same value searchSummary puts in its query
     * string.
     */
    @Override
    public void submitSummary(Context context, SobotSummaryEntity summaryModel, int planType, final SobotResultCallBack resultCallBack) {
        Map<String, Object> maps = new HashMap<>();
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
        // The sent version is one more than the model's version. For example, "3" is sent as 4,
        // and an empty or null version is sent as 1. A non-numeric version makes Integer.parseInt
        // throw NumberFormatException, and then no request is sent.
        int version = 1;
        if (!TextUtils.isEmpty(summaryModel.getVersion())) {
            version += Integer.parseInt(summaryModel.getVersion());
        }
        maps.put("version", version);
        // Each custom field is also sent as a top-level key named by its fieldId, next to the full
        // "customerFields" list. HashMap.put replaces existing entries. A fieldId equal to a key
        // set above, such as "remark", overwrites that value, and a repeated fieldId keeps only
        // the last value.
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
                        // The reply is read with the items envelope, so the callback receives a
                        // list of SobotCusFieldEntity, not the submitted summary.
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

    /**
     * Sends customer data to appUpsert. "id" is included only when it is non-empty, so an empty id
     * sends no "id" key at all.
     */
    @Override
    public void addAppUserInfo(Object tag, SobotCustomerModel userModel, final SobotResultCallBack<SobotCreateUserModelResult> resultCallBack) {
        Map<String, Object> maps = new HashMap<>();
        if (SobotStringUtils.isNoEmpty(userModel.getId())) {
            maps.put("id", userModel.getId());
        }
        maps.put("face", userModel.getFace());
        maps.put("countryId", userModel.getCountryId());
        maps.put("countryName", userModel.getCountryName());
        maps.put("wx", userModel.getWx());
        // sex and source are sent as strings by appending "". isVip is sent as "1" or "0", as the
        // existing comment says. mergeCustom sends sex and isVip in other forms.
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

        // A number containing "*" is treated as masked. In that case the encrypted number is sent
        // instead, when one exists. A masked number with no encrypted number is sent unchanged.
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

        SobotCRMHttpUtils.getInstance().doPostByJson(tag, mContext, SobotCRMBaseUrl.getApi_Host() + "crm-user-service/appUser/appUpsert", maps,
                new SobotCRMHttpUtils.StringCallBack() {
                    @Override
                    public void onError(Exception e, String strMsg, int errorNo) {
                        SobotNetLogUtils.i("crm-user-service/appUser/appUpsert" + "  请求异常: " + e.getMessage());
                        // The transport error text in strMsg is not used. The caller always gets
                        // the network-error resource string.
                        resultCallBack.onFailure(e, SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
                    }

                    @Override
                    public void onResponse(String response) {
                        SobotCreateUserModelResult result = SobotGsonUtil.jsonToBean(response, SobotCreateUserModelResult.class);
                        if (result != null && !TextUtils.isEmpty(result.getRetCode())) {
                            // "500133" is also delivered through onSuccess with the full result.
                            // Callers that need to tell it apart from "000000" must check the
                            // result's retCode.
                            if ("000000".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result);
                            } else if ("500133".equals(result.getRetCode())) {
                                resultCallBack.onSuccess(result);
                            } else {
                                resultCallBack.onFailure(new Exception(),
                                        (!TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : ""));
                            }
                        } else {
                            // A null result or an empty retCode fails with the server message if
                            // there is one, otherwise with "". This path does not fall back to the
                            // raw response.
                            resultCallBack.onFailure(new Exception(),
                                    (result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : ""));
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    /**
     * Fetches one customer by id. Both "1" and "000000" count as success here.
     */
    @Override
    public void searchCustomById(Context context, String customId, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", customId);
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
                        if (result != null && !TextUtils.isEmpty(result.getRetCode())
                                && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                            // On success the callback receives the single item.
                            if (result.getItem() != null) {
                                resultCallBack.onSuccess(result.getItem());
                            }
                        } else {
                            // Any other retCode, or an unparsable body, is reported with the
                            // generic network-error string rather than the server's retMsg.
                            resultCallBack.onFailure(new Exception(),
                                    SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
                        }
                    }

                    @Override
                    public void inProgress(int progress) {

                    }
                });
    }

    /**
     * Merges customer records through a form POST. Unlike addAppUserInfo, this always sends "id",
     * and its value is the model's partnerId, not getId. sex and isVip are sent as the model
     * returns them, without converting them to strings.
     */
    @Override
    public void mergeCustom(Context context, SobotCustomerModel userModel, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
        info.put("nick", userModel.getNick());
        info.put("uname", userModel.getUname());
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

        // The "id" parameter is filled from getPartnerId. mergedUserId and mergeType select the
        // merge target and mode.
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

    /**
     * Links a call record to a customer with a PUT. Both ids go into the query string, and the
     * body parameter map is empty.
     */
    @Override
    public void associationCustom(Context context, String callId, String customId, SobotResultCallBack resultCallBack) {
        // String.format inserts the ids as given, without URL-encoding. A null id becomes the text
        // "null".
        String url = String.format("callservice/v6/cc-console/workbench-screen/cdrinfo?callID=%s&customerID=%s", callId, customId);
        final String finalUrl = SobotCallBaseUrl.getCallApiHost() + url;
        final Map<String, String> params = new HashMap<>();
        SobotCallHttpUtils.getInstance().doPut(context, context, finalUrl, params, new SobotCallHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, params, response, resultCallBack)) {
                    // The raw envelope type is used, so getData is passed to the callback untyped.
                    SobotCallBaseCode result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCode>() {
                    }.getType());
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

    /**
     * Loads the country list for address fields. No parameters are sent.
     */
    @Override
    public void getCountryList(Context context, final SobotResultCallBack<List<CountryModel>> resultCallBack) {
        Map<String, Object> info = new HashMap<>();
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

    /**
     * Loads the provinces of one country. countryId is sent as the only query parameter.
     */
    @Override
    public void getProvinceListByCountryId(Context context, String countryId, final SobotResultCallBack<List<ProvinceModel>> resultCallBack) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("countryId", countryId);
        final String finalUrl = SobotCallBaseUrl.getOpenApiHost() + "basic-config-service/customField/getProvinceListByCountryId";
        SobotCallHttpUtils.getInstance().doGet(context, context, finalUrl, maps, new SobotCallHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(context, finalUrl, maps, response, resultCallBack)) {
                    SobotCallBaseCodeFourth<ProvinceModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotCallBaseCodeFourth<ProvinceModel>>() {
                    }.getType());
                    // The province list comes from getItems of the fourth envelope type, the same
                    // envelope getCountryList uses.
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
}
