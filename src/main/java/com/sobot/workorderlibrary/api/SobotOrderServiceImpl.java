/*
 * Sends the work-order app's HTTP requests and turns their JSON replies into model objects, which
 * it hands to a SobotResultCallBack. Each public method builds a parameter map and passes it to
 * SobotWOHttpUtils with the API host plus a path, using GET, doPost, doPostByJson or a file
 * upload. It then parses the reply in an anonymous StringCallBack. Most reply handlers first give
 * the raw text to checkTokenTimeOut, which ends the handling and broadcasts a session-timeout
 * intent when the code is 999998. Replies use one of two envelopes: code "1" with a data object or
 * array, or retCode "000000" with items or item at the top level. The Context given to the
 * constructor is shared by every request made without its own Context and by the timeout
 * broadcast.
 */
package com.sobot.workorderlibrary.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.ServiceFunctionVoModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.network.http.log.SobotNetLogUtils;
import com.sobot.workorderlibrary.api.apiutils.SobotOrderBaseUrl;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCodeFour;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCodeThird;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseListCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseListFourCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseListThirdCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseSeconndCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOHttpUtils;
import com.sobot.workorderlibrary.api.model.SobotCreateWOUserModelResult;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.workorderlibrary.api.model.SobotCusFieldEntity;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.workorderlibrary.api.model.SobotGroupFieldModel;
import com.sobot.workorderlibrary.api.model.SobotIframeModel;
import com.sobot.workorderlibrary.api.model.SobotReplyPremission;
import com.sobot.workorderlibrary.api.model.SobotServiceGroupModelResult;
import com.sobot.workorderlibrary.api.model.SobotServiceModel;
import com.sobot.workorderlibrary.api.model.SobotServiceModelResult;
import com.sobot.workorderlibrary.api.model.SobotTicketEventListModel;
import com.sobot.workorderlibrary.api.model.SobotTicketEventModel;
import com.sobot.workorderlibrary.api.model.SobotTicketModel;
import com.sobot.workorderlibrary.api.model.SobotTicketTemplateModel;
import com.sobot.crmlibrary.model.SobotTicketTimeModel;
import com.sobot.crmlibrary.model.SobotTiketNumModel;
import com.sobot.crmlibrary.model.SobotTimezone;
import com.sobot.crmlibrary.model.SobotUploadFileModel;
import com.sobot.workorderlibrary.api.model.SobotWOCategoryModelResult;
import com.sobot.workorderlibrary.api.model.SobotWOCenterItemModel;
import com.sobot.workorderlibrary.api.model.SobotWOCenterListModel;
import com.sobot.workorderlibrary.api.model.SobotWODetailResultModel;
import com.sobot.workorderlibrary.api.model.SobotWODictModelList;
import com.sobot.workorderlibrary.api.model.SobotWODictModelResult;
import com.sobot.workorderlibrary.api.model.SobotWOSearchParamModel;
import com.sobot.workorderlibrary.api.model.SobotWOSecondItemModel;
import com.sobot.crmlibrary.model.SobotWOTiketStatusModel;
import com.sobot.workorderlibrary.api.model.SobotWOUser;
import com.sobot.workorderlibrary.api.model.SobotWOUserList;
import com.sobot.workorderlibrary.api.model.SobotWOUserModel;
import com.sobot.workorderlibrary.api.model.UploadInitModel;
import com.sobot.workorderlibrary.api.model.placename.PlaceModel;
import com.sobot.workorderlibrary.api.model.placename.RegionModel;
import com.sobot.crmlibrary.utils.SobotLibResourceUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state. Each method puts its parameters in a final local map, and its
 * anonymous callback captures that map together with the url and the result callback.
 */
public class SobotOrderServiceImpl implements SobotOrderService {
    private static final String tag = SobotOrderServiceImpl.class.getSimpleName() + "";
    /**
     * Used as the request context by every method that has no Context parameter, for the
     * resource-string lookup in sendFileByWorkOrder, and by checkTokenTimeOut to send the timeout
     * broadcast. It therefore has to be non-null for the whole life of the instance.
     */
    private Context mContext;

    /**
     * Private, so the only way to build an instance is with the Context that requests and the
     * timeout broadcast depend on.
     */
    private SobotOrderServiceImpl() {
    }

