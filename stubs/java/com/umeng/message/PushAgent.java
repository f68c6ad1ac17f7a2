/*
 * Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: the push service can't be had
 * here, so registration succeeds locally with a device token made on this device and kept in its
 * preferences; aliases are kept in memory. Answers come through the callbacks on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private int notificationPlaySound;
    private int notificationPlayVibrate;
    private int muteDurationSeconds;
    private int displayNotificationNumber;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_agent_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
        // In this stub these notification settings are only stored; the SDK applies them to the
        // push notifications it shows.
        notificationPlaySound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public void setMuteDurationSeconds(int seconds) {
        muteDurationSeconds = seconds;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    /** Registers this device; the callback hears the outcome. */
    public void enable(final IUmengCallback callback) {
        if (prefs.getString("registration_id", null) == null) {
            // In this stub the token is a random hex string made on the device; the SDK's
            // getRegistrationId gives the token the push service issued when the device
            // registered.
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** The device token, or "" before {@link #enable} ran. */
    public String getRegistrationId() {
        return prefs.getString("registration_id", "");
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        // In this stub the alias is kept only in memory, one for each type; the SDK sends aliases
        // to the push service so that pushes can be aimed at them.
        aliases.put(type, alias);
        answer(callBack, true, "alias set");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        answer(callBack, true, "alias added");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = alias != null && alias.equals(aliases.get(type));
        if (removed) {
            aliases.remove(type);
        }
        answer(callBack, removed, removed ? "alias deleted" : "alias not found");
    }

    private void answer(final UTrack.ICallBack callBack, final boolean ok, final String message) {
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onMessage(ok, message);
                }
            });
        }
    }
}
