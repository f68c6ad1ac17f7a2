/*
 * Starts push registration and reports whether the current process is the app's main one.
 * initUpush enables the push agent asynchronously; on success the registration id is written to
 * shared preferences, where later requests can read it, and every outcome is logged. isMainProcess
 * matches this process id against the running process list by package name, so callers can skip
 * push setup in secondary processes.
 */
package com.sobot.custom.push;

import android.app.ActivityManager;
import android.content.Context;

import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

/**
 * Push registration, started once the user has agreed to the privacy terms.
 */
public class SobotPushHelper {

    /** Registers with the push service; the device token is kept for the login request. */
    public static void initUpush(final Context context) {
        if (context == null) {
            return;
        }
        final PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                String token = pushAgent.getRegistrationId();
                // A null or empty id is not stored, leaving any earlier token in place; a real one
                // goes under two keys.
                if (token != null && token.length() > 0) {
                    SharedPreferencesUtil.saveStringData(context, "umToken", token);
                    SharedPreferencesUtil.saveStringData(context, "deviceToken", token);
                }
                LogUtils.i("push registered: " + token);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.i("push registration failed: " + s + " " + s1);
            }
        });
    }

    /** Whether this code runs in the app's main process (not a service's own process). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read the answer defaults to true, as it also does when
        // this pid is not found in the list.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
