/*
 * Builds a multipart POST by copying its URL, tag, headers and params into an inner
 * PostFormBuilder whose isMultipart always returns true, then letting that builder make the
 * request. Files go straight into the inner builder as they are added. With neither params nor
 * files, the inner builder sends an empty URL-encoded form instead.
 */
package com.sobot.network.http.builder;

import com.sobot.network.http.request.RequestCall;

import java.io.File;

/**
 * multipart/form-data POST（有参数或文件时总按 multipart 发送）
 */
public class PostMultipartFormBuilder extends OkHttpRequestBuilder<PostMultipartFormBuilder> {
    private final PostFormBuilder form = new PostFormBuilder() {
        @Override
        protected boolean isMultipart() {
            return true;
        }
    };

    public PostMultipartFormBuilder addFile(String name, String filename, File file) {
        form.addFile(name, filename, file);
        return this;
    }

    @Override
    public RequestCall build() {
        // Copied at build time, so the setters may be called in any order before build.
        form.url(url).tag(tag).headers(headers).params(params);
        return form.build();
    }
}
