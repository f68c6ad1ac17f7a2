/*
 * A callback whose parsed result is the whole response body, read as text.
 */
package com.sobot.network.http.callback;

import okhttp3.Response;

/**
 * 应答体按字符串返回
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // A response with no body gives an empty string, never null.
        return response.body() == null ? "" : response.body().string();
    }
}
