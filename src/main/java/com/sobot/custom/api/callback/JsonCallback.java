/*
 * Parses an OkGo response body as JSON into the target type using one shared Gson. The type is
 * either passed to the constructor or read once from the subclass's generic superclass, then
 * cached in the type field.
 */
package com.sobot.custom.api.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback that turns the response body (JSON) into the callback's type argument, or into
 * the type given to the constructor.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private Type type;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            // Walks up from the concrete class until a parameterized superclass appears and takes
            // its argument 0; e.g. new DialogCallback<Foo>(activity){} has superclass
            // DialogCallback<Foo>, so the type is Foo. Without a Type, the callback must be a
            // subclass that fills in T.
            Type genType = getClass().getGenericSuperclass();
            while (!(genType instanceof ParameterizedType) && genType instanceof Class) {
                genType = ((Class<?>) genType).getGenericSuperclass();
            }
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // string() reads the whole body into memory before the response is closed, and Gson maps
        // that text.
        String json = body.string();
        response.close();
        return GSON.fromJson(json, type);
    }
}
