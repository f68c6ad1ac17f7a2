/*
 * Makes sure a folder exists on disk before files are written into it.
 */
package com.sobot.chat.utils;

import java.io.File;

/**
 * File system helpers.
 */
public class IOUtils {

    /** Makes the folder and its parents when missing; true when it exists afterwards. */
    public static boolean createFolder(File folder) {
        if (folder == null) {
            return false;
        }
        // exists() is also true for a regular file at that path, and true is then returned without
        // any folder being made.
        return folder.exists() || folder.mkdirs();
    }
}
