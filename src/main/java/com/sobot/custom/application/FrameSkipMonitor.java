package com.sobot.custom.application;

import android.content.Context;
import android.view.Choreographer;

import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * Watches the main thread's frames and notes long stalls (many skipped frames) in a log file in
 * the app's files; UpLoadFile hands the log over and starts a new period.
 */
public class FrameSkipMonitor implements Choreographer.FrameCallback {
    private static final long FRAME_NANOS = 16_666_667L;
    private static final int SKIP_LIMIT = 30;
    private static FrameSkipMonitor instance;

    private long lastFrameNanos = 0;
    private File logFile;

    public static synchronized FrameSkipMonitor getInstance() {
        if (instance == null) {
            instance = new FrameSkipMonitor();
        }
        return instance;
    }

    public void start(Context context) {
        logFile = new File(context.getFilesDir(), "frame_skip.log");
        try {
            Choreographer.getInstance().postFrameCallback(this);
        } catch (Exception e) {
            LogUtils.e("FrameSkipMonitor start", e);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos != 0) {
            long skipped = (frameTimeNanos - lastFrameNanos) / FRAME_NANOS;
            if (skipped >= SKIP_LIMIT) {
                write(System.currentTimeMillis() + " skipped " + skipped + " frames\n");
            }
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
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
