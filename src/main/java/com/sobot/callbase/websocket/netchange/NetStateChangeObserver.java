/*
 * Callbacks that SobotNetStateChangeReceiver calls on every connectivity broadcast it receives.
 */
package com.sobot.callbase.websocket.netchange;

/**
 * Told when the network goes away or comes back.
 */
public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
