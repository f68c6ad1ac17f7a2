/*
 * Declares the CRM operations the library offers: login, dictionary lookups (time zones,
 * languages, customer sources, ticket statuses, customer levels), the country, province, city and
 * area place hierarchy, enterprise and customer queries, customer creation and merging, contact
 * history, linked tickets and work-order file upload. Every method returns void and delivers its
 * outcome through a SobotResultCallBack typed to the expected payload, so results are read in the
 * callback and not from a return value. Some methods take an Android Context and others an
 * arbitrary Object tag. Instances come from SobotCRMServiceFactory.
 */
package com.sobot.crmlibrary.api;

import android.content.Context;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotCusFieldDataInfoList;
import com.sobot.common.model.SobotCustomerListModel;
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

import java.util.List;

public interface SobotCRMService {

    void getTimezone(Context context, String language, SobotResultCallBack<List<SobotTimezone>> callback);

    void getLanguage(Context context, String language, SobotResultCallBack<List<SobotLanguage>> callback);

    void getSourceList(Context context, SobotResultCallBack<List<SobotCustomSource>> callback);

    /**
     * Takes the account credentials directly, and the callback is typed Object, so callers get an
     * untyped payload they must cast or inspect themselves.
     */
    void login(Object tag, String username, String password, SobotResultCallBack<Object> callback);

    void getTicketStatusConfig(Context context, SobotResultCallBack<List<SobotWOTiketStatusModel>> callback);

    /**
     * 获取企业客户列表
     */
    void getEnterpriseList(Context context, int pageNumber, int pageSize, String companyName, SobotResultCallBack<List<EnterPriseModel>> callback);

    /**
     * The four place-name lookups form a chain: countries take no key, provinces and cities are
     * keyed by a country id, and areas by a city id.
     */
    void getCountryList(Context context, SobotResultCallBack<List<CountryModel>> callback);

    void getProvinceListByCountryId(Context context, String countryId, SobotResultCallBack<List<ProvinceModel>> callback);

    void getCityList(Context context, String countryId, SobotResultCallBack<List<CityModel>> callback);

    void getAreaList(Context context, String cityId, SobotResultCallBack<List<AreaModel>> callback);

    /**
     * Search filters travel as one SobotCustomerListModel rather than as separate arguments, and
     * the matching customers come back as a list.
     */
    void getAppUserList(Object tag, SobotCustomerListModel params, SobotResultCallBack<List<SobotCustomerModel>> callback);

    //获取客户明细信息
    void getCustomerById(Object tag, String id, SobotResultCallBack<SobotCustomerModel> callback);
    //获取自定义字段信息
    void getAppCusFieldConfigInfoList(Object tag, String obId, String id, SobotResultCallBack<List<SobotCusFieldConfig>> callback);
    //获取联系记录
    void getAppCustomerContactRecord(Object tag,
                                     int pageNo,
                                     int pageSize,
                                     String customerId,
                                     List<String> dynamicType,
                                     String language,
                                     SobotResultCallBack<List<ContactRecord>> callback);

    //合并客户
    void mergeCustomers(Context context, int pageNo, SobotCustomerModel params, List<String> mergeAppUserIds, SobotResultCallBack<SobotCreateUserModelResult> callback);
    /**
     * Shares its result type with mergeCustomers, so a newly created customer and a merge outcome
     * are read the same way.
     */
    void addAppUserInfo(Object tag, SobotCustomerModel params, SobotResultCallBack<SobotCreateUserModelResult> callback);

    void getAppUserLevelDataInfo(Object tag, SobotResultCallBack<List<SobotCusFieldDataInfoList>> callback);

    /**
     * The lookup key is passed as a single String in params, and the callback receives one
     * SobotTicketTimeModel rather than a list.
     */
    void getUserCorrespondTicketInfo( Object tag,String params, SobotResultCallBack<SobotTicketTimeModel> callback);

    /**
     * path names a local file to send, enterpriseId travels with it, and the upload result arrives
     * as a SobotUploadFileModel.
     */
    void sendFileByWorkOrder( Object tag, String enterpriseId, String path, SobotResultCallBack<SobotUploadFileModel> callback);

}
