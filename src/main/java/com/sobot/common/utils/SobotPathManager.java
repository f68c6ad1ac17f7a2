/*
 * Builds folder paths under SobotGlobalContext's application context, creating each folder as it
 * is asked for; without an application context every path is empty.
 */
package com.sobot.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the app keeps its own files in, under the app's files folder on external storage
 * (the internal one when there is none). Each folder is made on first use; paths end with "/".
 */
public class SobotPathManager {
    private static final String ROOT = "sobot";
    private static volatile SobotPathManager instance;

    private SobotPathManager() {
    }

    public static SobotPathManager getInstance() {
        if (instance == null) {
            synchronized (SobotPathManager.class) {
                if (instance == null) {
                    instance = new SobotPathManager();
                }
            }
        }
        return instance;
    }

    private String getRootDir() {
        Context context = SobotGlobalContext.getAppContext();
        if (context == null) {
            return "";
        }
        // getExternalFilesDir returns null when shared storage isn't available, hence the internal
        // fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return dir(new File(base, ROOT));
    }

    public String getPicDir() {
        String root = getRootDir();
        // An empty root carries through as "", so callers must check before building a file path.
        return root.isEmpty() ? "" : dir(new File(root, "pic"));
    }

    private static String dir(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, e.g. getPicDir() +
        // "a.jpg".
        return folder.getAbsolutePath() + File.separator;
    }
}
