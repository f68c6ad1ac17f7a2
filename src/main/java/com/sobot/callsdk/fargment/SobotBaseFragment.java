/*
 * Shared base for the call screens' fragments. onAttach and onCreate each make sure a
 * SobotCallService exists, built from the application context. The base also remembers the host
 * activity for getSobotActivity, which still answers after getActivity returns null. getString
 * looks text up in SobotStringResource first, then in the app's string resources. For the
 * microphone, checkIsShowPermissionPop shows an explanation that leads to checkAudioPermission,
 * which asks the system; onRequestPermissionsResult tells permissionListener once every result is
 * granted.
 */
package com.sobot.callsdk.fargment;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.widget.ui.permission.SobotPermissionListenerImpl;
import com.sobot.widget.ui.permission.SobotPermissionTipDialog;

/**
 * Base of the call screens' fragments: the API client, the hosting activity and strings looked
 * up by name.
 */
public class SobotBaseFragment extends Fragment {

    /**
     * Request code that ties the answer in onRequestPermissionsResult to the request made in
     * checkAudioPermission; answers with other codes are ignored.
     */
    private static final int REQUEST_AUDIO = 0x511;

    /**
     * Public so a caller can set its own client first; a client is only created while this is
     * still null.
     */
    public SobotCallService zhiChiApi = null;
    /**
     * Told once a permission asked for through checkAudioPermission is granted.
     */
    public SobotPermissionListenerImpl permissionListener;
    /**
     * Kept from onAttach as the fallback for getSobotActivity.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        if (zhiChiApi == null) {
            // Built on the application context, so the client does not hold on to the activity.
            zhiChiApi = SobotCallServiceFactory.createZhiChiApi(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (zhiChiApi == null && getSobotActivity() != null) {
            zhiChiApi = SobotCallServiceFactory.createZhiChiApi(getSobotActivity().getApplicationContext());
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
        // When neither source has the key, or no activity is available, the map's value is
        // returned unchanged.
        if (TextUtils.isEmpty(value) && getSobotActivity() != null) {
            int strId = getSobotActivity().getResources().getIdentifier(key, "string", getSobotActivity().getPackageName());
            // getIdentifier returns 0 for a missing name, so only a found id is read.
            if (strId > 0) {
                value = getSobotActivity().getString(strId);
            }
        }
        return value;
    }

    public boolean isHasAudioPermission() {
        return getSobotActivity() != null && ContextCompat.checkSelfPermission(getSobotActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the microphone permission is missing, shows a tip whose right button asks for it and
     * returns true, so the caller stops.
     */
    public boolean checkIsShowPermissionPop(String title, String content) {
        if (isHasAudioPermission()) {
            return false;
        }
        // Shown on the host activity; only the right button goes on to the system request.
        SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotActivity(), title, content,
                new SobotPermissionTipDialog.ClickViewListener() {
                    @Override
                    public void clickRightView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();
                        checkAudioPermission();
                    }

                    @Override
                    public void clickLeftView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        return true;
    }

    /**
     * True when the microphone may be used; otherwise asks for it and returns false.
     */
    public boolean checkAudioPermission() {
        if (isHasAudioPermission()) {
            return true;
        }
        // The answer comes later in onRequestPermissionsResult; returning false tells the caller
        // not to go on yet.
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing counts as granted.
        if (requestCode != REQUEST_AUDIO || grantResults.length == 0) {
            return;
        }
        // Any denied entry stops here, so the listener runs only when every requested permission
        // was granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (permissionListener != null) {
            permissionListener.onPermissionSuccessListener();
        }
    }
}
