/*
 * A singleton that passes folder questions on to the common module's path manager.
 */
package com.sobot.chat.utils;

/**
 * The chat pieces' name for the app's folder list (com.sobot.common.utils.SobotPathManager).
 */
public class SobotPathManager {
    private static final SobotPathManager instance = new SobotPathManager();

    private SobotPathManager() {
    }

    public static SobotPathManager getInstance() {
        return instance;
    }

    public String getPicDir() {
        // Asks the common singleton on every call, so the answer follows whatever that manager
        // holds at the time.
        return com.sobot.common.utils.SobotPathManager.getInstance().getPicDir();
    }
}
