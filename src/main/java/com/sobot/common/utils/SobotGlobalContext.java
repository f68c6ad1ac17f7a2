/*
 * Keeps a static application reference plus a lazily built singleton holding registered activities
 * in opening order. Screens call addActivity and removeActivity themselves; currentActivity reads
 * the last entry, and the finish methods drop entries before finishing them. List methods are
 * synchronized on the instance.
 */
package com.sobot.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The application context for code without one, and the stack of open screens that register here.
 */
public class SobotGlobalContext {
    /**
     * Set by init or filled lazily by getInstance(Context); if neither runs, getAppContext returns
     * null.
     */
    private static Application application;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile SobotGlobalContext instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private SobotGlobalContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getAppContext() {
        return application;
    }

    public static SobotGlobalContext getInstance() {
        if (instance == null) {
            synchronized (SobotGlobalContext.class) {
                if (instance == null) {
                    instance = new SobotGlobalContext();
                }
            }
        }
        return instance;
    }

    public static SobotGlobalContext getInstance(Context context) {
        // Only fills a missing application, and only when the context's application context really
        // is an Application; an existing value is never replaced.
        if (application == null && context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
        return getInstance();
    }

    public synchronized void addActivity(Activity activity) {
        // Null and already listed activities are skipped, so registering twice keeps one entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The screen opened last that is still registered, or null. */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public synchronized void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Exact class match: a subclass of cls is left alone.
            if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public synchronized void finishAllActivity() {
        // Copying then clearing first means any removeActivity reached while finishing changes the
        // emptied list, not the copy being looped over.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
