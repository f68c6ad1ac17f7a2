/*
 * Implements the agent app's ZhiChiApi by turning each call into one HTTP request and turning the
 * answer back into callback events. Most methods put their arguments into a string map or an
 * org.json body, pick an endpoint from BaseUrl.Url, and hand both to HttpUtilsTools or
 * SobotCommonHttpUtils. Some pass the caller's typed AbsCallback straight through. Others wrap a
 * StringCallback that parses the body and then calls the ResultCallBack with onSuccess or
 * onFailure. The only state shared across calls is the Context from the constructor, which is used
 * for stored push tokens, the app version name and error texts, plus the RESULT_SUCCESS_CODE
 * string. Endpoints mark success differently: a retCode equal to RESULT_SUCCESS_CODE, or a code of
 * "1" or "200". Each parser therefore checks the marker that its own endpoint returns.
 */
package com.sobot.custom.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.chat.api.model.BaseCode;
import com.sobot.chat.api.model.BaseListCode;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotCommonHttpUtils;
import com.sobot.common.login.model.HostModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.crm.utils.SobotEncryptionUtil;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.crmlibrary.utils.SobotLibResourceUtils;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.AISmartReplyDocInfosModel;
import com.sobot.custom.model.AdminInfoModel;
import com.sobot.custom.model.AdminStatusInfoModel;
import com.sobot.custom.model.BaseModel;
import com.sobot.custom.model.ChatMessageListModelResult;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.CidsModelResult;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.CommonModelResult;
import com.sobot.custom.model.CompanyInfoModel;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.model.ConversationConfigModel;
import com.sobot.custom.model.ConversationConfigResult;
import com.sobot.custom.model.CusFieldConfig;
import com.sobot.custom.model.CusFieldConfigList;
import com.sobot.custom.model.CusFieldDataInfoList;
import com.sobot.custom.model.CusRobotConfigModel;
import com.sobot.custom.model.EnterPriseModel;
import com.sobot.custom.model.GetCodeModel;
import com.sobot.custom.model.InnerTypeListModel;
import com.sobot.custom.model.MarkServiceModel;
import com.sobot.custom.model.MsgNotification;
import com.sobot.custom.model.OfflineMsgResult;
import com.sobot.custom.model.OnLineService;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.QueueUserModel;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.QuickReplyModelListResult;
import com.sobot.custom.model.QuickReplyModelResult;
import com.sobot.custom.model.ReplyGroupInfoModel;
import com.sobot.custom.model.ServiceGroupModelResult;
import com.sobot.custom.model.ServiceModelResult;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.model.ServiceSummaryClassifiesListModel;
import com.sobot.custom.model.ServiceSummaryConfigModel;
import com.sobot.custom.model.ServiceSummaryCusFieldModel;
import com.sobot.custom.model.ServiceSummaryModel;
import com.sobot.custom.model.ServiceSummaryTemplateListModel;
import com.sobot.custom.model.ServiceSummaryTemplateModel;
import com.sobot.custom.model.SmartReplyDocInfosModel;
import com.sobot.custom.model.SmartReplyInterDataModel;
import com.sobot.custom.model.SmartReplyRobotDataModel;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.SummaryModel;
import com.sobot.custom.model.SynChronousModel;
import com.sobot.custom.model.TicketTimeModel;
import com.sobot.custom.model.UnitInfoModel;
import com.sobot.custom.model.UnitInfoResult;
import com.sobot.custom.model.UnitTypeInfoModel;
import com.sobot.custom.model.UnitTypeInfoResult;
import com.sobot.custom.model.UploadAppFileModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.UserInfoModel;
import com.sobot.custom.model.UserRuleInfoModel;
import com.sobot.custom.model.UserUserConversationModelResult;
import com.sobot.custom.model.ViewGroupListModel;
import com.sobot.custom.model.ViewGroupModel;
import com.sobot.custom.model.VisitCidsModelResult;
import com.sobot.custom.model.VisitTrailModelResult;
import com.sobot.custom.model.VisitUserModelResult;
import com.sobot.custom.model.WorkOrderFrom;
import com.sobot.custom.model.ResponseModel;
import com.sobot.custom.model.ResultListBase;
import com.sobot.custom.model.TaskListModel;
import com.sobot.custom.model.TicketDetailModel;
import com.sobot.custom.model.TicketEventListModel;
import com.sobot.custom.model.TicketListModel;
import com.sobot.custom.model.WorkOrderSearchParam;
import com.sobot.custom.model.base.SobotSimpleResponse;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.custom.model.WorkOrderUserList;
import com.sobot.custom.model.base.SobotItemsModel;
import com.sobot.custom.model.base.SobotListResponse;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.model.base.SobotW2Response;
import com.sobot.custom.model.base.SobotW4Response;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.model.base.SobotWSimpleResponse;
import com.sobot.custom.model.call.CallCenterStatus;
import com.sobot.custom.model.call.SobotCall2Response;
import com.sobot.custom.model.call.SobotCall3Response;
import com.sobot.custom.model.monitorstatistic.CallLineChartModel;
import com.sobot.custom.model.monitorstatistic.CallMonitoringNewModel;
import com.sobot.custom.model.monitorstatistic.CallSatisfactionMonitorModel;
import com.sobot.custom.model.monitorstatistic.ConversationMonitorModel;
import com.sobot.custom.model.monitorstatistic.EffectiveTalkTimeBaseModel;
import com.sobot.custom.model.monitorstatistic.MonitoringSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorBaseModel;
import com.sobot.custom.model.monitorstatistic.OrderSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.PieDataBaseModel;
import com.sobot.custom.model.monitorstatistic.RobotSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.SatisfactionDegreeBaseModel;
import com.sobot.custom.model.monitorstatistic.SeatDetailModel;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.model.monitorstatistic.SessionStatisticsBaseModel;
import com.sobot.custom.model.monitorstatistic.StaffDetailBaseModel;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertModel;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertNumModel;
import com.sobot.custom.model.monitorstatistic.TalkStatisticBaseModel;
import com.sobot.custom.model.monitorstatistic.WorkQualityBaseModel;
import com.sobot.custom.model.placename.AreaModel;
import com.sobot.custom.model.placename.CityModel;
import com.sobot.custom.model.placename.CountryModel;
import com.sobot.custom.model.placename.ProvinceModel;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.HttpUtilsTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.VersionUtils;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.network.apiUtils.SobotBaseCode;
import com.sobot.network.http.HttpBaseUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ZhiChiApiImpl implements ZhiChiApi {
	private static final String tagName = ZhiChiApiImpl.class.getSimpleName();

	/**
	 * The retCode value that means success for endpoints answering with retCode and retMsg. Every
	 * check calls equals on this constant rather than on the parsed value, so a missing or null
	 * retCode simply counts as a failure instead of throwing.
	 */
	private String RESULT_SUCCESS_CODE = "000000";
	/**
	 * Set once by the constructor and passed as the context argument to every HTTP helper call in
	 * this class. It is also used to read SharedPreferences in login, the version name for
	 * SobotCommonHttpUtils calls, and localized error strings.
	 */
	private Context mContext;

	/**
	 * Only stores the context. No request is sent and no state is prepared until one of the API
	 * methods is called, so the methods can be called in any order.
	 */
	public ZhiChiApiImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * Builds the login form from the credentials plus whatever push identifiers were saved earlier
	 * in SharedPreferences. loginStatus must not be null, because equals is called on it; any
	 * value other than "1" is sent as "2", so "0" becomes "2" and "1" stays "1".
	 */
	@Override
	public void login(Object tag, String email, String passwd, String loginStatus, String version, String system,
					  AbsCallback<SobotResponse<SobotServiceInfoModel>> resultCallBack) {
		// Each stored identifier is read with an empty-string default, so a key that was never
		// saved yields "" rather than null.
		String device = SharedPreferencesUtil.getStringData(mContext, "device", "");
		String deviceToken = SharedPreferencesUtil.getStringData(mContext, "deviceToken", "");
		String umengToken = SharedPreferencesUtil.getStringData(mContext, "umToken", "");
		Map<String, String> map = new HashMap<String, String>();
		// An identifier is added to the map only when non-empty, so before any token has been
		// stored the request simply carries no device, deviceToken or umengToken key.
		if (!TextUtils.isEmpty(device)) {
			map.put("device", device);
		}
		if (!TextUtils.isEmpty(deviceToken)) {
			map.put("deviceToken", deviceToken);
		}
		if (!TextUtils.isEmpty(umengToken)) {
			map.put("umengToken", umengToken);
		}
		map.put("email", email);
		map.put("passwd", passwd);
		map.put("loginStatus", loginStatus.equals("1") ? "1" : "2");
		// from, way and ack are the same fixed values on every login; only the credentials,
		// status, system and version vary per call.
		map.put("from", "2");
		map.put("way", "10");
		map.put("system", system);
		map.put("ack", "1");
		map.put("version", version);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.login(), map, resultCallBack);
	}

	/**
	 * Sends no parameters (a null map). The caller's callback receives the answer parsed as
	 * SobotResponse<SynChronousModel>, and this method does no checking of its own.
	 */
	@Override
	public void synChronous(Object tag, AbsCallback<SobotResponse<SynChronousModel>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.synChronous(), null, resultCallBack);
	}

	/**
	 * Both email and tel are put into the map even when one of them is null. How a null value is
	 * encoded is left to HttpUtilsTools.getDataWithHeader.
	 */
	@Override
	public void getCode(Object tag, String tel, String email, AbsCallback<SobotResponse<GetCodeModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", email);
		map.put("tel", tel);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getCode(), map, resultCallBack);
	}

	/**
	 * Sends the received code, the contact fields and the new password as given. Nothing here
	 * encodes the password, unlike modifyAdminForPwd, which runs the old password through
	 * SobotEncryptionUtil.
	 */
	@Override
	public void findPasswd(Object tag, String code, String email, String tel, String passwd,
						   AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		map.put("email", email);
		map.put("tel", tel);
		map.put("passwd", passwd);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.findPasswd(), map, resultCallBack);
	}

	/**
	 * isOffline selects between the offline and the live send endpoint, and the caller's map is
	 * sent unchanged. On success the raw body string is handed on without any code check, so the
	 * caller must read retCode or code itself.
	 */
	@Override
	public void send(Object tag, boolean isOffline, Map<String, String> map,
					 final ResultCallBack<String> resultCallBack) {
		String urlStr;
		if (isOffline) {
			urlStr = BaseUrl.Url.sendMsgOffline();
		} else {
			urlStr = BaseUrl.Url.sendMsg();
		}
		HttpUtilsTools.getDataWithHeader(tag, mContext, urlStr, map, new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				resultCallBack.onSuccess(response.body());
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				// Transport failures are reported with the OkGo exception and message. A
				// server-side error that still returns HTTP success arrives through onSuccess
				// above instead.
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The caller's callback parses the answer as a list of OnLineService entries; no parameters
	 * are sent.
	 */
	@Override
	public void getOtherAdminList(Object tag, AbsCallback<SobotResponse<List<OnLineService>>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getOtherAdminList(), null, resultCallBack);
	}

	/**
	 * Sends the conversation cid, the joinId of the receiving agent and the userId of the visitor
	 * to the transfer endpoint in one form.
	 */
	@Override
	public void transfer(Object tag, String cid, String joinId, String userId,
						 AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("joinId", joinId);
		map.put("userId", userId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.transfer(), map, resultCallBack);
	}

	/**
	 * Sends the transfer to the audit endpoint. groupId and groupName are always sent as empty
	 * strings, so the request names only the target agent in joinUid, with reasonText passed
	 * along.
	 */
	@Override
	public void transferAudia(Object tag, String cid, String joinUid, String reasonText, String uid, String tid,
							  AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("tid", tid);
		map.put("uid", uid);
		map.put("joinUid", joinUid);
		map.put("reasonText", reasonText);
		map.put("groupId", "");
		map.put("groupName", "");
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.transferAudit(), map, resultCallBack);
	}

	/**
	 * Sends the approver's decision in state, together with the original agent and the chosen
	 * group. All values are passed through unchanged, and the typed callback parses the
	 * CommonModel answer.
	 */
	@Override
	public void transferAuditApproval(Object tag, String cid, String uid, String tid, String oldAdminId, String groupId, String groupName, String state, AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("tid", tid);
		map.put("uid", uid);
		map.put("oldAdminId", oldAdminId);
		map.put("groupId", groupId);
		map.put("groupName", groupName);
		map.put("state", state);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.transferAuditApproval(), map, resultCallBack);
	}

	/**
	 * Sends cid and userId to the removeUser endpoint. The method's name differs from the
	 * endpoint's, so search by BaseUrl.Url.removeUser when tracing it.
	 */
	@Override
	public void leave(Object tag, String cid, String userId, AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("userId", userId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.removeUser(), map, resultCallBack);
	}

	/**
	 * Only puid is sent to the logout endpoint. The caller's callback receives the parsed
	 * CommonModel.
	 */
	@Override
	public void out(Object tag, String puid, AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("puid", puid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.logout(), map, resultCallBack);
	}

	/**
	 * statusCode goes into the request twice: as the loginStatus parameter and into the URL
	 * through String.format. The URL template should hold one %s; an extra format argument is
	 * ignored, but a second specifier would throw MissingFormatArgumentException before any
	 * request is made.
	 */
	@Override
	public void adminChangeStatus(Object tag, String statusCode, String puid,
								  AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginStatus", statusCode);
		map.put("puid", puid);
		String url = String.format(BaseUrl.Url.adminChangeStatus(), statusCode);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, url, map, resultCallBack);
	}

	/**
	 * The map stays empty, so statusCode reaches the server only through the formatted URL, in the
	 * same way as in adminChangeStatus.
	 */
	@Override
	public void modifyAdminConfig(Object tag, String statusCode, AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		String url = String.format(BaseUrl.Url.modifyAdminConfig(), statusCode);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, url, map, resultCallBack);
	}

	/**
	 * The caller supplies the URL, and that alone decides whether the user is added to or removed
	 * from the blacklist. The body is the same userId and reason pair for both.
	 */
	@Override
	public void addOrDeleteBlackList(Object tag, String userId, String reason, String url,
									 AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("reason", reason);
		HttpUtilsTools.getDataWithHeader(tag, mContext, url, map, resultCallBack);
	}

	/**
	 * As with the blacklist call, the caller's URL selects add or remove, while userId and cid
	 * form the identical body.
	 */
	@Override
	public void addOrDeleteMarkList(Object tag, String userId, String cid, String url,
									AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, url, map, resultCallBack);
	}

	/**
	 * type chooses the list. 1 is the marked list and 2 is the blacklist, while any other value,
	 * for example 0, keeps the history URL set first. Paging values are sent as decimal strings,
	 * so pageNow 3 becomes "3".
	 */
	@Override
	public void queryConversationList(Object tag, int pageNow, int pageSize, int type,
									  AbsCallback<SobotResponse<List<UserInfo>>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNow", pageNow + "");
		map.put("pageSize", pageSize + "");
		String url = BaseUrl.Url.getHistoryUser();
		switch (type) {
			case 1:
				url = BaseUrl.Url.queryMarkList();
				break;
			case 2:
				url = BaseUrl.Url.queryBlackList();
				break;
			default:
				break;
		}
		HttpUtilsTools.getDataWithHeader(tag, mContext, url, map, resultCallBack);
	}

	/**
	 * Works in two chained requests. The image is uploaded first; only if that answer is
	 * non-empty, has a RESULT_SUCCESS_CODE retCode and a non-null item is a second POST made,
	 * linking that item as faceImage to serviceId. An empty upload answer ends without calling
	 * resultCallBack at all.
	 */
	@Override
	public void fileUploadLogo(Object tag, String filePath, String serviceId, SobotResultCallBack resultCallBack) {
		SobotCommonHttpUtils.getInstance().uploadFile(tag, mContext, BaseUrl.Url.uploadImage(), null, VersionUtils.getVersionName(mContext), filePath, new SobotCommonHttpUtils.StringCallBack() {

			@Override
			public void onResponse(String response) {
				if (SobotStringUtils.isNoEmpty(response)) {
					// Parses the upload answer with SobotGsonUtil into SobotBaseCode, whose item
					// holds the stored file reference.
					SobotBaseCode result = SobotGsonUtil.jsonToBean(response, SobotBaseCode.class);
					if (null != result && SobotStringUtils.isNoEmpty(result.getRetCode()) && RESULT_SUCCESS_CODE.equals(result.getRetCode()) && null != result.getItem()) {
                        Map<String, Object> paramMap = new HashMap<>();
                        // item is cast to String, so the upload endpoint must answer with a plain
                        // string item. Any other JSON shape makes this cast throw inside the
                        // callback.
                        paramMap.put("faceImage", (String) result.getItem());
                        paramMap.put("serviceId", serviceId);
                        SobotCommonHttpUtils.getInstance().doPost(tag, mContext, BaseUrl.Url.updateServiceImage(), paramMap, VersionUtils.getVersionName(mContext), new SobotCommonHttpUtils.StringCallBack() {
							@Override
							public void onResponse(String response) {
								// This checks the result of the avatar update request. Only when it
								// succeeds is the uploaded path reported.
								SobotBaseCode updateResult = SobotGsonUtil.jsonToBean(response, SobotBaseCode.class);
								if (null != updateResult && SobotStringUtils.isNoEmpty(updateResult.getRetCode()) && RESULT_SUCCESS_CODE.equals(updateResult.getRetCode())) {
									resultCallBack.onSuccess((String) result.getItem());
								} else {
									// A failed update reports retMsg when present and otherwise
									// "", so callers always get a non-null message on this path.
									resultCallBack.onFailure(new Exception(),updateResult !=null && !TextUtils.isEmpty(updateResult.getRetMsg())? updateResult.getRetMsg():"");
								}
							}

							@Override
							public void onError(Exception e, String msg, int responseCode) {
								resultCallBack.onFailure(e, msg);
							}

							@Override
							public void inProgress(int progress) {
							}
						});
					} else {
                        // The upload itself failed or returned no item. The second request is
                        // skipped and retMsg, or "", is reported.
                        resultCallBack.onFailure(new Exception(),result !=null && !TextUtils.isEmpty(result.getRetMsg())? result.getRetMsg():"");
					}
				}
			}

			@Override
			public void onError(Exception e, String msg, int responseCode) {
				// A transport failure on the upload step reports the helper's exception and
				// message unchanged.
				resultCallBack.onFailure(e, msg);
			}

			@Override
			public void inProgress(int progress) {
			}
		});

	}

	/**
	 * No parameters are sent; the caller's callback parses the AdminInfoModel answer.
	 */
	@Override
	public void queryAdminInfo(Object tag, AbsCallback<SobotResponse<AdminInfoModel>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryAdminInfo(), null, resultCallBack);
	}

	/**
	 * Sends the four profile fields as a JSON body through doPostByJson and tags the request with
	 * the app version name. Success needs a RESULT_SUCCESS_CODE retCode, and the whole parsed
	 * SobotBaseCode is passed to onSuccess.
	 */
	@Override
	public void modifyAdminInfo(Object tag, String serviceNick, String serviceName, String phoneNo, String serviceNo, SobotResultCallBack resultCallBack) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("serviceNick", serviceNick);
		map.put("serviceName", serviceName);
		map.put("phoneNo", phoneNo);
		map.put("serviceNo", serviceNo);
		SobotCommonHttpUtils.getInstance().doPostByJson(tag, mContext, BaseUrl.Url.updatePersonalInfo(), map, VersionUtils.getVersionName(mContext), new SobotCommonHttpUtils.StringCallBack() {

			@Override
			public void onResponse(String response) {
				SobotBaseCode result = SobotGsonUtil.jsonToBean(response, SobotBaseCode.class);
				if (null != result && SobotStringUtils.isNoEmpty(result.getRetCode()) && RESULT_SUCCESS_CODE.equals(result.getRetCode())) {
					resultCallBack.onSuccess(result);
				} else {
					// Any answer without the success retCode, including one that does not parse,
					// becomes onFailure with retMsg or "".
					resultCallBack.onFailure(new Exception(),result !=null && !TextUtils.isEmpty(result.getRetMsg())? result.getRetMsg():"");
				}
			}

			@Override
			public void onError(Exception e, String msg, int responseCode) {
				resultCallBack.onFailure(e, msg);
			}

			@Override
			public void inProgress(int progress) {
			}
		});
	}

	/**
	 * The new password is put into both loginPwd and confirmPwd, so the server's confirmation
	 * check always matches. Only the old password is passed through SobotEncryptionUtil.encode.
	 * loginFlag is the integer 2, which is allowed because this map holds Object values.
	 */
	@Override
	public void modifyAdminForPwd(Object tag, String loginUser, String newpassword, String oldpassword, SobotResultCallBack resultCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("loginUser", loginUser);
		paramsMap.put("loginPwd", newpassword);
		paramsMap.put("confirmPwd", newpassword);
		paramsMap.put("oldLoginPwd", SobotEncryptionUtil.encode(oldpassword));
		paramsMap.put("loginFlag", 2);
		SobotCommonHttpUtils.getInstance().doPost(tag, mContext, BaseUrl.Url.updateAgentPwd(), paramsMap, VersionUtils.getVersionName(mContext), new SobotCommonHttpUtils.StringCallBack() {
			@Override
			public void onResponse(String response) {
				// The answer counts as a success only when its retCode equals RESULT_SUCCESS_CODE;
				// the parsed SobotBaseCode is then handed on whole.
				SobotBaseCode result = SobotGsonUtil.jsonToBean(response, SobotBaseCode.class);
				if (null != result && SobotStringUtils.isNoEmpty(result.getRetCode()) && RESULT_SUCCESS_CODE.equals(result.getRetCode())) {
					resultCallBack.onSuccess(result);
				} else {
					resultCallBack.onFailure(new Exception(),result !=null && !TextUtils.isEmpty(result.getRetMsg())? result.getRetMsg():"");
				}
			}

			@Override
			public void onError(Exception e, String msg, int responseCode) {
				resultCallBack.onFailure(e, msg);
			}

			@Override
			public void inProgress(int progress) {
			}
		});
	}

	/**
	 * Paging integers are turned into strings by concatenation. Both are always sent, and the
	 * caller's callback parses the QueueUserModel answer.
	 */
	@Override
	public void queryWaitUser(Object tag, int pageNow, int pageSize, AbsCallback<SobotResponse<QueueUserModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNow", pageNow + "");
		map.put("pageSize", pageSize + "");
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryWaitUser(), map, resultCallBack);
	}

	/**
	 * Only userId is sent. The caller's callback parses the CommonModel answer.
	 */
	@Override
	public void invite(Object tag, String userId, AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.invite(), map, resultCallBack);
	}

	/**
	 * Sends no parameters. The answer is parsed by the caller's callback as a SobotWResponse list
	 * of service groups.
	 */
	@Override
	public void queryOnlineGroupListByCompanyId(Object tag, AbsCallback<SobotWResponse<List<ServiceGroupModelResult>>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryOnlineGroupListByCompanyId(), null, resultCallBack);
	}

	/**
	 * groupIds is left out of the request when it is null or empty, so in that case no group
	 * filter key is sent at all.
	 */
	@Override
	public void queryServicesList(Object tag, String groupIds, AbsCallback<SobotWResponse<List<ServiceModelResult>>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(groupIds)) {
			map.put("groupIds", groupIds);
		}
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.queryServicesList(), map, resultCallBack);
	}

	/**
	 * fileNumKey is added only when non-empty, and filename only when the local file exists. The
	 * upload itself is always attempted with filePath. A progress dialog is started only when tag
	 * is an Activity, because it needs a window context.
	 */
	@Override
	public void sendFileByWorkOrder(Object tag, String fileNumKey, String filePath, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(fileNumKey)) {
			map.put("fileNumKey", fileNumKey);
		}
		File file = new File(filePath);
		if (file.exists()) {
			map.put("filename", file.getName());
		}
		if (tag instanceof Activity) {
			DialogUtils.startProgressDialog((Context) tag);
		}
		HttpUtilsTools.sendFile(tag, mContext, BaseUrl.Url.uploadAppFile(), map, filePath, new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				// BaseModel.fromJson parses the body with UploadAppFileModel as the type of its
				// data.
				BaseModel bs = BaseModel.fromJson(response.body(), UploadAppFileModel.class);
				if (bs != null && bs.getData() != null) {
					UploadAppFileModel commonModel = (UploadAppFileModel) bs.getData();
					if (commonModel != null && commonModel.getItem() != null) {
						// The returned item is stamped with the local filePath, so the result
						// carries both the server record and the file it came from. Missing data
						// or item skip this step silently.
						commonModel.getItem().setLocalPath(filePath);
					}
				}
				// onSuccess is called even when bs is null or has no data, so the caller must
				// check the model before using it.
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Fetches the conversation settings. onSuccess fires only for code "1" with non-null data. Any
	 * other parsed answer, and a body that does not parse, reach neither onSuccess nor onFailure.
	 */
	@Override
	public void conversationConfig(Object tag, final ResultCallBack<ConversationConfigModel> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.conversationConfig(), null, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				ConversationConfigResult bs = GsonUtil.jsonToBean(response.body(), ConversationConfigResult.class);
				if (bs != null && "1".equals(bs.getCode()) && bs.getData() != null) {
					resultCallBack.onSuccess(bs.getData());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Fixed filters: adminFlag "1" and groupId "0". Only the endpoint and the flag differ from the
	 * private list below.
	 */
	@Override
	public void getPublicReplyGroupList(Object tag, AbsCallback<SobotResponse<List<ReplyGroupInfoModel>>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("adminFlag", "1");
		map.put("groupId", "0");
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.publicReplyGroupList(), map, resultCallBack);
	}


	/**
	 * Same request as the public group list but without adminFlag, sent to the private-reply
	 * endpoint with groupId "0".
	 */
	@Override
	public void getPrivateReplyGroupList(Object tag, AbsCallback<SobotResponse<List<ReplyGroupInfoModel>>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupId", "0");
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.privateReplyGroupList(), map, resultCallBack);
	}

	/**
	 * A plain pass-through: the caller decides both the endpoint and the parameters, and its
	 * callback parses the answer list.
	 */
	@Override
	public void quickReplyList(Object tag, Map<String, String> map, String url, AbsCallback<SobotResponse<List<QuickReplyModel>>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, url, map, resultCallBack);
	}

	/**
	 * Copies eleven profile fields into the form, each one even when null. Note the key spelling:
	 * getWeixin is sent under "weiXin".
	 */
	@Override
	public void modifyUserInfo(Object tag, UserInfoModel userInfoModel, AbsCallback<SobotResponse<CommonModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userInfoModel.getUserId());
		map.put("uname", userInfoModel.getUname());
		map.put("remark", userInfoModel.getRemark());
		map.put("email", userInfoModel.getEmail());
		map.put("qq", userInfoModel.getQq());
		map.put("tel", userInfoModel.getTel());
		map.put("realname", userInfoModel.getRealname());
		map.put("age", userInfoModel.getAge());
		map.put("sex", userInfoModel.getSex());
		map.put("weiXin", userInfoModel.getWeixin());
		map.put("weibo", userInfoModel.getWeibo());
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.modifyUserInfo(), map, resultCallBack);
	}

	/**
	 * Requests one page of visitors by pageNow only; the page size is left to the server. On
	 * success the whole result wrapper is passed on, not just its data.
	 */
	@Override
	public void getQueryVisitUserList(Object tag, int pageNow, final ResultCallBack<VisitUserModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNow", pageNow + "");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.qeryVisitUserList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				VisitUserModelResult bs = GsonUtil.jsonToBean(response.body(), VisitUserModelResult.class);
				// An unparsable body or any other code reaches onFailure.
				if (bs != null && "1".equals(bs.getCode()) && null != bs.getData()) {
					resultCallBack.onSuccess(bs);
				} else {
					// The failure message is the server's msg when the body parsed, and otherwise
					// "".
					resultCallBack.onFailure(new Exception(), bs != null ? bs.getMsg() : "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Requests the unit list with no parameters. Only the data list is delivered, and only when
	 * code is "1" and data is non-null.
	 */
	@Override
	public void queryUnit(Object tag, final ResultCallBack<List<UnitInfoModel>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryUnit(), null, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				UnitInfoResult bs = GsonUtil.jsonToBean(response.body(), UnitInfoResult.class);
				if (bs != null && "1".equals(bs.getCode()) && null != bs.getData()) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure(new Exception(), bs != null ? bs.getMsg() : "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * typeId is optional and left out when empty; unitId is always sent. An empty body returns
	 * early without calling either callback method.
	 */
	@Override
	public void queryUnitTypeInfo(Object tag, String unitId, String typeId, final ResultCallBack<List<UnitTypeInfoModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("unitId", unitId);
		if (!TextUtils.isEmpty(typeId)) {
			map.put("typeId", typeId);
		}
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryUnitTypeInfo(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (TextUtils.isEmpty(response.body())) {
					return;
				}
				UnitTypeInfoResult bs = GsonUtil.jsonToBean(response.body(), UnitTypeInfoResult.class);
				// The isEmpty check is covered again by "1".equals, so only a code of exactly "1"
				// with data present counts as a success.
				if (bs != null && !TextUtils.isEmpty(bs.getCode()) && "1".equals(bs.getCode()) && null != bs.getData()) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure(new Exception(), bs != null ? bs.getMsg() : "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Builds the summary form from optional fields, each added only when set. A questionStatus of
	 * -1 means "not chosen", so 0 is sent as "0" but -1 is omitted. invalidSession is sent as "1"
	 * only when true, while uid and cid are always included.
	 */
	@Override
	public void summarySubmit(Object tag, SummaryModel model, final ResultCallBack<CommonModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(model.getOperationId())) {
			map.put("operationId", model.getOperationId());
		}
		if (!TextUtils.isEmpty(model.getOperationName())) {
			map.put("operationName", model.getOperationName());
		}
		if (!TextUtils.isEmpty(model.getReqTypeId())) {
			map.put("reqTypeId", model.getReqTypeId());
		}
		if (!TextUtils.isEmpty(model.getQuestionDescribe())) {
			map.put("questionDescribe", model.getQuestionDescribe());
		}
		if (-1 != model.getQuestionStatus()) {
			map.put("questionStatus", model.getQuestionStatus() + "");
		}
		if (model.isInvalidSession()) {
			map.put("invalidSession", "1");
		}
		map.put("uid", model.getUid());
		map.put("cid", model.getCid());
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.summarySubmit(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// The parsed result is delivered without any code check and may be null when the
				// body does not parse, so the caller has to inspect it.
				CommonModelResult bs = GsonUtil.jsonToBean(response.body(), CommonModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends cid to the evaluation endpoint. The parsed CommonModelResult is returned as is, with
	 * no code check, just as in summarySubmit.
	 */
	@Override
	public void invateEvaluateInt(Object tag, String cid, final ResultCallBack<CommonModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.evaluateSubmit(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				CommonModelResult bs = GsonUtil.jsonToBean(response.body(), CommonModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The offline twin of invateEvaluateInt. Only the endpoint differs, and the answer handling is
	 * identical.
	 */
	@Override
	public void invateEvaluateIntOff(Object tag, String cid, final ResultCallBack<CommonModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.evaluateSubmitOff(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				CommonModelResult bs = GsonUtil.jsonToBean(response.body(), CommonModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}


	/**
	 * Only cid is sent. The caller's callback parses the SummaryInfoModel answer.
	 */
	@Override
	public void queryConversation(Object tag, String cid, AbsCallback<SobotResponse<SummaryInfoModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryConversation(), map, resultCallBack);
	}

	/**
	 * Asks for the status by uid. onSuccess is called whenever the body parses; an unparsable body
	 * calls nothing.
	 */
	@Override
	public void getStatusNow(Object tag, String uid, final ResultCallBack<OfflineMsgResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getStatusNow(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				OfflineMsgResult bs = GsonUtil.jsonToBean(response.body(), OfflineMsgResult.class);
				if (bs != null) {
					resultCallBack.onSuccess(bs);
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same contract as getStatusNow but on the online-status endpoint. A non-null parse is
	 * delivered with no code check.
	 */
	@Override
	public void getOnlineStatusNow(Object tag, String uid, final ResultCallBack<OfflineMsgResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getOnlineStatusNow(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				OfflineMsgResult bs = GsonUtil.jsonToBean(response.body(), OfflineMsgResult.class);
				if (bs != null) {
					resultCallBack.onSuccess(bs);
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The search text is sent as given, even empty. The parsed result goes straight to onSuccess
	 * and may be null.
	 */
	@Override
	public void searchQickReplyList(Object tag, String search, final ResultCallBack<QuickReplyModelListResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("search", search);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.searchQickReplyList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				QuickReplyModelListResult bs = GsonUtil.jsonToBean(response.body(), QuickReplyModelListResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends uid and cid. The parsed conversation result is delivered without a code check.
	 */
	@Override
	public void queryConMsg(Object tag, String uid, String cid, final ResultCallBack<UserUserConversationModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryConMsg(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				UserUserConversationModelResult bs = GsonUtil.jsonToBean(response.body(), UserUserConversationModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Searches within one group: search and groupId are both sent, and the parsed answer is handed
	 * on as is.
	 */
	@Override
	public void secSearchReplyGroup(Object tag, String search, String groupId, final ResultCallBack<QuickReplyModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("search", search);
		map.put("groupId", groupId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.secSearchReplyGroup(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				QuickReplyModelResult bs = GsonUtil.jsonToBean(response.body(), QuickReplyModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Only uid is sent. The CidsModelResult parse result, possibly null, goes to onSuccess.
	 */
	@Override
	public void queryCids(Object tag, String uid, final ResultCallBack<CidsModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryCids(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				CidsModelResult bs = GsonUtil.jsonToBean(response.body(), CidsModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Uses the caller's map unchanged. The body is parsed by a dedicated GsonUtil routine for
	 * chat-message lists rather than the generic jsonToBean.
	 */
	@Override
	public void queryHistoryRecords(Object tag, Map<String, String> map,
									final ResultCallBack<ChatMessageListModelResult> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.queryHistoryRecords(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				ChatMessageListModelResult bs = GsonUtil.jsonToChatMessageListModelResult(response.body());
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends the top and sort flags. The success body is only written to the log.
	 */
	@Override
	public void sortSetting(Object tag, String topFlag, String sortFlag, final ResultCallBack<String> resultCallBack) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("topFlag", topFlag);
		map.put("sortFlag", sortFlag);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.sortSetting(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				LogUtils.i("sortSetting====返回值-----" + response.body());
			}
		});
	}

	/**
	 * No parameters; the list of service statuses is parsed by the caller's callback.
	 */
	@Override
	public void getServiceStatus(Object tag, AbsCallback<SobotResponse<List<ServiceStatus>>> resultCallBack) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getServiceStatus(), null, resultCallBack);
	}

	/**
	 * Sends uid and hands the parsed VisitCidsModelResult, possibly null, to onSuccess.
	 */
	@Override
	public void getVisitTrackCids(Object tag, String uid, final ResultCallBack<VisitCidsModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getVisitTrackCids(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				VisitCidsModelResult bs = GsonUtil.jsonToBean(response.body(), VisitCidsModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends cid and delivers the parsed visit trail without a code check.
	 */
	@Override
	public void getVisitTrackLogListByCid(Object tag, String cid, final ResultCallBack<VisitTrailModelResult> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getVisitTrackLogListByCid(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				VisitTrailModelResult bs = GsonUtil.jsonToBean(response.body(), VisitTrailModelResult.class);
				resultCallBack.onSuccess(bs);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The user id is sent under the key "id", not "userId". The typed SobotW2Response callback
	 * does the parsing.
	 */
	@Override
	public void getAppUserInfoByUserId(Object tag, String userId, final AbsCallback<SobotW2Response<SobotCustomerModel>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", userId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAppUserInfoByUserId(), map, resultCallback);
	}

	/**
	 * An empty body calls nothing. Any other body calls onSuccess when code is "1", even if data
	 * is null; unlike sessionLineChart, data is not required here.
	 */
	@Override
	public void getSessionSurvey(Object tag, String startDate, String endDate, final ResultCallBack<TalkStatisticBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getSessionSurvey(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					TalkStatisticBaseModel result = GsonUtil.jsonToBean(response.body(), TalkStatisticBaseModel.class);
					if (null != result && "1".equals(result.getCode())) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same contract as getSessionSurvey, with the satisfaction endpoint and model. A code of "1"
	 * is enough for success.
	 */
	@Override
	public void getSatisfaction(Object tag, String startDate, String endDate, final ResultCallBack<SatisfactionDegreeBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getSatisfaction(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					SatisfactionDegreeBaseModel result = GsonUtil.jsonToBean(response.body(), SatisfactionDegreeBaseModel.class);
					if (null != result && "1".equals(result.getCode())) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same pattern again: date range in, and success on code "1" without a data check.
	 */
	@Override
	public void getVsittrackSurvey(Object tag, String startDate, String endDate, final ResultCallBack<WorkQualityBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getVsittrackSurvey(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					WorkQualityBaseModel result = GsonUtil.jsonToBean(response.body(), WorkQualityBaseModel.class);
					if (null != result && "1".equals(result.getCode())) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Dates are formatted as yyyy-MM-dd in the default locale, so 5 March 2024 becomes
	 * "2024-03-05". A new SimpleDateFormat is created per call, which keeps calls independent,
	 * because the class is not thread-safe.
	 */
	@Override
	public void sessionLineChart(Object tag, Date startDate, Date endDate, int type, final ResultCallBack<SessionStatisticsBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		map.put("startDate", sdf.format(startDate));
		map.put("endDate", sdf.format(endDate));
		String itemName ;
		// type picks the series: 0 is totalValidCustomer, 1 totalValidSession, 2
		// totalSessionMessage and 3 queueSession. Any other value, for example 7, falls back to
		// totalValidCustomer.
		switch (type) {
			case 0:
				itemName = "totalValidCustomer";
				break;
			case 1:
				itemName = "totalValidSession";
				break;
			case 2:
				itemName = "totalSessionMessage";
				break;
			case 3:
				itemName = "queueSession";
				break;
			default:
				itemName = "totalValidCustomer";
				break;
		}
		map.put("itemName", itemName);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.sessionLineChart(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					SessionStatisticsBaseModel result = GsonUtil.jsonToBean(response.body(), SessionStatisticsBaseModel.class);
					// Unlike the survey calls, this parser also requires non-null data before
					// onSuccess.
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends no parameters. Success needs code "1" and data; an empty body calls nothing.
	 */
	@Override
	public void getOnceData(Object tag, final ResultCallBack<OnLineMonitorBaseModel> resultCallback) {
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getOnceData(), null, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					OnLineMonitorBaseModel result = GsonUtil.jsonToBean(response.body(), OnLineMonitorBaseModel.class);
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same date formatting as sessionLineChart. type 1 selects queueSession, and 0 or any other
	 * value selects robotValidSession.
	 */
	@Override
	public void sessionPie(Object tag, Date startDate, Date endDate, int type, final ResultCallBack<PieDataBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		map.put("startDate", sdf.format(startDate));
		map.put("endDate", sdf.format(endDate));
		String itemName;
		switch (type) {
			case 0:
				itemName = "robotValidSession";
				break;
			case 1:
				itemName = "queueSession";
				break;
			default:
				itemName = "robotValidSession";
				break;
		}
		map.put("itemName", itemName);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.sessionPie(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					PieDataBaseModel result = GsonUtil.jsonToBean(response.body(), PieDataBaseModel.class);
					// Success needs code "1" and non-null data; otherwise the server msg, or ""
					// for an unparsable body, is reported.
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Date strings are passed through unformatted. Success requires code "1" and data; an empty
	 * body calls nothing.
	 */
	@Override
	public void monitoringSurvey(Object tag, String startDate, String endDate, final ResultCallBack<MonitoringSurveyBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.monitoringSurvey(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					MonitoringSurveyBaseModel result = GsonUtil.jsonToBean(response.body(), MonitoringSurveyBaseModel.class);
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same contract as monitoringSurvey on the line-chart endpoint.
	 */
	@Override
	public void monitoringLineChart(Object tag, String startDate, String endDate, final ResultCallBack<EffectiveTalkTimeBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.monitoringLineChart(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					EffectiveTalkTimeBaseModel result = GsonUtil.jsonToBean(response.body(), EffectiveTalkTimeBaseModel.class);
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same contract again, with the robot statistics model.
	 */
	@Override
	public void robotSurvey(Object tag, String startDate, String endDate, final ResultCallBack<RobotSurveyBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.robotSurvey(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					RobotSurveyBaseModel result = GsonUtil.jsonToBean(response.body(), RobotSurveyBaseModel.class);
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The only statistics call here that also reports an empty body, through onFailure with "", so
	 * the caller is always answered once.
	 */
	@Override
	public void orderSurvey(Object tag, String startDate, String endDate, final ResultCallBack<OrderSurveyBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		String url = BaseUrl.Url.orderSurvey();
		HttpUtilsTools.getDataWithHeader(tag, mContext, url, map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					OrderSurveyBaseModel result = GsonUtil.jsonToBean(response.body(), OrderSurveyBaseModel.class);
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				} else {
					resultCallback.onFailure(new RuntimeException(), "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The body is a retCode envelope whose item holds an object with a data field. It is unwrapped
	 * twice: fastjson getString returns nested objects as JSON text, so
	 * {"retCode":"000000","item":{"data":{...}}} gives the item text, then the data text, and that
	 * text is parsed into CallMonitoringNewModel.
	 */
	@Override
	public void callMonitoringDataNew(Object tag, final ResultCallBack<CallMonitoringNewModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.callMonitoringDataNew(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					String bodyStr = response.body();
					try {
						JSONObject jsonObject = JSONObject.parseObject(bodyStr);
						String retCode = jsonObject.getString("retCode");
						String retMsg = jsonObject.getString("retMsg");
						String content = jsonObject.getString("item");

						// bodyStr cannot be null here because the body was checked non-empty. The
						// retCode alone decides between success, server error with retMsg, and the
						// generic network text when retCode is missing.
						if (null != bodyStr && !TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {

							JSONObject data = JSONObject.parseObject(content);

							String callData = data.getString("data");

							CallMonitoringNewModel result = GsonUtil.jsonToBean(callData, CallMonitoringNewModel.class);
							// A data field that does not parse leaves result null, and no callback
							// runs in that case.
							if (result != null) {
								resultCallback.onSuccess(result);
							}
						} else if (null != bodyStr && !TextUtils.isEmpty(retCode)) {
							resultCallback.onFailure(new Exception(), retMsg);
						} else {
							resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
						}
					} catch (Exception e) {
						resultCallback.onFailure((Exception) response.getException(), "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends no parameters. The answer's item is an Integer, parsed by the caller's JsonCallback.
	 */
	@Override
	public void appAgentLoginModel(Object tag, JsonCallback<SobotW2Response<Integer>> resultCallback) {
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.appAgentLoginModel(), null, resultCallback);
	}

	/**
	 * groupId and serviceId are sent empty, so the report is not narrowed to a group or an agent;
	 * only modelFlag varies.
	 */
	@Override
	public void getAppCallStaffGroupReport(Object tag, int modelFlag, final ResultCallBack<List<SeatMonitorModel>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupId", "");
		map.put("serviceId", "");
		map.put("modelFlag", modelFlag + "");
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getAppCallStaffGroupReport(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				LogUtils.i("getAppCallStaffGroupReport--->" + response.body());
				if (!TextUtils.isEmpty(response.body())) {
					String bodyStr = response.body();

					// This parse is not inside a try, so a non-JSON body throws inside the OkGo
					// callback instead of reaching onFailure.
					JSONObject jsonObject = JSONObject.parseObject(bodyStr);
					String retCode = jsonObject.getString("retCode");
					String retMsg = jsonObject.getString("retMsg");
					String content = jsonObject.getString("item");

					if (null != bodyStr && !TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {
						// 返回数据处理
						List<SeatMonitorModel> result = new Gson().fromJson(content, new TypeToken<List<SeatMonitorModel>>() {
						}.getType());
						// A null list, for example when item is absent, calls no callback.
						if (result != null) {
							resultCallback.onSuccess(result);
						}
					} else if (null != bodyStr && !TextUtils.isEmpty(retCode)) {
						resultCallback.onFailure(new Exception(), retMsg);
					} else {
						resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The call-center endpoints drop the "/text/" path segment, so a URL like host/text/x becomes
	 * host/x. The payload is read from the "info" field rather than "item".
	 */
	@Override
	public void callSurvey(Object tag, String startDate, String endDate, String companyId, final ResultCallBack<ConversationMonitorModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("companyId", companyId);
		String url = BaseUrl.Url.callSurvey().replace("/text/", "/");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, url, map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					String bodyStr = response.body();
					try {
						JSONObject jsonObject = JSONObject.parseObject(bodyStr);
						String retCode = jsonObject.getString("retCode");
						String retMsg = jsonObject.getString("retMsg");
						String content = jsonObject.getString("info");

						// Every outcome calls back exactly once: success with the model, retMsg
						// for a non-success retCode, and the generic network text for a missing
						// retCode, a null model, a parse exception or an empty body.
						if (null != bodyStr && !TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {

							ConversationMonitorModel result = GsonUtil.jsonToBean(content, ConversationMonitorModel.class);
							if (result != null) {
								resultCallback.onSuccess(result);
							} else {
								resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
							}
						} else if (null != bodyStr && !TextUtils.isEmpty(retCode)) {
							resultCallback.onFailure(new Exception(), retMsg);
						} else {
							resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
						}
					} catch (Exception e) {
						resultCallback.onFailure(e, SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
					}
				} else {
					resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same structure as callSurvey: the "/text/" segment is removed, and the satisfaction model is
	 * read from "info".
	 */
	@Override
	public void callSatisfactionData(Object tag, String startDate, String endDate, String companyId, final ResultCallBack<CallSatisfactionMonitorModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("companyId", companyId);
		// The replace acts on every "/text/" occurrence in the URL, not only the first.
		String url = BaseUrl.Url.callSatisfactionData().replace("/text/", "/");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, url, map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					String bodyStr = response.body();
					try {
						JSONObject jsonObject = JSONObject.parseObject(bodyStr);
						String retCode = jsonObject.getString("retCode");
						String retMsg = jsonObject.getString("retMsg");
						String content = jsonObject.getString("info");

						if (null != bodyStr && !TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {

							CallSatisfactionMonitorModel result = GsonUtil.jsonToBean(content, CallSatisfactionMonitorModel.class);
							if (result != null) {
								resultCallback.onSuccess(result);
							} else {
								resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
							}
						} else if (null != bodyStr && !TextUtils.isEmpty(retCode)) {
							resultCallback.onFailure(new Exception(), retMsg);
						} else {
							resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
						}
					} catch (Exception e) {
						resultCallback.onFailure(e, SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
					}
				} else {
					resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Dates are formatted yyyy-MM-dd as in sessionLineChart, and the "/text/" segment is removed
	 * as in callSurvey. The series comes from the "items" array and is parsed with a Gson
	 * TypeToken for the generic list.
	 */
	@Override
	public void callLineChart(Object tag, Date startDate, Date endDate, String companyId, final ResultCallBack<List<CallLineChartModel>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		map.put("startDate", sdf.format(startDate));
		map.put("endDate", sdf.format(endDate));
		map.put("companyId", companyId);
		String url = BaseUrl.Url.callLineChart().replace("/text/", "/");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, url, map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					String bodyStr = response.body();
					try {
						JSONObject jsonObject = JSONObject.parseObject(bodyStr);
						String retCode = jsonObject.getString("retCode");
						String retMsg = jsonObject.getString("retMsg");
						String content = jsonObject.getString("items");

						if (null != bodyStr && !TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {

							// 返回数据处理
							List<CallLineChartModel> result = new Gson().fromJson(content, new TypeToken<List<CallLineChartModel>>() {
							}.getType());
							// A null list calls nothing. A parse exception reports the exception
							// with an empty message.
							if (result != null) {
								resultCallback.onSuccess(result);
							}
						} else if (null != bodyStr && !TextUtils.isEmpty(retCode)) {
							resultCallback.onFailure(new Exception(), retMsg);
						} else {
							resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
						}
					} catch (Exception e) {
						resultCallback.onFailure(e, "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends staffId. Success needs code "1" and data, and an empty body is reported as a failure
	 * with "".
	 */
	@Override
	public void staffDetailSurvey(Object tag, String staffId, final ResultCallBack<StaffDetailBaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("staffId", staffId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.staffDetailSurvey(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					StaffDetailBaseModel result = GsonUtil.jsonToBean(response.body(), StaffDetailBaseModel.class);
					if (null != result && "1".equals(result.getCode()) && result.getData() != null) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				} else {
					resultCallback.onFailure(new RuntimeException(), "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * The caller's serviceId is sent under the key staffId. Both startDate and endDate are set to
	 * the current day, so the report always covers today only, for example "2024-03-05" to
	 * "2024-03-05".
	 */
	@Override
	public void callStaffDetailSurvey(Object tag, String companyId, String serviceId, final ResultCallBack<SeatDetailModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("companyId", companyId);
		map.put("staffId", serviceId);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		map.put("startDate", format.format(Calendar.getInstance().getTime()));
		map.put("endDate", format.format(Calendar.getInstance().getTime()));
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.callStaffDetailSurvey(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					String bodyStr = response.body();
					// No try surrounds this parse; the item field is read from the retCode
					// envelope.
					JSONObject jsonObject = JSONObject.parseObject(bodyStr);
					String retCode = jsonObject.getString("retCode");
					String retMsg = jsonObject.getString("retMsg");
					String content = jsonObject.getString("item");

					if (null != bodyStr && !TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {

						SeatDetailModel result = GsonUtil.jsonToBean(content, SeatDetailModel.class);
						if (result != null) {
							resultCallback.onSuccess(result);
						} else {
							resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
						}
					} else if (null != bodyStr && !TextUtils.isEmpty(retCode)) {
						resultCallback.onFailure(new Exception(), retMsg);
					} else {
						resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
					}
				} else {
					resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Success uses the code field of BaseModel and requires "1". An empty body calls nothing.
	 */
	@Override
	public void offlineAdmin(Object tag, String adminId, final ResultCallBack<BaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("adminId", adminId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.offlineAdmin(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					BaseModel result = GsonUtil.jsonToBean(response.body(), BaseModel.class);
					if (null != result && "1".equals(result.getCode())) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}


	/**
	 * Unlike offlineAdmin, this endpoint is judged by retCode against RESULT_SUCCESS_CODE, and
	 * failures report retMsg. The parameter key is spelled "agentSatus" exactly as the server
	 * expects it here.
	 */
	@Override
	public void callUpdateStatus(Object tag, String flag, String serviceEmail, String serviceId, String agentSatus, final ResultCallBack<BaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", flag);
		map.put("serviceEmail", serviceEmail);
		map.put("serviceId", serviceId);
		map.put("agentSatus", agentSatus);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.callUpdateStatus(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					BaseModel result = GsonUtil.jsonToBean(response.body(), BaseModel.class);
					if (null != result && RESULT_SUCCESS_CODE.equals(result.getRetCode())) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getRetMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Same envelope handling as callUpdateStatus: retCode decides, retMsg explains, and an empty
	 * body calls nothing.
	 */
	@Override
	public void callAgentForceLoginOut(Object tag, String serviceEmail, String serviceId, final ResultCallBack<BaseModel> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("serviceEmail", serviceEmail);
		map.put("serviceId", serviceId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.callAgentForceLoginOut(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!TextUtils.isEmpty(response.body())) {
					BaseModel result = GsonUtil.jsonToBean(response.body(), BaseModel.class);
					if (null != result && RESULT_SUCCESS_CODE.equals(result.getRetCode())) {
						resultCallback.onSuccess(result);
					} else {
						resultCallback.onFailure(new RuntimeException(), result != null ? result.getRetMsg() : "");
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallback.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Dates are formatted yyyy-MM-dd in the default locale. The caller's callback parses the list
	 * of ticket sources.
	 */
	@Override
	public void orderSurveyStatis(Object tag, Date startDate, Date endDate, final AbsCallback<SobotResponse<SobotItemsModel<WorkOrderFrom>>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		map.put("startDate", sdf.format(startDate));
		map.put("endDate", sdf.format(endDate));
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.orderSurveyStatis(), map, resultCallback);
	}

	/**
	 * Sends the message id with its uid and cid. The CommonModel answer goes to the caller's
	 * callback.
	 */
	@Override
	public void revokeMsg(Object tag, String msgId, String uid, String cid, AbsCallback<SobotResponse<CommonModel>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msgId", msgId);
		map.put("uid", uid);
		map.put("cid", cid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.revokeMsg(), map, resultCallback);
	}

	/**
	 * flag is always "1". customerId is the only value that varies.
	 */
	@Override
	public void getUserCorrespondTicketInfo(Object tag, String customerId, AbsCallback<SobotW2Response<TicketTimeModel>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("customerId", customerId);
		map.put("flag", "1");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getUserCorrespondTicketInfo(), map, resultCallback);
	}

	/**
	 * Requests notifications of types "1,2,7" sorted with sortFlag "1", filtered by readFlag. Both
	 * "1" and RESULT_SUCCESS_CODE count as success, but a success with null items calls nothing.
	 */
	@Override
	public void queryAppMsgInfoList(Object tag, String msgTypes, String readFlag, final ResultCallBack<List<MsgNotification>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msgTypes", "1,2,7");
		map.put("readFlag", readFlag);
		map.put("sortFlag", "1");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.queryAppMsgInfoList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {

				SobotWSimpleResponse<MsgNotification> mResult = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotWSimpleResponse<MsgNotification>>() {
				}.getType());
				if (mResult != null && !TextUtils.isEmpty(mResult.getRetCode())
						&& ("1".equals(mResult.getRetCode()) || RESULT_SUCCESS_CODE.equals(mResult.getRetCode()))) {
					if (mResult.getItems() != null) {
						resultCallback.onSuccess(mResult.getItems());
					}
				} else if (mResult != null && !TextUtils.isEmpty(mResult.getRetCode())) {
					// For retCode "999998" the code string itself is passed as the message instead
					// of retMsg, so the caller can compare it literally; other codes pass retMsg.
					if ("999998".equals(mResult.getRetCode())) {
						resultCallback.onFailure(new Exception(), mResult.retCode);
					} else {
						resultCallback.onFailure(new Exception(), mResult.retMsg);
					}
				} else {
					resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}
		});
	}

	/**
	 * Sends msgId. The untyped SobotWResponse callback parses the answer.
	 */
	@Override
	public void updateAppCusMsgLogInfo(Object tag, String msgId, final AbsCallback<SobotWResponse> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msgId", msgId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.updateAppCusMsgLogInfo(), map, resultCallback);
	}

	/**
	 * The password is sent exactly as passed, with no encoding here.
	 */
	@Override
	public void getServicePwdCheckPwd(Object tag, String loginUser, String loginPwd, final AbsCallback<SobotWResponse> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginUser", loginUser);
		map.put("loginPwd", loginPwd);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getServicePwdCheckPwd(), map, resultCallback);
	}

	/**
	 * Builds the user record as a JSON body. id is included only when non-empty, so an empty id
	 * makes the server treat the record as new. The avatar from getFace is sent under both "img"
	 * and "face".
	 */
	@Override
	public void addOrUpdateAppUserInfo(Object tag, WorkOrderUser user, String acceseToken, final ResultCallBack<WorkOrderUser> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		if (SobotStringUtils.isNoEmpty(user.getId())) {
			map.put("id", user.getId());
		}
		map.put("partnerId", user.getPartnerId());
		map.put("img", user.getFace());
		map.put("face", user.getFace());
		map.put("nick", user.getNick());
		map.put("uname", user.getUname());
		map.put("source", user.getSource() + "");
		map.put("isVip", user.getIsVip());
		map.put("vipLevel", user.getVipLevel());
		map.put("email", user.getEmail());
		map.put("tel", user.getTel());
		map.put("enterpriseName", user.getEnterpriseName());
		map.put("enterpriseId", user.getEnterpriseId());
		map.put("countryId", user.getCountryId());
		map.put("countryName", user.getCountryName());
		map.put("proviceId", user.getProviceId());
		map.put("proviceName", user.getProviceName());
		map.put("cityId", user.getCityId());
		map.put("cityName", user.getCityName());
		map.put("areaId", user.getAreaId());
		map.put("areaName", user.getAreaName());
		map.put("qq", user.getQq());
		map.put("wx", user.getWx());
		map.put("remark", user.getRemark());
		map.put("customFields", user.getCustomFields());
		map.put("visitorIds", user.getVisitorIds());
		map.put("sex",user.getSex()+"");
		map.put("liableServiceId", user.getLiableServiceId());
		// The string map becomes an org.json object, so every value is sent as a JSON string, and
		// sex and source are stringified first.
		org.json.JSONObject obj = new org.json.JSONObject(map);
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.addOrUpdadateAppUserInfo(), obj, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				try {
					JSONObject obj = JSONObject.parseObject(response.body());
					// A missing retCode makes this line throw a NullPointerException, which the
					// catch below turns into a failure.
					if (obj.getString("retCode").equals(RESULT_SUCCESS_CODE)) {
						SobotW4Response<WorkOrderUser> mResult = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotW4Response<WorkOrderUser>>() {
						}.getType());
						if (mResult != null) {
							// totalCount 0 means no conflicting record, so the saved item is the
							// result.
							if (mResult.totalCount == 0) {
								resultCallback.onSuccess(mResult.item);
							} else if (mResult.items != null && mResult.items.length > 0) {
								// When conflicts are listed, the first one's fieldType picks the
								// message key. For example fieldType 0 gives "app_emil_repeat",
								// and any other value gives "app_phone_repeat". These are lookup
								// keys, not display text.
								int fieldType = mResult.items[0].getIntValue("fieldType");
								if (fieldType == 0) {
									resultCallback.onFailure(new Exception(), "app_emil_repeat");
								} else {
									resultCallback.onFailure(new Exception(), "app_phone_repeat");
								}
							} else {
								// A conflict without items falls back to the user's own type: 1
								// reports a phone duplicate and 2 an email duplicate. Other types,
								// or a null item, call nothing.
								if (mResult.item != null) {
									if (user.getType() == 1) {
										resultCallback.onFailure(new Exception(), "app_phone_repeat");
									} else if (user.getType() == 2) {
										resultCallback.onFailure(new Exception(), "app_emil_repeat");
									}
								}
							}
						} else {
							resultCallback.onFailure(new Exception(), "");
						}
					} else {
						resultCallback.onFailure(new Exception(), obj.getString("retMsg"));
					}
				} catch (Exception e) {
					resultCallback.onFailure(new Exception(), obj.optString("retMsg", ""));
				}
			}
		});
	}

	/**
	 * The id is sent as userId and visitorIds as visitorId. Success accepts retCode "1" or
	 * RESULT_SUCCESS_CODE, and a success with null items calls nothing.
	 */
	@Override
	public void getAppCustomerContactRecord(Object tag, int pageNo, int pageSize, String id, String tel, String visitorIds, final ResultCallBack<List<ContactRecord>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		map.put("userId", id);
		map.put("tel", tel);
		map.put("visitorId", visitorIds);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getAppCustomerContactRecord(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {

				SobotWSimpleResponse<ContactRecord> mResult = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotWSimpleResponse<ContactRecord>>() {
				}.getType());
				if (mResult != null && !TextUtils.isEmpty(mResult.getRetCode())
						&& ("1".equals(mResult.getRetCode()) || RESULT_SUCCESS_CODE.equals(mResult.getRetCode()))) {
					if (mResult.getItems() != null) {
						resultCallback.onSuccess(mResult.getItems());
					}
				} else if (mResult != null && !TextUtils.isEmpty(mResult.getRetCode())) {
					resultCallback.onFailure(new Exception(), mResult.getRetMsg());
				} else {
					resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}

			@Override
			public void onError(Response<String> response) {
				// Transport errors do not call super.onError and always report the generic network
				// text rather than the OkGo message.
				resultCallback.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
			}
		});
	}

	/**
	 * Both filters are passed through. The caller's callback parses the field configuration list.
	 */
	@Override
	public void getAppCusFieldConfigInfoList(Object tag, String operateType, String openFlag, final AbsCallback<SobotResponse<CusFieldConfigList>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("operateType", operateType);
		map.put("openFlag", openFlag);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAppCusFieldConfigInfoList(), map, resultCallback);
	}

	/**
	 * Sends no parameters; the level options come back as a SobotWResponse list.
	 */
	@Override
	public void getAppUserLevelDataInfo(Object tag, final AbsCallback<SobotWResponse<List<CusFieldDataInfoList>>> resultCallback) {
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAppUserLevelDataInfo(), null, resultCallback);
	}

	/**
	 * The query text is sent as searchValue, and paging and searchType are turned into strings.
	 */
	@Override
	public void getAppEnterpriseList(Object tag, WorkOrderUserList param, final AbsCallback<SobotWResponse<List<EnterPriseModel>>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", param.getPageNo() + "");
		map.put("pageSize", param.getPageSize() + "");
		map.put("searchValue", param.getQueryContent());
		map.put("searchType", param.getSearchType() + "");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAppEnterpriseList(), map, resultCallback);
	}

	/**
	 * dictCode "1028" and modelFlag "2" are fixed, so this call takes no input besides the tag.
	 */
	@Override
	public void getCallServiceStatus(Object tag, final AbsCallback<SobotCall3Response<CallCenterStatus>> resultCallback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("dictCode", "1028");
		map.put("modelFlag", "2");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getCallServiceStatus(), map, resultCallback);
	}

	/**
	 * warnTop is always "1". groupId, staffId and warnStatus are optional filters added only when
	 * non-empty.
	 */
	@Override
    public void querySessionList(Object tag, WorkOrderUserList param, AbsCallback<SobotCall2Response<TalkSessionAlertNumModel, List<TalkSessionAlertModel>>> resultCallBack) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", param.getPageNo() + "");
        map.put("pageSize", param.getPageSize() + "");
		map.put("warnTop", "1");
		if (!TextUtils.isEmpty(param.getGroupId())) {
			map.put("groupId", param.getGroupId());
		}
        if (!TextUtils.isEmpty(param.getStaffId())) {
            map.put("staffId", param.getStaffId());
        }
        if (!TextUtils.isEmpty(param.getWarnStatus())) {
            map.put("warnStatus", param.getWarnStatus());
        }
        HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.querySessionList(), map, resultCallBack);
    }

    /**
     * Sends cid, staffId and visitorId. The caller's untyped SobotWResponse callback receives the
     * answer.
     */
    @Override
    public void activeRecept(Object tag, String cid, String staffId, String visitorId, final AbsCallback<SobotWResponse> resultCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("staffId", staffId);
        map.put("visitorId", visitorId);
        HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.activeRecept(), map, resultCallback);
    }

	/**
	 * Only userId is sent. The caller's callback parses the UserInfoModel.
	 */
	@Override
	public void getUserInfo(Object tag, String userId, AbsCallback<SobotResponse<UserInfoModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getUserInfo(), map, resultCallBack);
	}

	@Override
	public void getUserRuleInfo(Object tag, String userId, AbsCallback<SobotResponse<UserRuleInfoModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getUserInfo(), map, resultCallBack);
	}

	/**
	 * The request goes to the public forward endpoint, with the real target path passed as the
	 * "url" parameter and companyId alongside it.
	 */
	@Override
	public void getParamByCompanyId(Object tag, String companyId,final ResultCallBack<CompanyInfoModel> resultCallBack) {
		String url = BaseUrl.Url.publicForward();
		Map<String, String> map = new HashMap<String, String>();
		map.put("companyId", companyId);
		map.put("url", BaseUrl.Url.getParamByCompanyIdHK());
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, url, map, new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				SobotW2Response<CompanyInfoModel> mResult = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotW2Response<CompanyInfoModel>>() {
				}.getType());
				// Success accepts "1" or RESULT_SUCCESS_CODE and needs a non-null item; a success
				// without an item calls nothing. Any other retCode is reported with the code
				// string as the message.
				if (mResult != null && !TextUtils.isEmpty(mResult.getRetCode())
						&& ("1".equals(mResult.getRetCode()) || RESULT_SUCCESS_CODE.equals(mResult.getRetCode()))) {
					if (mResult.getItem() != null) {
						resultCallBack.onSuccess(mResult.getItem());
					}
				} else if (mResult != null && !TextUtils.isEmpty(mResult.getRetCode())) {
					if ("999998".equals(mResult.getRetCode())) {
						resultCallBack.onFailure(new Exception(), mResult.retCode);
					} else {
						resultCallBack.onFailure(new Exception(), mResult.retCode);
					}
				} else {
					resultCallBack.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}
		});
	}

	/**
	 * A null locale sends empty applanguage and appcountry values. Otherwise it sends the language
	 * and country codes, such as "en" and "US".
	 */
	@Override
	public void checkServiceAccount(Object tag, String loginUser, Locale locale, final ResultCallBack<List<HostModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginUser", loginUser);
		if (locale != null) {
			map.put("applanguage", locale.getLanguage());
			map.put("appcountry", locale.getCountry());
		} else {
			map.put("applanguage", "");
			map.put("appcountry", "");
		}
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.checkServiceAccountNew(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotItemsModel<HostModel> baseModel =
						SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotItemsModel<HostModel>>() {
						}.getType());
				// Success accepts RESULT_SUCCESS_CODE or a literal success text in retCode. Null
				// items yield an empty list rather than a failure.
				if (null != baseModel && (RESULT_SUCCESS_CODE.equals(baseModel.getRetCode()) || "操作成功".equals(baseModel.getRetCode()))) {
					// drop entries whose host is already in the list
					List<HostModel> newHostList = new ArrayList<>();
					if (baseModel.getItems() != null) {
						// Keeps the first entry for each host and preserves order, so hosts [a, b,
						// a] give [a, b]. Each item's host must be non-null, because equals is
						// called on it.
						for (int i = 0; i < baseModel.getItems().size(); i++) {
							boolean adds = false;
							for (int j = 0; j < newHostList.size(); j++) {
								if (baseModel.getItems().get(i).getHost().equals(newHostList.get(j).getHost())) {
									adds = true;
								}
							}
							if (!adds) {
								newHostList.add(baseModel.getItems().get(i));
							}
						}
					}
					resultCallBack.onSuccess(newHostList);
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends no parameters. The summary settings are delivered when code is "200", the convention
	 * of this endpoint family, unlike the "1" used elsewhere.
	 */
	@Override
	public void getSummaryConfig(Object tag, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getSummaryConfig(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseModel bs = BaseModel.fromJson(response.body(), ServiceSummaryConfigModel.class);
				if (bs != null && "200".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends planType. lm is used without a null check, so fromJson must return an object, and a
	 * failure reports the model's reason.
	 */
	@Override
	public void getSummaryClassifies(Object tag, String planType, String classifyParentId, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("planType", planType);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getSummaryClassifies(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				ServiceSummaryClassifiesListModel lm = ServiceSummaryClassifiesListModel.fromJson(response.body());
				if ("200".equals(lm.getCode())) {
					resultCallBack.onSuccess(lm.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), lm.getReason());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Paging goes in a JSON body rather than a form. The put calls take plain ints, and a
	 * JSONException is only printed.
	 */
	@Override
	public void getSummaryTemplates(Object tag, int currPage, int pageSize, final ResultCallBack resultCallBack) {
		org.json.JSONObject object = new org.json.JSONObject();
		try {
			object.put("currPage", currPage);
			object.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.getSummaryTemplates(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// Success needs code "200". The data holds the template page model.
				BaseModel bs = BaseModel.fromJson(response.body(), ServiceSummaryTemplateListModel.class);
				if (bs != null && "200".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Builds a list of CusFieldConfig from the "items" array. Each item's option list, when
	 * present, is attached to its config. The list is always delivered: it is empty when items is
	 * missing, and it holds only the entries parsed so far if a JSONException stops the loop.
	 */
	@Override
	public void getSummaryTemplatesCusField(Object tag, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getCustomField(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				List<CusFieldConfig> cusFieldConfigList = new ArrayList<>();
				try {
					org.json.JSONObject data = new org.json.JSONObject(response.body());
					if (data.has("items") && !data.isNull("items")) {
						JSONArray itemList = data.getJSONArray("items");
						for (int i = 0; i < itemList.length(); i++) {
							// Each array element is turned back into text and parsed on its own
							// into the wrapper model.
							ServiceSummaryCusFieldModel summaryCusFieldModel = GsonUtil.jsonToBean(String.valueOf(itemList.get(i)), ServiceSummaryCusFieldModel.class);
							CusFieldConfig cusFieldConfig = summaryCusFieldModel.getCusFieldConfig();
							if (summaryCusFieldModel.getCusFieldDataInfoList() != null) {
								cusFieldConfig.setCusFieldDataInfoList(summaryCusFieldModel.getCusFieldDataInfoList());
							}
							cusFieldConfigList.add(cusFieldConfig);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resultCallBack.onSuccess(cusFieldConfigList);
			}
		});
	}

	/**
	 * All fourteen summary fields are sent as a form through getDataWithFrom. The map is logged
	 * first, and success needs code "1".
	 */
	@Override
	public void submitServiceSummary(Object tag, ServiceSummaryModel model, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", model.getCid());
		map.put("companyId", model.getCompanyId());
		map.put("visitorId", model.getVisitorId());
		map.put("summaryHandleProgress", model.getSummaryHandleProgress());
		map.put("summaryTemplateId", model.getSummaryTemplateId());
		map.put("summaryTemplateName", model.getSummaryTemplateName());
		map.put("summaryClassifyCodes", model.getSummaryClassifyCodes());
		map.put("summaryClassifyNames", model.getSummaryClassifyNames());
		map.put("summaryClassifyIds", model.getSummaryClassifyIds());
		map.put("summaryRemark", model.getSummaryRemark());
		map.put("createAgentId", model.getCreateAgentId());
		map.put("updateAgentId", model.getUpdateAgentId());
		map.put("summaryHandleProgressName", model.getSummaryHandleProgressName());
		map.put("customerFieldStr", model.getCustomerFieldStr());
		LogUtils.d(map.toString());
		HttpUtilsTools.getDataWithFrom(tag, mContext, BaseUrl.Url.serviceSummarySubmit(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseModel bs = BaseModel.fromJson(response.body(), CommonModelResult.class);
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs);
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends no parameters; the caller's callback parses the agent status info.
	 */
	@Override
	public void getAdminInfo(Object tag, AbsCallback<SobotResponse<AdminStatusInfoModel>> resultCallBack) {
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAdminInfo(), null, resultCallBack);
	}

	/**
	 * Sends cid and pid. On code "1" the ServiceSummaryModel from data is delivered, not the
	 * envelope.
	 */
	@Override
	public void getServiceSummary(Object tag, String cid, String pid, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("pid", pid);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getServiceSummary(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseModel bs = BaseModel.fromJson(response.body(), ServiceSummaryModel.class);
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends no parameters. The BaseListCode data list is delivered on code "1".
	 */
	@Override
	public void getRobotList(Object tag, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getRobotList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseListCode<CusRobotConfigModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<BaseListCode<CusRobotConfigModel>>() {
				}.getType());
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}
		});
	}

	/**
	 * All four search values are sent, even when null. The robot answers come back as a data list
	 * on code "1".
	 */
	@Override
	public void robotDocSearch(Object tag, String question, String robotIds, String docId, String visitorId, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("question", question);
		map.put("robotIds", robotIds);
		map.put("docId", docId);
		map.put("visitorId", visitorId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.robotDocSearch(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseListCode<SmartReplyRobotDataModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<BaseListCode<SmartReplyRobotDataModel>>() {
				}.getType());
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Only docId is sent; the document model is taken from data on code "1".
	 */
	@Override
	public void docInfo(Object tag, String docId, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("docId", docId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.docInfo(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseCode<SmartReplyDocInfosModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<BaseCode<SmartReplyDocInfosModel>>() {
				}.getType());
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * params is turned into JSON text with Gson and then read back into an org.json object,
	 * because the JSON helper takes that type. A null params map becomes an empty object {}.
	 */
	@Override
	public void innerDocSearch(Object tag, Map params, final ResultCallBack resultCallBack) {
		String str = SobotGsonUtil.beanToJson(params == null ? new HashMap<String, Object>() : params);
		org.json.JSONObject jobject = null;
		try {
			jobject = new org.json.JSONObject(str);
		} catch (Exception e) {
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.innerDocSearch(), jobject, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// The inner-document answers are delivered as a data list on code "1".
				BaseListCode<SmartReplyInterDataModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<BaseListCode<SmartReplyInterDataModel>>() {
				}.getType());
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Sends no parameters; the type list is delivered from data on code "1".
	 */
	@Override
	public void innerTypeList(Object tag, final ResultCallBack resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.innerTypeList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				BaseListCode<InnerTypeListModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<BaseListCode<InnerTypeListModel>>() {
				}.getType());
				if (bs != null && "1".equals(bs.getCode())) {
					resultCallBack.onSuccess(bs.getData());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}
		});
	}

	/**
	 * The first step of a place chain: countries, then provinces by countryId, then cities by
	 * provinceId, then areas by cityId. Each step delivers items on retCode "000000", which is the
	 * same value as RESULT_SUCCESS_CODE.
	 */
	@Override
	public void getCountryList(Object tag, final ResultCallBack<List<CountryModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getCountryList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotItemsModel<CountryModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotItemsModel<CountryModel>>() {
				}.getType());
				if (bs != null && "000000".equals(bs.getRetCode())) {
					resultCallBack.onSuccess(bs.getItems());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}
		});
	}

	/**
	 * Sends countryId; the provinces of that country come back as items.
	 */
	@Override
	public void getProvinceListByCountryId(Object tag, String countryId, final ResultCallBack<List<ProvinceModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("countryId", countryId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getProvinceListByCountryId(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotItemsModel<ProvinceModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotItemsModel<ProvinceModel>>() {
				}.getType());
				if (bs != null && "000000".equals(bs.getRetCode())) {
					resultCallBack.onSuccess(bs.getItems());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}
		});
	}

	/**
	 * Sends provinceId; the cities come back as items.
	 */
	@Override
	public void getCityList(Object tag, String provinceId, final ResultCallBack<List<CityModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("provinceId", provinceId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getCityList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotItemsModel<CityModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotItemsModel<CityModel>>() {
				}.getType());
				if (bs != null && "000000".equals(bs.getRetCode())) {
					resultCallBack.onSuccess(bs.getItems());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}
		});
	}

	/**
	 * Sends cityId; the areas come back as items.
	 */
	@Override
	public void getAreaList(Object tag, String cityId, final ResultCallBack<List<AreaModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityId", cityId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAreaList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotItemsModel<AreaModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotItemsModel<AreaModel>>() {
				}.getType());
				if (bs != null && "000000".equals(bs.getRetCode())) {
					resultCallBack.onSuccess(bs.getItems());
				} else {
					resultCallBack.onFailure((Exception) response.getException(), response.message());
				}
			}
		});
	}

	/**
	 * readMsgs stays a JSONArray inside the JSON body, so the server receives a real array rather
	 * than its text.
	 */
	@Override
	public void markRead(Object tag, String uid, JSONArray readMsgs, final AbsCallback resultCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("readMsgs", readMsgs);
		org.json.JSONObject obj = new org.json.JSONObject(map);
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.markRead(), obj, resultCallBack);
	}

	/**
	 * The password is encoded with SobotEncryptionUtil before sending. Success delivers an empty
	 * string, and a null body calls nothing.
	 */
	@Override
	public void sendVerifyCode(Object tag, String email, String pwd, final ResultCallBack<String> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", email);
		map.put("pwd", SobotEncryptionUtil.encode(pwd));
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.sendVerifyCode(), map, new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				if (response.body() != null) {
					String bodyStr = response.body();
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(bodyStr);
						String retCode = jsonObject.optString("retCode", "");
						String retMsg = jsonObject.optString("retMsg", "");

						if (!TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {
							resultCallBack.onSuccess("");
						} else {
							resultCallBack.onFailure(new Exception(), retMsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						resultCallBack.onFailure(new Exception(), "");
					}
				}
			}
		});
	}

	/**
	 * The caller builds the JSON body. Success takes the data field, and every other outcome
	 * reports "".
	 */
	@Override
	public void aiInnerDocSearch(Object tag, org.json.JSONObject params, final ResultCallBack<AISmartReplyDocInfosModel> resultCallBack) {
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.aiAnswerQuery(), params, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotListResponse<AISmartReplyDocInfosModel> responseSobotListResponse = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotListResponse<AISmartReplyDocInfosModel>>() {
				}.getType());
				// A response without retCode is reported as a failure.
				if (null != responseSobotListResponse && RESULT_SUCCESS_CODE.equals(responseSobotListResponse.retCode)) {
					AISmartReplyDocInfosModel data = responseSobotListResponse.data;
					resultCallBack.onSuccess(data);
				} else {
					resultCallBack.onFailure(new Exception(), "");
				}
			}
		});
	}

	/**
	 * Builds a two-field JSON body from docId and usedType through Gson. A JSONException is
	 * rethrown as RuntimeException on the calling thread.
	 */
	@Override
	public void aiInnerDocSearchCount(Object tag, String docId, String usedType, final ResultCallBack<String> resultCallBack) {
		Map<String, String> params = new HashMap<>();
		params.put("docId",docId);
		params.put("usedType",usedType);
		String jsonstr = GsonUtil.objectToJson(params);
		org.json.JSONObject object =null;
		try {
			object=new org.json.JSONObject(jsonstr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.aiAnswerQueryCount(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {

			}
		});
	}

	/**
	 * Chooses the offline or live smart-send endpoint as send does, but posts through
	 * getDataWithFrom. On success it delivers the raw body unchecked.
	 */
	@Override
	public void sendSmartSend(Object tag, boolean isOffline, Map<String, String> map, final ResultCallBack<String> resultCallBack) {
		String urlStr;
		if (isOffline) {
			urlStr = BaseUrl.Url.sendSmartSendOffline();
		} else {
			urlStr = BaseUrl.Url.sendSmartSendMsg();
		}
		HttpUtilsTools.getDataWithFrom(tag, mContext, urlStr, map, new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				resultCallBack.onSuccess(response.body());
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				resultCallBack.onFailure((Exception) response.getException(), response.message());
			}
		});
	}

	/**
	 * Turns the language list into option entries. Both fieldId and dataValue carry the language
	 * code, and dataName carries languageValue.
	 */
	@Override
	public void queryLanguage(Object tag, String Language,  final ResultCallBack<List<CusFieldDataInfoList>> resultCallBack) {
		Map<String, String> params = new HashMap<>();
		params.put("language", Language);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.queryLanguage(), params, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String result = response.body();
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(result);
					String retCode = jsonObject.optString("retCode", "");
					String retMsg = jsonObject.optString("retMsg", "");
					if (!TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {
						List<CusFieldDataInfoList> list= new ArrayList<>();
						if(jsonObject.has("items") && !jsonObject.isNull("items")){
							JSONArray items = jsonObject.getJSONArray("items");
							for (int i = 0; i < items.length(); i++) {
								org.json.JSONObject obj = items.getJSONObject(i);
								CusFieldDataInfoList cusFieldDataInfoList = new CusFieldDataInfoList();
								String language = obj.optString("language");
								// optString returns "" for a missing key, so equals is safe here.
								// The code "fil" is rewritten to "tl", so an item with language
								// "fil" ends up with fieldId "tl".
								if (language.equals("fil")) {
									language = "tl";
								}
								cusFieldDataInfoList.setFieldId(language);
								cusFieldDataInfoList.setDataValue(language);
								cusFieldDataInfoList.setDataName(obj.optString("languageValue"));
								list.add(cusFieldDataInfoList);
							}
						}
						resultCallBack.onSuccess(list);
					} else {
						resultCallBack.onFailure(new Exception(), retMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					resultCallBack.onFailure(new Exception(), "");
				}
			}
		});
	}

	/**
	 * The success value is the msg field itself, delivered when code is "1"; a non-"1" code
	 * reports msg as the failure text.
	 */
	@Override
	public void aiPrecis(Object tag, String uid,String cid,  final ResultCallBack resultCallBack) {
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("cid", cid);
		String jsonstr = GsonUtil.objectToJson(params);
		org.json.JSONObject object =null;
		try {
			object=new org.json.JSONObject(jsonstr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.aiPrecis(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(response.body());
					String code = jsonObject.optString("code","");
					String msg = jsonObject.optString("msg",  "");
					if (!TextUtils.isEmpty(code) && "1".equals(code)) {
						resultCallBack.onSuccess( msg);
					} else {
						resultCallBack.onFailure(new Exception(), msg);
					}
				} catch (JSONException e) {
					resultCallBack.onFailure(e, "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(),"");
			}
		});
	}

	/**
	 * The body is an empty JSON object. On success the showViewList of the data is delivered.
	 */
	@Override
	public void queryViewShowList(Object tag, String createTime, String email,  final ResultCallBack<List<ViewGroupModel>> resultCallBack) {
		Map<String, String> params = new HashMap<>();
		String jsonstr = GsonUtil.objectToJson(params);
		org.json.JSONObject object =null;
		try {
			object=new org.json.JSONObject(jsonstr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.queryViewShowList(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotListResponse<ViewGroupListModel> responseSobotListResponse = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotListResponse<ViewGroupListModel>>() {
				}.getType());
				if (null != responseSobotListResponse && responseSobotListResponse.retCode.equals(RESULT_SUCCESS_CODE)) {
					ViewGroupListModel data = responseSobotListResponse.data;
					resultCallBack.onSuccess(data.getShowViewList());
				} else {
					resultCallBack.onFailure(new Exception(), responseSobotListResponse != null ? responseSobotListResponse.retMsg : "");
				}
			}
			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(),"");
			}
		});
	}

	/**
	 * Sends paging and viewId as JSON and reads data.userList. Each user's "message" field holds
	 * JSON text, so it is removed before Gson binds the rest to PushMessageModel, whose message is
	 * a ChatMessageMsgModel.
	 */
	@Override
	public void getAdminOutChats(Object tag, int pageNo, int pageSize,String viewId,  final ResultCallBack<List<PushMessageModel>> resultCallBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		params.put("viewId", viewId);
		String jsonstr = GsonUtil.objectToJson(params);
		org.json.JSONObject object =null;
		try {
			object=new org.json.JSONObject(jsonstr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.getAdminOutChats(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				LogUtils.d("======mark2==="+response.body());
				try {
					List<PushMessageModel> pushMessageModelList = new ArrayList<>();
					org.json.JSONObject jsonObject = new org.json.JSONObject(response.body());
					String retCode = jsonObject.optString("retCode", "");
					if (!TextUtils.isEmpty(retCode) &&RESULT_SUCCESS_CODE.equals(retCode)) {
						if(jsonObject.has("data")){
							JSONArray userList = jsonObject.getJSONObject("data").getJSONArray("userList");
							for (int i = 0; i < userList.length(); i++) {
								org.json.JSONObject user = userList.getJSONObject(i);
								String message = "";
								if (user.has("message") && !user.isNull("message")) {
									message = user.getString("message");
								}
								user.remove("message");
								PushMessageModel pushMessageModel = SobotGsonUtil.jsonToBean(user.toString(), PushMessageModel.class);
								if (SobotStringUtils.isNoEmpty(message)) {
									// Only msgType and content are copied from the message text.
									// For example {"msgType":0,"content":"hi"} gives msgType 0 and
									// content "hi", and a missing msgType gives 0.
									org.json.JSONObject ms = new org.json.JSONObject(message);
									ChatMessageMsgModel msgModel = new ChatMessageMsgModel();
									msgModel.setMsgType(ms.optInt("msgType"));
									msgModel.setContent(ms.optString("content"));
									pushMessageModel.setMessage(msgModel);
								}
								pushMessageModelList.add(pushMessageModel);
							}
						}
						// A success answer without "data" still delivers an empty list.
						resultCallBack.onSuccess(pushMessageModelList);
					} else {
						resultCallBack.onFailure(new Exception(), "");
					}
				} catch (JSONException e) {
					resultCallBack.onFailure(e, "");
				}
			}
			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(),"");
			}
		});
	}

	/**
	 * Same request and parsing as getAdminOutChats, on the view-chat endpoint: data.userList is
	 * read, and each message is unpacked the same way.
	 */
	@Override
	public void getViewChats(Object tag, int pageNo, int pageSize,String viewId,  final ResultCallBack<List<PushMessageModel>> resultCallBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		params.put("viewId", viewId);
		String jsonstr = GsonUtil.objectToJson(params);
		org.json.JSONObject object =null;
		try {
			object=new org.json.JSONObject(jsonstr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.getViewChats(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				LogUtils.d("======mark其他==="+response.body());
				try {
					List<PushMessageModel> pushMessageModelList = new ArrayList<>();
					org.json.JSONObject jsonObject = new org.json.JSONObject(response.body());
					String retCode = jsonObject.optString("retCode", "");
					if (!TextUtils.isEmpty(retCode) &&RESULT_SUCCESS_CODE.equals(retCode)) {
						if(jsonObject.has("data")){
							JSONArray userList = jsonObject.getJSONObject("data").getJSONArray("userList");
							for (int i = 0; i < userList.length(); i++) {
								org.json.JSONObject user = userList.getJSONObject(i);
								String message = "";
								if (user.has("message") && !user.isNull("message")) {
									message = user.getString("message");
								}
								user.remove("message");
								PushMessageModel pushMessageModel = SobotGsonUtil.jsonToBean(user.toString(), PushMessageModel.class);
								if (SobotStringUtils.isNoEmpty(message)) {
									org.json.JSONObject ms = new org.json.JSONObject(message);
									ChatMessageMsgModel msgModel = new ChatMessageMsgModel();
									msgModel.setMsgType(ms.optInt("msgType"));
									msgModel.setContent(ms.optString("content"));
									pushMessageModel.setMessage(msgModel);
								}
								pushMessageModelList.add(pushMessageModel);
							}
						}
						resultCallBack.onSuccess(pushMessageModelList);
					} else {
						resultCallBack.onFailure(new Exception(), "");
					}
				} catch (JSONException e) {
					resultCallBack.onFailure(e, "");
				}
			}

			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(),"");
			}
		});
	}

	/**
	 * Builds the body with searchType "after", ascending sort on entryTime and an empty searchData
	 * array. Unlike the two calls above, the users are the "data" array itself.
	 */
	@Override
	public void getAdminChatSessions(Object tag, String viewId, final ResultCallBack<List<PushMessageModel>> resultCallBack) {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("searchType", "after");
			params.put("viewId", viewId);
			String jsonstr = GsonUtil.objectToJson(params);
			org.json.JSONObject object = new org.json.JSONObject(jsonstr);
			org.json.JSONObject sort = new org.json.JSONObject();
			sort.put("entryTime", "asc");
			object.put("sort", sort);
			object.put("searchData", new JSONArray());
			HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.getAdminChatSessions(), object, new StringCallback() {
				@Override
				public void onSuccess(Response<String> response) {
					LogUtils.d("======mark其他===" + response.body());
					try {
						List<PushMessageModel> pushMessageModelList = new ArrayList<>();
						org.json.JSONObject jsonObject = new org.json.JSONObject(response.body());
						String retCode = jsonObject.optString("retCode", "");
						if (!TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {
							if (jsonObject.has("data")) {
								JSONArray userList = jsonObject.getJSONArray("data");
								for (int i = 0; i < userList.length(); i++) {
									org.json.JSONObject user = userList.getJSONObject(i);
									String message = "";
									if (user.has("message") && !user.isNull("message")) {
										message = user.getString("message");
									}
									user.remove("message");
									PushMessageModel pushMessageModel = SobotGsonUtil.jsonToBean(user.toString(), PushMessageModel.class);
									if (SobotStringUtils.isNoEmpty(message)) {
										org.json.JSONObject ms = new org.json.JSONObject(message);
										ChatMessageMsgModel msgModel = new ChatMessageMsgModel();
										msgModel.setMsgType(ms.optInt("msgType"));
										msgModel.setContent(ms.optString("content"));
										pushMessageModel.setMessage(msgModel);
									}
									pushMessageModelList.add(pushMessageModel);
								}
							}
							resultCallBack.onSuccess(pushMessageModelList);
						} else {
							resultCallBack.onFailure(new Exception(), "");
						}
					} catch (JSONException e) {
						resultCallBack.onFailure(e, "");
					}
				}

				@Override
				public void onError(Response<String> response) {
					resultCallBack.onFailure(new Exception(), "");
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void getTempInfo(Context context, String tempId, final SobotResultCallBack<ServiceSummaryTemplateModel> resultCallBack) {
		Map<String, String> map = new HashMap<>();
		// The template id is put into the query string through %s, so an id of 42 gives a URL
		// ending with "?id=42".
		String url = SobotCallBaseUrl.getCallApiHost() + "callservice/v6/cc-config/template-detail?id=%s";
		String finalUrl = String.format(url, tempId);
		HttpUtilsTools.getDataWithHeaderByGet(context, mContext, finalUrl, map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String body = response.body();
				try {
					org.json.JSONObject info = new org.json.JSONObject(body);
					if (info.optString("retCode", "").equals("000000")) {
						org.json.JSONObject data = info.optJSONObject("data");
						// This call requires data and its customFields array. A missing data
						// object is not caught as a JSONException.
						JSONArray listStr = data.getJSONArray("customFields");
						List<SobotCusFieldConfig> list = new ArrayList<>();
						for (int i = 0; i < listStr.length(); i++) {
							org.json.JSONObject object = listStr.getJSONObject(i);
							List<String> limitOptions = new ArrayList<>();
							if (object.has("limitOptions")) {
								if (!object.isNull("limitOptions")) {
									// optString returns JSON text whether limitOptions is a real
									// array or a string holding one, so both forms parse into the
									// list.
									String listJson = object.optString("limitOptions");
									if (SobotStringUtils.isNoEmpty(listJson)) {
										JSONArray listJsonArray = new JSONArray(listJson);
										for (int j = 0; j < listJsonArray.length(); j++) {
											limitOptions.add(listJsonArray.getString(j));
										}
									}
								}
								// The raw option field is removed before Gson binds the config, so
								// Gson never has to map the string form.
								object.remove("limitOptions");
							}
							SobotCusFieldConfig sobotCusFieldConfig = SobotGsonUtil.jsonToBeans(object.toString(), new TypeToken<SobotCusFieldConfig>() {
							}.getType());
							sobotCusFieldConfig.setLimitOptions(limitOptions);
							// The object is the same instance held inside data's array, so writing
							// the parsed array back changes data itself.
							object.put("limitOptions", new JSONArray(limitOptions));
							list.add(sobotCusFieldConfig);
						}
						// The returned summary is deserialized again from the whole data object.
						// Each field's parsed limitOptions were written back into it above.
						ServiceSummaryTemplateModel summary = SobotGsonUtil.jsonToBeans(data.toString(), new TypeToken<ServiceSummaryTemplateModel>() {
						}.getType());
						resultCallBack.onSuccess(summary);
					} else {
						resultCallBack.onFailure(new Exception(), info.optString("retMsg", ""));
					}
				} catch (JSONException e) {
					resultCallBack.onFailure(new Exception(), body);
				}
			}
		});
	}

	/**
	 * keyword is added only when non-empty, and page is always sent.
	 */
	@Override
	public void queryAllServiceList(Object tag, int page, String searchtext, final ResultCallBack<List<MarkServiceModel>> resultCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", page);
		if(StringUtils.isNoEmpty(searchtext)){
			map.put("keyword", searchtext);
		}
		map.put("page", page);
		String jsonstr = GsonUtil.objectToJson(map);
		org.json.JSONObject object =null;
		try {
			object=new org.json.JSONObject(jsonstr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.queryAllServiceList(), object, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// The body is treated as a success when the text 000000 appears anywhere in it. A
				// parse that returns null still calls onSuccess, with null.
				if(response.body().contains("000000")){
					SobotWSimpleResponse<MarkServiceModel> bs = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotWSimpleResponse<MarkServiceModel>>() {
					}.getType());
					if (bs != null) {
						resultCallBack.onSuccess(bs.getItems());
					} else {
						resultCallBack.onSuccess(null);
					}
				}else{
					// On failure the whole raw body is handed over as the message.
					resultCallBack.onFailure(new Exception(), response.body());
				}
			}
			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(), "");
			}
		});
	}

	/**
	 * Posts the caller's map through getDataWithHeaderNew, whose callback type comes from
	 * HttpBaseUtils. Success hands on the whole body text.
	 */
	@Override
	public void sendMarkMessage(Object tag, Map<String, Object> map, final ResultCallBack<String> resultCallBack) {
		HttpUtilsTools.getDataWithHeaderNew(tag, mContext, BaseUrl.Url.sendMarkMessage(), map, new HttpBaseUtils.StringCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					org.json.JSONObject object= new org.json.JSONObject(result);
					if (RESULT_SUCCESS_CODE.equals(object.optString("retCode", ""))) {
						resultCallBack.onSuccess(result);
					} else {
						String retMsg = object.optString("retMsg", "");
						resultCallBack.onFailure(new Exception(), retMsg);
					}
				} catch (JSONException e) {
					resultCallBack.onFailure(new Exception(), result);
				}
			}

			@Override
			public void onError(Exception e, String msg, int responseCode) {
				resultCallBack.onFailure(new Exception(), "");
			}

			@Override
			public void inProgress(int progress) {
			}
		});
	}

	/**
	 * Each selected session becomes {cid, userId}, with userId taken from getUid. They are posted
	 * together with snoozeUntil, a long timestamp, and success delivers retMsg.
	 */
	@Override
	public void chatSuspend(Object tag, ArrayList<PushMessageModel> list,long time, final ResultCallBack<String> resultCallBack) {
		try{
			org.json.JSONObject request=new org.json.JSONObject();
			JSONArray array=new JSONArray();
			for (int i= 0; i < list.size(); i++) {
				org.json.JSONObject object=new org.json.JSONObject();
				object.put("cid",list.get(i).getCid());
				object.put("userId",list.get(i).getUid());
				array.put(object);
			}
			request.put("cids",array);
			request.put("snoozeUntil",time);
			HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.chatSuspend(), request, new StringCallback() {
				@Override
				public void onSuccess(Response<String> response) {
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(response.body());
						String retCode = jsonObject.optString("retCode", "");
						String retMsg = jsonObject.optString("retMsg", "");
						if (!TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {
							resultCallBack.onSuccess(retMsg);
						}else{
							resultCallBack.onFailure(new Exception(), retMsg);
						}
					} catch (JSONException e) {
						resultCallBack.onFailure(new Exception(), "");
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Response<String> response) {
					resultCallBack.onFailure(new Exception(), "");
				}
			});
		}catch (JSONException e){
			// A JSONException while building the body is rethrown as RuntimeException on the
			// calling thread rather than reported through the callback.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every selected session gets the same content with msgType 0, and all of them are sent in one
	 * "messages" array.
	 */
	@Override
	public void batchSendMessage(Object tag, ArrayList<PushMessageModel> list,String content, final ResultCallBack<String> resultCallBack) {
		try{
			org.json.JSONObject request=new org.json.JSONObject();
			JSONArray array=new JSONArray();
			for (int i= 0; i < list.size(); i++) {
				org.json.JSONObject object=new org.json.JSONObject();
				object.put("cid",list.get(i).getCid());
				object.put("uid",list.get(i).getUid());
				object.put("content",content);
				object.put("msgType",0);
				array.put(object);
			}
			request.put("messages",array);
			HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.batchSendMessage(), request, new StringCallback() {
				@Override
				public void onSuccess(Response<String> response) {
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(response.body());
						String retCode = jsonObject.optString("retCode", "");
						String retMsg = jsonObject.optString("retMsg", "");
						if (!TextUtils.isEmpty(retCode) && RESULT_SUCCESS_CODE.equals(retCode)) {
							resultCallBack.onSuccess(retMsg);
						}else{
							resultCallBack.onFailure(new Exception(), retMsg);
						}
					} catch (JSONException e) {
						resultCallBack.onFailure(new Exception(), "");
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Response<String> response) {
					resultCallBack.onFailure(new Exception(), "");
				}
			});
		}catch (JSONException e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * The body here is the bare array of messages, not wrapped in an object. Transport errors
	 * report "".
	 */
	@Override
	public void batchSendOfflineMessage(Object tag, ArrayList<PushMessageModel> list,String content, final ResultCallBack<String> resultCallBack) {
		try{
			JSONArray array=new JSONArray();
			for (int i= 0; i < list.size(); i++) {
				org.json.JSONObject object=new org.json.JSONObject();
				object.put("cid",list.get(i).getCid());
				object.put("uid",list.get(i).getUid());
				object.put("content",content);
				object.put("msgType",0);
				array.put(object);
			}
			HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, BaseUrl.Url.batchSendOfflineMessage(), array, new StringCallback() {
				@Override
				public void onSuccess(Response<String> response) {

				}

				@Override
				public void onError(Response<String> response) {
					resultCallBack.onFailure(new Exception(), "");
				}
			});
		}catch (JSONException e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * uid and companyId travel with the file. Success needs the integer code 1 and a data object,
	 * whose "url" field, or "" when absent, is delivered.
	 */
	@Override
	public void fileUploadForPostMsgBySdk(Object tag, String filePath,String uid,String companyId, final ResultCallBack<String> resultCallBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("companyId", companyId);
		SobotCommonHttpUtils.getInstance().uploadFile(tag, mContext, BaseUrl.Url.fileUploadForPostMsgBySdk(), map, VersionUtils.getVersionName(mContext), filePath, new SobotCommonHttpUtils.StringCallBack() {

			@Override
			public void onResponse(String response) {
				// An empty upload answer calls neither onSuccess nor onFailure.
				if (SobotStringUtils.isNoEmpty(response)) {
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(response);
						int code = jsonObject.optInt("code", 0);
						String retMsg = jsonObject.optString("msg", "");
						if (code == 1) {
							org.json.JSONObject data = jsonObject.optJSONObject("data");
							if (data != null) {
								resultCallBack.onSuccess( data.optString("url", ""));
							} else {
								resultCallBack.onFailure(new Exception(), retMsg);
							}
						} else {
							resultCallBack.onFailure(new Exception(), retMsg);
						}
					} catch (JSONException e) {
						resultCallBack.onFailure(new Exception(), "");
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onError(Exception e, String msg, int responseCode) {
				resultCallBack.onFailure(new Exception(), msg);
			}
			@Override
			public void inProgress(int progress) {
			}
		});
	}

	/**
	 * Reads a ticket answer into the callback's model; a failed request reports the network error
	 * text.
	 */
	private <T> StringCallback ticketCallback(final java.lang.reflect.Type type, final ResultCallBack<T> resultCallBack) {
		// type must describe the whole envelope, for example BaseModel<TicketListModel>, because
		// the entire body is parsed into T. No code field is checked, so a parsed error envelope
		// still reaches onSuccess.
		return new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				T result = null;
				try {
					result = SobotGsonUtil.jsonToBeans(response.body(), type);
				} catch (Exception e) {
					// an answer that is no JSON counts as a failure
				}
				if (result == null) {
					resultCallBack.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				} else {
					resultCallBack.onSuccess(result);
				}
			}

			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
			}
		};
	}

	/**
	 * Sends no parameters; the task list envelope is parsed by ticketCallback.
	 */
	@Override
	public void getTaskList(Object tag, ResultCallBack<ResultListBase<TaskListModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getTaskList(), map,
				ticketCallback(new TypeToken<ResultListBase<TaskListModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * A page size of 0 or less is replaced by 20, so getPageSize() 0 sends "20" and 50 sends "50".
	 */
	@Override
	public void searchNewAppTicketList(Object tag, WorkOrderSearchParam param, ResultCallBack<BaseModel<TicketListModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", param.getPageNo() + "");
		map.put("pageSize", (param.getPageSize() > 0 ? param.getPageSize() : 20) + "");
		map.put("queryType", param.getQueryType() + "");
		map.put("queryContent", param.getQueryContent());
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.searchNewAppTicketList(), map,
				ticketCallback(new TypeToken<BaseModel<TicketListModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * Sends taskId with paging; the ticket page envelope goes through ticketCallback.
	 */
	@Override
	public void queryAppTicketListByTaskId(Object tag, String taskId, int pageNo, int pageSize, ResultCallBack<BaseModel<TicketListModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("taskId", taskId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.queryAppTicketListByTaskId(), map,
				ticketCallback(new TypeToken<BaseModel<TicketListModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * Sends ticketId; the detail envelope is parsed by ticketCallback.
	 */
	@Override
	public void queryAppTicketById(Object tag, String ticketId, ResultCallBack<BaseModel<TicketDetailModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticketId", ticketId);
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.queryAppTicketById(), map,
				ticketCallback(new TypeToken<BaseModel<TicketDetailModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * Sends ticketId; the typed SobotSimpleResponse callback handles the answer directly.
	 */
	@Override
	public void updateAppTicketDealInfo(Object tag, String ticketId, AbsCallback<SobotSimpleResponse> callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticketId", ticketId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.updateAppTicketDealInfo(), map, callback);
	}

	/**
	 * The single id is sent under the plural key "ticketIds".
	 */
	@Override
	public void updateAppTicketStatus(Object tag, String ticketId, ResultCallBack<BaseModel<ResponseModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticketIds", ticketId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.updateAppTicketStatus(), map,
				ticketCallback(new TypeToken<BaseModel<ResponseModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * Sends ticketId and dealLogId; the ResponseModel envelope comes back through ticketCallback.
	 */
	@Override
	public void deleteAppTicketReply(Object tag, String ticketId, String dealLogId, ResultCallBack<BaseModel<ResponseModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticketId", ticketId);
		map.put("dealLogId", dealLogId);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.deleteAppTicketReply(), map,
				ticketCallback(new TypeToken<BaseModel<ResponseModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * Sends the file key with its URL as fileUrl.
	 */
	@Override
	public void deleteAppFile(Object tag, String fileNumKey, String url, ResultCallBack<BaseModel<ResponseModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("fileNumKey", fileNumKey);
		map.put("fileUrl", url);
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.deleteAppFile(), map,
				ticketCallback(new TypeToken<BaseModel<ResponseModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * Sends ticketId and paging; the event list envelope is parsed by ticketCallback.
	 */
	@Override
	public void queryAppTicketAllEventList(Object tag, String ticketId, int pageNo, int pageSize, ResultCallBack<BaseModel<TicketEventListModel>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticketId", ticketId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.queryAppTicketAllEventList(), map,
				ticketCallback(new TypeToken<BaseModel<TicketEventListModel>>() {
				}.getType(), resultCallBack));
	}

	/**
	 * queryContent is added only when non-empty. Success needs a RESULT_SUCCESS_CODE retCode and
	 * delivers items, which may be null.
	 */
	@Override
	public void getAppUserList(Object tag, WorkOrderUserList param, final ResultCallBack<List<WorkOrderUser>> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", param.getPageNo() + "");
		map.put("pageSize", param.getPageSize() + "");
		if (!TextUtils.isEmpty(param.getQueryContent())) {
			map.put("queryContent", param.getQueryContent());
		}
		HttpUtilsTools.getDataWithHeaderByGet(tag, mContext, BaseUrl.Url.getAppUserList(), map, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				SobotWResponse<List<WorkOrderUser>> result = null;
				try {
					result = SobotGsonUtil.jsonToBeans(response.body(), new TypeToken<SobotWResponse<List<WorkOrderUser>>>() {
					}.getType());
				} catch (Exception e) {
					// an answer that is no JSON counts as a failure
				}
				if (result != null && RESULT_SUCCESS_CODE.equals(result.retCode)) {
					resultCallBack.onSuccess(result.items);
				} else {
					resultCallBack.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
				}
			}

			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(), SobotLibResourceUtils.getResString(mContext, "sobot_wo_net_error_string"));
			}
		});
	}

	/** Hands the raw answer on; the screens read code, msg and data themselves. */
	private StringCallback rawCallback(final ResultCallBack<String> resultCallBack) {
		// Transport errors pass OkGo's message and a new Exception rather than the original
		// exception.
		return new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				resultCallBack.onSuccess(response.body());
			}

			@Override
			public void onError(Response<String> response) {
				resultCallBack.onFailure(new Exception(), response.message());
			}
		};
	}

	/**
	 * keyword is optional. The raw body goes back through rawCallback for the screen to parse.
	 */
	@Override
	public void getOtherAdminListV2(Object tag, String keyword, final ResultCallBack<String> resultCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		HttpUtilsTools.getDataWithHeader(tag, mContext, BaseUrl.Url.getOtherAdminListV2(), map, rawCallback(resultCallBack));
	}

	/** The selected sessions as [{cid, uid}] plus the target agent (and the reason when audited). */
	private void postBatchTransfer(Object tag, String url, String tid, String joinUid, String reasonText,
								   ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack) {
		try {
			org.json.JSONObject request = new org.json.JSONObject();
			JSONArray array = new JSONArray();
			// A null selectPatch simply yields an empty cids array, and the request is still sent.
			for (int i = 0; selectPatch != null && i < selectPatch.size(); i++) {
				org.json.JSONObject object = new org.json.JSONObject();
				object.put("cid", selectPatch.get(i).getCid());
				object.put("uid", selectPatch.get(i).getUid());
				array.put(object);
			}
			request.put("cids", array);
			request.put("tid", tid);
			request.put("joinUid", joinUid);
			// reasonText is omitted when null, so the non-audit variants, which pass null, send no
			// reason key.
			if (reasonText != null) {
				request.put("reasonText", reasonText);
			}
			HttpUtilsTools.getDataWithHeaderByJson(tag, mContext, url, request, rawCallback(resultCallBack));
		} catch (JSONException e) {
			// A JSONException while building the body is reported through the callback instead of
			// thrown.
			resultCallBack.onFailure(e, "");
		}
	}

	/**
	 * Direct transfer: no reason is sent.
	 */
	@Override
	public void batchTransfer(Object tag, String tid, String joinUid, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack) {
		postBatchTransfer(tag, BaseUrl.Url.batchTransfer(), tid, joinUid, null, selectPatch, resultCallBack);
	}

	/**
	 * Audited transfer: the same body plus reasonText.
	 */
	@Override
	public void batchTransferAudit(Object tag, String tid, String joinUid, String reasonText, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack) {
		postBatchTransfer(tag, BaseUrl.Url.batchTransferAudit(), tid, joinUid, reasonText, selectPatch, resultCallBack);
	}

	/**
	 * The snoozed-session variant of batchTransfer, sent to its own endpoint.
	 */
	@Override
	public void batchSnoozedTransfer(Object tag, String tid, String joinUid, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack) {
		postBatchTransfer(tag, BaseUrl.Url.batchSnoozedTransfer(), tid, joinUid, null, selectPatch, resultCallBack);
	}

	/**
	 * The snoozed-session variant of the audited transfer, including reasonText.
	 */
	@Override
	public void batchSnoozedTransferAudit(Object tag, String tid, String joinUid, String reasonText, ArrayList<PushMessageModel> selectPatch, ResultCallBack<String> resultCallBack) {
		postBatchTransfer(tag, BaseUrl.Url.batchSnoozedTransferAudit(), tid, joinUid, reasonText, selectPatch, resultCallBack);
	}

	/**
	 * Sends the approval decision as a JSON body and uses the given context as the request tag.
	 * The raw answer goes back through rawCallback.
	 */
	@Override
	public void batchTransferAuditApproval(Context context, String tid, String joinUid, String fromAdminId, String state, String dataKey, ResultCallBack<String> resultCallBack) {
		try {
			org.json.JSONObject request = new org.json.JSONObject();
			request.put("tid", tid);
			request.put("joinUid", joinUid);
			request.put("fromAdminId", fromAdminId);
			request.put("state", state);
			request.put("dataKey", dataKey);
			HttpUtilsTools.getDataWithHeaderByJson(context, mContext, BaseUrl.Url.batchTransferAuditApproval(), request, rawCallback(resultCallBack));
		} catch (JSONException e) {
			resultCallBack.onFailure(e, "");
		}
	}
}
