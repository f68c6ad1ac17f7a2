/*
 * Gives the telemarketing fragments a SobotTMService built from the application context, an
 * activity that survives getActivity() returning null, and string lookup by resource name.
 */
package com.sobot.telemarketing.fargment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sobot.common.utils.SobotStringResource;
import com.sobot.telemarketing.api.SobotTMService;
import com.sobot.telemarketing.api.SobotTMServiceFactory;

/**
 * Base of the telemarketing fragments: the API client, the hosting activity and strings looked up
 * by name.
 */
public class SobotTMBaseFragment extends Fragment {

    public SobotTMService zhiChiApi = null;
    /**
     * Saved on attach so getSobotActivity can fall back to it when getActivity() returns null.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // The service is created once per fragment instance, and later attaches reuse it.
        if (zhiChiApi == null) {
            zhiChiApi = SobotTMServiceFactory.createZhiChiApi(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the case where onAttach didn't create the service.
        if (zhiChiApi == null && getSobotActivity() != null) {
            zhiChiApi = SobotTMServiceFactory.createZhiChiApi(getSobotActivity().getApplicationContext());
        }
    }

    public Activity getSobotActivity() {
        Activity activity = getActivity();
        return activity != null ? activity : mActivity;
    }

    /**
     * A string by its resource name; the server-fed string map wins over the app's resources.
     */
    public String getString(String key) {
        String value = SobotStringResource.getString(key);
        // Resources are searched only when the string map has no value. getIdentifier returns 0
        // for an unknown name, and then the map's empty result is returned as is.
        if (TextUtils.isEmpty(value) && getSobotActivity() != null) {
            int strId = getSobotActivity().getResources().getIdentifier(key, "string", getSobotActivity().getPackageName());
            if (strId > 0) {
                value = getSobotActivity().getString(strId);
            }
        }
        return value;
    }
}
