/*
 * Converts JSON text to model objects and back through one shared Gson instance, with typed
 * shortcuts for push messages and chat history results. All parsing goes through jsonToBean, so
 * null, empty or unparsable input always yields null rather than an exception.
 */
package com.sobot.custom.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sobot.custom.model.ChatMessageListModelResult;
import com.sobot.custom.model.PushMessageModel;

/**
 * JSON to model and back (Gson).
 */
public class GsonUtil {
    private static final Gson gson = new GsonBuilder().create();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        // Null and empty text return null before Gson is reached.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e("jsonToBean " + clazz.getSimpleName(), e);
            return null;
        }
    }

    public static String objectToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static PushMessageModel jsonToPushMsg(String json) {
        return jsonToBean(json, PushMessageModel.class);
    }

    public static ChatMessageListModelResult jsonToChatMessageListModelResult(String json) {
        return jsonToBean(json, ChatMessageListModelResult.class);
    }
}
