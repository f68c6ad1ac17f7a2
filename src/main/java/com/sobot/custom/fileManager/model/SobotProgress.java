/*
 * Records one transfer as a plain serializable object, matched by tag and url, which transfer code
 * fills in and listeners read.
 */
package com.sobot.custom.fileManager.model;

import java.io.Serializable;

/**
 * The state of one file transfer: status (0 none / waiting, 1-3 loading or paused, 4 error,
 * 5 finished) and fraction done (0..1).
 */
public class SobotProgress implements Serializable {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String filePath;
    public float fraction;
    public long totalSize;
    public long currentSize;
    /**
     * Holds one of the constants above; 0 (NONE) is the default for a new object.
     */
    public int status;
}
