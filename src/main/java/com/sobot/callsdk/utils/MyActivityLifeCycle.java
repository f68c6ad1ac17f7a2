/*
 * Keeps a process-wide record of the current activity and of whether any activity is started,
 * using the Android lifecycle callbacks. A counter of started activities turns foreground on when
 * it reaches 1 and off when it returns to 0. On the first start, a preferences flag set elsewhere
 * is read; if it is set, a locked-screen tip is shown once and the flag is cleared. The tip is a
 * floating window under a fixed tag when overlay permission exists, otherwise a toast, and going
 * to the background destroys that window.
 */
package com.sobot.callsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sobot.callbase.R;
import com.sobot.callbase.widget.floatwindow.FloatingWindowPermissionUtil;
import com.sobot.callbase.widget.floatwindow.IFloatWindow;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.lang.ref.WeakReference;

/**
 * Tracks whether the app is in the foreground, counted from activity start and stop events.
 * Coming back to the foreground after a call ended on a locked screen shows the pending tip.
 */
public class MyActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    /**
     * The tag under which the tip window is built, looked up and destroyed, so a later foreground
     * return reuses an existing window instead of building another.
     */
    private static final String CALL_TIP_FLOAT = "call_tip_float";
    private static MyActivityLifeCycle sInstance;
    /**
     * Weak, so the singleton does not keep an activity alive. It is set on create and resume and
     * never cleared on destroy, so it may return null once the activity is collected.
     */
    private WeakReference<Activity> mActivityReference;
    private boolean mForeground = false;
    /**
     * Activities started and not yet stopped; foreground is true exactly while this is above zero.
     */
    private int activityStartCount = 0;

    private MyActivityLifeCycle() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized MyActivityLifeCycle getInstance() {
        if (sInstance == null) {
            sInstance = new MyActivityLifeCycle();
        }
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mActivityReference != null ? mActivityReference.get() : null;
    }

    public boolean isForground() {
        return mForeground;
    }

    /**
     * A missing PowerManager is treated as screen on.
     */
    public boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation also updates the reference, so an activity counts as current before it resumes.
        mActivityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartCount++;
        // Only the move from no started activity to one counts as a foreground return; starting a
        // second activity does nothing here.
        if (activityStartCount == 1) {
            mForeground = true;
            SobotLogUtils.i("call: app to foreground");
            boolean showTipFloat = CallSharedPreferencesUtils.getInstance(activity).get("showTipFloat", false);
            if (showTipFloat) {
                showTipFloat(activity, activity.getResources().getString(R.string.call_str_system_Lock),
                        activity.getResources().getString(R.string.call_str_system_Lock_tip));
                // Cleared right after showing, so each set of the flag yields one tip.
                CallSharedPreferencesUtils.getInstance(activity).put("showTipFloat", false);
            }
        }
    }

    /**
     * A tip window when overlays are allowed, else a long toast.
     */
    private void showTipFloat(final Activity context, String messageTop, String message) {
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(context.getApplicationContext())) {
            IFloatWindow floatWindow = SobotFloatWindow.get(CALL_TIP_FLOAT);
            // Reuses a window left from an earlier return if it still exists; otherwise builds one
            // with a fixed layout, position and size that cannot be moved.
            if (floatWindow == null) {
                SobotFloatWindow.with(context.getApplicationContext())
                        .setView(R.layout.call_dialog_common_tip)
                        .setTag(CALL_TIP_FLOAT)
                        .setX(0, 0.10f)
                        .setY(1, 0.36f)
                        .setWidth(0, 0.8f)
                        .setMoveType(SobotFloatWindow.MOVE_INACTIVE)
                        .setDesktopShow(true)
                        .build();
                // The window is fetched back by tag rather than taken from build(); if that still
                // gives null, the tip is skipped.
                floatWindow = SobotFloatWindow.get(CALL_TIP_FLOAT);
            }
            if (floatWindow == null) {
                return;
            }
            floatWindow.show();
            View view = floatWindow.getView();
            ((TextView) view.findViewById(R.id.tv_message_top)).setText(SobotStringUtils.checkStringIsNull(messageTop));
            ((TextView) view.findViewById(R.id.tv_message)).setText(SobotStringUtils.checkStringIsNull(message));
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            // Cancel destroys the window by tag, so the next tip builds a fresh one.
            btnCancel.setOnClickListener(v -> SobotFloatWindow.destroy(CALL_TIP_FLOAT));
        } else {
            // Without overlay permission the body text wins, and the title is used only when the
            // body is empty; if both are empty, no toast is shown.
            String tip = !SobotStringUtils.isEmpty(message) ? message : SobotStringUtils.checkStringIsNull(messageTop);
            if (!SobotStringUtils.isEmpty(tip)) {
                SobotToastUtil.showCustomLongToast(context, tip);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming refreshes the reference, so coming back from another activity makes this one
        // current again.
        mActivityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        // The last started activity has stopped: the app is now in the background, and any tip
        // window still open is removed.
        if (activityStartCount == 0) {
            mForeground = false;
            SobotLogUtils.i("call: app to background");
            if (SobotFloatWindow.get(CALL_TIP_FLOAT) != null) {
                SobotFloatWindow.destroy(CALL_TIP_FLOAT);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
