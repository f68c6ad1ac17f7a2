/*
 * Builds a request with a string body for the method name given to the constructor;
 * SobotOkHttpUtils creates it only for PUT and PATCH. The body is always present: null content
 * sends an empty body of the chosen media type.
 */
package com.sobot.network.http.builder;

import com.sobot.network.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * PUT / PATCH：requestBody 为请求体，未指定 mediaType 时按 application/json; charset=utf-8
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
    private final String method;
    private String content;
    private MediaType mediaType;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    public OtherRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_JSON, content == null ? "" : content);
        return new RequestCall(newRequestBuilder(url).method(method, body).build());
    }
}
