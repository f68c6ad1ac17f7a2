/*
 * Sets up process-wide state at launch: static handles to itself and its context, an optional API
 * host from a system property, the common, HTTP and call-centre modules, the host saved by the
 * last login, and the frame-skip monitor. A lifecycle callback keeps the list of open activities
 * and the last resumed one, which finishAllActivities, exit and getCurrentActivity read. The
 * logged-in agent comes from SobotLoginTools, with the stored copy as a fallback.
 */
package com.sobot.custom.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.model.SobotCallConfigEntity;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.HostModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotCommonApi;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.model.CustomerServiceInfoModel;
import com.sobot.crm.SobotCRMApi;
import com.sobot.workorder.SobotOrderApi;
import com.sobot.utils.SobotSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The program's Application (MyApplicationLike names it as its delegate): global context, the
 * modules' start-up and the list of open screens.
 */
public class MyApplication extends Application {

    public static Context context;
    public static Context appContext;
    private static MyApplication instance;

    private final List<Activity> activities = new LinkedList<>();
    private Activity currentActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are set before anything else, because later steps and other
        // classes, such as UserAccountManager and getLoginUser, read these statics.
        instance = this;
        context = getApplicationContext();
        appContext = context;
        // The server the app talks to can be pointed elsewhere at start (a local stand-in).
        String host = System.getProperty("sobot.api.host");
        if (!TextUtils.isEmpty(host)) {
            BaseUrl.API_HOST_ALI = host;
            // the update check asks the same server for the version file
            BaseUrl.Url.APP_UPDATE_URL = host + "/mobile/app/sobot_app_version.json";
        }
        SobotCommonApi.init(this);
        OkGo.getInstance().init(this);
        // Every activity is added on create and dropped on destroy. The resumed one becomes
        // currentActivity, which is cleared only if the destroyed activity is that one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        // Started before restoreHost, which hands the saved hosts to the same call-centre API
        // through ZCSobotCallApi.setHost.
        initModule("com.sobot.callsdk.ZCSobotCallApi");
        restoreHost();
        FrameSkipMonitor.getInstance().start(this);
    }

    /**
     * Points the app and its modules (call centre, tickets, customers) at the host the last login
     * chose (kept by SobotLoginTools.setHostModel), so a silent login after a restart uses it too.
     */
    public void restoreHost() {
        // Without a saved host, or with an empty one, the built-in BaseUrl hosts stay.
        HostModel hostModel = SobotLoginTools.getInstance().getHostModel();
        if (hostModel == null || TextUtils.isEmpty(hostModel.getHost())) {
            return;
        }
        // The main host goes to BaseUrl and then on to the ticket and customer modules. The
        // call-centre config also takes the open-API host and the STOMP, Janus and SIP addresses
        // from the same model.
        BaseUrl.setHost(hostModel.getHost());
        BaseUrl.setOpenApiHost(hostModel.getOpenApiHost());
        SobotCallConfigEntity config = new SobotCallConfigEntity();
        config.setCallApiHost(hostModel.getOpenApiHost());
        config.setStompSocketUri(hostModel.getStompSocket());
        config.setJanusSocketUri(hostModel.getJanusSocket());
        config.setSipProxy(hostModel.getJanussipProxy());
        config.setOpenApiHost(BaseUrl.getHost());
        ZCSobotCallApi.setHost(this, config);
        SobotOrderApi.initWithHost(this, BaseUrl.getHost());
        SobotCRMApi.initWithHost(this, BaseUrl.getHost());
    }

    /**
     * Runs a module's init(Application). The call centre is a separately built module; when it
     * is not part of the build the app starts without it.
     */
    private void initModule(String apiClass) {
        try {
            // init is looked up as a static method taking Application and invoked with a null
            // receiver. A missing class is only logged as info; any other failure, such as no such
            // method or an exception inside init, is logged as an error, and start-up goes on.
            Class.forName(apiClass).getMethod("init", Application.class).invoke(null, this);
        } catch (ClassNotFoundException e) {
            android.util.Log.i("MyApplication", "module not in the build: " + apiClass);
        } catch (Exception e) {
            android.util.Log.e("MyApplication", "module init failed: " + apiClass, e);
        }
    }

    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activities) {
            // addActivity is public, so contains keeps an activity that is added twice in the list
            // only once.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void finishAllActivities() {
        List<Activity> copy;
        synchronized (activities) {
            // The list is copied and emptied under the lock, and the activities are finished
            // outside it, so onActivityDestroyed, which takes the same lock, never meets a list
            // being iterated.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Closes every screen and ends the process. */
    public void exit() {
        finishAllActivities();
        // finish only asks each screen to close; killProcess then ends the process at once.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The screen in front (last resumed), or the newest open one. */
    public Activity getCurrentActivity() {
        // currentActivity is the last resumed one. When that one was destroyed, the newest created
        // activity still listed is used, or null when none is.
        if (currentActivity != null) {
            return currentActivity;
        }
        return getLastActivity();
    }

    public Activity getLastActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** The logged-in agent as the login tools or the stored copy hold it. */
    public SobotServiceInfoModel getServiceInfoModel() {
        SobotServiceInfoModel model = SobotLoginTools.getInstance().getServiceInfo();
        // When the login tools hold no agent, the copy saved in preferences under
        // sobot_login_user_info is read, once context is set.
        if (model == null && context != null) {
            model = SobotSharedPreferencesUtil.getInstance(context).get("sobot_login_user_info", SobotServiceInfoModel.class);
        }
        return model;
    }

    public static SobotServiceInfoModel getLoginUser() {
        // Returns null before onCreate has run.
        return instance == null ? null : instance.getServiceInfoModel();
    }

    /** The agent in the shape the ticket and reply screens read (id and name). */
    public static CustomerServiceInfoModel getServiceInfo() {
        SobotServiceInfoModel model = getLoginUser();
        if (model == null) {
            return null;
        }
        CustomerServiceInfoModel info = new CustomerServiceInfoModel();
        // getServiceId becomes aid and getServiceName becomes staffName; other fields of the agent
        // are not carried over.
        info.setAid(model.getServiceId());
        info.setStaffName(model.getServiceName());
        return info;
    }
}
