/*
 * Handles agent login status for the telemarketing service. It fetches the status list, caches it
 * in shared preferences, and looks up a status code's display name in that cache. The service
 * instance is created on first use and shared through a static field.
 */
package com.sobot.telemarketing.utils;

import android.content.Context;

import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.activity.SobotTMBaseActivity;
import com.sobot.telemarketing.api.SobotTMService;
import com.sobot.telemarketing.api.SobotTMServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class SobotTMApiUtils {
    public static SobotTMService zhiChiApi = null;

    public static void getLoginStatus(SobotTMService zhiChiApi, Object tag, final Context context, SobotResultCallBack<List<SobotLoginStatusEntity>> callback) {
        // On a non-null result the old cache entry is removed and replaced before callback runs,
        // so the callback sees data already stored. A null list or a failure leaves the cache as
        // it was and does not call callback.
        zhiChiApi.getLoginStatus(tag, new SobotResultCallBack<List<SobotLoginStatusEntity>>() {
            @Override
            public void onSuccess(List<SobotLoginStatusEntity> sobotLoginStatusEntities) {
                if (sobotLoginStatusEntities != null) {
                    SobotTMSharedPreferencesUtils.getInstance(context).remove(SobotTMConstant.callStatusList_v6);
                    SobotTMSharedPreferencesUtils.getInstance(context).put(SobotTMConstant.callStatusList_v6, sobotLoginStatusEntities);
                    if (callback != null) {
                        callback.onSuccess(sobotLoginStatusEntities);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }

    /**
     * Returns the name of the first cached entry whose code equals statueCode, or "" when nothing
     * is cached or nothing matches. statueCode must be non-null whenever a cache exists. Example:
     * code "1" with a cached entry coded "1" gives that entry's name.
     */
    public static String getLoginStatus(Context context, String statueCode) {
        String statusName = "";
        List<SobotLoginStatusEntity> sobotLoginStatusEntities = (List<SobotLoginStatusEntity>) SobotTMSharedPreferencesUtils.getInstance(context).get(SobotTMConstant.callStatusList_v6, ArrayList.class);
        if (sobotLoginStatusEntities != null) {
            for (int i = 0; i < sobotLoginStatusEntities.size(); i++) {
                if (statueCode.equals(sobotLoginStatusEntities.get(i).getCode())) {
                    statusName = sobotLoginStatusEntities.get(i).getName();
                    break;
                }
            }
        }
        return statusName;
    }

    public static SobotTMService getZhiChiApi(Context context) {
        // Double-checked creation: only the first caller's context builds the service, and later
        // contexts are ignored.
        if (zhiChiApi == null) {
            synchronized (SobotTMBaseActivity.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotTMServiceFactory.createZhiChiApi(context);
                }
            }
        }
        return zhiChiApi;
    }
}
