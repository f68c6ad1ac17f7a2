/*
 * Converts between JSON text and Java objects through one shared Gson instance. Every read method
 * treats null or blank input as no data and swallows parse failures. Callers therefore check for
 * null or an empty list instead of catching exceptions.
 */
package com.sobot.chat.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over Gson. A body that does not parse gives null (or an empty list), never an exception.
 */
public class SobotGsonUtil {
    /**
     * HTML escaping is off, so characters such as '<', '>' and '=' are written as themselves
     * instead of as unicode escapes.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private SobotGsonUtil() {
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Whitespace-only input such as "  " counts as blank and gives null, just as null does.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like jsonToBean but for a generic target such as a TypeToken's type. The result is
     * cast to T unchecked, so a wrong Type only shows when the caller uses the value.
     */
    public static <T> T jsonToBeans(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String beanToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * A top-level value that is not an array, such as an object or a number, gives an empty list
     * rather than an error. An element that fails to map ends the loop through the catch, so the
     * items added before it are still returned.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(gson.fromJson(item, cls));
                }
            }
        } catch (Exception e) {
            // not a JSON array: nothing to return
        }
        return list;
    }

    /**
     * Uses Gson's own TypeToken, not the one in com.sobot.chat.gson.reflect. A nested object or
     * array as a value makes the whole call return null through jsonToBeans.
     */
    public static Map<String, String> jsonToMaps(String json) {
        return jsonToBeans(json, new com.google.gson.reflect.TypeToken<Map<String, String>>() {
        }.getType());
    }
}
