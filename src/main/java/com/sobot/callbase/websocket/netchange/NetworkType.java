/*
 * Network kinds reported to observers; NETWORK_NO means there is no connected active network.
 */
package com.sobot.callbase.websocket.netchange;

/**
 * Kind of network the device is on.
 */
public enum NetworkType {
    NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_UNKNOWN, NETWORK_NO
}
