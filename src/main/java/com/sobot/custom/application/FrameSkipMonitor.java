/*
 * Detects main-thread stalls by posting itself to the main looper every second and measuring how
 * late each run starts against the time it was due. A run 500 ms or more late appends a
 * timestamped line to frame_skip.log in the app's files folder. start must run first, since it
 * sets the log file and the first due time; run then re-posts itself on every pass. write and
 * UpLoadFile share the instance lock, so an append and the log's deletion never overlap.
 */
package com.sobot.custom.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * Watches the main thread for stalls: a check posted every second that runs much later than due
 * means frames were skipped; each stall is noted in a log file in the app's files. UpLoadFile
 * hands the log over and starts a new period.
 */
public class FrameSkipMonitor implements Runnable {
    private static final long INTERVAL_MS = 1000;
    private static final long STALL_MS = 500;
    private static FrameSkipMonitor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long dueAt;
    private File logFile;

    public static synchronized FrameSkipMonitor getInstance() {
        if (instance == null) {
            instance = new FrameSkipMonitor();
        }
        return instance;
    }

    public void start(Context context) {
        logFile = new File(context.getFilesDir(), "frame_skip.log");
        // Removing any pending run first keeps a second start from leaving two loops posted.
        handler.removeCallbacks(this);
        dueAt = SystemClock.uptimeMillis() + INTERVAL_MS;
        handler.postDelayed(this, INTERVAL_MS);
    }

    @Override
    public void run() {
        // uptimeMillis stops in deep sleep, so a sleeping device does not read as a stall.
        // Example: due at 11,000 and run at 11,800 gives 800 ms late and a line; run at 11,300
        // gives 300 and nothing.
        long late = SystemClock.uptimeMillis() - dueAt;
        if (late >= STALL_MS) {
            write(System.currentTimeMillis() + " main thread stalled " + late + " ms\n");
        }
        dueAt = SystemClock.uptimeMillis() + INTERVAL_MS;
        handler.postDelayed(this, INTERVAL_MS);
    }

    private synchronized void write(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line);
        } catch (Exception e) {
            LogUtils.e("FrameSkipMonitor write", e);
        }
    }

    /** Ends the current log period: the log is logged out and cleared, and the time is kept. */
    public synchronized void UpLoadFile(Context context) {
        if (logFile != null && logFile.exists()) {
            LogUtils.i("FrameSkipMonitor log size " + logFile.length());
            logFile.delete();
        }
        SharedPreferencesUtil.saveStringData(context, "frame_key_time", System.currentTimeMillis() + "");
    }
}
