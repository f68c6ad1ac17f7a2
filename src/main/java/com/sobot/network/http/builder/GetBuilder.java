package com.sobot.network.http.builder;

import com.sobot.network.http.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET：参数拼进查询串
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        String finalUrl = url;
        // With no params the URL is used as given. Otherwise it must parse as an http or https
        // URL, or build throws IllegalArgumentException.
        if (url != null && !params.isEmpty()) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Appended after any query the URL already has: a URL ending ?x=1 with params
                // {y=2} becomes ...?x=1&y=2. Each value is turned into text with String.valueOf.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            finalUrl = urlBuilder.build().toString();
        }
        return new RequestCall(newRequestBuilder(finalUrl).get().build());
    }
}
