/*
 * Builds a POST whose body is one string, sent with the media type given, or with UTF-8 text/plain
 * when none is set.
 */
package com.sobot.network.http.builder;

import com.sobot.network.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 以字符串为请求体的 POST；未指定 mediaType 时按 text/plain
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.get("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // Null content sends an empty body, not the text null. SobotHttpUtils.doPostByJsonString
        // sets a JSON media type here.
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_PLAIN, content == null ? "" : content);
        return new RequestCall(newRequestBuilder(url).post(body).build());
    }
}
