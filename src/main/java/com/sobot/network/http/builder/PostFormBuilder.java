/*
 * Builds a POST whose body is either a URL-encoded form of params, or a multipart form of params
 * plus attached files when isMultipart() says so. Subclasses can override isMultipart to force
 * multipart, as PostMultipartFormBuilder does. Every param value is sent as its String.valueOf
 * text. Each file part gets a content type guessed from its filename.
 */
package com.sobot.network.http.builder;

import com.sobot.network.http.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 表单 POST：没有文件时 application/x-www-form-urlencoded，有文件时 multipart/form-data
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Files are kept in the order added, and each becomes one part after all the params.
     */
    protected final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    protected boolean isMultipart() {
        return !files.isEmpty();
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // The second test keeps an empty request out of the multipart branch, because OkHttp
        // refuses to build a multipart body with no parts. With neither params nor files, an empty
        // URL-encoded form is sent.
        if (isMultipart() && !(files.isEmpty() && params.isEmpty())) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // For example, params {a=1} and one file under key f give two parts: a first, then
                // f with its filename.
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
            for (FileInput input : files) {
                builder.addFormDataPart(input.key, input.filename,
                        RequestBody.create(MediaType.parse(guessMimeType(input.filename)), input.file));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = builder.build();
        }
        return new RequestCall(newRequestBuilder(url).post(body).build());
    }

    private static String guessMimeType(String name) {
        String type = name == null ? null : URLConnection.getFileNameMap().getContentTypeFor(name);
        // A name known to the platform's file-name map, such as one ending in .png, gets that
        // type. Unknown or null names fall back to application/octet-stream.
        return type == null ? "application/octet-stream" : type;
    }

    public static class FileInput {
        public final String key;
        public final String filename;
        public final File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
