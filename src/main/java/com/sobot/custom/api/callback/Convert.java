/*
 * Wraps one shared Gson instance that parses JSON into a given class or generic type and writes
 * objects back to JSON.
 */
package com.sobot.custom.api.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns JSON text into objects of a given type.
 */
public class Convert {
    private static final Gson GSON = new Gson();

    /**
     * Takes a Type so generic targets, such as a list of models, can be parsed; the Class form
     * below covers plain types.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
