/*
 * Wraps calls on one shared service object, so each successful status response is written to
 * preferences before the caller's callback runs. Screens get the service from getZhiChiApi and
 * pass it, with a tag or context, to the other methods. The lists saved here are what the status
 * pickers read later. A null callback is allowed; then only the caching happens.
 */
package com.sobot.callsdk.utils;

import android.content.Context;

import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.model.SobotCall3Response;
import com.sobot.callsdk.model.SobotCallCenterStatus;
import com.sobot.callsdk.v1.entity.v1.SobotCallSeatCurrentStatus;
import com.sobot.network.http.callback.SobotResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the call screens share: the status lists (kept in preferences for the status
 * pickers), the v1 agent status and the socket.io switch.
 */
public class SobotCallApiUtils {
    /**
     * Public and mutable: whatever is assigned here is what every later getZhiChiApi call returns.
     */
    public static SobotCallService zhiChiApi = null;

    /**
     * Created once, with a second null check inside the lock; only the first caller's context
     * reaches the factory.
     */
    public static SobotCallService getZhiChiApi(Context context) {
        if (zhiChiApi == null) {
            synchronized (SobotCallApiUtils.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context);
                }
            }
        }
        return zhiChiApi;
    }

    /**
     * v6 login statuses, stored under "sobot_call_StatusList_V6".
     */
    public static void getLoginStatusV6(SobotCallService zhiChiApi, Object tag, final Context context,
                                        final SobotResultCallBack<List<SobotLoginStatusEntity>> callback) {
        zhiChiApi.getLoginStatus(tag, new SobotResultCallBack<List<SobotLoginStatusEntity>>() {
            @Override
            public void onSuccess(List<SobotLoginStatusEntity> list) {
                if (list != null) {
                    // Removing first makes the new list fully replace the saved one. An empty list
                    // is still saved, while a null list leaves the old value in place.
                    CallSharedPreferencesUtils.getInstance(context).remove("sobot_call_StatusList_V6");
                    // What is stored is a new ArrayList, not the list the callback receives.
                    CallSharedPreferencesUtils.getInstance(context).put("sobot_call_StatusList_V6", new ArrayList<>(list));
                }
                if (callback != null) {
                    // The callback gets the list as returned, null included.
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (callback != null) {
                    callback.onFailure(e, des);
                }
            }
        });
    }

    /**
     * v1 status dictionary, stored under "sobot_call_StatusList_v1".
     */
    public static void getCallServiceStatusList(SobotCallService zhiChiApi, Object tag, final Context context,
                                                final SobotResultCallBack<SobotCall3Response<SobotCallCenterStatus>> callback) {
        zhiChiApi.getCallServiceStatus(tag, context, new SobotResultCallBack<SobotCall3Response<SobotCallCenterStatus>>() {
            @Override
            public void onSuccess(SobotCall3Response<SobotCallCenterStatus> response) {
                // Saves only when the response, its item and its result list all exist; unlike the
                // v6 list, there is no remove first. The callback runs either way.
                if (response != null && response.item != null && response.item.getResult() != null) {
                    CallSharedPreferencesUtils.getInstance(context).put("sobot_call_StatusList_v1", new ArrayList<>(response.item.getResult()));
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                if (callback != null) {
                    callback.onFailure(e, des);
                }
            }
        });
    }

    public static void appGetAgentStatus(SobotCallService zhiChiApi, Context context,
                                         SobotResultCallBack<SobotCallSeatCurrentStatus> callback) {
        // Plain pass-through: nothing is cached, and the callback goes straight to the service.
        zhiChiApi.appGetAgentStatus(context, callback);
    }

    /**
     * Whether the call bar talks socket.io (else STOMP), stored under "is_use_socketio".
     */
    public static void isUseSocketio(SobotCallService zhiChiApi, final Context context) {
        zhiChiApi.isUseSocketIO(context, new SobotResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean useSocketio) {
                // A null answer is saved as false.
                CallSharedPreferencesUtils.getInstance(context).put("is_use_socketio", useSocketio != null && useSocketio);
            }

            // Failures are ignored, so any value saved earlier stays.
            @Override
            public void onFailure(Exception e, String des) {
            }
        });
    }
}
