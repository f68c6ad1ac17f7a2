/*
 * Collects url, tag, headers and params, keeping headers and params in insertion-ordered maps.
 * Each setter returns the builder as its subclass type T. Subclasses implement build() and call
 * newRequestBuilder, which applies the url, headers and tag to an OkHttp Request.Builder. Params
 * are only gathered here; turning them into a request is up to the subclass.
 */
package com.sobot.network.http.builder;

import com.sobot.network.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 各构造器的公共部分；方法返回构造器自身类型，可任意顺序链式调用。
 * 值为 null 的请求头和参数不发送。
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    /**
     * Adding a key again replaces its value but keeps the key in its first position.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, Object> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * A null map is ignored. Each entry goes through addHeader, so a null key or value is dropped
     * one entry at a time.
     */
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (key != null && val != null) {
            headers.put(key, val);
        }
        return (T) this;
    }

    public T params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * url、请求头、tag 已填好的 Request.Builder; a host given with its trailing "/" and a path with its
     * leading "/" make one "/" (a server may refuse a path that starts with "//")
     */
    protected Request.Builder newRequestBuilder(String finalUrl) {
        // A null url fails here, before any Request.Builder is made.
        if (finalUrl == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(finalUrl.replaceFirst("(https?://[^/]+)//+", "$1/"));
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }
}
