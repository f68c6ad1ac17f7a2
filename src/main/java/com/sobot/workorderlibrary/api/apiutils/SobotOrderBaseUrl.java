/*
 * Holds the API host as static state. setApi_Host stores any non-empty host with a trailing slash.
 * getApi_Host returns the stored host, falls back to a built-in default when none is set, and
 * appends text/ to api-c hosts that lack /text.
 */
package com.sobot.workorderlibrary.api.apiutils;

import android.text.TextUtils;

/**
 * @desc ticket api基础路径
 */
public class SobotOrderBaseUrl {
    private static String api_host;

    private static final String baseHost = "https://api-c.sobot.com/text/";

    public static final String defaultHostname = "api-c.sobot.com";

    /**
     * 初始化api_host
     *
     * @param host
     */
    public static void setApi_Host(String host) {
        // Null or empty input is ignored, so a host set earlier is kept.
        if (!TextUtils.isEmpty(host)) {
            if (!host.endsWith("/")) {
                api_host = host + "/";
            } else {
                api_host = host;
            }
        }
    }

    /**
     * 获取api_host
     */
    public static String getApi_Host() {
        if (TextUtils.isEmpty(api_host)) {
            return baseHost;
        } else {
            // This writes back to the field, so the suffix is added only once. A value ending in a
            // slash gains text/, and any other value gains /text/.
            if (api_host.contains("api-c") && !api_host.contains("/text")) {
                if (!api_host.endsWith("/")) {
                    api_host = api_host + "/text/";
                } else {
                    api_host = api_host + "text/";
                }
            }
            return api_host;
        }

    }


}
