/*
 * Runs an asynchronous update check against a JSON version file. checkVersion fetches the file,
 * post moves the outcome to the main thread, and there the file's versionCode is compared with the
 * installed one: newer shows a dialog through showUpdate, anything else calls noNewVersion. The
 * instance is a lazily created singleton, so one client and its connection pool serve all checks.
 */
package com.sobot.custom.update.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sobot.custom.R;
import com.sobot.custom.update.interfac.CheckCallback;
import com.sobot.custom.utils.LogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Update check: reads the published version file (versionCode, versionName, url, content) and,
 * when it names a newer version than the installed one, offers the download.
 */
public class VersionUtil {
    private static VersionUtil instance;
    /**
     * Ten seconds each for connect and read bound how long a check can hang.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized VersionUtil getInstance() {
        if (instance == null) {
            instance = new VersionUtil();
        }
        return instance;
    }

    public void checkVersion(final Activity activity, String url, final CheckCallback callback) {
        // No activity or no url returns at once without calling the callback at all.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("version check failed: " + e.getMessage());
                post(callback, null, activity);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully before the response is closed; a missing body counts as
                // empty text.
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                JSONObject json = null;
                try {
                    // A non-2xx status or text that is not a JSON object leaves json null, which
                    // the main thread treats as no new version.
                    if (response.isSuccessful()) {
                        json = new JSONObject(body);
                    }
                } catch (Exception e) {
                    LogUtils.i("version file unreadable");
                }
                post(callback, json, activity);
            }
        });
    }

    private void post(final CheckCallback callback, final JSONObject json, final Activity activity) {
        // OkHttp callbacks run on a background thread, while the dialog must be built on the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing versionCode reads as 0. E.g. file 120 against installed 118 opens the
                // dialog; 118 or lower, a finishing activity or no json all report no new version.
                if (json == null || activity.isFinishing() || json.optLong("versionCode", 0) <= localVersionCode(activity)) {
                    if (callback != null) {
                        callback.noNewVersion();
                    }
                    return;
                }
                showUpdate(activity, json, callback);
            }
        });
    }

    private long localVersionCode(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // The int versionCode field is used; if the package lookup fails this returns 0, so
            // any positive published code counts as newer.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void showUpdate(final Activity activity, final JSONObject json, final CheckCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.start_update_title) + " " + json.optString("versionName", ""))
                .setMessage(json.optString("content", ""))
                .setPositiveButton(R.string.start_update_now, (dialog, which) -> {
                    String url = json.optString("url", "");
                    // The url opens through ACTION_VIEW; update() is called even when the url is
                    // empty or no app could open it.
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            LogUtils.e("open update url", e);
                        }
                    }
                    if (callback != null) {
                        callback.update();
                    }
                })
                .setNegativeButton(R.string.start_update_later, (dialog, which) -> {
                    if (callback != null) {
                        callback.cancelUpdate();
                    }
                })
                .show();
    }
}
