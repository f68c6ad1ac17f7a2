/*
 * A process-wide store of call center endpoints: static fields that the setters write and the
 * request and socket code reads.
 */
package com.sobot.callbase.api;

/**
 * Hosts of the call center, set from the login's host list (see ZCSobotCallApi.setHost).
 * The API hosts end in "/" because callers append paths such as "callservice/v6/...";
 * the socket URIs are used as they are given.
 */
public class SobotCallBaseUrl {
    /**
     * Every field starts as an empty string, so the getters return no null before any setter has
     * run.
     */
    private static String openApiHost = "";
    private static String callApiHost = "";
    private static String stompSocketUri = "";
    private static String janusSocketUri = "";
    private static String sipProxy = "";

    /**
     * Normalises an API host so that appending a path works: "host" becomes "host/" and "host/" is
     * kept. A null host becomes an empty string, not "/".
     */
    private static String withSlash(String host) {
        if (host == null) {
            return "";
        }
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getOpenApiHost() {
        return openApiHost;
    }

    public static void setOpenApiHost(String host) {
        openApiHost = withSlash(host);
    }

    public static String getCallApiHost() {
        return callApiHost;
    }

    public static void setCallApiHost(String host) {
        callApiHost = withSlash(host);
    }

    public static String getStompSocketUri() {
        return stompSocketUri;
    }

    /**
     * Unlike the API hosts, socket URIs and the proxy are stored exactly as given, including null.
     */
    public static void setStompSocketUri(String uri) {
        stompSocketUri = uri;
    }

    public static String getJanusSocketUri() {
        return janusSocketUri;
    }

    public static void setJanusSocketUri(String uri) {
        janusSocketUri = uri;
    }

    public static String getSipProxy() {
        return sipProxy;
    }

    public static void setSipProxy(String proxy) {
        sipProxy = proxy;
    }
}