    /**
     * Stores the caller's Context as given. The three resumable-upload methods ignore it and pass
     * null, or no context at all, to the HTTP layer.
     */
    public SobotOrderServiceImpl(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取工单筛选器列表
     */
    @Override
    public void getWorkOrderListNew(Object tag, final SobotResultCallBack<List<SobotWOCenterItemModel>> resultCallBack) {
        // Sends an empty parameter map. The filter list comes back in a retCode envelope, and its
        // items are mapped field by field with org.json rather than parsed by SobotGsonUtil.
        final Map<String, Object> map = new HashMap<>();
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/filterConfig/getTicketFilterLists/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                // The relative path is handed to the timeout check. Because the path does not
                // start with http, checkTokenTimeOut logs it unchanged.
                if (!checkTokenTimeOut("ws-service/filterConfig/getTicketFilterLists/4", map, response, resultCallBack)) {
                    List<SobotWOCenterItemModel> list = new ArrayList<>();
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            JSONObject relsut = new JSONObject(response);
                            // Only retCode "000000" fills the list. Any other code, or a missing
                            // items array, still ends in onSuccess, with an empty list.
                            if (relsut.has("retCode") && !relsut.isNull("retCode")) {
                                if ("000000".equals(relsut.optString("retCode", ""))) {
                                    JSONArray dataArray = relsut.optJSONArray("items");
                                    if (dataArray != null) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject item = dataArray.getJSONObject(i);
                                            if (item != null) {
                                                SobotWOCenterItemModel listModel = new SobotWOCenterItemModel();
                                                // Each filter is stored in the task fields of
                                                // SobotWOCenterItemModel: filterId becomes the task
                                                // id and filterName the task name. ticketNum
                                                // defaults to 0 when absent, and setFilter(true)
                                                // marks the entry as coming from this filter
                                                // endpoint.
                                                listModel.setTaskId(item.optString("filterId", ""));
                                                listModel.setTaskName(item.optString("filterName", ""));
                                                listModel.setTicketNum(item.optInt("ticketNum", 0));
                                                listModel.setCompanyId(item.optString("companyId", ""));
                                                listModel.setFilter(true);
                                                list.add(listModel);
                                            }
                                        }
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed. Items added before the failure are
                            // still delivered by the onSuccess call that follows.
                            e.printStackTrace();
                        }

                        resultCallBack.onSuccess(list);
                    }

                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                // Transport errors pass straight to the caller with the HTTP layer's message. The
                // numeric code is not forwarded.
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * 获取工单列表
     */
    @Override
    public void getWorkOrderList(Object tag, final SobotResultCallBack<List<SobotWOCenterListModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // All three values are fixed strings. This method takes no paging or filter arguments, so
        // every call asks for the same list.
        map.put("taskStatus", "1");
        map.put("taskType", "3");
        map.put("usedType", "2");
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppNewTaskList/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryAppNewTaskList/4", map, response, resultCallBack)) {
                    List<SobotWOCenterListModel> list = new ArrayList<>();
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            JSONObject relsut = new JSONObject(response);
                            // Uses the code envelope: success is code "1", and data here is an
                            // array, not an object. Each array element's JSON text is parsed into
                            // SobotWOCenterListModel.
                            if (relsut.has("code") && !relsut.isNull("code")) {
                                if ("1".equals(relsut.optString("code", ""))) {
                                    JSONArray dataArray = relsut.optJSONArray("data");
                                    if (dataArray != null) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            SobotWOCenterListModel listModel = SobotGsonUtil.jsonToBean(dataArray.getString(i), SobotWOCenterListModel.class);
                                            list.add(listModel);
                                        }
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        resultCallBack.onSuccess(list);
                    }

                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * 根据筛选器获取工单列表
     */
    @Override
    public void getWorkOrderSecondListNew(Object tag, String taskId, String taskStatus, String ticketStatus, int pageNo, int pageSize, String sortCol, String sortSeq, int topFlag, final SobotResultCallBack<List<SobotWOSecondItemModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // Pages are requested by filter. taskId is sent as filterId, topFlag as an int, and pageNo
        // and pageSize as strings; for example, pageNo 2 and pageSize 20 are sent as "2" and "20".
        map.put("topFlag", topFlag);
        map.put("filterId", taskId);
        map.put("sortCol", sortCol);
        map.put("sortSeq", sortSeq);
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppTicketListByFilterId/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryAppTicketListByFilterId/4", map, response, resultCallBack)) {
                    List<SobotWOSecondItemModel> list = new ArrayList<>();
                    try {
                        // No emptiness check comes before parsing. An empty response makes the
                        // JSONObject constructor throw JSONException, which the catch below turns
                        // into onSuccess with an empty list.
                        JSONObject relsut = new JSONObject(response);
                        // Success here requires retCode "000000", and the items array sits at the
                        // top level of the reply, not inside data.
                        if (relsut.has("retCode") && !relsut.isNull("retCode") && "000000".equals(relsut.optString("retCode", ""))) {
                            if (relsut.has("items") && !relsut.isNull("items")) {
                                JSONArray array = relsut.getJSONArray("items");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String item = array.getString(i);
                                        list.add(SobotGsonUtil.jsonToBean(item, SobotWOSecondItemModel.class));
                                    }
                                }
                            }
                        } else {
                            // A non-success code is only logged. The caller still receives
                            // onSuccess with an empty list and cannot tell it apart from a search
                            // that found nothing.
                            SobotNetLogUtils.d("============请求错误：" + relsut.optString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after the normal path and after a caught JSONException. In both
                    // cases the caller sees a successful list, possibly partial or empty.
                    resultCallBack.onSuccess(list);

                }

            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * Task-based variant of the paged list. It sends taskId, taskStatus and ticketStatus instead
     * of a filter id, and reads the code envelope, where the items are nested inside data.
     */
    @Override
    public void getWorkOrderSecondList(Object tag, String taskId, String taskStatus, String ticketStatus, int pageNo, int pageSize, String sortCol, String sortSeq, final SobotResultCallBack<List<SobotWOSecondItemModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("taskStatus", taskStatus);
        map.put("ticketStatus", ticketStatus);
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        map.put("sortCol", sortCol);
        map.put("sortSeq", sortSeq);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppTicketListByTaskId/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryAppTicketListByTaskId/4", map, response, resultCallBack)) {
                    List<SobotWOSecondItemModel> list = new ArrayList<>();
                    try {
                        JSONObject relsut = new JSONObject(response);
                        if (relsut.has("code") && !relsut.isNull("code") && "1".equals(relsut.optString("code", ""))) {
                            // getJSONObject throws when data is missing or is not an object. The
                            // catch below turns that into an empty successful list.
                            JSONObject dataObject = relsut.getJSONObject("data");
                            if (dataObject.has("items") && !dataObject.isNull("items")) {
                                JSONArray array = dataObject.getJSONArray("items");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String item = array.getString(i);
                                        list.add(SobotGsonUtil.jsonToBean(item, SobotWOSecondItemModel.class));
                                    }
                                }
                            }
                        } else {
                            SobotNetLogUtils.d("============请求错误：" + relsut.optString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultCallBack.onSuccess(list);

                }

            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取回复权限
     */
    @Override
    public void getTicketAuthInfo(Object tag, final SobotResultCallBack<SobotReplyPremission> resultCallBack) {
        // The request has no parameters, so null is passed as the map, both here and to the
        // timeout check.
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-config-service/common/getTicketAuthInfo/4", null, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-config-service/common/getTicketAuthInfo/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("basic-config-service/common/getTicketAuthInfo/4", null, response, resultCallBack)) {

                    // Parsed with the raw SobotWOBaseCodeThird class, so the item is not typed as
                    // SobotReplyPremission. It is written back to JSON and parsed again into that
                    // type below.
                    SobotWOBaseCodeThird<SobotReplyPremission> result = SobotGsonUtil.jsonToBean(response, SobotWOBaseCodeThird.class);
                    // Unlike most retCode checks in this class, success here is retCode "1", not
                    // "000000".
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "1".equals(result.getRetCode())) {
                        if (result.getItem() != null) {
                            String itemStr = SobotGsonUtil.beanToJson(result.getItem());
                            if (!TextUtils.isEmpty(itemStr)) {
                                resultCallBack.onSuccess(SobotGsonUtil.jsonToBean(itemStr, SobotReplyPremission.class));

                            }
                        }
                    } else {
                        // getRetMsg takes the failure text from the same reply, preferring retMsg
                        // and falling back to msg.
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取回复客服组及客服列表  flag=2
     */
    @Override
    public void queryAppServiceGroupList(Object tag, final SobotResultCallBack<List<SobotServiceGroupModelResult>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("flag", "2");
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-public/queryAppAgentGroupList/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-public/queryAppAgentGroupList/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("basic-public/queryAppAgentGroupList/4", null, response, resultCallBack)) {
                    try {
                        List<SobotServiceGroupModelResult> list = new ArrayList<>();

                        JSONObject object = new JSONObject(response);
                        // Only has("code") is tested before the comparison, and optString returns
                        // "" for a missing code, so the equals check simply fails. Any code other
                        // than "1" skips the parsing.
                        if (object.has("code") && "1".equals(object.optString("code", ""))) {

                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                JSONArray jsonArray = data.optJSONArray("items");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        list.add(SobotGsonUtil.jsonToBean(jsonArray.getString(i), SobotServiceGroupModelResult.class));
                                    }
                                }
                            }
                        }
                        // This call sits outside the code check, so a reply with a non-"1" code
                        // reaches the caller as an empty list, not as a failure.
                        resultCallBack.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a JSON parse error becomes a failure here, and its message comes
                        // from getRetMsg.
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取客服列表
     */
    @Override
    public void queryAppServiceList(Object tag, String groupId, boolean isNew, final SobotResultCallBack<List<SobotServiceModelResult>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // groupId is put in the map only when it is non-empty. A null or empty groupId sends a
        // request with no groupId key at all.
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        String url;
        // isNew chooses between the two endpoints. Both replies are read through the same code "1"
        // envelope with data.items below.
        if (isNew) {
            url = SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppDealServiceList";
        } else {
            url = SobotOrderBaseUrl.getApi_Host() + "basic-public/queryAppAgentList/4";
        }
        // Copied into a final local because url is assigned in two branches, and the anonymous
        // callback can only capture effectively final variables.
        final String tempUrl = url;
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, url, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i(tempUrl + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // The full url is passed here, not a relative path, so checkTokenTimeOut shortens
                // it with getShortUrl before it goes into the broadcast.
                if (!checkTokenTimeOut(tempUrl, map, response, resultCallBack)) {

                    try {
                        List<SobotServiceModelResult> list = new ArrayList<>();

                        JSONObject object = new JSONObject(response);
                        if (object.has("code") && "1".equals(object.optString("code", ""))) {

                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                JSONArray jsonArray = data.optJSONArray("items");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        list.add(SobotGsonUtil.jsonToBean(jsonArray.getString(i), SobotServiceModelResult.class));
                                    }
                                }
                            }
                        }
                        resultCallBack.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取自定义字段信息 -- 根据工单分类
     */
    @Override
    public void queryAppTemplateFiledInfoByTypeId(Object tag, String ticketTypeId, final SobotResultCallBack<List<SobotCusFieldConfig>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketTypeId", ticketTypeId);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppTemplateFiledInfoByTypeId/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/queryAppTemplateFiledInfoByTypeId/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryAppTemplateFiledInfoByTypeId/4", map, response, resultCallBack)) {

                    // The TypeToken keeps the generic argument, so the items are built as
                    // SobotCusFieldConfig objects rather than untyped maps.
                    SobotWOBaseCodeFour<SobotCusFieldConfig> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseCodeFour<SobotCusFieldConfig>>() {
                    }.getType());
                    // This endpoint reports success as code "1", and the list is taken from
                    // data.getItems(). Any other code is reported through onFailure with
                    // getRetMsg's text.
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && "1".equals(result.getCode())) {
                        if (result.getData() != null) {

                            if (result.getData().getItems() != null) {
                                resultCallBack.onSuccess(result.getData().getItems());
                            }
                        }
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取自定义字段信息 -- 根据工单模板
     */
    @Override
    public void queryAppTemplateFiledInfoByTemplateId(Object tag, String templateId, final SobotResultCallBack<List<SobotCusFieldConfig>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("templateId", templateId);
        // Same request shape and parsing as queryAppTemplateFiledInfoByTypeId, but keyed by
        // templateId instead of ticketTypeId.
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppTemplateFiledInfoByTemplateId/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/queryAppTemplateFiledInfoByTemplateId/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryAppTemplateFiledInfoByTemplateId/4", map, response, resultCallBack)) {

                    SobotWOBaseCodeFour<SobotCusFieldConfig> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseCodeFour<SobotCusFieldConfig>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && "1".equals(result.getCode())) {
                        if (result.getData() != null) {

                            if (result.getData().getItems() != null) {
                                resultCallBack.onSuccess(result.getData().getItems());
                            }
                        }

                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 获取一级分类下的子分类
     */
    @Override
    public void queryTicketTypeInfoListByPid(Object tag, String parentId, final SobotResultCallBack<List<SobotWOCategoryModelResult>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("parentId", parentId);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryTicketTypeInfoListByPid/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/queryTicketTypeInfoListByPid/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryTicketTypeInfoListByPid/4", map, response, resultCallBack)) {

                    List<SobotWOCategoryModelResult> woCategoryModels = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(response);
                        // Reads the retCode "000000" envelope with items at the top level. Any
                        // other code produces an empty successful list.
                        if (object.has("retCode") && "000000".equals(object.optString("retCode", ""))) {

                            JSONArray items = object.optJSONArray("items");

                            if (items != null && items.length() > 0) {
                                for (int i = 0; i < items.length(); i++) {
                                    woCategoryModels.add(SobotGsonUtil.jsonToBean(items.getString(i), SobotWOCategoryModelResult.class));

                                }
                            }
                        }
                        resultCallBack.onSuccess(woCategoryModels);

                    } catch (JSONException e) {
                        // Unlike the other list methods, a parse failure passes the raw response
                        // text as the failure message instead of getRetMsg's extract.
                        resultCallBack.onFailure(e, response);
                    }
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * 获取工单模板列表
     */
    @Override
    public void getTicketTemplateList(Object tag, int circulationType, final SobotResultCallBack<List<SobotTicketTemplateModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // Only positive values are sent. For example, 8 sends circulationType=8, while -1 or 0
        // leaves the key out of the request.
        if (circulationType > 0) {
            //-1新建默认，2流转默认，8检索
            map.put("circulationType", circulationType);
        }

        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/template/appGetTicketTemplateList/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/template/appGetTicketTemplateList/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/template/appGetTicketTemplateList/4", null, response, resultCallBack)) {

                    List<SobotTicketTemplateModel> woCategoryModels = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("retCode") && "000000".equals(object.optString("retCode", ""))) {

                            JSONArray items = object.optJSONArray("items");

                            if (items != null && items.length() > 0) {
                                for (int i = 0; i < items.length(); i++) {
                                    woCategoryModels.add(SobotGsonUtil.jsonToBean(items.getString(i), SobotTicketTemplateModel.class));

                                }
                            }
                        }
                        resultCallBack.onSuccess(woCategoryModels);

                    } catch (JSONException e) {
                        resultCallBack.onFailure(e, getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }

    /**
     * 联系人列表
     */
    @Override
    public void getAppUserList(Object tag, SobotWOUserList listModel, final SobotResultCallBack<List<SobotWOUser>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // Paging values are turned into strings from the model's getters. The search text goes out
        // as searchValue only when getQueryContent is non-empty; otherwise the request carries no
        // searchValue key.
        map.put("pageNo", "" + listModel.getPageNo());
        map.put("pageSize", "" + listModel.getPageSize());
        if (!TextUtils.isEmpty(listModel.getQueryContent())) {
            map.put("searchValue", listModel.getQueryContent());
        }

        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "crm-user-service/appUser/getAppUserList", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("crm-user-service/appUser/getAppUserList" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("crm-user-service/appUser/getAppUserList", map, response, resultCallBack)) {

                    SobotWOBaseListCode<SobotWOUser> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListCode<SobotWOUser>>() {
                    }.getType());
                    // Either "1" or "000000" in retCode counts as success for this list. The items
                    // are typed through the TypeToken.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && ("1".equals(result.getRetCode()) || "000000".equals(result.getRetCode()))) {
                        if (result.getItems() != null) {
                            resultCallBack.onSuccess(result.getItems());
                        }
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * 获取当前客户对应的限制用户以及客服范围 flag=1  通过客户获取  2通过工单获取
     */
    @Override
    public void getUserCorrespondTicketInfo(Object tag, String customerId, final SobotResultCallBack<SobotTicketTimeModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("flag", "1");
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/getUserCorrespondTicketInfo/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/getUserCorrespondTicketInfo/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/getUserCorrespondTicketInfo/4", map, response, resultCallBack)) {

                    SobotWOBaseCodeThird<SobotTicketTimeModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseCodeThird<SobotTicketTimeModel>>() {
                    }.getType());
                    // On retCode "000000" the item is passed on exactly as parsed, including when
                    // it is null.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItem());

                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * 新增工单回复信息
     */
    @Override
    public void addNewAppTicketReplyInfo(Object tag, int editType, SobotTicketModel newTicket, int replyType, int isDisplayReply, final SobotResultCallBack resultCallBack) {
        // Builds the reply form from newTicket. ticketId, title, level, status, extendFields,
        // ticket code and reply content are always put. Numbers are sent as text through "" +
        // value, so a level of 3 goes out as "3".
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", newTicket.getTicketId());
        //主题
        map.put("ticketTitle", newTicket.getTicketTitle());
        //工单优先级
        map.put("ticketLevel", "" + newTicket.getTicketLevel());

        if (editType != 1) {
            // 工单内容 ,不是回复时才有
            map.put("ticketContent", newTicket.getTicketContent());

        }
        map.put("ticketStatus", "" + newTicket.getTicketStatus());
        // getTicketTime is stamped with the device clock in milliseconds when the map is built,
        // not when the request is actually sent.
        map.put("getTicketTime", "" + System.currentTimeMillis());
        map.put("extendFields", newTicket.getExtendFields());
        map.put("ticketCode", newTicket.getTicketCode());

        map.put("editType", "" + editType);//编辑类型，1回复，2提交 3重新激活

        map.put("replyType", "" + replyType);//回复类型  1留言，2审核
        map.put("replyContent", newTicket.getReplyContent());
        // Reply attachments are added only when replyFileStr is non-empty. An empty string leaves
        // the key out entirely.
        if (!TextUtils.isEmpty(newTicket.getReplyFileStr())) {
            map.put("replyFileStr", newTicket.getReplyFileStr());
        }

        //如果是审核 需要把工单的客服组 和客服一起传过去
        if (!TextUtils.isEmpty(newTicket.getDealGroupId())) {
            //客服组id，审核必传   审核时是客服组信息，不是群组   一定不能写错
            map.put("dealGroupId", newTicket.getDealGroupId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealGroupName())) {
            //客服组名称 审核必传
            map.put("dealGroupName", newTicket.getDealGroupName());
        }
        if (!TextUtils.isEmpty(newTicket.getDealUserId())) {
            //客服id 审核必传
            map.put("dealUserId", newTicket.getDealUserId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealUserName())) {
            //客服名称 审核必传
            map.put("dealUserName", newTicket.getDealUserName());
        }
        if (!TextUtils.isEmpty(newTicket.getCopyUser())) {
            //抄送客服id 审核必传
            map.put("copyUser", newTicket.getCopyUser());
        }
        if (!TextUtils.isEmpty(newTicket.getCopyUserName())) {
            //抄送客服 审核必传
            map.put("copyUserName", newTicket.getCopyUserName());
        }
        // The template id goes out under the key ticketTemplateId, which differs from the model's
        // getter name.
        if (!TextUtils.isEmpty(newTicket.getTemplateId())) {
            map.put("ticketTemplateId", newTicket.getTemplateId());
        }

        // Uses doPost, whereas addAppUserInfo, relationUser and searchTicketRegion send their maps
        // through doPostByJson.
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/addNewAppTicketReplyInfo/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/addNewAppTicketReplyInfo/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/addNewAppTicketReplyInfo/4", map, response, resultCallBack)) {

                    // The reply is parsed as SobotServiceModel and accepted when its code is "1"
                    // or "000000". The whole parsed object, not one of its items, is given to
                    // onSuccess.
                    SobotServiceModel result = SobotGsonUtil.jsonToBean(response, SobotServiceModel.class);
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && ("1".equals(result.getCode()) || "000000".equals(result.getCode()))) {
                        resultCallBack.onSuccess(result);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 编辑工单提交 或 抄送编辑回复
     */
    @Override
    public void addNewAppEditTicketReplyInfo(Object tag, int editType, SobotTicketModel newTicket, int replyType, int isDisplayReply, boolean isChangeReplyIntro, final SobotResultCallBack resultCallBack) {
        // Posts to the same endpoint as addNewAppTicketReplyInfo but with a different field set.
        // It adds ticketTypeId and the ticket attachments, and sends ticketContent only when
        // isChangeReplyIntro is true.
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", newTicket.getTicketId());
        //最终处理方案  条件修改
        if (isChangeReplyIntro) {
            map.put("ticketContent", newTicket.getTicketContent());
        }
        map.put("ticketCode", newTicket.getTicketCode());
        //标题
        map.put("ticketTitle", newTicket.getTicketTitle());
        //工单分类 Id
        map.put("ticketTypeId", "" + newTicket.getTicketType());
        map.put("extendFields", newTicket.getExtendFields());

        //工单附件
        if (!TextUtils.isEmpty(newTicket.getFileStr())) {
            map.put("fileStr", newTicket.getFileStr());
        }
        // fileStr and fileIds are independent of each other. Each is sent only when non-empty, so
        // either, both or neither may appear in the request.
        if (!TextUtils.isEmpty(newTicket.getFileIds())) {
            map.put("fileIds", newTicket.getFileIds());
        }
        //1编辑回复，2编辑提交，7抄送-编辑回复
        map.put("editType", "" + editType);
        map.put("replyType", "" + replyType);
        //提交时间
        map.put("getTicketTime", "" + System.currentTimeMillis());
        map.put("replyContent", newTicket.getReplyContent());
        map.put("ticketStatus", "" + newTicket.getTicketStatus());
        map.put("ticketLevel", "" + newTicket.getTicketLevel());

        if (!TextUtils.isEmpty(newTicket.getReplyFileStr())) {
            map.put("replyFileStr", newTicket.getReplyFileStr());
        }
        //如果是审核 需要把工单的客服组 和客服一起传过去
        if (!TextUtils.isEmpty(newTicket.getDealGroupId())) {
            //客服组id，审核必传
            map.put("dealGroupId", newTicket.getDealGroupId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealGroupName())) {
            //客服组名称 审核必传
            map.put("dealGroupName", newTicket.getDealGroupName());
        }
        if (!TextUtils.isEmpty(newTicket.getDealUserId())) {
            //客服id 审核必传
            map.put("dealUserId", newTicket.getDealUserId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealUserName())) {
            //客服名称 审核必传
            map.put("dealUserName", newTicket.getDealUserName());
        }
        if (!TextUtils.isEmpty(newTicket.getCopyUser())) {
            //抄送客服id 审核必传
            map.put("copyUser", newTicket.getCopyUser());
        }
        if (!TextUtils.isEmpty(newTicket.getCopyUserName())) {
            //抄送客服 审核必传
            map.put("copyUserName", newTicket.getCopyUserName());
        }

        if (!TextUtils.isEmpty(newTicket.getTemplateId())) {
            //模板id
            map.put("ticketTemplateId", newTicket.getTemplateId());
        }

        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/addNewAppTicketReplyInfo/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/addNewAppTicketReplyInfo/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void onResponse(String response) {

                if (!checkTokenTimeOut("ws-service/addNewAppTicketReplyInfo/4", map, response, resultCallBack)) {

                    // The reply is parsed as SobotTicketModel here, not as SobotServiceModel as in
                    // addNewAppTicketReplyInfo, so callers of the two methods receive different
                    // object types.
                    SobotTicketModel result = SobotGsonUtil.jsonToBean(response, SobotTicketModel.class);
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && ("1".equals(result.getCode()) || "000000".equals(result.getCode()))) {
                        resultCallBack.onSuccess(result);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * 服务端新增工单   没有用户id  没有客户名称
     */
    @Override
    public void addNewAppServiceTicket(Object tag, SobotTicketModel newTicket, final SobotResultCallBack resultCallBack) {
        // Creates a ticket from newTicket. Title, content, status, type, level, source, customer
        // id, copy users and extendFields are always put, even when a getter returns null. The
        // deal user, deal group, attachments and template are sent only when non-empty.
        final Map<String, Object> map = new HashMap<>();
        //工单主题
        map.put("ticketTitle", newTicket.getTicketTitle());
        // 最终处理方案
        map.put("ticketContent", newTicket.getTicketContent());
        map.put("ticketStatus", "" + newTicket.getTicketStatus());
        //工单分类 Id
        map.put("ticketTypeId", "" + newTicket.getTicketType());
        // 优先级
        map.put("ticketLevel", "" + newTicket.getTicketLevel());

        //服务端客户端写死
        map.put("ticketStartWay", "12");
        map.put("ticketFrom", newTicket.getTicketFrom());

        //客户id
        map.put("customerId", newTicket.getCustomerId());
        //抄送客服id
        map.put("copyUser", newTicket.getCopyUser());
        //抄送客服名称
        map.put("copyUserName", newTicket.getCopyUserName());

        map.put("extendFields", newTicket.getExtendFields());

        if (!TextUtils.isEmpty(newTicket.getDealUserName())) {
            //处理人
            map.put("dealUserName", newTicket.getDealUserName());
        }
        if (!TextUtils.isEmpty(newTicket.getDealUserId())) {
            //处理人Id
            map.put("dealUserId", newTicket.getDealUserId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealGroupId())) {
            //客服组Id
            map.put("dealGroupId", newTicket.getDealGroupId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealGroupName())) {
            //客服组名称
            map.put("dealGroupName", newTicket.getDealGroupName());
        }

        if (!TextUtils.isEmpty(newTicket.getFileStr())) {
            //工单附件
            map.put("fileStr", newTicket.getFileStr());
        }


        if (!TextUtils.isEmpty(newTicket.getTemplateId())) {
            //模板id
            map.put("ticketTemplateId", newTicket.getTemplateId());
        }

        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/addNewAppServiceTicket/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/addNewAppServiceTicket/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/addNewAppServiceTicket/4", map, response, resultCallBack)) {

                    SobotTicketModel result = SobotGsonUtil.jsonToBean(response, SobotTicketModel.class);
                    // Only code "1" counts as success for ticket creation. A "000000" reply is
                    // reported through onFailure.
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && "1".equals(result.getCode())) {
                        resultCallBack.onSuccess(result);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * 获取自定义字段详情
     */
    @Override
    public void getCusFieldDataInfoByDataId(Object tag, String groupDataId, final SobotResultCallBack<SobotGroupFieldModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // The group data id is sent under the key parentId.
        map.put("parentId", groupDataId);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-config-service/getCusFieldDataInfoByDataId/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-config-service/getCusFieldDataInfoByDataId/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("basic-config-service/getCusFieldDataInfoByDataId/4", map, response, resultCallBack)) {
                    // Uses the same raw-class round trip as getTicketAuthInfo: the untyped item is
                    // written to JSON and parsed into SobotGroupFieldModel. Success here is
                    // retCode "000000".
                    SobotWOBaseCodeThird result = SobotGsonUtil.jsonToBean(response, SobotWOBaseCodeThird.class);
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        if (result.getItem() != null) {
                            String dataStr = SobotGsonUtil.beanToJson(result.getItem());
                            SobotGroupFieldModel groupFieldModel = SobotGsonUtil.jsonToBean(dataStr, SobotGroupFieldModel.class);
                            resultCallBack.onSuccess(groupFieldModel);
                        }
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 接单
     */
    @Override
    public void acceptOrder(Object tag, String ticketId, final SobotResultCallBack<String> resultCallBack) {
        // Sends only the ticket id. The reply is not checked for a result code.
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/updateAppTicketDealInfo/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/updateAppTicketDealInfo/4", map, response, resultCallBack)) {
                    // The raw response text goes to onSuccess, so the caller must read the result
                    // code itself. Only the timeout code is handled here.
                    resultCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * 搜索工单列表
     *
     * sortCol   0创建时间  3更新时间
     *
     */
    @Override
    public void searchOrder(Object tag, SobotWOSearchParamModel paramModel, final SobotResultCallBack<List<SobotWOSecondItemModel>> resultCallBack) {
        // The common search fields are always sent. The sortCol values follow the method's doc
        // comment, and the paging numbers are sent as strings.
        final Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "" + paramModel.getPageNo());
        map.put("pageSize", "" + paramModel.getPageSize());
        map.put("queryContent", paramModel.getQueryContent());
        map.put("sortCol", paramModel.getSortCol());
        map.put("sortSeq", paramModel.getSortSeq());
        map.put("queryType", paramModel.getQueryType());
        String url;
        // A non-empty taskId switches to the task list endpoint and adds the task and ticket
        // status filters. Otherwise the general search endpoint is used without them.
        if (!TextUtils.isEmpty(paramModel.getTaskId())) {
             url=SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppTicketListByTaskId/4";
            map.put("taskId", paramModel.getTaskId());
            map.put("taskStatus", paramModel.getTaskStatus());
            map.put("ticketStatus", paramModel.getTicketStatus());

        } else {
            url=SobotOrderBaseUrl.getApi_Host() + "ws-service/searchNewAppTicketList/4";
        }
        final String tempUrl = url;
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, url, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(tempUrl, map, response, resultCallBack)) {

                    List<SobotWOSecondItemModel> list = new ArrayList<>();

                    try {
                        JSONObject relsut = new JSONObject(response);
                        // Both possible endpoints are read through the same code "1" envelope,
                        // with the items nested inside data.
                        if (relsut.has("code") && !relsut.isNull("code") && "1".equals(relsut.optString("code", ""))) {
                            JSONObject dataObject = relsut.getJSONObject("data");
                            if (dataObject.has("items") && !dataObject.isNull("items")) {
                                JSONArray array = dataObject.getJSONArray("items");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String item = array.getString(i);
                                        list.add(SobotGsonUtil.jsonToBean(item, SobotWOSecondItemModel.class));
                                    }
                                }
                            }
                        } else {
                            SobotNetLogUtils.d("============请求错误：" + relsut.optString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // As in the other paged lists, every outcome other than the timeout reaches
                    // the caller as a successful list, which may be empty.
                    resultCallBack.onSuccess(list);
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * 删除工单中的回复
     */
    @Override
    public void deleteOrderReply(Object tag, String ticketId, String dealLogId, final SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack) {
        // Sends the ticket id and the deal log id. The parsed SobotWOBaseSeconndCode goes to
        // onSuccess whatever its code, so the caller decides whether the reply was removed.
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        map.put("dealLogId", dealLogId);
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/deleteAppTicketReply/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/deleteAppTicketReply/4", map, response, resultCallBack)) {

                    resultCallBack.onSuccess(SobotGsonUtil.jsonToBean(response, SobotWOBaseSeconndCode.class));
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 删除工单
     */
    @Override
    public void deleteOrder(Object tag, String ticketId, final SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // The single id is sent under the plural key ticketIds. Deletion is done as a status
        // update through updateAppTicketStatus, not through a separate delete endpoint.
        map.put("ticketIds", ticketId);
        //设置状态为删除
        map.put("ticketStatus", "98");
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/updateAppTicketStatus/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/updateAppTicketStatus/4", map, response, resultCallBack)) {
                    // The parsed base code is delivered through onSuccess even when the server
                    // rejected the status change.
                    resultCallBack.onSuccess(SobotGsonUtil.jsonToBean(response, SobotWOBaseSeconndCode.class));
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }


    /**
     * 工单详情只传ticketId 不用传其他的状态了   注意可能和查询的接口返回数据不一样
     */
    @Override
    public void getOrderDetail(Object tag, String ticketId, final SobotResultCallBack<SobotWODetailResultModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryNewAppTicketById/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryNewAppTicketById/4", map, response, resultCallBack)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Accepts "1" or "000000" in the code field, then parses the text of the
                        // data field into SobotWODetailResultModel. optString returns "" when data
                        // is absent.
                        if (object.has("code") && !object.isNull("code") && ("1".equals(object.optString("code", "")) || "000000".equals(object.optString("code", "")))) {
                            SobotWODetailResultModel ticketModel = SobotGsonUtil.jsonToBean(object.optString("data", ""), SobotWODetailResultModel.class);
                            resultCallBack.onSuccess(ticketModel);
                        } else {
                            resultCallBack.onFailure(new Exception(), getRetMsg(response));
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON becomes a failure whose text comes from
                        // getRetMsg.
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 新增app用户信息
     */
    @Override
    public void addAppUserInfo(Object tag, SobotWOUserModel curUser, final SobotResultCallBack<SobotCreateWOUserModelResult> resultCallBack) {
        // Nick, email and tel are always put in the map, even when empty. The source value is
        // fixed, as the comment below records.
        final Map<String, Object> map = new HashMap<>();
        //昵称
        map.put("nick", curUser.getNick());
        //用户来源  8在线客服 7工单
        map.put("source", "7");
        //电子邮箱
        map.put("email", curUser.getEmail());
        //电话
        map.put("tel", curUser.getTel());

        // doPostByJson sends the map as a JSON body to the upsert endpoint.
        SobotWOHttpUtils.getInstance().doPostByJson(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "crm-user-service/appUser/appUpsert", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("crm-user-service/appUser/appUpsert" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("crm-user-service/appUser/appUpsert", map, response, resultCallBack)) {

                    SobotCreateWOUserModelResult result = SobotGsonUtil.jsonToBean(response, SobotCreateWOUserModelResult.class);
                    // Only retCode "000000" counts as success, and the whole
                    // SobotCreateWOUserModelResult is delivered to the caller.
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    @Override
    public void login(Object tag, String loginUser, String loginPwd, final SobotResultCallBack<Object> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("loginUser", loginUser);
        map.put("loginPwd", loginPwd);
        // The credentials go to the login endpoint through doPost. On retCode "000000" the reply's
        // untyped item is delivered as an Object, and converting it is left to the caller.
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-login/serviceAppLogin/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-login/serviceAppLogin/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // The timeout check runs on login replies too, so a 999998 reply to a login also
                // fires the session-timeout broadcast.
                if (!checkTokenTimeOut("basic-login/serviceAppLogin/4", map, response, resultCallBack)) {

                    SobotWOBaseCodeThird result = SobotGsonUtil.jsonToBean(response, SobotWOBaseCodeThird.class);
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItem());
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    @Override
    public void logout(Object tag, String loginUser, final SobotResultCallBack<Object> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("loginUser", loginUser);
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-login/serviceLogOut/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-login/serviceLogOut/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // No timeout check runs on logout replies, so a 999998 code is reported as an
                // ordinary failure and no broadcast is sent.
                SobotWOBaseCodeThird result = SobotGsonUtil.jsonToBean(response, SobotWOBaseCodeThird.class);
                if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                    // The whole parsed base code is delivered, not its item.
                    resultCallBack.onSuccess(result);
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
     * 上传文件
     */
    @Override
    public void sendFileByWorkOrder(Object tag, String fileNumKey, final String filePath, final SobotResultCallBack<SobotUploadFileModel> resultCallBack) {
        // fileNumKey is optional and is sent only when non-empty.
        final Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(fileNumKey)) {
            //附件分块信息
            map.put("fileNumKey", fileNumKey);
        }
        // The file name is added only when the path exists on disk. The path itself is always
        // handed to uploadFile.
        File file = new File(filePath);
        if (file.exists()) {
            //文件名称
            map.put("filename", file.getName());
        }

        SobotWOHttpUtils.getInstance().uploadFile(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/uploadAppFile/4", map, filePath, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i("ws-service/uploadAppFile/4" + "上传成功----" + response);
                if (!checkTokenTimeOut("ws-service/uploadAppFile/4", map, response, resultCallBack)) {
                    SobotUploadFileModel result = SobotGsonUtil.jsonToBean(response, SobotUploadFileModel.class);
                    // Success accepts code "1" or "000000". The local path is then copied onto the
                    // returned item before the result is delivered.
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && ("1".equals(result.getCode()) || "000000".equals(result.getCode()))) {

                        if (result.getData() != null && result.getData().getItem() != null) {
                            //为了在界面上更新
                            result.getData().getItem().setLocalPath(filePath);
                        }
                        resultCallBack.onSuccess(result);
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getCode())) {
                            // For a failure with a code, the message is looked up in three steps.
                            // First comes the string resource named sobot_wo_code_ plus the code,
                            // then msg, then retMsg. For example, code 2001 tries the resource
                            // sobot_wo_code_2001 and falls back to msg when that resource is
                            // missing or empty.
                            String msg = SobotLibResourceUtils.getResString(mContext, "sobot_wo_code_" + result.getCode());
                            if (TextUtils.isEmpty(msg)) {
                                msg = result.getMsg();
                            }
                            if (TextUtils.isEmpty(msg)) {
                                msg = result.getRetMsg();
                            }
                            resultCallBack.onFailure(new Exception(), msg);
                        } else {
                            // Without a code, the failure text is retMsg, or "" when there is no
                            // parsed result.
                            resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                        }
                    }

                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/uploadAppFile/4" + "上传失败----msg" + msg + "===code=" + code);
                // The HTTP layer's message and code are only logged. The caller receives an empty
                // message.
                resultCallBack.onFailure(e, "");

            }

            @Override
            public void inProgress(int progress) {

            }
        });


    }


    /**
     * 删除文件
     */
    @Override
    public void deleteAppFile(Object tag, String fileNumKey, String fileUrl, final SobotResultCallBack resultCallBack) {
        // Either key may be left out, because each is sent only when non-empty. With both empty,
        // the post carries an empty map.
        final Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(fileNumKey)) {
            map.put("fileNumKey", fileNumKey);
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            map.put("fileUrl", fileUrl);
        }
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/deleteAppFile/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/deleteAppFile/4", map, response, resultCallBack)) {
                    SobotWOBaseCode result = SobotGsonUtil.jsonToBean(response, SobotWOBaseCode.class);
                    if (result != null && !TextUtils.isEmpty(result.getCode()) && ("1".equals(result.getCode()) || "000000".equals(result.getCode()))) {
                        resultCallBack.onSuccess(result);
                    } else {
                        // The failure text here is retMsg only, without the msg fallback that
                        // getRetMsg applies.
                        resultCallBack.onFailure(new Exception(), result != null && !TextUtils.isEmpty(result.getRetMsg()) ? result.getRetMsg() : "");
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/uploadAppFile/4" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, "");

            }

            @Override
            public void inProgress(int progress) {

            }
        });


    }


    /**
     * 工单操作历史
     */
    @Override
    public void getOrderOperationHistory(Object tag, String ticketId, int pageNo, int pageSize, final SobotResultCallBack<SobotTicketEventListModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        // version is fixed at "1", and pageNo and pageSize are sent as strings.
        map.put("version", "1");

        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/queryAppTicketAllEventList/4", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/queryAppTicketAllEventList/4", map, response, resultCallBack)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("code") && "1".equals(object.optString("code", ""))) {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                // The model is filled by hand. pageNo is read with optInt, which
                                // gives 0 when absent, and dealHisList is parsed element by
                                // element; no other field of data is copied.
                                SobotTicketEventListModel groupFieldModel = new SobotTicketEventListModel();
                                groupFieldModel.setPageNo(data.optInt("pageNo"));
                                List<SobotTicketEventModel> dealHisList = new ArrayList<>();
                                JSONArray dealHisListArr = data.optJSONArray("dealHisList");
                                if (dealHisListArr != null) {
                                    for (int i = 0; i < dealHisListArr.length(); i++) {
                                        // optString(i) yields each element's JSON text, which is
                                        // parsed into SobotTicketEventModel.
                                        dealHisList.add(SobotGsonUtil.jsonToBean(dealHisListArr.optString(i), SobotTicketEventModel.class));
                                    }

                                }
                                groupFieldModel.setDealHisList(dealHisList);
                                resultCallBack.onSuccess(groupFieldModel);
                            } else {
                                // A success code without a data object is reported as a failure. A
                                // non-"1" code is reported as a failure too.
                                resultCallBack.onFailure(new Exception(), getRetMsg(response));

                            }
                        } else {
                            resultCallBack.onFailure(new Exception(), getRetMsg(response));
                        }
                    } catch (JSONException e) {
                        resultCallBack.onFailure(e, getRetMsg(response));
                    }

                }

            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }


    /**
     * Extracts the error text from a reply, with retMsg taking precedence over msg when both are
     * non-empty. For example, {"msg":"a","retMsg":"b"} gives "b", {"msg":"a"} gives "a", and an
     * empty response gives "".
     */
    public String getRetMsg(String response) {
        String retMsg = "";
        if (!TextUtils.isEmpty(response)) {
            SobotWOBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotWOBaseCode.class);
            if (baseCode != null) {
                if (baseCode.getMsg() != null && !TextUtils.isEmpty(baseCode.getMsg())) {
                    retMsg = baseCode.getMsg();
                }
                if (baseCode.getRetMsg() != null && !TextUtils.isEmpty(baseCode.getRetMsg())) {
                    retMsg = baseCode.getRetMsg();
                }
            }
        }
        return retMsg;
    }

    /**
     * 关注/取消关注
     */
    @Override
    public void concernOrder(Object tag, String ticketId, boolean isConcern, final SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        String url;
        // isConcern picks the follow or unfollow endpoint. Both post only ticketId and deliver the
        // parsed base code through onSuccess whatever its value.
        if (isConcern) {
            url=SobotOrderBaseUrl.getApi_Host() + "ws-service/concernAppTicket/4";
        } else {
            url=SobotOrderBaseUrl.getApi_Host() + "ws-service/unconcernAppTicket/4";
        }
        final String tempUrl=url;
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, url, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(tempUrl, map, response, resultCallBack)) {

                    resultCallBack.onSuccess(SobotGsonUtil.jsonToBean(response, SobotWOBaseSeconndCode.class));
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });

    }

    /**
     * Returns true when the reply's retCode or code equals 999998, after calling onFailure and
     * sending the broadcast. Returns false for every other code, for an empty response, and when
     * parsing yields null. Callers must stop handling the reply on true, because the callback has
     * already received its failure.
     */
    private boolean checkTokenTimeOut(String url, Map<String, Object> params, String response, SobotResultCallBack resultCallBack) {
        if (!TextUtils.isEmpty(response)) {
            SobotWOBaseCode baseCode = SobotGsonUtil.jsonToBean(response, SobotWOBaseCode.class);
            if (baseCode != null) {
                // Either envelope may carry the timeout code, so both retCode and code are tested.
                if ((!TextUtils.isEmpty(baseCode.getRetCode()) && "999998".equals(baseCode.getRetCode()))
                        || (!TextUtils.isEmpty(baseCode.getCode()) && "999998".equals(baseCode.getCode()))) {
                    Intent intent = new Intent();
                    intent.setAction("sobot_broadcast_session_timeout");
                    // The tip text prefers retMsg and falls back to msg. The same text is given
                    // both to onFailure and to the intent's tipmsg extra.
                    String msg = "";
                    if (!TextUtils.isEmpty(baseCode.getRetMsg())) {
                        msg = baseCode.getRetMsg();
                    } else if (!TextUtils.isEmpty(baseCode.getMsg())) {
                        msg = baseCode.getMsg();
                    }
                    // onFailure runs before the broadcast is sent, so the caller learns of the
                    // failure before any broadcast receiver does.
                    resultCallBack.onFailure(new Exception(), msg);

                    intent.putExtra("tipmsg", msg);
                    // Full urls are cut down to their last two path segments, while relative paths
                    // are logged unchanged. For example, a url ending in
                    // /ws-service/queryAppDealServiceList gives
                    // ws-service/queryAppDealServiceList.
                    String s = url.startsWith("http") ? getShortUrl(url) : url;
                    Map map = new HashMap();
                    map.put("url", s);
                    // Only the last dot-separated part of the current login token is included,
                    // through getShortToken.
                    map.put("token", getShortToken(SobotLoginTools.getInstance().getToken()));
                    // httpinfo joins a fixed label with the map's toString, such as {url=...,
                    // token=...}. HashMap does not guarantee the order of the two entries.
                    intent.putExtra("httpinfo", "工单：" + map.toString());

                    // Sent through mContext as an implicit intent with no target component, so a
                    // receiver must filter on this exact action string.
                    mContext.sendBroadcast(intent);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 激活工单
     */
    @Override
    public void activationWorkOrder(Object tag, SobotTicketModel newTicket, final SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack) {
        // Reply content, level, status and ticket id are always sent, while the deal user and deal
        // group are sent only when non-empty. The parsed base code goes to onSuccess whatever its
        // code.
        final Map<String, Object> map = new HashMap<>();
        //回复内容
        map.put("replyContent", newTicket.getReplyContent());
        if (!TextUtils.isEmpty(newTicket.getDealUserId())) {
            //客服id
            map.put("dealUserId", newTicket.getDealUserId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealUserName())) {
            //客服名称
            map.put("dealUserName", newTicket.getDealUserName());
        }

        if (!TextUtils.isEmpty(newTicket.getDealGroupId())) {
            //客服组id
            map.put("dealGroupId", newTicket.getDealGroupId());
        }
        if (!TextUtils.isEmpty(newTicket.getDealGroupName())) {
            //客服组名称
            map.put("dealGroupName", newTicket.getDealGroupName());
        }
        //工单优先级
        map.put("ticketLevel", "" + newTicket.getTicketLevel());
        //工单状态
        map.put("ticketStatus", "" + newTicket.getTicketStatus());
        //工单id
        map.put("ticketId", newTicket.getTicketId());
        SobotWOHttpUtils.getInstance().doPost(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/activateAppTicket/4", map, new SobotWOHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("ws-service/activateAppTicket/4", map, response, resultCallBack)) {

                    resultCallBack.onSuccess(SobotGsonUtil.jsonToBean(response, SobotWOBaseSeconndCode.class));
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    /**
     * 替换特殊符号
     */
    public static String encodeUrl(String content) {
        // Percent-encodes the content as UTF-8 form data, so a space becomes + and & becomes %26.
        // Null or empty input is returned unchanged, and if encoding throws, the original text is
        // returned.
        String result = content;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = URLEncoder.encode(content, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void getIframe(Object tag, final SobotResultCallBack<List<SobotIframeModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        //6  uni-app
        map.put("modeFlag", 6);

        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-config-service/getIframeConfigListByModel", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-config-service/getIframeConfigListByModel" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                // The full reply is logged before the timeout check and parsing.
                SobotNetLogUtils.i("basic-config-service/getIframeConfigListByModel" + "  -- " + response);
                if (!checkTokenTimeOut("basic-config-service/getIframeConfigListByModel", null, response, resultCallBack)) {
                    SobotWOBaseListThirdCode<SobotIframeModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListThirdCode<SobotIframeModel>>() {
                    }.getType());
                    // retCode is compared with no emptiness check; "000000".equals simply fails on
                    // a null code. The items list is delivered as parsed.
                    if (result != null && "000000".equals(result.getRetCode())) {
                        List<SobotIframeModel> list = result.getItems();
                        resultCallBack.onSuccess(list);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getFilterTicketNum(Object tag, final SobotResultCallBack<List<SobotTiketNumModel>> resultCallBack) {
        // Sends an empty map and parses the same SobotWOBaseListThirdCode envelope as getIframe,
        // where only retCode "000000" succeeds.
        final Map<String, Object> map = new HashMap<>();

        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "ws-service/filterConfig/getFilterTicketNum", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/filterConfig/getFilterTicketNum" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i("ws-service/filterConfig/getFilterTicketNum" + "  -- " + response);
                if (!checkTokenTimeOut("ws-service/filterConfig/getFilterTicketNum", null, response, resultCallBack)) {
                    SobotWOBaseListThirdCode<SobotTiketNumModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListThirdCode<SobotTiketNumModel>>() {
                    }.getType());
                    if (result != null && "000000".equals(result.getRetCode())) {
                        List<SobotTiketNumModel> list = result.getItems();
                        resultCallBack.onSuccess(list);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void queryAppAgentMenus(Object tag, final SobotResultCallBack<SobotServiceInfoModel> resultCallBack) {
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-config-service/consoleAuth/queryAppAgentMenus", null, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-config-service/consoleAuth/queryAppAgentMenus" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut("basic-config-service/consoleAuth/queryAppAgentMenus", null, response, resultCallBack)) {

                    // The agent info comes from the reply's item object, while the menu functions
                    // come from the top-level items array of the same reply, which is parsed a
                    // second time with org.json.
                    SobotWOBaseCodeThird result = SobotGsonUtil.jsonToBean(response, SobotWOBaseCodeThird.class);
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        if (result.getItem() != null) {
                            String item = SobotGsonUtil.beanToJson(result.getItem());
                            if (!TextUtils.isEmpty(item)) {
                                SobotServiceInfoModel serviceVoModel = SobotGsonUtil.jsonToBean(item, SobotServiceInfoModel.class);
                                List<ServiceFunctionVoModel> functions = new ArrayList<>();
                                try {
                                    // getListByObj flattens the menu tree into functions. A JSON
                                    // error leaves that list empty, but the agent info is still
                                    // delivered.
                                    JSONArray items = new JSONObject(response).optJSONArray("items");
                                    getListByObj(functions, items);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The flattened list replaces whatever function data the item
                                // parse produced.
                                serviceVoModel.setFunctionStr(functions);
                                resultCallBack.onSuccess(serviceVoModel);
                            }
                        }
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void inProgress(int progress) {

            }
        });


    }

    /**
     * Walks the menu tree depth first, adding each node before its children. For example, a node A
     * with children B and C, where B has a child D, adds A, B, D, C. A node whose parse yields
     * null is skipped, but its children are still walked. Any exception stops the walk and keeps
     * what was already added.
     */
    private void getListByObj(List<ServiceFunctionVoModel> list, JSONArray items) {
        if (items != null) {
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    ServiceFunctionVoModel functionVoModel = SobotGsonUtil.jsonToBean(o.toString(), ServiceFunctionVoModel.class);
                    if (functionVoModel != null) {
                        list.add(functionVoModel);
                    }
                    // optJSONArray returns null when children is missing or is not an array, so
                    // such nodes end the recursion.
                    if (o.optJSONArray("children") != null) {
                        JSONArray childrens = o.getJSONArray("children");
                        getListByObj(list, childrens);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void queryDictDataList(Object tag, final SobotResultCallBack<List<SobotWODictModelResult>> resultCallBack) {

        final Map<String, Object> map = new HashMap<>();
        // The dictionary code is a fixed number. The list comes from retCode "000000" with items
        // at the top level.
        map.put("dictCode", 1007);
        SobotWOHttpUtils.getInstance().doGet(tag, mContext, SobotOrderBaseUrl.getApi_Host() + "basic-config-service/queryDictDataList", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {

                if (!checkTokenTimeOut("basic-config-service/queryDictDataList", null, response, resultCallBack)) {

                    SobotWOBaseListCode<SobotWODictModelResult> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListCode<SobotWODictModelResult>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));

                    }
                }

            }

            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("basic-config-service/queryDictDataList" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    //获取token最后一段，用于日志
    public static String getShortToken(String token) {
        // Keeps the text after the last dot: "a.b.c" gives "c", "a.b." gives "b", and a token
        // without dots is returned whole. A token made only of dots splits into an empty array, so
        // the else branch returns it whole. Null or empty input gives "".
        String shortToken = "";
        if (!TextUtils.isEmpty(token)) {
            // The dot is escaped because split takes a regular expression, and an unescaped dot
            // would match every character.
            String[] tokens = token.split("\\.");
            if (tokens.length >= 1) {
                shortToken = tokens[tokens.length - 1];
            } else {
                shortToken = token;
            }
        }
        return shortToken;
    }

    /**
     * Keeps the last two slash-separated segments: a url ending in /ws-service/uploadAppFile/4
     * gives uploadAppFile/4, and "abc" gives "abc". split drops trailing empty segments, so a
     * trailing slash does not produce an empty last part. A string made only of slashes falls to
     * the else branch and is returned whole.
     */
    public static String getShortUrl(String url) {
        String shortUrl = "";
        if (!TextUtils.isEmpty(url)) {
            String[] urls = url.split("/");
            if (urls.length >= 1) {
                shortUrl = urls[urls.length - 1];
                if (urls.length >= 2) {
                    shortUrl = urls[urls.length - 2] + "/" + shortUrl;
                }
            } else {
                shortUrl = url;
            }
        }
        return shortUrl;
    }

    @Override
    public void getCustomById(Object tag, String id, final SobotResultCallBack<SobotCustomerModel> resultCallBack) {

        final String url = SobotOrderBaseUrl.getApi_Host() + "crm-user-service/user/appDetail/%s";
        // The customer id becomes the last path segment through %s. A null id is formatted as the
        // text null.
        final String finalUrl = String.format(url, id);
        final Map<String, Object> map = new HashMap<>();

        SobotWOHttpUtils.getInstance().doGet(tag, mContext,  finalUrl , map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(finalUrl, null, response, resultCallBack)) {
                    SobotWOBaseCodeThird<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseCodeThird<SobotCustomerModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        if (result.getItem() != null) {
                            SobotCustomerModel item = result.getItem();
                            try {
                                // Besides the typed item, the raw item object is converted into a
                                // map of strings and stored with setCusList, so fields that
                                // SobotCustomerModel does not declare still reach the caller.
                                JSONObject object = new JSONObject(response);
                                JSONObject items = object.optJSONObject("item");
                                if (items != null) {
                                    Map<String, String> curList = SobotGsonUtil.jsonToMaps(items.toString());
                                    item.setCusList(curList);
                                }
                            } catch (JSONException e) {
                                // A JSON error here is rethrown as an unchecked exception from
                                // inside the callback instead of being reported through onFailure.
                                throw new RuntimeException(e);
                            }
                            resultCallBack.onSuccess(item);

                        }
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void relationUser(Object tag, String id, String tId, final SobotResultCallBack resultCallBack) {

        final Map<String, Object> map = new HashMap<>();
        map.put("ticketId", tId);
        map.put("customerId", id);
        final String url = SobotOrderBaseUrl.getApi_Host() + "ws-service/appRelationUserInfo/4";
        // Sends the ticket id and customer id as a JSON body. On success the raw response string
        // is delivered without a code check.
        SobotWOHttpUtils.getInstance().doPostByJson(tag, mContext, url, map, new SobotWOHttpUtils.StringCallBack() {

            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(url, map, response, resultCallBack)) {

                    resultCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void searchCustom(Context context, int page, int searchType, String searchValue, final SobotResultCallBack<List<SobotCustomerModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // The page size is fixed at 15, and isblack and searchFlag at 0. All numbers are sent as
        // ints, unlike the string paging in the ticket methods. The context argument serves as
        // both the request tag and the context.
        map.put("pageNo", page);
        map.put("pageSize", 15);
        map.put("isblack", 0);
        map.put("searchType", searchType);
        map.put("searchValue", searchValue);
        map.put("searchFlag", 0);
        final String finalUrl = SobotOrderBaseUrl.getApi_Host() + "crm-user-service/user/listByPage";
        SobotWOHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(finalUrl, map, response, resultCallBack)) {
                    SobotWOBaseListCode<SobotCustomerModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListCode<SobotCustomerModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {

                        // Each raw item is converted to a string map and attached to the typed
                        // item at the same index. The i < items.size() guard skips raw entries
                        // that have no typed counterpart; for example, 3 raw items and 2 typed
                        // ones set maps on the first two only.
                        List<SobotCustomerModel> items = result.getItems();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.optJSONArray("items");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, String> curList = SobotGsonUtil.jsonToMaps(array.get(i).toString());
                                    if (i < items.size()) {
                                        items.get(i).setCusList(curList);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // As in getCustomById, a JSON error escapes the callback as an
                            // unchecked exception.
                            throw new RuntimeException(e);
                        }

                        resultCallBack.onSuccess(items);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getCusFieldInfoList(Context context, final int businessType, final SobotResultCallBack<List<SobotCusFieldEntity>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        //固定值
        map.put("openFlag", "1");
        // businessType is sent as an int alongside the fixed openFlag, and the field list comes
        // back typed through the TypeToken.
        map.put("businessType", businessType);
        final String url = SobotOrderBaseUrl.getApi_Host() + "basic-config-service/customField/queryFieldInfoList";
        SobotWOHttpUtils.getInstance().doGet(context, context, url, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(url, map, response, resultCallBack)) {
                    SobotWOBaseListCode<SobotCusFieldEntity> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListCode<SobotCusFieldEntity>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());

            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void searchTicketRegion(Context context, int page, String queryParam, int level, final SobotResultCallBack<List<RegionModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // Sent as a JSON body with a fixed page size of 15, and level is sent under the key
        // regionalLevel.
        map.put("pageNo", page);
        map.put("pageSize", 15);
        map.put("queryParam", queryParam);
        map.put("regionalLevel", level);

        final String url = SobotOrderBaseUrl.getApi_Host() + "ws-service/searchTicketRegion/4";
        SobotWOHttpUtils.getInstance().doPostByJson(context, context, url, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(url, map, response, resultCallBack)) {
                    SobotWOBaseListCode<RegionModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListCode<RegionModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(url + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getTicketRegion(Context context, String id, final SobotResultCallBack<List<PlaceModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // An empty id returns before any request is made, so the callback receives neither
        // onSuccess nor onFailure.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final String url = SobotOrderBaseUrl.getApi_Host() + "ws-service/getTicketRegionList/%s";
        // The id becomes the last path segment of the url.
        final String finalUrl = String.format(url, id);
        SobotWOHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(finalUrl, map, response, resultCallBack)) {
                    SobotWOBaseListCode<PlaceModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListCode<PlaceModel>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {
                        resultCallBack.onSuccess(result.getItems());
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getTimezone(Context context, String language, final SobotResultCallBack<List<SobotTimezone>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        final String url = SobotOrderBaseUrl.getApi_Host() + "basic-public/getTimezoneDict?language=%s";
        // The language is placed into the query string by String.format while the map stays empty.
        // A null language is formatted as the text null.
        final String finalUrl = String.format(url, language);
        SobotWOHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(finalUrl, map, response, resultCallBack)) {
                    SobotWOBaseListFourCode<SobotTimezone> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListFourCode<SobotTimezone>>() {
                    }.getType());
                    if (result != null && !TextUtils.isEmpty(result.getRetCode()) && "000000".equals(result.getRetCode())) {

                        // This envelope is SobotWOBaseListFourCode, whose getItem returns the
                        // list. Success is retCode "000000".
                        resultCallBack.onSuccess(result.getItem());
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getCusFieldConfig(Context context, int operateType, final SobotResultCallBack<SobotWODictModelList> resultCallBack) {
        // No timeout check runs in this method, so a 999998 reply is reported as an ordinary
        // failure and no broadcast is sent.
        final Map<String, Object> map = new HashMap<>();
        map.put("openFlag", "1");
        map.put("operateType", operateType);
        final String finalUrl = SobotOrderBaseUrl.getApi_Host() + "basic-config-service/getAppCusFieldConfigInfoList/4";
        SobotWOHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String _code = jsonObject.optString("code", "");
                    // Success is code "1". The text of the data field is parsed into
                    // SobotWODictModelList through the TypeToken.
                    if (!TextUtils.isEmpty(_code) && "1".equals(_code)) {
                        SobotWODictModelList modelList = SobotGsonUtil.jsonToBeans(jsonObject.optString("data", ""), new TypeToken<SobotWODictModelList>() {
                        }.getType());
                        resultCallBack.onSuccess(modelList);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }

                } catch (Exception e) {
                    // Any exception thrown while handling the reply becomes a failure whose text
                    // comes from getRetMsg.
                    resultCallBack.onFailure(new Exception(), getRetMsg(response));
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }

    @Override
    public void getTicketStatusConfig(Context context, final SobotResultCallBack<List<SobotWOTiketStatusModel>> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        // Reads the SobotWOBaseListThirdCode envelope in the same way as getIframe, where only
        // retCode "000000" succeeds.
        final String finalUrl = SobotOrderBaseUrl.getApi_Host() + "ws-service/ticketStatusConfig/getTicketStatusInfoList";
        SobotWOHttpUtils.getInstance().doGet(context, context, finalUrl, map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onResponse(String response) {
                if (!checkTokenTimeOut(finalUrl, null, response, resultCallBack)) {
                    SobotWOBaseListThirdCode<SobotWOTiketStatusModel> result = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseListThirdCode<SobotWOTiketStatusModel>>() {
                    }.getType());
                    if (result != null && "000000".equals(result.getRetCode())) {
                        List<SobotWOTiketStatusModel> list = result.getItems();
                        resultCallBack.onSuccess(list);
                    } else {
                        resultCallBack.onFailure(new Exception(), getRetMsg(response));
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                resultCallBack.onFailure(e, msg);
                SobotNetLogUtils.i(finalUrl + "  请求异常: " + e.getMessage());
            }

            @Override
            public void inProgress(int progress) {

            }
        });
    }
    @Override
    public void uploadInit(Object tag, String fileName, long fileSize, int partCount,int attachmentType, final SobotResultCallBack<UploadInitModel> resultCallBack) {
        // Opens a resumable upload with the file name, the size in bytes, the number of parts and
        // the attachment type. A null context is passed to doPost, the reply skips the timeout
        // check, and the UploadInitModel in the reply's item is delivered.
        final Map<String, Object> map = new HashMap<>();
        map.put("fileName", fileName);
        map.put("fileSize", fileSize);
        map.put("partCount", partCount);
        map.put("attachmentType", attachmentType);
        SobotWOHttpUtils.getInstance().doPost(tag, null, SobotOrderBaseUrl.getApi_Host() + "ws-service/resumable/upload/openInit", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/resumable/upload/openInit" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i("ws-service/resumable/upload/openInit" + "  请求: " + response);
                // jsonToV6Code reads only retCode and retMsg. When the reply is not JSON they stay
                // unset, and the branch below reports a failure.
                SobotWOBaseCodeThird result = jsonToV6Code(response);
                if (result != null && "000000".equals(result.getRetCode())) {
                    // Once retCode is 000000, the reply is parsed a second time with a TypeToken
                    // to obtain the typed item.
                    SobotWOBaseCodeThird<UploadInitModel> result1 = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseCodeThird<UploadInitModel>>() {
                    }.getType());
                    resultCallBack.onSuccess(result1.getItem());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null ? result.getRetMsg() : "");
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }
    @Override
    public void uploadPart(Object tag, String fileKey, int partNumber, String fileName, byte[] chunkData, final SobotResultCallBack<String> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("fileKey", fileKey);
        map.put("partNumber", partNumber);
        // Sends one chunk's bytes with the file key and its part number through uploadFileByBytes,
        // which takes no tag or context.
        SobotWOHttpUtils.getInstance().uploadFileByBytes(SobotOrderBaseUrl.getApi_Host() + "ws-service/resumable/upload/part", map, chunkData,fileName, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/resumable/upload/part" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i("ws-service/resumable/upload/part" + "  请求: " + response);
                SobotWOBaseCodeThird result = jsonToV6Code(response);
                // Success delivers an empty string and failure an empty message, so the caller
                // learns only whether the part was accepted.
                if (result != null && "000000".equals(result.getRetCode())) {
                    resultCallBack.onSuccess("");
                } else {
                    resultCallBack.onFailure(new Exception(), "");
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }
    @Override
    public void uploadComplete(final Object tag, String fileKey, String fileName, long fileSize, final SobotResultCallBack<UploadInitModel> resultCallBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("fileKey", fileKey);
        map.put("fileName", fileName);
        map.put("fileSize", fileSize);
        // Closes the resumable upload named by fileKey, sending the file name and size again. The
        // reply is handled as in uploadInit, and the typed item is delivered on retCode 000000.
        SobotWOHttpUtils.getInstance().doPost(tag, null, SobotOrderBaseUrl.getApi_Host() + "ws-service/resumable/upload/complete", map, new SobotWOHttpUtils.StringCallBack() {
            @Override
            public void onError(Exception e, String msg, int code) {
                SobotNetLogUtils.i("ws-service/resumable/upload/complete" + "  请求异常: " + e.getMessage());
                resultCallBack.onFailure(e, msg);
            }

            @Override
            public void onResponse(String response) {
                SobotNetLogUtils.i("ws-service/resumable/upload/complete" + "  请求: " + response);
                SobotWOBaseCodeThird result = jsonToV6Code(response);
                if (result != null && "000000".equals(result.getRetCode())) {
                    SobotWOBaseCodeThird<UploadInitModel> result1 = SobotGsonUtil.jsonToBeans(response, new TypeToken<SobotWOBaseCodeThird<UploadInitModel>>() {
                    }.getType());
                    resultCallBack.onSuccess(result1.getItem());
                } else {
                    resultCallBack.onFailure(new Exception(), result != null ? result.getRetMsg() : "");
                }
            }

            @Override
            public void inProgress(int progress) {
            }
        });
    }
    public SobotWOBaseCodeThird jsonToV6Code(String response) {
        // Reads only retCode and retMsg with org.json, each defaulting to "" when absent. A reply
        // that is not JSON is swallowed and yields an object with neither field set, so callers
        // comparing retCode with 000000 see a failure.
        SobotWOBaseCodeThird v6Code = new SobotWOBaseCodeThird();
        try {
            JSONObject jsonObject = new JSONObject(response);
            v6Code.setRetCode(jsonObject.optString("retCode", ""));
            v6Code.setRetMsg(jsonObject.optString("retMsg", ""));
        } catch (JSONException e) {

        }
        return v6Code;
    }
}
