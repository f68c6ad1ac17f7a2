/*
 * Stand-in for OkGo 3's com.lzy.okgo.request.base.BodyRequest: a request with a body — JSON when
 * upJson was used, multipart when there are files or isMultipart(true), else a url-encoded form.
 */
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Unlike OkGo 3's BodyRequest, this offers only upJson for org.json objects, with no upString,
 * upBytes or upFile, and never wraps the body to report upload progress.
 */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    protected boolean isMultipart = false;
    protected String json;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upJson(org.json.JSONObject jsonObject) {
        this.json = jsonObject == null ? null : jsonObject.toString();
        return (R) this;
    }

    public R upJson(org.json.JSONArray jsonArray) {
        this.json = jsonArray == null ? null : jsonArray.toString();
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (isMultipart || !fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
                for (String value : e.getValue()) {
                    builder.addFormDataPart(e.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String value : e.getValue()) {
                form.add(e.getKey(), value);
            }
        }
        return form.build();
    }
}
