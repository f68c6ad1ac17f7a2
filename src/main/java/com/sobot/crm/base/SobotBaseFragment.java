/*
 * Base fragment that remembers the activity it was attached to and looks up strings by resource
 * name. getString asks the shared string map first. Only when that gives nothing does it fall back
 * to the app's string resources, found by name through the hosting activity.
 */
package com.sobot.crm.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sobot.common.utils.SobotStringResource;

/**
 * Base of the CRM fragments: the hosting activity and strings looked up by name.
 */
public class SobotBaseFragment extends Fragment {

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Kept so that getSobotActivity still has an activity when getActivity returns null.
            mActivity = (Activity) context;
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
        String s = SobotStringResource.getString(key);
        // Without an activity, the map's result is returned as it is, even if it is empty or null.
        if (TextUtils.isEmpty(s) && getSobotActivity() != null) {
            int id = getSobotActivity().getResources().getIdentifier(key, "string", getSobotActivity().getPackageName());
            // getIdentifier returns 0 for an unknown name, which leaves s as the map gave it.
            if (id > 0) {
                s = getSobotActivity().getString(id);
            }
        }
        return s;
    }
}
