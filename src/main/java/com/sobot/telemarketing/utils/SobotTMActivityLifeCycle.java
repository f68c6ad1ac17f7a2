/*
 * Tracks whether the app is in the foreground using Android activity callbacks, and keeps a weak
 * reference to the most recently created or resumed activity. onActivityStarted and
 * onActivityStopped keep a count of started activities. The first start marks the app foreground
 * and, if the showTipFloat preference is set, shows a tip and clears the flag. The tip appears in
 * a floating window, or as a toast without overlay permission. The last stop marks the app
 * background and destroys that window. One instance is shared through getInstance and receives
 * events only once it is registered with the Application.
 */
package com.sobot.telemarketing.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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

public class SobotTMActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building separate copies.
     */
    private static SobotTMActivityLifeCycle sInstance;
    /**
     * Weak, so holding the current activity does not keep a finished one in memory; get() returns
     * null once it is collected.
     */
    private WeakReference<Activity> mActivityReference;
    /**
     * Bound to the main looper in the constructor, so anything posted through it runs on the UI
     * thread.
     */
    private Handler mHandler;
    private Runnable mCheckForegroundRunnable;
    protected final String TAG = "MyActivityLifeCycle";
    // 应用是否处于前台
    private boolean mPaused = true;
    private boolean mForeground = false;
    /**
     * Activities started but not yet stopped; 0 means background. Example: A started (1), B
     * started (2), A stopped (1) keeps mForeground true.
     */
    private int activityStartCount = 0;

    private SobotTMActivityLifeCycle() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized SobotTMActivityLifeCycle getInstance() {
        if (sInstance == null) {
            sInstance = new SobotTMActivityLifeCycle();
        }
        return sInstance;
    }

    /**
     * Returns null before any activity was created or resumed, or after the referenced one is
     * collected. The reference is not cleared on destroy, so it can still point to a finished
     * activity.
     */
    public Activity getCurrentActivity() {
        if (mActivityReference != null) {
            return mActivityReference.get();
        }
        return null;
    }

    public boolean isForground() {
        return mForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        Log.d(TAG, activity.getLocalClassName() + " onActivityCreated");
        mActivityReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityStarted");
        activityStartCount++;
        // Only the 0 to 1 step counts as coming to the foreground; starting a second activity
        // while one is visible skips this block.
        if (activityStartCount == 1) {
            // 如果没有activity是启动状态
            mForeground = true;
            SobotLogUtils.i("从后台切到前台");
            boolean showTipFloat = SobotTMSharedPreferencesUtils.getInstance(activity).get("showTipFloat", false);
            if (showTipFloat) {
                String mMessageTop = activity.getResources().getString(R.string.call_str_system_Lock);
                String mMessage = activity.getResources().getString(R.string.call_str_system_Lock_tip);
                showTipFloat(activity, mMessageTop, mMessage);
                // Reset after showing, so the tip appears once for each time the flag is set, not
                // on every return to the foreground.
                SobotTMSharedPreferencesUtils.getInstance(activity).put("showTipFloat", false);
            }
        }
    }

    private void BackToFrontChanged() {
    }


    /**
     * With overlay permission, reuses the window tagged CALL_TIP_FLOAT or builds one from
     * call_dialog_common_tip with a fixed position, then fills its two text views. Without
     * permission it shows a long toast instead.
     */
    private void showTipFloat(final Activity context, String messageTop, String message) {
        if (FloatingWindowPermissionUtil.hasSuspendedWindowPermission(context.getApplicationContext())) {
            SobotFloatWindow.B b = null;
            IFloatWindow floatWindow = SobotFloatWindow.get(SobotTMConstant.CALL_TIP_FLOAT);
            if (null != floatWindow) {
                floatWindow.show();
            } else {
                b = SobotFloatWindow.with(context.getApplicationContext())
                        .setView(R.layout.call_dialog_common_tip)
                        .setTag(SobotTMConstant.CALL_TIP_FLOAT)
                        .setX(0, 0.10f)
                        .setY(1, 0.36f)
                        .setWidth(0, 0.8f)
                        .setMoveType(SobotFloatWindow.MOVE_INACTIVE)
                        .setDesktopShow(true);
                b.build();
                // show is called only if a window is now found under the tag.
                if (SobotFloatWindow.get(SobotTMConstant.CALL_TIP_FLOAT) != null) {
                    SobotFloatWindow.get(SobotTMConstant.CALL_TIP_FLOAT).show();
                }
            }
            View statusFloatView = SobotFloatWindow.get(SobotTMConstant.CALL_TIP_FLOAT).getView();
            TextView tv_message_top = statusFloatView.findViewById(R.id.tv_message_top);
            TextView tv_message = statusFloatView.findViewById(R.id.tv_message);
            tv_message_top.setText(SobotStringUtils.checkStringIsNull(messageTop));
            tv_message.setText(SobotStringUtils.checkStringIsNull(message));
            Button btn_cancel = statusFloatView.findViewById(R.id.btn_cancel);
            // Cancel destroys the window rather than hiding it, so the next showTipFloat rebuilds
            // it through the else branch.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SobotFloatWindow.get(SobotTMConstant.CALL_TIP_FLOAT) != null) {
                        SobotFloatWindow.destroy(SobotTMConstant.CALL_TIP_FLOAT);
                    }
                }
            });
            // Removes any click listener left on the root view of a reused window.
            statusFloatView.setOnClickListener(null);
        } else {
            // 没有悬浮窗权限时显示 Toast
            if (!SobotStringUtils.isEmpty(messageTop) || !SobotStringUtils.isEmpty(message)) {
                String tip = "";
                // message wins over messageTop. With message empty and messageTop "Locked" the
                // toast reads "Locked"; with both set, only message is shown.
                if (!SobotStringUtils.isEmpty(message)) {
                    tip += SobotStringUtils.checkStringIsNull(message);
                } else if (!SobotStringUtils.isEmpty(messageTop)) {
                    tip += SobotStringUtils.checkStringIsNull(messageTop);
                }
                if (!SobotStringUtils.isEmpty(tip)) {
                    SobotToastUtil.showCustomLongToast(context, tip);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        activity.getClass().getName();
        mPaused = false;

        if (null != mCheckForegroundRunnable) {
            mHandler.removeCallbacks(mCheckForegroundRunnable);
        }

        // Replaced on each resume, so getCurrentActivity follows whichever activity came to the
        // top most recently.
        mActivityReference = new WeakReference<Activity>(activity);

    }

    @Override
    public void onActivityPaused(final Activity activity) {
        mPaused = true;
        if (null != mCheckForegroundRunnable) {
            mHandler.removeCallbacks(mCheckForegroundRunnable);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityStopped");
        activityStartCount--;
        // The last started activity has stopped, so the app is in the background. The tip window,
        // which may show on the desktop, is removed here so it does not stay over other apps.
        if (activityStartCount == 0) {
            // 全部变为停止状态
            mForeground = false;
            SobotLogUtils.i("从前台切到后台");
            if (SobotFloatWindow.get(SobotTMConstant.CALL_TIP_FLOAT) != null) {
                SobotFloatWindow.destroy(SobotTMConstant.CALL_TIP_FLOAT);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, activity.getLocalClassName() + " onActivityDestroyed");
    }
}
