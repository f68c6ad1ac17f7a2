/*
 * Turns system connectivity broadcasts into calls on registered NetStateChangeObserver objects,
 * all through one shared receiver instance. Callers register the receiver once with a Context and
 * add observers through the static methods. On each broadcast the receiver reads the active
 * network, maps it to a NetworkType and calls every observer with it. The registered flag makes
 * register and unregister idempotent, so repeated calls never register the receiver twice or
 * unregister it twice.
 */
package com.sobot.callbase.websocket.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity changes and tells the registered observers.
 */
public class SobotNetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Single receiver shared by all callers; the static methods lock on it and keep all state in
     * it.
     */
    private static final SobotNetStateChangeReceiver INSTANCE = new SobotNetStateChangeReceiver();
    private final List<NetStateChangeObserver> observers = new ArrayList<>();
    /**
     * True from a registerReceiver call until the next unRegisterReceiver; read and written only
     * under the lock on INSTANCE.
     */
    private boolean registered;

    public static void registerReceiver(Context context) {
        synchronized (INSTANCE) {
            if (!INSTANCE.registered) {
                context.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                INSTANCE.registered = true;
            }
        }
    }

    public static void unRegisterReceiver(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.registered) {
                try {
                    // Any exception from unregistering is swallowed and the flag is still cleared,
                    // so a later registerReceiver call registers again.
                    context.unregisterReceiver(INSTANCE);
                } catch (Exception ignored) {
                }
                INSTANCE.registered = false;
            }
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null and an observer already present are ignored, so each observer is called at most
        // once per broadcast.
        if (observer != null && !INSTANCE.observers.contains(observer)) {
            INSTANCE.observers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        INSTANCE.observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = getNetworkType(context);
        // Iterates over a copy, so an observer may register or unregister from inside its callback
        // without breaking the loop.
        for (NetStateChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    private static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or one not yet connected all count as
        // NETWORK_NO, which observers receive as onNetDisconnected.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            // Any other transport is reported as NETWORK_UNKNOWN but still counts as connected.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
