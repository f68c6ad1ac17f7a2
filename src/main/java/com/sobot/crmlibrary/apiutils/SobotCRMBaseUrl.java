/*
 * Holds the base URL for CRM requests, falling back to the built-in default host with its /text/
 * path when none has been set.
 */
package com.sobot.crmlibrary.apiutils;

import android.text.TextUtils;

/**
 * 请求URL管理
 */
public class SobotCRMBaseUrl {
    /**
     * 智齿域名
     */
    public static final String defaultHostname = "api-c.sobot.com";

    private static final String baseHost = "https://" + defaultHostname + "/text/";
    private static String api_host;


    /**
     * 设置API域名
     *
     * @param api_host
     */
    public static void setApi_Host(String api_host) {
        // Null or empty input is ignored and keeps any earlier host. Otherwise a trailing slash is
        // ensured, so "h" is stored as "h/".
        if (!TextUtils.isEmpty(api_host)) {
            //处理结尾是否有“/”
            if (!api_host.endsWith("/")) {
                SobotCRMBaseUrl.api_host = api_host + "/";
            } else {
                SobotCRMBaseUrl.api_host = api_host;
            }
        }
    }

    public static String getApi_Host() {
        String _url = baseHost;
        if (!TextUtils.isEmpty(api_host)) {
            _url = api_host;
            // An api-c host without a /text segment gets one appended, so "x.api-c.y/" becomes
            // "x.api-c.y/text/". The result is written back to api_host, and later calls return it
            // unchanged.
            if (api_host.contains("api-c") && !api_host.contains("/text")) {
                if (!api_host.endsWith("/")) {
                    _url += "/text/";
                } else {
                    _url += "text/";
                }
            }
            api_host = _url;
        }
        return _url;
    }

}
