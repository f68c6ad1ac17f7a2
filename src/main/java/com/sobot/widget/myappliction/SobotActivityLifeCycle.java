/*
 * Process-wide singleton holding one int status, -1 until set; any caller may read or overwrite it
 * through the getter and setter.
 */
package com.sobot.widget.myappliction;

/** Holds the app's start status (set to 1 once the app has started normally). */
public class SobotActivityLifeCycle {

    private static final SobotActivityLifeCycle INSTANCE = new SobotActivityLifeCycle();

    /**
     * volatile makes a write on one thread visible to later reads on any other thread.
     */
    private volatile int appStatus = -1;

    private SobotActivityLifeCycle() {
    }

    public static SobotActivityLifeCycle getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
